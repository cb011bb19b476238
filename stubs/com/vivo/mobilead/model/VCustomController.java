package com.vivo.mobilead.model;

/** Stand-in for the vivo ad SDK, not its code: what the app lets the SDK use. */
public abstract class VCustomController {
    public abstract boolean isCanUsePhoneState();

    public abstract String getImei();

    public abstract boolean isCanUseLocation();

    public abstract VLocation getLocation();

    public abstract boolean isCanUseWriteExternal();

    public abstract boolean isCanUseWifiState();
}

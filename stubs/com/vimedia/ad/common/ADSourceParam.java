package com.vimedia.ad.common;

/** Stand-in for the host ad framework's ad source, not its code: the app id of one ad SDK. */
public class ADSourceParam {
    private final String appId;

    public ADSourceParam(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}

package com.vivo.mobilead.manager;

import com.vivo.mobilead.unified.base.VivoAdError;

/** Stand-in for the vivo ad SDK, not its code: hears how the SDK init ended. */
public interface VInitCallback {
    void suceess();

    void failed(VivoAdError error);
}

/** Stand-in for the GDT ad SDK, not its code: what a splash ad reports, on the main looper. */
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADLoaded(long expireTimestamp);

    void onNoAD(AdError adError);

    void onADPresent();

    void onADExposure();

    void onADClicked();

    void onADTick(long msLeft);

    void onADDismissed();
}

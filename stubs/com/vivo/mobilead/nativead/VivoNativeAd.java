/*
 * Each load asks AdServer, not the ad network, and posts either a one-item onADLoaded list or
 * onNoAD.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import adserver.AdServer;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;

import java.util.Collections;

/** Stand-in for the vivo ad SDK, not its code: requests one native ad for the app to render. */
public class VivoNativeAd {
    private final Activity activity;
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        final AdServer.Answer answer = AdServer.ask(params.positionId);
        AdServer.post(new Runnable() {
            @Override
            public void run() {
                if (answer.served()) {
                    listener.onADLoaded(Collections.singletonList(new NativeResponse(answer, listener)));
                } else {
                    listener.onNoAD(new AdError(answer.code, answer.message()));
                }
            }
        }, 0);
    }
}

/*
 * Ads come from AdServer.ask, not the ad network; a served ad is a colored view whose video, when
 * the answer isVideo, is an AdServer.Playback started when AdServer.whenShown fires, with
 * onVideoStart only if that start succeeds.
 */
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;
import android.view.View;

import adserver.AdServer;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Stand-in for the vivo ad SDK, not its code: a native express ad, rendered as one view that
 * shows once attached and plays its video, if it has one.
 */
public class UnifiedVivoNativeExpressAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        final AdServer.Answer answer = AdServer.ask(params.getPositionId());
        AdServer.post(new Runnable() {
            @Override
            public void run() {
                if (!answer.served()) {
                    listener.onAdFailed(new VivoAdError(answer.code, answer.message()));
                    return;
                }
                ready(answer.isVideo());
            }
        }, 0);
    }

    private void ready(boolean video) {
        final VivoNativeExpressView view = new VivoNativeExpressView(activity);
        final AdServer.Playback playback = !video ? null : new AdServer.Playback(new Runnable() {
            @Override
            public void run() {
                if (view.mediaListener != null) {
                    view.mediaListener.onVideoCompletion();
                }
            }
        });
        AdServer.face(view, 0xFFEF6C00, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdServer.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClick(view);
                    }
                }, 0);
            }
        }, "close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playback != null) {
                    playback.stop();
                }
                AdServer.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClose(view);
                    }
                }, 0);
            }
        });
        AdServer.whenShown(view, new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(view);
                if (playback != null && playback.start() && view.mediaListener != null) {
                    view.mediaListener.onVideoStart();
                }
            }
        });
        listener.onAdReady(view);
    }
}

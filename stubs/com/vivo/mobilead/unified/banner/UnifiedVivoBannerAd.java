/*
 * Answers come from AdServer.ask, not the ad network; a served ad becomes a plain colored view
 * with a close button, onAdShow waits for AdServer.whenShown, and params other than the position
 * id are ignored.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import adserver.AdServer;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/** Stand-in for the vivo ad SDK, not its code: a banner ad whose view the caller places. */
public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;
    private View view;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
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
                view = AdServer.face(new FrameLayout(activity), 0xFF2E7D32, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdServer.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdClick();
                            }
                        }, 0);
                    }
                }, "close", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdServer.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdClose();
                            }
                        }, 0);
                    }
                });
                AdServer.whenShown(view, new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdShow();
                    }
                });
                listener.onAdReady(view);
            }
        }, 0);
    }

    /** Releases the ad: its view leaves its parent. */
    public void destroy() {
        AdServer.remove(view);
    }
}

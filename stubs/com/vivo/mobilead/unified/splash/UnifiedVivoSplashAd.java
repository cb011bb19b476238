/*
 * Answers come from AdServer.ask, not the ad network, and the fetch timeout is ignored: the answer
 * is posted with no delay. The splash lasts AdServer.SPLASH_MS from its first attach. over lets
 * only the first of skip, time over or detach count, so a detached splash reports no time over.
 * destroy only stops callbacks; the view stays where it is and the pending timer still runs.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import adserver.AdServer;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Stand-in for the vivo ad SDK, not its code: a splash ad whose view shows once attached, then
 * counts down to its time over unless skipped.
 */
public class UnifiedVivoSplashAd {
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;
    /** Set by destroy: no more callbacks. */
    private boolean destroyed;
    /** Set once skipped, timed over or taken off the window. */
    private boolean over;
    private boolean shown;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        final AdServer.Answer answer = AdServer.ask(params.getPositionId());
        AdServer.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                if (!answer.served()) {
                    listener.onAdFailed(new VivoAdError(answer.code, answer.message()));
                    return;
                }
                FrameLayout view = AdServer.face(new FrameLayout(activity), 0xFF6A1B9A, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        report(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdClick();
                            }
                        });
                    }
                }, "skip", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        end(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdSkip();
                            }
                        });
                    }
                });
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        if (shown) {
                            return;
                        }
                        shown = true;
                        report(new Runnable() {
                            @Override
                            public void run() {
                                listener.onAdShow();
                            }
                        });
                        AdServer.post(new Runnable() {
                            @Override
                            public void run() {
                                end(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onAdTimeOver();
                                    }
                                });
                            }
                        }, AdServer.SPLASH_MS);
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        over = true;
                    }
                });
                listener.onAdReady(view);
            }
        }, 0);
    }

    public void destroy() {
        destroyed = true;
    }

    /** Ends the splash once, with a skip or its time over. */
    private void end(Runnable callback) {
        if (over) {
            return;
        }
        over = true;
        report(callback);
    }

    private void report(final Runnable callback) {
        AdServer.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    callback.run();
                }
            }
        }, 0);
    }
}

package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adserver.AdServer;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Stand-in for the vivo ad SDK, not its code: a small icon ad floating over an activity's content
 * at a given place once loaded.
 */
public class UnifiedVivoFloatIconAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoFloatIconAdListener listener;
    /** Set when a load has answered an ad, cleared when it is shown: one show per load. */
    private boolean ready;
    private View face;
    /** Set by destroy: no more callbacks. */
    private boolean destroyed;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams params, UnifiedVivoFloatIconAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        ready = false;
        final AdServer.Answer answer = AdServer.ask(params.getPositionId());
        report(new Runnable() {
            @Override
            public void run() {
                if (!answer.served()) {
                    listener.onAdFailed(new VivoAdError(answer.code, answer.message()));
                    return;
                }
                ready = true;
                listener.onAdReady();
            }
        });
    }

    /** Shows the icon with its left and top edges at x and y; a negative value counts as 0. */
    public void showAd(Activity shownOn, int x, int y) {
        if (!ready || destroyed) {
            return;
        }
        ready = false;
        face = AdServer.face(new FrameLayout(shownOn), 0xFFF9A825, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClick();
                    }
                });
            }
        }, "close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AdServer.remove(face)) {
                    report(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAdClose();
                        }
                    });
                }
            }
        });
        int size = (int) (96 * shownOn.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams place = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.START);
        place.leftMargin = Math.max(0, x);
        place.topMargin = Math.max(0, y);
        ViewGroup content = shownOn.findViewById(android.R.id.content);
        content.addView(face, place);
        report(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        AdServer.remove(face);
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

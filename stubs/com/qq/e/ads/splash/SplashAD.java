/** Stand-in for the GDT ad SDK, not its code: a splash that is fetched from the ad server, then counts down in a container. */
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import adserver.AdServer;

public class SplashAD {
    private static final long EXPIRES_MS = 30 * 60 * 1000;

    private final String positionId;
    private final Context context;
    private final SplashADListener listener;
    private AdServer.Answer answer;
    private boolean over;

    public SplashAD(Context context, String positionId, SplashADListener listener) {
        this.positionId = positionId;
        this.context = context;
        this.listener = listener;
    }

    /** Asks the ad server: onADLoaded with the time the ad expires, or onNoAD with its code. */
    public void fetchAdOnly() {
        final AdServer.Answer a = AdServer.ask(positionId);
        answer = a;
        AdServer.post(new Runnable() {
            @Override
            public void run() {
                if (a.served()) {
                    listener.onADLoaded(System.currentTimeMillis() + EXPIRES_MS);
                } else {
                    listener.onNoAD(new AdError(a.code, a.message()));
                }
            }
        }, 0);
    }

    /** Adds the splash to the container and counts down SPLASH_MS while it is on a window; skip dismisses at once. It leaves its view in place. */
    public void showAd(ViewGroup container) {
        if (answer == null) {
            answer = AdServer.ask(positionId);
        }
        final AdServer.Answer a = answer;
        if (!a.served()) {
            AdServer.post(new Runnable() {
                @Override
                public void run() {
                    listener.onNoAD(new AdError(a.code, a.message()));
                }
            }, 0);
            return;
        }
        // The splash is a plain coloured panel with a skip button; unlike the SDK, it shows none
        // of the ad's own picture or text.
        FrameLayout face = AdServer.face(new FrameLayout(container.getContext()), 0xFFFB8C00, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdServer.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onADClicked();
                    }
                }, 0);
            }
        }, "skip", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (over) {
                    return;
                }
                over = true;
                AdServer.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onADDismissed();
                    }
                }, 0);
            }
        });
        container.addView(face, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        over = false;
        AdServer.post(new Runnable() {
            private long left = AdServer.SPLASH_MS;
            private boolean presented;

            @Override
            public void run() {
                // Once the splash is over or off a window, this runnable is not posted again, so
                // the countdown ends for good and attaching the view later does not start it
                // again.
                if (over || !face.isAttachedToWindow()) {
                    return;
                }
                if (!presented) {
                    presented = true;
                    listener.onADPresent();
                    listener.onADExposure();
                }
                if (left <= 0) {
                    over = true;
                    listener.onADDismissed();
                    return;
                }
                listener.onADTick(left);
                long step = Math.min(1000, left);
                left -= step;
                AdServer.post(this, step);
            }
        }, 0);
    }
}

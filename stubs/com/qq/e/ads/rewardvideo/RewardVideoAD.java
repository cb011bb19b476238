/** Stand-in for the GDT ad SDK, not its code: a reward video that loads from the ad server and plays over an activity. */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

import adserver.AdServer;

public class RewardVideoAD {
    // The project reads the position id as the first String field declared here: keep it first.
    private final String positionId;
    private final Context context;
    private final RewardVideoADListener listener;
    private ServerSideVerificationOptions options;
    private AdServer.Answer answer;
    private boolean shown;

    public RewardVideoAD(Context context, String positionId, RewardVideoADListener listener) {
        this.positionId = positionId;
        this.context = context;
        this.listener = listener;
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    /** Asks the ad server: onADLoad then onVideoCached, or onError with its code. */
    public void loadAD() {
        final AdServer.Answer a = AdServer.ask(positionId);
        answer = a;
        AdServer.post(new Runnable() {
            @Override
            public void run() {
                if (a.served()) {
                    listener.onADLoad();
                    // Reports the video cached right after the load, with nothing downloaded in
                    // between, where the SDK caches the video as a separate step after loading.
                    listener.onVideoCached();
                } else {
                    listener.onError(new AdError(a.code, a.message()));
                }
            }
        }, 0);
    }

    public boolean hasShown() {
        return shown;
    }

    /** Covers the activity's content with the ad and plays its video; the close control closes it. */
    public void showAD(Activity activity) {
        final AdServer.Answer a = answer;
        if (a == null || !a.served()) {
            AdServer.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(a == null ? new AdError(AdServer.NO_AD, "no ad") : new AdError(a.code, a.message()));
                }
            }, 0);
            return;
        }
        shown = true;
        final ViewGroup content = activity.findViewById(android.R.id.content);
        final AdServer.Playback playback = new AdServer.Playback(new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
                Map<String, Object> reward = new HashMap<>();
                if (options != null) {
                    reward.put("userId", options.userId);
                    reward.put("customData", options.customData);
                }
                listener.onReward(reward);
            }
        });
        // A coloured panel with a close button stands in for the SDK's full-screen player; no
        // video is shown, and the playback is only a timer of VIDEO_MS.
        final FrameLayout face = new FrameLayout(activity);
        AdServer.face(face, 0xFF3949AB, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdServer.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onADClick();
                    }
                }, 0);
            }
        }, "close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playback.stop();
                AdServer.remove(face);
                AdServer.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onADClose();
                    }
                }, 0);
            }
        });
        content.addView(face, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AdServer.post(new Runnable() {
            @Override
            public void run() {
                listener.onADShow();
                listener.onADExpose();
                if (a.failsOnShow()) {
                    listener.onError(new AdError(a.code, a.message()));
                    AdServer.remove(face);
                } else {
                    playback.start();
                }
            }
        }, 0);
    }
}

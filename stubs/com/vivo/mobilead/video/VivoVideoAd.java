/*
 * Imitates a rewarded video with the ad server doing the work: loadAd asks for an answer and posts
 * its failure or load and cached callbacks, and showAd, once per load, lays a view over the
 * activity content. The activity bridge adds up played milliseconds across pause and resume and,
 * on back or close, removes the view and posts a close that carries the played milliseconds or
 * reports completion.
 */
package com.vivo.mobilead.video;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adserver.AdServer;

import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAdListener;

/**
 * Stand-in for the vivo ad SDK, not its code: a rewarded video shown over an activity's content,
 * rewarding when it plays to its end, with a bridge for the activity's back, pause and resume.
 */
public class VivoVideoAd {
    private final Activity activity;
    private final VideoAdParams params;
    private final VideoAdListener listener;
    private AdServer.Answer answer;
    /** Set when a load has answered an ad, cleared when it is shown: one show per load. */
    private boolean ready;
    private ActivityBridge activityBridge;

    public VivoVideoAd(Activity activity, VideoAdParams params, VideoAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        ready = false;
        answer = AdServer.ask(params.positionId);
        final AdServer.Answer loaded = answer;
        AdServer.post(new Runnable() {
            @Override
            public void run() {
                if (!loaded.served()) {
                    listener.onAdFailed(loaded.message());
                    return;
                }
                ready = true;
                listener.onAdLoad();
                listener.onVideoCached();
            }
        }, 0);
    }

    public void showAd(Activity shownOn) {
        if (!ready) {
            return;
        }
        ready = false;
        final AdServer.Answer shown = answer;
        final FrameLayout face = new FrameLayout(shownOn);
        final AdServer.Playback playback = new AdServer.Playback(new Runnable() {
            @Override
            public void run() {
                listener.onVideoCompletion();
                listener.onRewardVerify();
            }
        });
        final ActivityBridge bridge = new ActivityBridge() {
            /** Ms played up to the last pause. */
            private long playedMs;
            /** When the current run began, -1 when not playing. */
            private long runningSince = -1;

            @Override
            public boolean onBackPressed() {
                if (!AdServer.remove(face)) {
                    return false;
                }
                final boolean completed = playback.isComplete();
                onPause();
                playback.stop();
                final int position = (int) playedMs;
                AdServer.post(new Runnable() {
                    @Override
                    public void run() {
                        if (completed) {
                            listener.onVideoCloseAfterComplete();
                        } else {
                            listener.onVideoClose(position);
                        }
                    }
                }, 0);
                return true;
            }

            @Override
            public void onPause() {
                if (playback.pause()) {
                    playedMs += SystemClock.uptimeMillis() - runningSince;
                    runningSince = -1;
                }
            }

            @Override
            public void onResume() {
                if (face.getParent() != null && playback.start()) {
                    runningSince = SystemClock.uptimeMillis();
                }
            }
        };
        AdServer.face(face, 0xFFC62828, null, "close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bridge.onBackPressed();
            }
        });
        activityBridge = bridge;
        ViewGroup content = shownOn.findViewById(android.R.id.content);
        content.addView(face, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (shown.failsOnShow()) {
            AdServer.post(new Runnable() {
                @Override
                public void run() {
                    if (AdServer.remove(face)) {
                        listener.onVideoError(shown.message());
                    }
                }
            }, 0);
            return;
        }
        bridge.onResume();
        AdServer.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoStart();
            }
        }, 0);
    }

    public ActivityBridge getActivityBridge() {
        return activityBridge;
    }
}

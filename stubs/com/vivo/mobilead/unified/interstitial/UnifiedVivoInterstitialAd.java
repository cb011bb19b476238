/*
 * Ads come from AdServer.ask rather than the ad network and show as a full-size colored view added
 * to the activity's content. showAd uses the constructor's activity, showVideoAd the one passed
 * in; either needs a ready load and consumes it. A video whose answer failsOnShow is taken down on
 * the next post with onVideoError; otherwise playback starts and onVideoStart follows. AdParams
 * fields other than the position id are ignored.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adserver.AdServer;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * Stand-in for the vivo ad SDK, not its code: an interstitial ad, a picture or a video, shown
 * over an activity's content once loaded.
 */
public class UnifiedVivoInterstitialAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;
    private MediaListener mediaListener;
    private AdServer.Answer answer;
    /** Set when a load has answered an ad, cleared when it is shown: one show per load. */
    private boolean ready;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener listener) {
        mediaListener = listener;
    }

    public void loadAd() {
        load(false);
    }

    public void loadVideoAd() {
        load(true);
    }

    public void showAd() {
        if (ready) {
            show(activity, false);
        }
    }

    public void showVideoAd(Activity activity) {
        if (ready) {
            show(activity, true);
        }
    }

    private void load(final boolean video) {
        ready = false;
        answer = AdServer.ask(params.getPositionId());
        final AdServer.Answer loaded = answer;
        AdServer.post(new Runnable() {
            @Override
            public void run() {
                if (!loaded.served()) {
                    listener.onAdFailed(new VivoAdError(loaded.code, loaded.message()));
                    return;
                }
                ready = true;
                listener.onAdReady(video);
            }
        }, 0);
    }

    private void show(Activity shownOn, boolean video) {
        ready = false;
        final AdServer.Answer shown = answer;
        final AdServer.Playback playback = !video || shown.failsOnShow() ? null : new AdServer.Playback(new Runnable() {
            @Override
            public void run() {
                if (mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
            }
        });
        final FrameLayout face = AdServer.face(new FrameLayout(shownOn), video ? 0xFF0D47A1 : 0xFF1565C0, new View.OnClickListener() {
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
                if (!AdServer.remove((View) v.getParent())) {
                    return;
                }
                if (playback != null) {
                    playback.stop();
                }
                AdServer.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdClose();
                    }
                }, 0);
            }
        });
        ViewGroup content = shownOn.findViewById(android.R.id.content);
        content.addView(face, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AdServer.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        }, 0);
        if (!video) {
            return;
        }
        if (shown.failsOnShow()) {
            AdServer.post(new Runnable() {
                @Override
                public void run() {
                    if (AdServer.remove(face) && mediaListener != null) {
                        mediaListener.onVideoError(new VivoAdError(shown.code, shown.message()));
                    }
                }
            }, 0);
            return;
        }
        playback.start();
        AdServer.post(new Runnable() {
            @Override
            public void run() {
                if (mediaListener != null) {
                    mediaListener.onVideoStart();
                }
            }
        }, 0);
    }
}

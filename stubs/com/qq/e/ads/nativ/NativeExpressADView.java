/** Stand-in for the GDT ad SDK, not its code: a native express ad's view, a face that shows once attached and may play a video. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import adserver.AdServer;

public class NativeExpressADView extends FrameLayout {
    private static final int SMALL_HEIGHT_DP = 100;

    private final AdServer.Answer answer;
    private final NativeExpressAD.NativeExpressADListener listener;
    private NativeExpressMediaListener mediaListener;
    private AdServer.Playback playback;

    NativeExpressADView(Context context, ADSize size, AdServer.Answer answer, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.answer = answer;
        this.listener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        int width = size.width > 0 ? Math.round(size.width * density) : size.width;
        int height = size.height > 0 ? Math.round(size.height * density) : ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(new FrameLayout.LayoutParams(width, height));
        setMinimumHeight(Math.round(SMALL_HEIGHT_DP * density));
        // The view is only a coloured panel with a close button, and any video is only a timer of
        // VIDEO_MS; the SDK instead draws the ad's own pictures, text and video.
        AdServer.face(this, answer.isVideo() ? 0xFF00897B : 0xFF43A047, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdServer.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onADClicked(NativeExpressADView.this);
                    }
                }, 0);
            }
        }, "close", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdServer.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onADClosed(NativeExpressADView.this);
                    }
                }, 0);
            }
        });
        AdServer.whenShown(this, new Runnable() {
            @Override
            public void run() {
                listener.onADExposure(NativeExpressADView.this);
                if (answer.isVideo()) {
                    play();
                }
            }
        });
    }

    /**
     * Answers only the pattern type; the SDK's bound data also carries the ad's title, description
     * and other details.
     */
    public AdData getBoundData() {
        return new AdData();
    }

    /**
     * Reports success at once, draws nothing and never calls onRenderFail, unlike the SDK, whose
     * render lays out the ad and can fail.
     */
    public void render() {
        AdServer.post(new Runnable() {
            @Override
            public void run() {
                listener.onRenderSuccess(NativeExpressADView.this);
            }
        }, 0);
    }

    /** For a video: onVideoInit, onVideoLoading, then onVideoCached on the media listener. */
    public void preloadVideo() {
        if (!answer.isVideo()) {
            return;
        }
        AdServer.post(new Runnable() {
            @Override
            public void run() {
                if (mediaListener != null) {
                    mediaListener.onVideoInit(NativeExpressADView.this);
                    mediaListener.onVideoLoading(NativeExpressADView.this);
                    mediaListener.onVideoCached(NativeExpressADView.this);
                }
            }
        }, 0);
    }

    public void setMediaListener(NativeExpressMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /** Removes the view from its parent and stops its video. */
    public void destroy() {
        if (playback != null) {
            playback.stop();
        }
        AdServer.remove(this);
    }

    /** Plays the video once shown, or fails it. */
    private void play() {
        if (answer.failsOnShow()) {
            if (mediaListener != null) {
                mediaListener.onVideoError(this, new AdError(answer.code, answer.message()));
            }
            return;
        }
        playback = new AdServer.Playback(new Runnable() {
            @Override
            public void run() {
                if (mediaListener != null) {
                    mediaListener.onVideoComplete(NativeExpressADView.this);
                }
            }
        });
        if (playback.start() && mediaListener != null) {
            mediaListener.onVideoStart(this);
        }
    }

    /** What the ad shows: pattern type 2 is a video, 1 an image. */
    public class AdData {
        private AdData() {
        }

        public int getAdPatternType() {
            return answer.isVideo() ? 2 : 1;
        }
    }
}

/*
 * No media is decoded: playback state lives in an AdServer.Playback, the view is a solid color,
 * and start reports onVideoStart once, then onVideoPlay, each on a later post.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.FrameLayout;

import adserver.AdServer;

import com.vivo.mobilead.unified.base.callback.MediaListener;

/** Stand-in for the vivo ad SDK, not its code: a solid view that plays a native ad's video. */
public class NativeVideoView extends FrameLayout {
    private MediaListener mediaListener;
    private boolean started;
    private boolean released;
    private final AdServer.Playback playback = new AdServer.Playback(new Runnable() {
        @Override
        public void run() {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }
    });

    public NativeVideoView(Context context) {
        super(context);
        setBackgroundColor(0xFF37474F);
    }

    public void setMediaListener(MediaListener listener) {
        mediaListener = listener;
    }

    /** Starts the video, or continues it after a pause. */
    public void start() {
        if (released || !playback.start()) {
            return;
        }
        final boolean first = !started;
        started = true;
        AdServer.post(new Runnable() {
            @Override
            public void run() {
                if (mediaListener == null) {
                    return;
                }
                if (first) {
                    mediaListener.onVideoStart();
                } else {
                    mediaListener.onVideoPlay();
                }
            }
        }, 0);
    }

    public void pause() {
        if (!playback.pause()) {
            return;
        }
        AdServer.post(new Runnable() {
            @Override
            public void run() {
                if (mediaListener != null) {
                    mediaListener.onVideoPause();
                }
            }
        }, 0);
    }

    /** Stops the video for good. */
    public void release() {
        released = true;
        playback.stop();
    }
}

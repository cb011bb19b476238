package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.MediaListener;

/** Stand-in for the vivo ad SDK, not its code: the rendered view of a native express ad. */
public class VivoNativeExpressView extends FrameLayout {
    /** Hears the ad's video, if it has one. */
    MediaListener mediaListener;

    VivoNativeExpressView(Context context) {
        super(context);
    }

    public void setMediaListener(MediaListener listener) {
        mediaListener = listener;
    }
}

package com.vimedia.ad.nat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * Stand-in for the host framework's native data, not its code: hands the host's register call
 * on to the adapter's listener, and holds the host's media listener.
 */
public class NativeData {
    private RegisterListener registerListener;
    private MediaListener mediaListener;

    public void setRegisterListener(RegisterListener registerListener) {
        this.registerListener = registerListener;
    }

    public void registerView(ViewGroup viewGroup, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        if (registerListener != null) {
            registerListener.registerAd(viewGroup, clickViews, layoutParams);
        }
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public MediaListener getMediaListener() {
        return mediaListener;
    }

    public interface RegisterListener {
        void registerAd(ViewGroup viewGroup, List<View> clickViews, FrameLayout.LayoutParams layoutParams);
    }

    public interface MediaListener {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoAdComplete();

        void onVideoError(int code, String msg);
    }
}

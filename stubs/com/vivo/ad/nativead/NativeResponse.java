package com.vivo.ad.nativead;

import android.view.View;
import android.widget.FrameLayout;

import adserver.AdServer;

import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.List;

/**
 * Stand-in for the vivo ad SDK, not its code: one native ad's material, which the app renders
 * itself and registers to report its show and clicks.
 */
public class NativeResponse {
    private final AdServer.Answer answer;
    private final NativeAdListener listener;
    private boolean shown;

    /** Made by the stand-in's native ad request from the ad server's answer. */
    public NativeResponse(AdServer.Answer answer, NativeAdListener listener) {
        this.answer = answer;
        this.listener = listener;
    }

    public String getTitle() {
        return answer.title;
    }

    public String getDesc() {
        return answer.desc;
    }

    public String getIconUrl() {
        return AdServer.picture("icon.png");
    }

    public String getAdMarkUrl() {
        return AdServer.picture("mark.png");
    }

    public List<String> getImgUrl() {
        return answer.imageUrls();
    }

    public int getAPPStatus() {
        return answer.appStatus;
    }

    /** 1 for one image or several, 4 for a video, 0 for none. */
    public int getMaterialMode() {
        if (answer.isVideo()) {
            return 4;
        }
        return answer.imageUrls().isEmpty() ? 0 : 1;
    }

    /** Makes clickView report clicks, and reports the show once container is on a window. */
    public void registerView(VivoNativeAdContainer container, FrameLayout.LayoutParams logoParams, View clickView) {
        if (clickView != null) {
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdServer.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onClick(NativeResponse.this);
                        }
                    }, 0);
                }
            });
        }
        AdServer.whenShown(container, new Runnable() {
            @Override
            public void run() {
                if (!shown) {
                    shown = true;
                    listener.onAdShow(NativeResponse.this);
                }
            }
        });
    }

    /** Registers as above, and starts videoView. */
    public void registerView(VivoNativeAdContainer container, FrameLayout.LayoutParams logoParams, View clickView, NativeVideoView videoView) {
        registerView(container, logoParams, clickView);
        if (videoView != null) {
            videoView.start();
        }
    }
}

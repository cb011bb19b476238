/** Stand-in for the GDT ad SDK, not its code: loads native express ad views from the ad server. */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;

public class NativeExpressAD {
    private final Context context;
    private final ADSize size;
    private final String positionId;
    private final NativeExpressADListener listener;
    private int videoPlayPolicy;
    private VideoOption videoOption;
    private int minVideoDuration;
    private int maxVideoDuration;
    private BrowserType browserType;
    private DownAPPConfirmPolicy downAPPConfirmPolicy;

    public NativeExpressAD(Context context, ADSize size, String positionId, NativeExpressADListener listener) {
        this.context = context;
        this.size = size;
        this.positionId = positionId;
        this.listener = listener;
    }

    /**
     * The play policy, video option, video durations, browser type and download confirm policy set
     * here are kept but never read in this stub, so none of them changes the ads, unlike the SDK,
     * which applies them.
     */
    public void setVideoPlayPolicy(int videoPlayPolicy) {
        this.videoPlayPolicy = videoPlayPolicy;
    }

    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    public void setMinVideoDuration(int minVideoDuration) {
        this.minVideoDuration = minVideoDuration;
    }

    public void setMaxVideoDuration(int maxVideoDuration) {
        this.maxVideoDuration = maxVideoDuration;
    }

    public void setBrowserType(BrowserType browserType) {
        this.browserType = browserType;
    }

    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy downAPPConfirmPolicy) {
        this.downAPPConfirmPolicy = downAPPConfirmPolicy;
    }

    /** Asks the ad server: onADLoaded with count views, or onNoAD with its code. */
    public void loadAD(final int count) {
        final AdServer.Answer a = AdServer.ask(positionId);
        AdServer.post(new Runnable() {
            @Override
            public void run() {
                if (!a.served()) {
                    listener.onNoAD(new AdError(a.code, a.message()));
                    return;
                }
                List<NativeExpressADView> views = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    views.add(new NativeExpressADView(context, size, a, listener));
                }
                listener.onADLoaded(views);
            }
        }, 0);
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError adError);

        void onADLoaded(List<NativeExpressADView> views);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }
}

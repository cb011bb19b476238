/*
 * Wraps the vivo SDK for banners, interstitials ("plaque") and reward videos, storing each ad in
 * its own SparseArray under the ADParam id. Interstitials and videos are load-then-show:
 * loadPlaque and loadVideo create and store the ad, and showPlaque and showVideo later find it by
 * the same id. Banners load and show in one step in openBanner, while loadBanner only flags
 * success. Listener callbacks turn SDK events into ADParam status calls. videoCompleted and
 * activityBridge are single fields shared by all videos, so they describe whichever video was
 * shown last.
 */
package ad.vendor;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.core.common.ui.UIConmentUtil;
import com.vivo.ad.video.ActivityBridge;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;

public class VivoAgent {
    private static final String TAG = "VivoAgent";
    /**
     * An entry is removed when its interstitial fails to load or is closed, after which showPlaque
     * for that id reports "-10".
     */
    private SparseArray<UnifiedVivoInterstitialAd> interstitials = new SparseArray<>();

    private SparseArray<UnifiedVivoBannerAd> banners = new SparseArray<>();
    /**
     * Filled only in a banner's onAdReady; closeBanner tears a banner down only when its view is
     * here.
     */
    private SparseArray<View> bannerViews = new SparseArray<>();
    /**
     * Shared by all banners: any banner's onAdShow sets it and any closeBanner clears it.
     */
    private boolean bannerOpen;
    /**
     * Set by showVideo from the shown video, or null when the video was missing; back, pause and
     * resume go through it.
     */
    private ActivityBridge activityBridge = null;
    private SparseArray<VivoVideoAd> videoAds = new SparseArray<>();
    /**
     * Reset at the start of showVideo and set by onVideoCompletion or onRewardVerify; the close
     * callbacks read it to choose between success and "-17".
     */
    private boolean videoCompleted = false;


    public VivoAgent() {

    }

    /**
     * Only a banner whose view arrived in onAdReady is removed and destroyed. bannerOpen, shared by
     * all banners, is reset either way.
     */
    public void closeBanner(ADParam adParam) {
        if(bannerViews.get(adParam.getId())!=null){
            View bannerView = this.bannerViews.get(adParam.getId());
            // The view is dropped from the map before it is detached from its parent, so a repeat
            // close finds nothing and only clears bannerOpen.
            bannerViews.remove(adParam.getId());
            UIConmentUtil.removeView(bannerView);//从父容器移除
            // The SDK banner is destroyed and forgotten only if it is still registered under this
            // id.
            if (banners.get(adParam.getId()) != null) {
                banners.get(adParam.getId()).destroy();
                banners.remove(adParam.getId());
            }
            if(adParam!=null){
                adParam.setStatusClosed();
            }
        }
        bannerOpen = false;
    }

    /**
     * Each call creates a new SDK banner for the current activity and registers it under the param
     * id before loadAd. Success is reported in onAdShow, not in onAdReady.
     */
    public void openBanner(ADParam adParam, ADContainer container) {
        AdParams.Builder builder = new AdParams.Builder(adParam.getCode());
//      广告轮播刷新时间间隔，单位秒
        int time = 30;
        // Rotation refresh interval of 30 seconds.
        builder.setRefreshIntervalSeconds(time);


        UnifiedVivoBannerAd bannerAd = new UnifiedVivoBannerAd(SDKManager.getInstance().getCurrentActivity(),builder.build(), new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdReady(View view) {
                AdLogger.info("ad-vivo", TAG+" Banner load success");
                // The view is stored even when container is null, so closeBanner can still destroy
                // the ad although the view was never attached.
                bannerViews.put(adParam.getId(), view);
                if (container != null) {
                    FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Placed bottom-center with wrap-content size and added to the container under
                    // the "natBanner" key.
                    bannerLayoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
                    view.setLayoutParams(bannerLayoutParams);
                    container.addADView(view,"natBanner");
                }
            }
            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                AdLogger.info("ad-vivo", TAG+" banner load fail::"+vivoAdError);
                if(adParam!=null){
                    // A load failure here is reported as an open failure, because this method is
                    // the open request; the SDK error code becomes its string form.
                    adParam.openFail(""+vivoAdError.getCode(),vivoAdError.getMsg());
                }
            }
            @Override
            public void onAdShow() {
                AdLogger.info("ad-vivo", TAG+" banner opened");
                bannerOpen = true;

                if(adParam!=null){
                    adParam.onADShow();
                    adParam.openSuccess();
                }
            }
            @Override
            public void onAdClose() {
                AdLogger.info("ad-vivo", TAG+" Banner closed");
                // Only a banner with a stored view is closed, and only while the shared bannerOpen
                // flag is set. If another banner's close already cleared the flag, this banner's
                // view and ad stay registered.
                if (bannerViews.get(adParam.getId()) != null) {
                    if (bannerOpen) {
                        closeBanner(adParam);
                    }
                }
            }
            @Override
            public void onAdClick() {
                AdLogger.info("ad-vivo", TAG+" Banner clicked");
                if(adParam!=null){
                    adParam.onClicked();
                }
            }
        });

        this.banners.put(adParam.getId(), bannerAd);

        bannerAd.loadAd();
    }


    /**
     * Returns false when no video bridge is set; otherwise the bridge decides whether the back
     * press was consumed.
     */
    public boolean handleBackPressed() {
        ActivityBridge brige = this.activityBridge;
        if (brige == null) return false;
        return brige.onBackPressed();
    }


    public void pause() {
        ActivityBridge brige = this.activityBridge;
        if (brige != null) {
            brige.onPause();
        }
    }

    /**
     * Reached both from the framework's closeAD and from the SDK's onAdClose; each call reports
     * openSuccess and closed, then forgets the interstitial.
     */
    public void closePlaque(ADParam adParam) {
        if(adParam!=null){
            adParam.openSuccess();
            adParam.setStatusClosed();
            interstitials.remove(adParam.getId());
        }
    }

    public void resume() {
        ActivityBridge brige = this.activityBridge;
        if (brige != null) {
            brige.onResume();
        }
    }

    /**
     * No SDK request here; the banner is really requested in openBanner.
     */
    public void loadBanner(ADParam adParam) {
        adParam.setStatusLoadSuccess();
    }

    /**
     * Each call creates a new interstitial for the current activity and registers it under the
     * param id for showPlaque.
     */
    public void loadPlaque(ADParam adParam) {
        String code = adParam.getCode();
        AdParams.Builder builder = new AdParams.Builder(code);

        UnifiedVivoInterstitialAd interstitialAd = new UnifiedVivoInterstitialAd(SDKManager.getInstance().getCurrentActivity(),builder.build(), new UnifiedVivoInterstitialAdListener() {

            @Override
            public void onAdReady(boolean hasCache) {
                AdLogger.info("ad-vivo", TAG+" plaque load success hasCache = "+hasCache);
                if(adParam!=null){
                    adParam.onDataLoaded();
                    // The data-loaded event is sent before the load-success status.
                    adParam.setStatusLoadSuccess();
                }
            }
            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                AdLogger.info("ad-vivo", TAG+" plaque load fail"+vivoAdError.toString());
                if(adParam!=null){
                    adParam.setStatusLoadFail(""+vivoAdError.getCode(),vivoAdError.getMsg());
                    // Forgetting the failed ad makes a later showPlaque for this id fail with
                    // "-10".
                    interstitials.remove(adParam.getId());
                }
            }
            @Override
            public void onAdShow() {
                AdLogger.info("ad-vivo", TAG + " Plaque show");
                if(adParam!=null){
                    // No openSuccess here; closePlaque reports it when the interstitial closes.
                    adParam.onADShow();
                }
            }

            @Override
            public void onAdClose() {
                AdLogger.info("ad-vivo", TAG + " plaque closed");
                if(adParam!=null){
                    closePlaque(adParam);
                }
            }

            @Override
            public void onAdClick() {
                AdLogger.info("ad-vivo", TAG + " plaque clicked");
                if(adParam!=null){
                    adParam.onClicked();
                }
            }
        });
        interstitialAd.loadAd();
        interstitials.put(adParam.getId(), interstitialAd);
    }

    /**
     * Each call creates a new reward video for the current activity and stores it under the param
     * id after loadAd. Load failures from onAdFailed, onFrequency and onNetError all report code
     * "-5".
     */
    public void loadVideo(ADParam adParam) {
        VideoAdParams.Builder builder = new VideoAdParams.Builder(adParam.getCode());
        VivoVideoAd adVideo = new VivoVideoAd(SDKManager.getInstance().getCurrentActivity(),builder.build(), new VideoAdListener() {
            /**
             * 请求激励视频失败的回调
             * @param errorMsg  错误信息
             */
            @Override
            public void onAdFailed(String errorMsg) {
                //请求视频广告广告失败
                AdLogger.info("ad-vivo", TAG + " Video load fail,msg=" + errorMsg + ", paramId=" + adParam.getId());
                adParam.setStatusLoadFail("-5",errorMsg);
            }
            /**
             * 视频加载成功回调
             */
            @Override
            public void onAdLoad() {
                AdLogger.info("ad-vivo", TAG + " Video load success.paramId=" + adParam.getId());
                adParam.onDataLoaded();
                adParam.setStatusLoadSuccess();
            }


            @Override
            public void onFrequency() {
                AdLogger.info("ad-vivo", TAG + " Video load frequency  adParam.paramId=" + adParam.getId());
                adParam.setStatusLoadFail("-5","Video load frequency");
            }

            @Override
            public void onNetError(String errorMsg) {
                AdLogger.info("ad-vivo", TAG + " Video net error.errorMsg=" + errorMsg + "  paramId=" + adParam.getId());
                adParam.setStatusLoadFail("-5","Video net error.errorMsg="+errorMsg);
            }

            /**
             * 广告关闭回调
             */
            @Override
            public void onVideoClose(int i) {
                AdLogger.info("ad-vivo", TAG + " Video closed. i=" + i + "  paramId=" + adParam.getId() + " isVideoComplete:" + videoCompleted);
                // Success needs completion or reward since the last showVideo. Otherwise the video
                // counts as unfinished and fails with "-17", and the param is closed in both
                // cases.
                if (videoCompleted) {
                    adParam.openSuccess();
                } else {
                    adParam.openFail("-17", "The video didn't finish");
                }
                adParam.setStatusClosed();
            }


            /**
             * 视频播放出错回调
             * @param errorMsg 错误信息
             */
            @Override
            public void onVideoError(String errorMsg) {
                AdLogger.info("ad-vivo", TAG + " Video play fail. errorMsg=" + errorMsg + ", paramId=" + adParam.getId());
                // A playback error fails with "-5" and closes the param without reading the
                // completion flag.
                adParam.openFail("-5",errorMsg);
                adParam.setStatusClosed();
            }

            /**
             * 视频开始播放回调
             */
            @Override
            public void onVideoStart() {
                AdLogger.info("ad-vivo", TAG + " Video  onVideoStart");
                adParam.onADShow();
            }

            /**
             * 视频播放完成回调
             */
            @Override
            public void onVideoCompletion() {
                videoCompleted = true;
                AdLogger.info("ad-vivo", TAG + " Video completed.paramId=" + adParam.getId());
            }

            /**
             * 关闭视频且播放完成
             */
            @Override
            public void onVideoCloseAfterComplete() {
                // Uses the same rule as onVideoClose: the shared flag, not this callback, decides
                // between success and "-17".
                AdLogger.info("ad-vivo", TAG + " Video closed after complete.paramId=" + adParam.getId());
                if (videoCompleted) {
                    adParam.openSuccess();
                } else {
                    adParam.openFail("-17", "The video didn't finish");
                }
                adParam.setStatusClosed();
            }

            /**
             * 请求次数超限回调
             */
            @Override
            public void onRequestLimit() {
                // Only logged; the param's status is not changed.
                AdLogger.info(TAG, "Video onRequestLimit");
            }

            /**
             * 满足激励条件回调
             */
            @Override
            public void onRewardVerify() {
                AdLogger.info("ad-vivo", TAG + " Video onRewardVerify");
                // A verified reward counts as completion, so a later close reports success.
                videoCompleted = true;
            }

            /**
             * 视频预加载完成回调
             */
            @Override
            public void onVideoCached() {
                AdLogger.info(TAG, "Video onVideoCached");
            }

        });

        adVideo.loadAd();
        this.videoAds.put(adParam.getId(), adVideo);
    }

    /**
     * Shows only an interstitial that loadPlaque stored under this id and that has not been
     * removed since; otherwise it fails with "-10".
     */
    public void showPlaque(ADParam adParam) {
        UnifiedVivoInterstitialAd interstitialAd = this.interstitials.get(adParam.getId());
        if (interstitialAd != null) {
            interstitialAd.showAd();
        } else {
            if (adParam != null) {
                adParam.openFail("-10", "interstitial ad show failed");
            }
        }
    }

    public void showVideo(ADParam adParam) {
        // Resets the shared flag before showing, so a previous video's completion cannot turn this
        // one into a success.
        videoCompleted = false;
        AdLogger.debug("ad-vivo", TAG + " Open video .paramId=" + adParam.getId());

        VivoVideoAd videoAd = this.videoAds.get(adParam.getId());
        if (videoAd != null) {
            videoAd.showAd(SDKManager.getInstance().getCurrentActivity());
            // The bridge is taken after showAd, so back, pause and resume reach the video that is
            // now playing.
            activityBridge = videoAd.getActivityBridge();
        } else {
            // A missing video clears the bridge, so handleBackPressed returns false, and the param
            // is failed with "-10" and closed at once.
            activityBridge = null;
            adParam.openFail("-10", "VivoVideoAd is null");
            adParam.setStatusClosed();
        }
    }

}

/*
 * Loads one native express ad per ADParam and reports its lifecycle back through that ADParam.
 * loadAd picks a width, builds the request and registers a listener. The listener marks load
 * failure, tracks video caching and renders the first returned view. On render success it stores
 * the view and hands a NativeAdData wrapper to the param. Views and host containers stay in two
 * sparse arrays keyed by the param id until closeAd destroys and removes them. The container width
 * seen on first layout is saved to preferences and reused as the fallback width by the next
 * loadAd.
 */
package ad.vendor;

import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.ad.nat.NativeAdData;
import com.vimedia.ad.nat.NativeData;
import com.vimedia.core.common.ui.DipUtils;
import com.vimedia.core.common.ui.UIConmentUtil;
import com.vimedia.core.common.utils.SPUtil;

import java.util.List;

public class GdtNativeAgent {


    /**
     * Width in dp of the last laid-out container; loadAd reloads it from preferences and the
     * layout listener overwrites and saves it.
     */
    private int screenWidth;

    /**
     * Video settings: muted autoplay and a muted detail page, the detail page disabled, and both a
     * cover image and a progress bar shown. Applied to the request just before loadAD.
     */
    private VideoOption buildVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();

        builder.setAutoPlayMuted(true);

        builder.setDetailPageMuted(true);

        builder.setAutoPlayPolicy(1);

        builder.setEnableDetailPage(false);

        builder.setNeedCoverImage(true);

        builder.setNeedProgressBar(true);

        return builder.build();
    }

    /**
     * Rendered views keyed by ADParam id, filled in onRenderSuccess and emptied by closeAd; the
     * same id indexes containers below.
     */
    private SparseArray<NativeExpressADView> adViews = new SparseArray<>();
    /**
     * Host containers passed to registerAd, keyed by the same id so closeAd can detach the ad from
     * them.
     */
    private SparseArray<ViewGroup> containers = new SparseArray<>();

    /**
     * Tears down one ad by its param id. The view is destroyed only if one was rendered; the
     * container is removed and the param marked closed in every case, so this also works after a
     * render failure.
     */
    public void closeAd(ADParam adParam) {
        NativeExpressADView adView = adViews.get(adParam.getId());
        if (adView != null) {
            adView.destroy();
            adViews.remove(adParam.getId());
        }
        ViewGroup container = containers.get(adParam.getId());
        UIConmentUtil.removeView(container);
        containers.remove(adParam.getId());
        adParam.setStatusClosed();
    }

    public void loadAd(final ADParam adParam) {

        Log.i("ad-gdt", "loadyuan");
        // The params map must hold a numeric width: Integer.valueOf throws NumberFormatException
        // for null or non-numeric text.
        String width = adParam.getParams().get("width");
        screenWidth = SPUtil.getInt("gdt", "yuansWidth", 0);
        int ww;
        ADSize adSize;
        // Width choice: a nonzero requested width minus 30, else the saved container width minus
        // 30, else 320. Example: width "360" gives 330; width "0" with a saved 400 gives 370; both
        // zero gives 320.
        if (Integer.valueOf(width) != 0) {
            ww = Integer.valueOf(width) - 30;
            adSize = new ADSize(ww, -2);
        } else if (screenWidth != 0) {
            ww = screenWidth - 30;
            adSize = new ADSize(ww, -2);
        } else {
            ww = 320;
            adSize = new ADSize(ww, -2);

        }

        // Created before the request so the listener's closures can later fill it with the
        // rendered view and the register hook.
        final NativeAdData na = new NativeAdData(SDKManager.getInstance().getApplication(), adParam);

        na.setRenderType("model");

        NativeExpressAD adAPI = new NativeExpressAD(SDKManager.getInstance().getApplication(), adSize, adParam.getCode(), new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.i("ad-gdt", "loadyuan  onNoAD");
                // The only failure path before any view exists; nothing is stored for this id.
                adParam.setStatusLoadFail(String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adViewList) {

                Log.i("ad-gdt", "loadyuan  onADLoaded,id=" + adParam.getId());

                // Reported as soon as the response arrives, before rendering; load success is
                // reported later by rendering or by video caching.
                adParam.onDataLoaded();

                // Only the first view is used; an empty list counts as a load failure in the else
                // branch.
                if (adViewList.size() > 0) {
                    final NativeExpressADView ad = adViewList.get(0);
                    // pattern type 2 is a video ad
                    if (ad.getBoundData().getAdPatternType() == 2) {
                        Log.i("ad-gdt", "loadyuan type is video,id=" + adParam.getId());
                        // Video ads preload their media. onVideoCached below also reports load
                        // success, so either it or onRenderSuccess can mark the param loaded
                        // first.
                        ad.preloadVideo();

                        ad.setMediaListener(new NativeExpressMediaListener() {
                            @Override
                            public void onVideoInit(NativeExpressADView nativeExpressADView) {

                                Log.i("ad-gdt", "loadyuan onVideoInit,id=" + adParam.getId());
                            }

                            @Override
                            public void onVideoLoading(NativeExpressADView nativeExpressADView) {

                                Log.i("ad-gdt", "loadyuan onVideoLoading,id=" + adParam.getId());
                            }

                            @Override
                            public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {

                                Log.i("ad-gdt", "loadyuan onVideoReady,id=" + adParam.getId());
                            }

                            @Override
                            public void onVideoStart(NativeExpressADView nativeExpressADView) {

                                Log.i("ad-gdt", "loadyuan onVideoStart,id=" + adParam.getId());
                            }


                            @Override
                            public void onVideoPause(NativeExpressADView nativeExpressADView) {

                                Log.i("ad-gdt", "loadyuan onVideoPause,id=" + adParam.getId());
                            }

                            @Override
                            public void onVideoComplete(NativeExpressADView nativeExpressADView) {

                                Log.i("ad-gdt", "loadyuan onVideoComplete,id=" + adParam.getId());
                            }

                            @Override
                            public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
                                // Playback errors go to openFail rather than to the load status.
                                adParam.openFail(adError.getErrorCode() + "", adError.getErrorMsg());
                                Log.i("ad-gdt", "loadyuan onVideoError,id=" + adParam.getId() + ",errorMsg=" + adError.getErrorMsg() + ",errorCode=" + adError.getErrorCode());
                            }

                            @Override
                            public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {

                                Log.i("ad-gdt", "loadyuan onVideoPageOpen,id=" + adParam.getId());
                            }

                            @Override
                            public void onVideoPageClose(NativeExpressADView nativeExpressADView) {

                                Log.i("ad-gdt", "loadyuan onVideoPageClose,id=" + adParam.getId());
                            }

                            @Override
                            public void onVideoCached(NativeExpressADView nativeExpressADView) {

                                Log.i("ad-gdt", "loadyuan onVideoCached,id=" + adParam.getId());
                                adParam.setStatusLoadSuccess();
                            }

                        });
                    }

                    ad.render();
                    // new Handler() binds to the Looper of the thread running this callback, so
                    // the timeout check runs on that thread.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Watchdog: if neither onRenderSuccess nor onVideoCached has raised
                            // the status to LoadSuccess within 8000 ms, the load is failed.
                            // Statuses are compared numerically.
                            if (adParam.getStatus() < ADParam.ADItemStaus_LoadSuccess) {
                                adParam.setStatusLoadFail("", "Msg  onRenderFail 2");
                                Log.i("ad-gdt", "loadyuan  onRenderFail 2");
                            }
                        }
                    }, 8000);


                } else {
                    Log.e("ad-gdt", "loadyuan  onADLoaded,size is 0");
                    adParam.setStatusLoadFail("", "loadMsg  onADLoaded,size is 0");
                }
            }


            @Override
            public void onRenderFail(NativeExpressADView adView) {
                Log.i("ad-gdt", "loadyuan  onRenderFail 1");
                // The failed view is destroyed here and never stored, so closeAd for this id finds
                // no view.
                adView.destroy();
                adParam.setStatusLoadFail("", "Msg  onRenderFail 1");
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                Log.i("ad-gdt", "loadyuan  onRenderSuccess");
                adParam.setStatusLoadSuccess();
                // Stored by id so closeAd can destroy it later.
                adViews.put(adParam.getId(), adView);
                na.setMediaView(adView);

                // Runs when the caller attaches the ad to a container. The container is remembered
                // for closeAd and measured on its first layout pass.
                na.setRegisterListener(new NativeData.RegisterListener() {
                    @Override
                    public void registerAd(final ViewGroup container, List<View> clickViews, FrameLayout.LayoutParams lp) {
                        if (container != null) {
                            containers.put(adParam.getId(), container);
                            container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    // One-shot: the listener unregisters itself on the first
                                    // layout, so the width is measured and saved once per
                                    // registration.
                                    container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    // Converts the container's pixel width to dp and saves it
                                    // under "gdt"/"yuansWidth", the key loadAd reads for its
                                    // second width choice.
                                    screenWidth = DipUtils.px2dip(SDKManager.getInstance().getCurrentActivity(), container.getWidth());
                                    SPUtil.setInt("gdt", "yuansWidth", screenWidth);
                                    Log.i("ad-gdt", "gdtyuan    width = " + container.getWidth() + "--height = " + container.getHeight());
                                    Log.i("ad-gdt", "gdtyuan    width = " + DipUtils.px2dip(SDKManager.getInstance().getCurrentActivity(), container.getWidth()) + "--height = " + DipUtils.px2dip(SDKManager.getInstance().getCurrentActivity(), container.getHeight()));
                                }
                            });
                        }


                    }
                });

                // The wrapper is handed over only after its media view and register hook are set.
                adParam.setNativeDataLoadSuccess(na);
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                Log.i("ad-gdt", "loadyuan  onADExposure");

                adParam.onADShow();
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                Log.i("ad-gdt", "loadyuan onADClicked");
                adParam.onClicked();
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                Log.i("ad-gdt", "loadyuan  onADClosed");
                // When the ad's own close control is used, SDKManager is asked to close the
                // position by name, then the param is marked closed; the view is not destroyed
                // here.
                SDKManager.getInstance().closeYuansAD(adParam.getPositionName());
                adParam.setStatusClosed();
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
                Log.i("ad-gdt", "loadyuan  onADLeftApplication");
            }

            @Override
            public void onADOpenOverlay(NativeExpressADView adView) {
                Log.i("ad-gdt", "loadyuan  onADOpenOverlay");
            }

            @Override
            public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                Log.i("ad-gdt", "loadyuan  onADCloseOverlay");
            }
        });

        // Request setup: the video policy, options from buildVideoOption, duration limits of 5 and
        // 60, an in-app browser and no confirmation before downloads. loadAD starts the request,
        // and results arrive in the listener above.
        adAPI.setVideoPlayPolicy(1);
        adAPI.setVideoOption(this.buildVideoOption());
        adAPI.setMinVideoDuration(5);
        adAPI.setMaxVideoDuration(60);
        adAPI.setBrowserType(BrowserType.Inner);
        adAPI.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.NOConfirm);
        adAPI.loadAD(1);
    }

}

/*
 * Adapts the vivo native ad SDK to the vimedia ad framework. requestNativeAd (directly or through
 * loadWithDelay) loads one NativeResponse, copies its text, images, button label and render type
 * into a NativeAdData, and caches it in nativeAds under the ADParam id. openBanner and openPlaque
 * build a banner or interstitial view from that cached data and keep it in bannerViews until
 * closeBanner or closeInterstitial removes it. When the host registers a view group,
 * registerNativeAd moves its children into a VivoNativeAdContainer and registers them with the
 * SDK. For video ads, one shared NativeVideoView is paused, resumed and released through activity
 * lifecycle and ADParam status callbacks.
 */
package ad.vendor;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADDefine;
import com.vimedia.ad.common.ADError;
import com.vimedia.ad.common.ADManager;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.ad.nat.GifBorderView;
import com.vimedia.ad.nat.NativeAdData;
import com.vimedia.ad.nat.NativeBannerView;
import com.vimedia.ad.nat.NativeData;
import com.vimedia.ad.nat.NativePlaqueView;
import com.vimedia.core.common.img.PictureLoader;
import com.vimedia.core.common.ui.DipUtils;
import com.vimedia.core.common.ui.UIConmentUtil;
import com.vimedia.core.common.utils.DeviceUtil;
import com.vimedia.core.common.utils.Size;
import com.vimedia.core.kinetic.api.CoreManager;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class VivoNativeAgent {
    /**
     * Keyed by ADParam id; filled only after a successful load and removed when the matching
     * banner or plaque is closed.
     */
    SparseArray<NativeAdData> nativeAds = new SparseArray<>();//原生广告的数据缓存
    /**
     * Also keyed by ADParam id; both openBanner and openPlaque store here, so close only acts when
     * an entry exists.
     */
    SparseArray<View> bannerViews = new SparseArray<>();// 原生banner和插屏的控件缓存
    private Activity currentActivity;//当前的activity
    /**
     * Holds only ADParams registered with a video media view, so the closed-status callback tears
     * down video for those ads alone.
     */
    private SparseArray<ADParam> pendingParams = new SparseArray<>();

    /**
     * lastMediaView is the media view of the latest video registration; videoView is the single
     * shared reference that pause, resume and release act on, so a newer video registration
     * replaces it.
     */
    private NativeVideoView lastMediaView;
    private NativeVideoView videoView;
    /**
     * Only the very first load request gets the 5 second delay in loadWithDelay.
     */
    private boolean firstLoad = true;
    /**
     * Set in the layout listener when the container's first child class name contains "qq"; it
     * changes how resumeVideo restarts playback.
     */
    public boolean isQQVideo;

    /**
     * Registers two global callbacks once per instance: closing a pending video ad releases its
     * player, and resuming the activity that last showed an ad resumes its video.
     */
    public VivoNativeAgent() {
        //注册广告状态回调
        ADManager.getInstance().addADParamCallback(new ADManager.ADParamCallback() {
            @Override
            public void onStatusChanged(ADParam adParam, int i) {
                // Only ADParams put in pendingParams by a video registration react here, and only
                // on the Closed status; the entry is removed first so a repeated Closed status
                // does nothing.
                if (pendingParams.get(adParam.getId()) != null) {
                    if (adParam.getStatus() == ADParam.ADItemStaus_Closed) {
                        AdLogger.debug("ad-vivo", "VivoNativeAgent onStatusChanged adParam:" + adParam.getType() + "  i:" + i);
                        pendingParams.remove(adParam.getId());
                        onAdClosed(adParam);
                    }
                }
            }

            @Override
            public void onClicked(ADParam adParam) {

            }

            @Override
            public void onOpenResult(ADParam adParam, ADDefine.ADResult adResult, ADError adError) {

            }

            @Override
            public void onNativeLoaded(ADParam adParam) {

            }
        });


        //展示广告的Activity恢复时继续播放视频
        CoreManager.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // currentActivity is set in registerNativeAd, so before any registration nothing
                // is resumed.
                if (currentActivity !=null&&currentActivity == activity) {
                    resumeVideo();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    /**
     * Stays -1 until updatePlaqueWidth runs in openPlaque; the interstitial size is computed from
     * it.
     */
    int plaqueWidth = -1;

    /**
     * Uses 90% of the shorter screen side, so width is the same in portrait and landscape.
     * Example: a 1080x1920 display gives 1080 * 9 / 10 = 972; a 1920x1080 display gives 972 as
     * well.
     */
    private void updatePlaqueWidth(Activity mActivity) {
        Size size = DeviceUtil.getDisplaySize(SDKManager.getInstance().getApplication());
        int width = size.getWidth();
        int height = size.getHeight();
        if (width > height) {
            plaqueWidth = height * 9 / 10;
        } else {
            plaqueWidth = size.getWidth() * 9 / 10;
        }
    }

    /**
     * Reached from the register listener set in requestNativeAd, after the view group is attached.
     * Child views are moved into a VivoNativeAdContainer, the click views are matched again by id,
     * and the container is registered with the SDK. Only the first matched click view is passed as
     * the click target, and the ADParam is then reported as shown.
     */
    final void registerNativeAd(ViewGroup viewGroup, List<View> clickBundle, ADParam adParam, FrameLayout.LayoutParams vparams, NativeAdData nativeAddData) {
        //得到NativeResponse对象
        NativeResponse nativeResponse = (NativeResponse) nativeAddData.getData();
        if (nativeResponse == null) {
            adParam.openFail("-10", "NativeResponse is null");
        }
        currentActivity = SDKManager.getInstance().getCurrentActivity();
        VivoNativeAdContainer vivoNativeAdContainer = new VivoNativeAdContainer(SDKManager.getInstance().getCurrentActivity());
        List<Integer> idList = new ArrayList<>();
        // Click views are remembered by id and the list is cleared because the same list is
        // refilled below with views found inside the new container. With a null list, an empty one
        // is used and no click view is passed to the SDK.
        if (clickBundle != null) {
            for (View view : clickBundle) {
                idList.add(view.getId());
            }
            clickBundle.clear();
        } else {
            clickBundle = new ArrayList<>();
        }

        //把子控件移到VivoNativeAdContainer中

        List<View> viewList = new ArrayList<>();
        List<ViewGroup.LayoutParams> layoutParamsList = new ArrayList<>();
        // Children are copied first because removing them while walking the group by index would
        // shift indexes and skip views.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            viewList.add(viewGroup.getChildAt(i));
            layoutParamsList.add(viewGroup.getChildAt(i).getLayoutParams());
        }
        // Each child keeps its original layout params in the new container; a failure on one child
        // is logged and the loop goes on with the next.
        for (int i = 0; i < viewList.size(); i++) {
            try {
                View view = viewList.get(i);
                viewGroup.removeView(view);
                vivoNativeAdContainer.addView(view, layoutParamsList.get(i));
                // GIF views are moved but never added as click views, even when their id matches.
                if (view instanceof GifBorderView || view instanceof GifImageView) {
                    continue;
                }
                // A view is added once per matching id, so duplicate ids in the input add it more
                // than once. A click view with no id matches every moved child that also has no
                // id.
                for (int j = 0; j < idList.size(); j++) {
                    if (view.getId() == idList.get(j)) {
                        clickBundle.add(view);
                    }
                }
            } catch (Exception e) {
                AdLogger.error("ad-vivo", "VivoNativeAgent remove child error:" + e.getMessage());
            }
        }


        // The container takes the place of the moved children inside the original group, full
        // width and centered.
        FrameLayout.LayoutParams nvlayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        nvlayoutParams.gravity = Gravity.CENTER;
        viewGroup.addView(vivoNativeAdContainer, nvlayoutParams);

        if (nativeAddData.getRenderType() == "video") {
            lastMediaView = (NativeVideoView) nativeAddData.getMediaView();
            if (lastMediaView != null) {
                // The SDK video view becomes the shared videoView that the lifecycle and close
                // callbacks control.
                videoView = lastMediaView;
                // 布局完成后，QQ视频广告把其中的ImageView移到img_logo的位置
                lastMediaView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so the logo swap runs on the first
                        // layout pass only.
                        lastMediaView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        View view = vivoNativeAdContainer.findViewById(R.id.img_logo);
                        // Nothing is swapped unless the container has children and an img_logo
                        // view exists inside it.
                        if (vivoNativeAdContainer.getChildCount() > 0 && view != null) {
                            ViewGroup group = (ViewGroup) vivoNativeAdContainer.getChildAt(0);
                            // The swap applies only when the container's first child has a class
                            // name containing "qq". It puts that group's first ImageView child into
                            // img_logo's parent with img_logo's layout params and drops img_logo.
                            if (group.getClass().getName().contains("qq")) {
                                isQQVideo = true;

                                if (group.getChildCount() > 0) {
                                    for (int i = 0; i < group.getChildCount(); i++) {
                                        View childAt = group.getChildAt(i);
                                        if (childAt instanceof ImageView) {
                                            if (childAt.getLayoutParams() != null) {

                                                // The ImageView takes img_logo's parent and layout
                                                // params, so it appears where the logo was; the loop
                                                // stops after the first ImageView that has layout
                                                // params.
                                                ViewGroup parent = (ViewGroup) view.getParent();
                                                ViewGroup.LayoutParams layoutParams1 = view.getLayoutParams();
                                                group.removeView(childAt);
                                                parent.removeView(view);
                                                parent.addView(childAt, layoutParams1);

                                                break;
                                            }
                                        }
                                    }
                                }
                            } else {
                                isQQVideo = false;
                            }
                        }

                    }
                });
                // Recorded before registration so the Closed status can later release this video
                // through onAdClosed.
                pendingParams.put(adParam.getId(), adParam);
                // The video path registers with the media view and returns early, so the non-video
                // registration below is skipped.
                nativeResponse.registerView(vivoNativeAdContainer, null, clickBundle.size() > 0 ? clickBundle.get(0) : null, lastMediaView);
                adParam.onADShow();
                return;
            }
        }
        nativeResponse.registerView(vivoNativeAdContainer, null, clickBundle.size() > 0 ? clickBundle.get(0) : null);
        adParam.onADShow();
    }


    /**
     * Releases the player and clears the flag but, unlike onAdClosed, leaves videoView set.
     */
    public void releaseVideo() {
        if (videoView != null) {
            videoView.release();
            isQQVideo = false;
        }
    }


    /**
     * Removes the cached banner view from its parent, marks the ADParam closed and drops its
     * cached data; without a cached view it does nothing.
     */
    public void closeBanner(ADParam adParam) {
        AdLogger.info("ad-vivo", "VivoNativeAgent closeBanner " + adParam.getId());
        if (bannerViews.get(adParam.getId()) != null) {
            UIConmentUtil.removeView(bannerViews.get(adParam.getId()));
            bannerViews.remove(adParam.getId());
            adParam.setStatusClosed();
            nativeAds.remove(adParam.getId());
        }
    }

    /**
     * 打开原生banner
     */
    public void openBanner(ADParam adParam, ADContainer container) {
        // Fails with code -10 when there is no activity or no loaded data for this id; otherwise
        // renders the banner and adds it to the container.
        AdLogger.info("ad-vivo", "VivoNativeAgent openBanner adParam.getId:" + adParam.getId());
        if (container.getActivity() == null) {
            adParam.openFail("-10", "container.getActivity() == null");
            return;
        }
        if (nativeAds.get(adParam.getId()) == null) {
            adParam.openFail("-10", "mNativeBeans == null");
            return;
        }

        NativeAdData nativeData = nativeAds.get(adParam.getId());
        // The close button routes to closeBanner, which removes this same view by ADParam id.
        NativeBannerView nativeView = new NativeBannerView(container.getActivity());
        nativeView.renderView(nativeData, true, true);
        nativeView.setClickCloseListener(new NativeBannerView.CloseClickListener() {
            @Override
            public void closeClicked() {
                closeBanner(adParam);
            }
        });

        // Fixed height of 50 dp converted to pixels, full width, at the bottom of the container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DipUtils.dip2px(SDKManager.getInstance().getApplication(), 50));
        params.gravity = Gravity.BOTTOM|Gravity.CENTER;
        nativeView.setLayoutParams(params);

        // Cached before adding so closeBanner can find the view once it is shown.
        bannerViews.put(adParam.getId(), nativeView);
        container.addADView(nativeView, "natBanner");

    }



    /**
     * Pauses only the shared video view; a call before any video registration does nothing.
     */
    public void pauseVideo() {
        if (videoView != null) {
            AdLogger.info("ad-vivo", "VivoNativeAgent videoView onPause");
            videoView.pause();
        }
    }


    /**
     * Same teardown as closeBanner, but reports openSuccess before marking the ADParam closed.
     */
    public void closeInterstitial(ADParam adParam) {
        AdLogger.info("ad-vivo", "VivoNativeAgent closeIntersitial " + adParam.getId());
        if (bannerViews.get(adParam.getId()) != null) {

            UIConmentUtil.removeView(bannerViews.get(adParam.getId()));
            bannerViews.remove(adParam.getId());
            adParam.openSuccess();
            adParam.setStatusClosed();
            nativeAds.remove(adParam.getId());
        }
    }


    /**
     * Checks run in order: container, activity, cached data, each failing with code -10; then the
     * first image must be loadable, since the view is only built once its bitmap is known.
     */
    public void openPlaque(ADParam adParam, ADContainer container) {
        NativeAdData adData = nativeAds.get(adParam.getId());
        if (container == null) {
            adParam.openFail("-10", "container == null");
            return;
        }
        if (container.getActivity() == null) {
            adParam.openFail("-10", "container.getActivity() == null");
            return;
        }
        if (nativeAds.get(adParam.getId()) == null) {
            adParam.openFail("-10", "mNativeBeans == null");
            return;
        }
        Activity mActivity = container.getActivity();
        // Must run before the bitmap callback, which sizes the view from plaqueWidth.
        updatePlaqueWidth(mActivity);
        // A missing, empty or null-first image list fails with -12 and shows nothing.
        if (adData.getImageList() != null && adData.getImageList().size() > 0 && adData.getImageList().get(0) != null) {
            PictureLoader pictureLoader = new PictureLoader();
            pictureLoader.getPictureBitmap(SDKManager.getInstance().getApplication(), adData.getImageList().get(0), new PictureLoader.PictureBitmapListener() {
                @Override
                public void onLoadSuccess(String source, Bitmap bitmap) {
                    // Height keeps the image aspect ratio at plaqueWidth plus 54 dp for the rest
                    // of the layout. Example: plaqueWidth 972 and a 600x300 bitmap give 972 * 300
                    // / 600 = 486 px plus 54 dp in pixels.
                    int imgHeight = DipUtils.dip2px(mActivity, 54) + (int) ((float) plaqueWidth * bitmap.getHeight() / bitmap.getWidth());
                    NativePlaqueView nativeView = new NativePlaqueView(mActivity);
                    nativeView.renderView(adData, plaqueWidth, imgHeight);
                    nativeView.setClickCloseListener(new NativePlaqueView.CloseClickListener() {
                        @Override
                        public void closeClicked() {
                            closeInterstitial(adParam);
                        }
                    });
                    // The whole plaque view is the click area passed to registerView.
                    List<View> clickBundle = new ArrayList<>();
                    clickBundle.add(nativeView);
                    adData.registerView(nativeView, clickBundle, (FrameLayout.LayoutParams) nativeView.getLayoutParams());
                    // Cached so closeInterstitial, called from the close button, can remove it.
                    bannerViews.put(adParam.getId(), nativeView);
                    container.addADView(nativeView, "natPlaque");
                }

                @Override
                public void onLoadFail(String source, String errorMsg) {
                    // A failed image load reports an empty error code, unlike the coded failures
                    // above.
                    adParam.openFail("", "natPlaque show failed");
                }
            });
        } else {
            adParam.openFail("-12", "img url is null");
        }
    }


    /**
     * For containers not flagged by isQQVideo it calls pause before start; for flagged ones it
     * calls start alone. Any throwable from the player is printed and ignored.
     */
    public void resumeVideo() {
        if (videoView != null) {
            AdLogger.info("ad-vivo", "VivoNativeAgent videoView onResume isQQVideo="+isQQVideo);
            try {
                if (!isQQVideo) {
                    videoView.pause();
                }
                videoView.start();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pauses, releases and drops the shared video view so later lifecycle callbacks no longer
     * touch it, then clears the flag.
     */
    public void onAdClosed(ADParam adParam) {
        if (videoView != null) {
            videoView.pause();
            videoView.release();
            videoView = null;
            AdLogger.info("ad-vivo", "VivoNativeAgent closeMsg");
        }
        isQQVideo = false;
    }

    /**
     * The first call on this instance is deferred 5000 ms on a Handler bound to the calling
     * thread's Looper; every later call, even one made during that delay, loads at once.
     */
    public void loadWithDelay(final ADParam adParam) {
        AdLogger.info("ad-vivo", "VivoNativeAgent loadAD adParam:" + adParam.getId() + " -- getType:" + adParam.getType());
        if (firstLoad) {
            AdLogger.debug("ad-vivo", "VivoNativeAgent It's the first time to loadAD, delay 5s");
            firstLoad = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AdLogger.debug("ad-vivo", "VivoNativeAgent 5s gone, loadVivoMsgPlaque");
                    requestNativeAd(adParam);
                }
            }, 5000);
        } else {
            requestNativeAd(adParam);
        }
    }

    /**
     * Requests are skipped when the ADParam value "isSplash" equals "Splash". Otherwise one native
     * ad is requested with the ADParam code, and the result is stored in nativeAds or reported as
     * a load failure.
     */
    public void requestNativeAd(final ADParam adParam) {

        if (TextUtils.equals(adParam.getValue("isSplash"), "Splash")) {
            return;
        }
        AdLogger.info("ad-vivo", "VivoNativeAgent loadAD adParam.getId:" + adParam.getId() + " -- adParam.getType:" + adParam.getType());
        NativeAdParams.Builder builder = new NativeAdParams.Builder(adParam.getCode());
        VivoNativeAd vivoNativeAd = new VivoNativeAd(SDKManager.getInstance().getCurrentActivity(), builder.build(), new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> list) {
                // Only the first response in the list is used; a null or empty list fails with
                // -12.
                if (list != null && list.size() > 0) {
                    NativeResponse nativeResponse = list.get(0);
                    final NativeAdData adData = new NativeAdData(SDKManager.getInstance().getApplication(), adParam);
                    // The ad mark image loads asynchronously, so the logo may be set after success
                    // has already been reported; a failed load is only logged.
                    if (!TextUtils.isEmpty(nativeResponse.getAdMarkUrl())) {
                        PictureLoader.getInstance().getPictureBitmap(SDKManager.getInstance().getApplication(), nativeResponse.getAdMarkUrl(), new PictureLoader.PictureBitmapListener() {
                            @Override
                            public void onLoadSuccess(String imgUrl, Bitmap bitmap) {
                                adData.setAdLogo(bitmap);
                            }

                            @Override
                            public void onLoadFail(String imgUrl, String errorMsg) {
                                Log.e("ad-vivo", "VivoNativeAgent Ad picture is null");
                            }
                        });
                    }

                    // A null icon URL leaves the icon unset.
                    String iconBitmapUrl = nativeResponse.getIconUrl();
                    if (iconBitmapUrl != null) {
                        adData.setIconBitmapUrl(iconBitmapUrl);
                    }
                    adData.setData(nativeResponse);
                    adData.setTittle(nativeResponse.getTitle());
                    adData.setDesc(nativeResponse.getDesc());

                    // App status 0 and 1 each pick their own fixed label; any other status uses
                    // the generic details label.
                    switch (nativeResponse.getAPPStatus()) {
                        case 0:
                            adData.setButtonText("安装应用");
                            break;
                        case 1:
                            adData.setButtonText("打开应用");
                            break;
                        default:
                            adData.setButtonText("查看详情");
                            break;
                    }

                    // Material mode 1 requires images, mode 4 is treated as video, and every other
                    // mode is handled in the default branch.
                    switch (nativeResponse.getMaterialMode()) {
                        case 1:
                            // One URL gives the single-image render type and more than one gives
                            // the group type; no URLs fail the load with -12.
                            if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0) {
                                if (nativeResponse.getImgUrl().size() > 1) {
                                    adData.setRenderType("GroupImgs");
                                } else if (nativeResponse.getImgUrl().size() == 1) {
                                    adData.setRenderType("SignleImg");
                                }
                                adData.setImageList(nativeResponse.getImgUrl());
                            } else {
                                adParam.setStatusLoadFail("-12", "ad url is null");
                                return;
                            }
                            break;
                        // Images are optional for video; the render type is set to video either
                        // way.
                        case 4:
                            if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0 && nativeResponse.getImgUrl().get(0) != null) {
                                adData.setImageList(nativeResponse.getImgUrl());
                            }
                            adData.setRenderType("video");
                            // The video view is created with the current activity and kept in
                            // adData, where registerNativeAd later reads it as the media view.
                            NativeVideoView nativeVideoView = new NativeVideoView(SDKManager.getInstance().getCurrentActivity());
                            adData.setMediaView(nativeVideoView);
                            // Forwards SDK playback events to whatever media listener the host set
                            // on adData; with none set, events are only logged. Start reports both
                            // load and start-play.
                            nativeVideoView.setMediaListener(new MediaListener() {
                                @Override
                                public void onVideoStart() {
                                    AdLogger.info("ad-vivo", "VivoNativeAgent native video start");
                                    if (adData.getMediaListener() != null) {
                                        adData.getMediaListener().onVideoLoad();
                                        adData.getMediaListener().onVideoAdStartPlay();
                                    }
                                }

                                @Override
                                public void onVideoPlay() {
                                    AdLogger.info("ad-vivo", "VivoNativeAgent native video play");
                                    if (adData.getMediaListener() != null) {
                                        adData.getMediaListener().onVideoAdContinuePlay();
                                    }
                                }

                                @Override
                                public void onVideoPause() {
                                    AdLogger.info("ad-vivo", "VivoNativeAgent native video pause");
                                    if (adData.getMediaListener() != null) {
                                        adData.getMediaListener().onVideoAdPaused();
                                    }
                                }

                                @Override
                                public void onVideoCached() {
                                    AdLogger.error("ad-vivo", "VivoNativeAgent native video onVideoCached");
                                }

                                @Override
                                public void onVideoError(VivoAdError vivoAdError) {
                                    AdLogger.error("ad-vivo", "VivoNativeAgent native video error,errorCode=" + vivoAdError.getCode() + ",errorMsg=" + vivoAdError.getMsg());
                                    if (adData.getMediaListener() != null) {
                                        adData.getMediaListener().onVideoError(vivoAdError.getCode(), vivoAdError.getMsg());
                                    }
                                }

                                @Override
                                public void onVideoCompletion() {
                                    AdLogger.error("ad-vivo", "VivoNativeAgent native video complete");
                                    if (adData.getMediaListener() != null) {
                                        adData.getMediaListener().onVideoAdComplete();
                                    }
                                }

                            });
                            break;
                        default:
                            // For type "yuans" the model render type is set first, but an image
                            // list below replaces it with an image render type.
                            if (TextUtils.equals(adParam.getType(), "yuans")) {
                                adData.setRenderType("model");
                            }
                            // Unlike mode 1, this branch also requires the first URL to be
                            // non-null before using the list.
                            if (nativeResponse.getImgUrl() != null && nativeResponse.getImgUrl().size() > 0 && nativeResponse.getImgUrl().get(0) != null) {
                                if (nativeResponse.getImgUrl().size() > 1) {
                                    adData.setRenderType("GroupImgs");
                                } else if (nativeResponse.getImgUrl().size() == 1) {
                                    adData.setRenderType("SignleImg");
                                }
                                adData.setImageList(nativeResponse.getImgUrl());
                            } else {
                                // A banner may load without images; every other type fails with
                                // -12 here.
                                if (!TextUtils.equals(adParam.getType(), "natBanner")) {
                                    AdLogger.info("ad-vivo", "VivoNativeAgent imgurl is null, setStatusLoadFail");
                                    adParam.setStatusLoadFail("-12", "ad url is null");
                                    return;
                                }
                            }
                            break;
                    }

                    // Success is reported before the register listener is set and before the data
                    // is cached in nativeAds.
                    AdLogger.info("ADLog--ad-vivo", "setNativeDataLoadSuccess id = " + adParam.getId());
                    adParam.setNativeDataLoadSuccess(adData);
                    adData.setRegisterListener(new NativeData.RegisterListener() {
                        @Override
                        public void registerAd(final ViewGroup viewGroup, final List<View> clickBundle, final FrameLayout.LayoutParams vparams) {
                            // Registration waits for the next pre-draw, when the group has been
                            // measured and attached.
                            final ViewTreeObserver vto = viewGroup.getViewTreeObserver();
                            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    // Removing the listener first makes registration run at most
                                    // once per registerAd call.
                                    viewGroup.getViewTreeObserver().removeOnPreDrawListener(this);
                                    // A group with no parent is never registered, and nothing is
                                    // reported.
                                    if (viewGroup.getParent() != null) {
                                        registerNativeAd(viewGroup, clickBundle, adParam, vparams, adData);
                                    } else {
                                        try {
                                            throw new Exception("ViewGroup 必须添加到展示窗口中");
                                        } catch (Exception ignored) {
                                        }
                                    }

                                    // Returning false cancels this drawing pass; the next frame
                                    // draws the group after its children have moved.
                                    return false;
                                }
                            });
                        }
                    });

                    // From here openBanner and openPlaque can find this data by ADParam id.
                    nativeAds.put(adParam.getId(), adData);
                } else {
                    AdLogger.info("ad-vivo", "VivoNativeAgent loadAD - native ad NativeResponse is null, setStatusLoadFail");
                    adParam.setStatusLoadFail("-12", "ad url is null");
                }
            }

            // SDK clicks are reported on the ADParam that made this request.
            @Override
            public void onClick(NativeResponse nativeResponse) {
                AdLogger.debug("ad-vivo", "VivoNativeAgent native ad onClick");
                adParam.onClicked();
            }

            @Override
            public void onNoAD(AdError adError) {
                AdLogger.debug("ad-vivo", "VivoNativeAgent native ad load onNoAD: code=" + adError.getErrorCode() + " -- msg=" + adError.getErrorMsg());
                // No-fill is reported with framework code -20 and an empty message, followed by
                // the SDK's own error code and message.
                adParam.setStatusLoadFail("-20", "", adError.getErrorCode() + "", adError.getErrorMsg());
            }

            @Override
            public void onAdShow(NativeResponse nativeResponse) {
                AdLogger.debug("ad-vivo", "VivoNativeAgent native onAdShow");
            }
        });

        vivoNativeAd.loadAd();
    }

}

/*
 * Loads and shows splash and reward video ads through the com.qq.e SDK for ADParam requests, and
 * turns SDK callbacks into ADParam state changes. Reward requests go through loadVideo. If no
 * other held ad has the same ad code (read by reflection), the request is loaded; otherwise it
 * waits in pendingParams until a held ad closes or fails. Loaded ads sit in rewardAds by param id
 * until openVideo shows one. Playback callbacks of every reward ad report to the single
 * currentParam and videoComplete fields. Splash ads are only fetched by loadSplash, kept in
 * splashAds, and later handed to AdDisplayManager by showSplash.
 */
package ad.vendor;

import android.util.Log;
import android.util.SparseArray;
import android.widget.Toast;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.core.common.utils.HandlerUtil;
import com.vimedia.core.common.utils.LogUtil;
import com.vimedia.core.kinetic.common.param.Utils;

import java.lang.reflect.Field;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GdtAdAgent {

    /**
     * Fetched splash ads keyed by ADParam id; an entry is removed when its splash is dismissed or
     * reports no ad.
     */
    private SparseArray<SplashAD> splashAds = new SparseArray<>();

    /**
     * Shared by all splash ads: set when a splash presents, then read and cleared when a splash is
     * dismissed.
     */
    private boolean splashPresented = false;
    /**
     * Shared by all reward ads: cleared by openVideo, set by reward, completion or one specific
     * error message, and read on close to choose success or failure.
     */
    private boolean videoComplete = false;
    /**
     * Holds reward ads that are loading or loaded, keyed by ADParam id. An entry is dropped when
     * its ad closes or fails.
     */
    private SparseArray<RewardVideoAD> rewardAds = new SparseArray<>();
    /**
     * Reward requests deferred because a held ad already uses their code, keyed by param id. One
     * is released each time a reward ad closes or fails.
     */
    private SparseArray<ADParam> pendingParams = new SparseArray<>();

    /**
     * The param last passed to openVideo; display, reward, click and close callbacks of any reward
     * ad report to it rather than to the param that loaded the ad.
     */
    ADParam currentParam;

    public GdtAdAgent() {
    }

    // Returns the first String field of the ad object, read via reflection, as its ad code.
    private String extractAdCode(RewardVideoAD rewardVideoAD) {
        Class<?> videoClass = rewardVideoAD.getClass();
        try {
            Field[] fields = videoClass.getDeclaredFields();
            for (Field field : fields) {
                // Each field is looked up again by name on the same class, so only fields declared
                // on the runtime class itself are searched, not those of superclasses.
                Field ff = videoClass.getDeclaredField(field.getName());
                ff.setAccessible(true);
                Object value = ff.get(rewardVideoAD);
                if (value instanceof String) {
                    return (String) value;
                }
            }
        } catch (NoSuchFieldException e) {
            Log.i("ad-gdt", "GDTAgent NoSuchFieldException:" + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.i("ad-gdt", "GDTAgent IllegalAccessException:" + e.getMessage());
        }
        // Null when no String field exists or reflection fails; loadVideo then compares the
        // request code with null, which is never equal, so such an ad never defers a request.
        return null;
    }

    /**
     * Builds a reward ad for the param's code with server-side verification data, starts loading
     * and registers it under the param id. The load result arrives later through the listener.
     */
    private void loadRewardVideo(final ADParam param) {
        if (param != null) {
            param.startLoad();
        }
        // Load-phase callbacks (onADLoad, onVideoCached and the load branch of onError) use the
        // captured param; playback callbacks use currentParam.
        final RewardVideoAD rewardVideoAD = new RewardVideoAD(SDKManager.getInstance().getApplication(), param.getCode(), new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                Log.i("ad-gdt", "GDTAgent loadVideo onADLoad,id" + param.getId());
                // Data arrival is reported here, but load success is only set once the video is
                // cached in onVideoCached.
                param.onDataLoaded();
            }

            @Override
            public void onVideoCached() {
                Log.i("ad-gdt", "GDTAgent Video load success,id" + param.getId());
                param.setStatusLoadSuccess();
            }

            @Override
            public void onADShow() {
                Log.i("ad-gdt", "GDTAgent loadVideo onADShow,id" + param.getId());
            }

            @Override
            public void onADExpose() {
                Log.i("ad-gdt", "GDTAgent loadVideo onADExpose,id" + currentParam.getId());
                if (currentParam != null) {
                    currentParam.onADShow();
                }
            }

            @Override
            public void onReward(Map<String, Object> map) {
                // Reward alone is enough to count as complete, so a close after onReward reports
                // success even if onVideoComplete never fired.
                videoComplete = true;
                Log.i("ad-gdt", "GDTAgent Video onReward," + map.toString() + ",id" + currentParam.getId());
                if (currentParam != null) {
                    currentParam.onADReward();
                }
            }

            @Override
            public void onADClick() {
                Log.i("ad-gdt", "GDTAgent loadVideo onADClick");
                if (currentParam != null) {
                    currentParam.onClicked();
                }
            }

            @Override
            public void onVideoComplete() {
                Log.i("ad-gdt", "GDTAgent loadVideo onVideoComplete" + currentParam.getId());
                videoComplete = true;
            }

            @Override
            public void onADClose() {
                Log.i("ad-gdt", "GDTAgent loadVideo onADClose" + currentParam.getId() + "videoComplete:" + videoComplete);
                // openVideo resets videoComplete to false. If the user closes before any reward or
                // completion callback, it is still false, so the open fails and a toast is shown.
                if (videoComplete) {
                    if (currentParam != null) {
                        currentParam.openSuccess();
                    }
                } else {
                    if (currentParam != null) {
                        currentParam.openFail("", "Video is not complete or reward");
                    }
                    Toast.makeText(SDKManager.getInstance().getApplication(), "视频未播放完成,不能获取奖励", Toast.LENGTH_SHORT).show();
                }
                if (currentParam != null) {
                    currentParam.setStatusClosed();
                    // The entry removed is the one under currentParam's id, not the one under the
                    // param that loaded this ad.
                    rewardAds.remove(currentParam.getId());
                }
                if (pendingParams.size() > 0) {
                    // SparseArray keeps keys ascending, so the pending request with the lowest id
                    // goes first; with pending ids 5 and 3, id 3 is loaded. loadVideo re-checks
                    // its code against the ads still held.
                    ADParam param = pendingParams.valueAt(0);
                    pendingParams.remove(param.getId());
                    loadVideo(param);
                }
            }

            @Override
            public void onError(AdError adError) {
                Log.i("GDTAgent", "loadVideo   adError " + adError.getErrorMsg());
                // Errors 4014/4015 or errors while opening are reported as open failures; a param
                // that was not shown also gets a load failure. Either way the ad is dropped.
                if (adError.getErrorCode() == 4015 || adError.getErrorCode() == 4014 || param.getStatus() == ADParam.ADItemStaus_Opening || param.getStatus() == ADParam.ADItemStaus_Opened) {
                    String errorMsg = adError.getErrorMsg();
                    // For this one message the video counts as complete and the method returns
                    // early: the ad stays in rewardAds and no pending request is released.
                    if (errorMsg.contains("同一条广告不允许多次展示")) {
                        videoComplete = true;
                        return;
                    }
                    if (currentParam != null) {
                        currentParam.openFail(String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
                    }
                }
                // Load failure is reported only for a param that has not started opening; an
                // opening or opened param got the open failure above instead.
                if (param.getStatus() != ADParam.ADItemStaus_Opening && param.getStatus() != ADParam.ADItemStaus_Opened) {
                    param.setStatusLoadFail(String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
                }
                rewardAds.remove(param.getId());
                // A failure also releases the next deferred request, as a close does.
                if (pendingParams.size() > 0) {
                    ADParam param = pendingParams.valueAt(0);
                    pendingParams.remove(param.getId());
                    loadVideo(param);
                }
            }
        });
        // The custom data sent for server-side verification is a JSON object with tradeId and sid;
        // a JSONException is only printed and the load goes on.
        JSONObject customExtra = new JSONObject();
        try {
            customExtra.put("tradeId", param.getTradeId());
            customExtra.put("sid", param.getSid());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Any Throwable from building or setting the options is only logged, so loading
            // continues without verification options.
            rewardVideoAD.setServerSideVerificationOptions(new ServerSideVerificationOptions.Builder()
                    .setUserId(Utils.get_androidid())
                    .setCustomData(customExtra.toString())
                    .build());
        } catch (Throwable e) {
            LogUtil.e("ServerSideVerificationOptions", "ServerSideVerificationOptions 闪退");
        }
        rewardVideoAD.loadAD();
        // The ad is stored as soon as loading starts, so loadVideo treats its code as taken even
        // while it is still loading.
        rewardAds.put(param.getId(), rewardVideoAD);
    }

    /**
     * Marks the param closed first, then asks AdDisplayManager to close what it is showing.
     */
    public void closeAd(ADParam adParam) {
        adParam.setStatusClosed();
        AdDisplayManager.getInstance().close();
    }

    /**
     * Shows only when the container has an activity and a splash was fetched for this param id;
     * each missing piece is reported as an open failure with its own reason.
     */
    public void showSplash(final ADParam adParam, ADContainer adContainer) {
        if (adContainer != null && adContainer.getActivity() != null) {
            if (splashAds.get(adParam.getId()) != null) {
                AdDisplayManager.getInstance().showSplash(adContainer, splashAds.get(adParam.getId()), adParam);
            } else {
                adParam.openFail("", "Splash is null");
            }
        } else {
            Log.i("ad-gdt", "GDTAgent Splash open failed,adContainer is null");
            adParam.openFail("", "adContainer is null");
        }
    }

    /**
     * videoComplete and currentParam are set before showing so the ad's callbacks route to this
     * param. The ad stays in rewardAds until it closes or fails.
     */
    public void openVideo(ADParam adParam, ADContainer container) {
        Log.i("ad-gdt", "GDTAgent openVideo adParam:" + adParam.getId());
        videoComplete = false;
        currentParam = adParam;
        RewardVideoAD rewardVideoAD = rewardAds.get(adParam.getId());
        if (rewardVideoAD != null && !rewardVideoAD.hasShown() && container != null && container.getActivity() != null) {
            rewardVideoAD.showAD(container.getActivity());
        } else if (rewardVideoAD == null) {
            adParam.openFail("", "rewardVideoAD is null");
        } else if (rewardVideoAD.hasShown()) {
            adParam.openFail("", "rewardVideoAD hasShown");
        } else if (container == null) {
            adParam.openFail("", "container is null");
        } else if (container.getActivity() == null) {
            adParam.openFail("", "container.getActivity is null");
        } else {
            adParam.openFail("", "openVideo  unknow error");
        }
    }

    /**
     * fetchAdOnly loads without displaying; showSplash later passes the stored ad to
     * AdDisplayManager. All callbacks report to the captured adParam.
     */
    public void loadSplash(final ADParam adParam) {
        final SplashAD splashAD = new SplashAD(SDKManager.getInstance().getApplication(), adParam.getCode(), new SplashADListener() {
            @Override
            public void onADDismissed() {
                Log.i("ad-gdt", "GDTAgent Splash onADDismissed");
                // Success is reported only if onADPresent fired before dismissal; the flag is
                // cleared so the next splash starts unpresented.
                if (splashPresented) {
                    adParam.openSuccess();
                    splashPresented = false;
                }
                AdDisplayManager.getInstance().onSplashFinished();
                splashAds.remove(adParam.getId());
            }

            @Override
            public void onNoAD(AdError adError) {
                splashAds.remove(adParam.getId());
                // For these four codes the splash flow is ended and the param gets an open
                // failure; any other code is only a load failure and does not call
                // onSplashFinished.
                if (adError.getErrorCode() == 5012 || adError.getErrorCode() == 4004 || adError.getErrorCode() == 4005 || adError.getErrorCode() == 4015) {
                    AdDisplayManager.getInstance().onSplashFinished();
                    adParam.openFail(String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
                } else {
                    Log.i("ad-gdt", "GDTAgent LoadSplashADFail, eCode=" + adError.getErrorCode() + ", errorMsg=" + adError.getErrorMsg());
                    adParam.setStatusLoadFail(String.valueOf(adError.getErrorCode()), adError.getErrorMsg());
                }
            }

            @Override
            public void onADPresent() {
                Log.i("ad-gdt", "GDTAgent SplashADPresent");
                splashPresented = true;
            }

            @Override
            public void onADClicked() {
                Log.i("ad-gdt", "GDTAgent SplashADClicked");
                adParam.onClicked();
            }

            @Override
            public void onADTick(long l) {
                Log.i("ad-gdt", "GDTAgent SplashADTick " + l + "ms");
            }

            @Override
            public void onADExposure() {
                Log.i("ad-gdt", "GDTAgent SplashADExposure");
                adParam.onADShow();
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                Log.i("ad-gdt", "GDTAgent Splash  onADLoaded  l = " + expireTimestamp);
                // Load success is set before onDataLoaded is reported.
                adParam.setStatusLoadSuccess();
                adParam.onDataLoaded();
            }
        });
        splashAD.fetchAdOnly();
        splashAds.put(adParam.getId(), splashAD);
    }

    /**
     * With no reward ad held, the request loads at once. Otherwise it is deferred when any held ad
     * has the same code, else loaded after 2000 ms.
     */
    public void loadVideo(final ADParam adParam) {
        Log.i("ad-gdt", "GDTAgent loadVideo  adParam id =" + adParam.getId());
        if (rewardAds.size() < 1) {
            loadRewardVideo(adParam);
            return;
        }
        boolean rightnow = true;
        // Example: a held ad with code A; a request with code A and id 7 goes to pendingParams
        // under 7 and loads later, while a request with code B loads after the delay.
        for (int i = 0; i < rewardAds.size(); i++) {
            RewardVideoAD rewardVideoAD = rewardAds.valueAt(i);
            String adCode = extractAdCode(rewardVideoAD);
            if (adParam.getCode().equals(adCode)) {
                Log.i("ad-gdt", "GDTAgent Already have one same code ad,put it to the next load");
                rightnow = false;
                // Keyed by id, so a repeated request with the same id replaces the earlier pending
                // entry rather than queuing twice.
                pendingParams.put(adParam.getId(), adParam);
            }
        }
        if (rightnow) {
            Log.i("ad-gdt", "GDTAgent Don't have the same code ad,load it now");
            HandlerUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadRewardVideo(adParam);
                }
            }, 2000);
        }
    }

    /**
     * Does nothing; reward cleanup happens in the listener's onADClose and onError.
     */
    public void onAdClosed(ADParam param) {
    }
}

/*
 * Routes ad requests from the common ad framework to vivo-specific agents, chosen by the ADParam
 * type string. initManager must run first, because it creates the five agents and registers the
 * SDK init listener. Until the vivo SDK reports itself initialized, loadAD parks params in
 * pendingParams and initAndPending parks a splash code; the listener's onSuccess replays both
 * once. openAD and closeAD turn the type into a local number and call the agent that owns that
 * format, and pause, resume and release calls fan out to several agents.
 */
package ad.vendor;

import android.text.TextUtils;
import android.util.Log;

import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.ADSourceParam;
import com.vimedia.ad.common.SDKManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VivoAdManager2 {

    private VivoSplashAgent splashAgent;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static VivoAdManager2 getInstance() {
        if (instance == null) {
            instance = new VivoAdManager2();
        }
        return instance;
    }

    private static VivoAdManager2 instance;


    /**
     * Log prefix only; every Log call here passes the fixed tag "ad-vivo" and puts this text in
     * the message.
     */
    public static String TAG = "VivoAdManager";
    private VivoAgent bannerAgent;
    private VivoNativeAgent nativeAgent;
    private VivoAdAgent mixedVideoAgent;
    private VivoIconAgent iconAgent;
    /**
     * Splash code saved by initAndPending while SDK init is in progress; onSuccess loads it once
     * and then sets it back to null.
     */
    private String pendingCode;
    /**
     * Keyed by ad code, so a second param with the same code replaces the first and only the
     * latest one is replayed after init.
     */
    private Map<String, ADParam> pendingParams = new HashMap<>();


    /**
     * Only banner, natBanner, natPlaque, plaque and icon have a close action; splash, msg, video
     * and the other types, and unknown types, only log. For example "natPlaque" maps to 5 here and
     * goes to nativeAgent.closeInterstitial.
     */
    public void closeAD(ADParam adParam) {

        String type = adParam.getType();
        Log.i("ad-vivo", TAG + " Close type " + type + ",openType=" + adParam.getOpenType());
        int which = -1;
        // A null type makes this string switch throw NullPointerException.
        switch (type) {
            case "splash":
                which = 0;
                break;
            case "natSplash":
                which = 1;
                break;
            case "banner":
                which = 2;
                break;
            case "natBanner":
                which = 3;
                break;
            case "yuans":
                which = 4;
                break;
            case "natPlaque":
                which = 5;
                break;
            case "msg":
                which = 6;
                break;
            case "plaque":
                which = 7;
                break;
            case "plaqueVideo":
                which = 8;
                break;
            case "video":
                which = 9;
                break;
            case "natVideo":
                which = 10;
                break;
            case "icon":
                which = 11;
                break;
        }
        // The agents are null until initManager has run, so a matched case before that throws
        // NullPointerException.
        switch (which) {
            case 2:
                bannerAgent.closeBanner(adParam);
                break;
            case 3:
                nativeAgent.closeBanner(adParam);
                break;
            case 5:
                nativeAgent.closeInterstitial(adParam);
                break;
            case 7:
                bannerAgent.closePlaque(adParam);
                break;
            case 11:
                iconAgent.closeIcon(adParam);
                break;
        }


    }

    /**
     * natSplash, yuans and natVideo get numbers that have no case below, so they do nothing, as do
     * unknown types. These numbers are local to this method and do not match closeAD's numbers for
     * the same types.
     */
    public void openAD(ADParam adParam, ADContainer container) {

        String type = adParam.getType();
        Log.i("ad-vivo", TAG + " openAD type " + type + ",openType=" + adParam.getOpenType());
        int which = -1;
        switch (type) {
            case "splash":
                which = 0;
                break;
            case "natSplash":
                which = 1;
                break;
            case "banner":
                which = 2;
                break;
            case "natBanner":
                which = 3;
                break;
            case "yuans":
                which = 4;
                break;
            case "natPlaque":
                // natPlaque is 7 here and opens a native plaque, while closeAD maps it to 5.
                which = 7;
                break;
            case "msg":
                which = 5;
                break;
            case "plaque":
                which = 6;
                break;
            case "plaqueVideo":
                which = 8;
                break;
            case "video":
                which = 9;
                break;
            case "natVideo":
                which = 10;
                break;
            case "icon":
                which = 11;
                break;
        }
        switch (which) {
            case 0:
                // Splash loads and shows in one step with the param's own code and container;
                // loadAD only marks a splash as loaded.
                splashAgent.load(adParam.getCode(), adParam, container);
                break;
            case 2:
                bannerAgent.openBanner(adParam, container);
                break;
            case 3:
                nativeAgent.openBanner(adParam, container);
                break;
            case 5:
                // For "msg" the target depends on openType: "plaque" opens a native plaque,
                // "banner" opens a vivo banner, and any other value does nothing.
                String opentype = adParam.getOpenType();
                switch (opentype) {
                    case "plaque":
                        nativeAgent.openPlaque(adParam, container);
                        break;
                    case "banner":
                        bannerAgent.openBanner(adParam, container);
                        break;
                }
                break;
            case 6:
                // Shows an interstitial that loadAD ("plaque") stored under the same param id;
                // without one, VivoAgent reports openFail "-10". The container is not passed.
                bannerAgent.showPlaque(adParam);
                break;
            case 7:
                nativeAgent.openPlaque(adParam, container);
                break;
            case 8:
                mixedVideoAgent.openVideo(adParam, container);
                break;
            case 9:
                // Shows the reward video loaded earlier by loadAD ("video") under the same id.
                bannerAgent.showVideo(adParam);
                break;
            case 11:
                iconAgent.showIcon(adParam, container);
                break;
        }

    }

    /**
     * Starts SDK init only while not yet initialized, so repeat calls do nothing after that; the
     * result arrives through the listener set in initManager.
     */
    public void initSdk(ADSourceParam adSourceParam) {
        String appId = adSourceParam.getAppId();
        if (!VivoAdInitializer.getInstance().isInitialized()) {
            VivoAdInitializer.getInstance().init(SDKManager.getInstance().getApplication(), appId);
        }


    }


    /**
     * Before init, this starts it and saves the code, and the splash is loaded in onSuccess. After
     * init, the splash loads at once with no param and no container. A second call before
     * onSuccess overwrites the saved code.
     */
    public void initAndPending(final String code, String appId, final String adPid, final String interval) {
        if (!VivoAdInitializer.getInstance().isInitialized()) {
            VivoAdInitializer.getInstance().init(SDKManager.getInstance().getApplication(), appId);
            // 初始化完成后再加载开屏
            this.pendingCode = code;
            return;
        }
        splashAgent.load(code, null, null);
    }

    /**
     * A null param is ignored. Before init the param is parked by code; after init it is
     * dispatched by type. "splash" and "banner" only get marked as loaded because their real
     * request happens on open. "natVideo" and unknown types do nothing.
     */
    public void loadAD(ADParam adParam) {
        if (adParam == null) return;
        if (!VivoAdInitializer.getInstance().isInitialized()) {
            Log.i("ad-vivo", TAG + " add type " + adParam.getType());
            pendingParams.put(adParam.getCode(), adParam);
            return;
        }
        String type = adParam.getType();
        Log.i("ad-vivo", TAG + " loadAD type " + type);
        switch (type) {
            case "splash":
                splashAgent.markLoadSuccess(adParam);
                break;
            case "natSplash":
                nativeAgent.loadWithDelay(adParam);
                break;
            case "banner":
                bannerAgent.loadBanner(adParam);
                break;
            case "natBanner":
                nativeAgent.loadWithDelay(adParam);
                break;
            case "yuans":
                mixedVideoAgent.loadNativeAdWithDelay(adParam);
                break;
            case "natPlaque":
                nativeAgent.loadWithDelay(adParam);
                break;
            case "msg":
                nativeAgent.loadWithDelay(adParam);
                break;
            case "plaque":
                bannerAgent.loadPlaque(adParam);
                break;
            case "plaqueVideo":
                mixedVideoAgent.loadInterstitialVideo(adParam);
                break;
            case "video":
                bannerAgent.loadVideo(adParam);
                break;
            case "icon":
                iconAgent.loadIcon(adParam);
                break;
            case "natVideo":
                break;
        }

    }

    /**
     * Must run before any open, load or close, since the agents are created here. Calling it again
     * replaces every agent and the listener, and the old agents' stored ads are no longer
     * reachable.
     */
    public boolean initManager() {
        bannerAgent = new VivoAgent();
        nativeAgent = new VivoNativeAgent();
        mixedVideoAgent = new VivoAdAgent();
        iconAgent = new VivoIconAgent();
        splashAgent = new VivoSplashAgent();
        VivoAdInitializer.getInstance().setInitListener(new VivoAdInitializer.InitListener() {
            @Override
            public void onSuccess() {
                // The pending splash is replayed before the parked params.
                if (!TextUtils.isEmpty(pendingCode)) {
                    splashAgent.load(pendingCode, null, null);
                    pendingCode = null;
                }
                Iterator<Map.Entry<String, ADParam>> iterator = pendingParams
                        .entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, ADParam> next = iterator.next();
                    ADParam adParam = next.getValue();

                    if (adParam != null) {
                        // Replays through loadAD, which dispatches by type once isInitialized
                        // reports true.
                        loadAD(adParam);
                    }
                }
                // Entries are not removed during iteration; the map is emptied in one step after
                // every parked param has been replayed.
                pendingParams.clear();
            }
        });
        return true;
    }


    /**
     * Uses the activity bridge of the last reward video shown by bannerAgent; returns false when
     * no video has been shown or the last one was missing.
     */
    public boolean handleBackPressed() {
        return bannerAgent.handleBackPressed();

    }

    public void releaseIcons() {

        nativeAgent.releaseVideo();
        iconAgent.destroyAll();
    }

    /**
     * Pauses the reward-video bridge, releases the splash agent and pauses native video, in that
     * order.
     */
    public void pauseSplash() {
        AdLogger.info("ad-vivo", TAG + " splashPause");
        bannerAgent.pause();
        splashAgent.release();
        nativeAgent.pauseVideo();

    }

    /**
     * Counterpart of pauseSplash; the splash agent gets onResume rather than a new load.
     */
    public void resumeSplash() {
        AdLogger.info("ad-vivo", TAG + " splashResume");
        bannerAgent.resume();
        splashAgent.onResume();
        nativeAgent.resumeVideo();
    }
}

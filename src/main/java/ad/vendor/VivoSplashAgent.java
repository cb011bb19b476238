/*
 * Shows one splash ad at a time. Its events go to the current ADParam or, when there is none, to
 * static splash tracking under the stored ad code. load stores the request and schedules
 * requestSplash on the UI thread. SDK callbacks attach the view and report show and click, and
 * finishSplash detaches everything once per load. canLoad blocks a new load from the moment the
 * SDK request is made until finishSplash, and resumeReady lets onResume end a splash after a
 * click.
 */
package ad.vendor;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.core.common.ui.UIConmentUtil;
import com.vimedia.core.kinetic.api.CoreManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

public class VivoSplashAgent implements UnifiedVivoSplashAdListener {

    private UnifiedVivoSplashAd splashAd;
    private View splashView;
    /**
     * Set by a click, a skip or a time-over; only while it is true does onResume report and
     * finish.
     */
    private boolean resumeReady = false;
    /**
     * False from the moment the SDK ad is created until finishSplash, so a second load in that
     * window fails with "-19".
     */
    private boolean canLoad = true;

    private String adCode = "";
    private ADParam currentParam = null;
    private ADContainer container = null;

    /**
     * Ad views keyed by ADParam id for the param path; the no-param path keeps its view in
     * splashView instead.
     */
    private SparseArray<View> viewsById = new SparseArray<>();

    /**
     * Guards finishSplash so that teardown and close reporting happen only once per load, even if
     * several end callbacks fire.
     */
    private boolean splashPending;

    private void requestSplash(final Activity act, final String positionId, final UnifiedVivoSplashAdListener listener) {
        AdLog.debug("ad-vivo", "VivoSplashAgent --  splash load ad code=" + positionId);
        act.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AdParams.Builder builder = new AdParams.Builder(positionId);
                builder.setFetchTimeout(3000);

                try {
                    // The app title and description come from the package's label and version
                    // name. If the package lookup throws, no ad is created and canLoad stays true,
                    // so no callback follows.
                    PackageInfo info = act.getPackageManager().getPackageInfo(act.getPackageName(), 0);
                    int labelRid = info.applicationInfo.labelRes;
                    String appName = act.getResources().getString(labelRid);
                    String versionName = info.versionName;
                    builder.setAppTitle(appName);
                    builder.setAppDesc(versionName);

                    boolean isPortrait = UIConmentUtil.isScreenPortrait(act);
                    if(!isPortrait) {
                        builder.setSplashOrientation(2); //splash orientation  1-竖版 2-横版
                    }else{
                        builder.setSplashOrientation(1); //splash orientation  1-竖版 2-横版
                    }

                    splashAd = new UnifiedVivoSplashAd(act, listener, builder.build());
                    splashAd.loadAd();

                    canLoad = false;

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void addToLayout(final View adView) {
        if (currentParam != null && container != null) {
            container.addADView(adView, "splash");
        } else {
            SDKManager.getInstance().getLayout("splash").addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * With a param, the view is taken from viewsById under its id. For example, id 5 stored by
     * onAdReady is fetched, removed from the map and detached. Without a param, the splashView set
     * in onAdReady is used. State is then reset so a new load can start.
     */
    private void finishSplash() {
        if (!splashPending) {
            return;
        }

        splashPending = false;
        AdLog.debug("ad-vivo", "VivoSplashAgent --  splash toNextActivity");
        if (currentParam != null) {
            splashView = viewsById.get(currentParam.getId());
            viewsById.remove(currentParam.getId());
            currentParam.setStatusClosed();
        } else {
            ADParam.splashTrack("vivo", ADParam.EVENTStatus.CLOSE, adCode);
        }

        UIConmentUtil.removeView(splashView);

        canLoad = true;
        resumeReady = false;
        currentParam = null;
        splashView = null;
    }

    public void markLoadSuccess(ADParam param) {
        param.setStatusLoadSuccess();
    }

    public void load(String adCode, ADParam param, ADContainer container) {
        // Rejected while a previous splash is in flight; the error goes to the param if one is
        // given, else to splash tracking.
        if (canLoad == false) {
            AdLog.debug("ad-vivo", "VivoSplashAgent --  can not load splash ad");
            if (param != null) {
                param.openFail("-19", "can not load splash ad", "", "");
            } else {
                ADParam.splashTrack("vivo", ADParam.EVENTStatus.LOADFAIL, adCode);
            }
            return;
        }

        this.adCode = adCode;
        currentParam = param;
        this.container = container;

        splashPending = true;

        Activity activity = null;
        if (container != null) {
            activity = container.getActivity();
        } else {
            activity = CoreManager.getInstance().getActivity();
        }

        // An empty code fails here but leaves splashPending true and canLoad unchanged.
        if (!TextUtils.isEmpty(this.adCode)) {
            requestSplash(activity, this.adCode, this);
        } else {
            AdLog.debug("ad-vivo", "VivoSplashAgent --  ad code is null");
            if (param != null) {
                param.openFail("-19", "ad code is null", "", "");
            } else {
                ADParam.splashTrack("vivo", ADParam.EVENTStatus.LOADFAIL, this.adCode);
            }
        }
    }

    /**
     * Called by the host on resume. After a click-through, returning to the app counts as the open
     * and ends the splash.
     */
    public void onResume() {
        if (resumeReady) {
            AdLog.debug("ad-vivo", "VivoSplashAgent --  splash onResume");
            if (currentParam != null) {
                currentParam.openSuccess();
            } else {
                ADParam.splashTrack("vivo", ADParam.EVENTStatus.SHOW, adCode);
            }
            finishSplash();
        }
    }

    public void release() {
    }

    @Override
    public void onAdClick() {
        AdLog.debug("ad-vivo", "VivoSplashAgent --  splash onADClicked");
        if (currentParam != null) {
            currentParam.onClicked();
        } else {
            ADParam.splashTrack("vivo", ADParam.EVENTStatus.CLICKED, adCode);
        }
        resumeReady = true;
    }

    @Override
    public void onAdFailed(VivoAdError error) {
        AdLog.debug("ad-vivo", "VivoSplashAgent --  splash onAdFailed -- code=" + error.getCode() + " msg=" + error.getMsg());
        if (currentParam != null) {
            // Load failures carry "-20" plus the SDK's own code and message.
            currentParam.setStatusLoadFail("-20", "", error.getCode() + "", error.getMsg());
        } else {
            ADParam.splashTrack("vivo", ADParam.EVENTStatus.LOADFAIL, adCode);
        }

        if(null != splashAd) {
            // splashAd is destroyed but stays referenced; the next request replaces it.
            splashAd.destroy();
        }

        finishSplash();
    }

    @Override
    public void onAdReady(final View adView) {
        AdLog.debug("ad-vivo", "VivoSplashAgent --  splash onAdReady");
        if (currentParam != null) {
            viewsById.put(currentParam.getId(), adView);
            currentParam.onDataLoaded();
        } else {
            splashView = adView;
            ADParam.splashTrack("vivo", ADParam.EVENTStatus.LOADDATA, adCode);
        }

        // The view goes into the given container when both a param and a container exist,
        // otherwise into the SDKManager "splash" layout at full size.
        addToLayout(adView);
    }

    @Override
    public void onAdShow() {
        AdLog.debug("ad-vivo", "VivoSplashAgent --  splash onAdShow");
        if (currentParam != null) {
            currentParam.onADShow();
        } else {
            ADParam.splashTrack("vivo", ADParam.EVENTStatus.SELFSHOW, adCode);
        }
    }

    @Override
    public void onAdSkip() {
        AdLog.debug("ad-vivo", "VivoSplashAgent --  splash onAdSkip");
        // finishSplash below resets this to false, so after a skip a later onResume does nothing.
        resumeReady = true;

        if (currentParam != null) {
            currentParam.openSuccess();
        } else {
            // Without a param, both a load-success and a show event are tracked here; onAdReady on
            // this path tracked only a load-data event.
            ADParam.splashTrack("vivo", ADParam.EVENTStatus.LOADSUCC, adCode);
            ADParam.splashTrack("vivo", ADParam.EVENTStatus.SHOW, adCode);
        }

        finishSplash();
    }

    @Override
    public void onAdTimeOver() {
        AdLog.debug("ad-vivo", "VivoSplashAgent --  splash onAdTimeOver");
        resumeReady = true;

        if (currentParam != null) {
            currentParam.openSuccess();
        } else {
            ADParam.splashTrack("vivo", ADParam.EVENTStatus.LOADSUCC, adCode);
            ADParam.splashTrack("vivo", ADParam.EVENTStatus.SHOW, adCode);
        }

        finishSplash();
    }
}

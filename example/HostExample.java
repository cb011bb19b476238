/*
 * Runs every ad type through VivoAdManager2 and then through the GDT agents, printing each status,
 * click, open result, native load and media callback that ADManager reports, plus the launch
 * splash log lines. Queued work runs only when pass idles the main looper, so the script
 * interleaves adapter calls with passes before it acts on what is shown. act finds a control by
 * tag anywhere in the window and clicks either that control or the ad view that holds it. The
 * activity, container and id counter are set at the start of run and are shared by all the
 * helpers.
 */
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADDefine;
import com.vimedia.ad.common.ADError;
import com.vimedia.ad.common.ADManager;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.ADSourceParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.ad.nat.NativeAdData;
import com.vimedia.ad.nat.NativeData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import ad.vendor.GdtAdAgent;
import ad.vendor.GdtNativeAgent;
import ad.vendor.GdtSdkInitializer;
import ad.vendor.VivoAdManager2;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, played under Robolectric with a plain Activity: it starts the adapters, loads
 * and opens one ad of each type over the stand-ins, acts as a person would on what they show,
 * and prints every event the adapters report. Run it with
 * mvn -q test -Dtest=HostExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    private Activity activity;
    private ADContainer container;
    /**
     * Ids start at 1 and rise by one for each param, so every printed event can be matched to the
     * ad that caused it.
     */
    private int nextId = 1;

    @Test
    public void run() {
        // setup takes the activity through create, start and resume, so its window and decor view
        // exist when act searches them.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new ADContainer(activity);
        // This is set before any adapter starts, so anything that asks SDKManager for the current
        // activity gets this one.
        SDKManager.getInstance().setCurrentActivity(activity);
        ADManager.getInstance().addADParamCallback(new ADManager.ADParamCallback() {
            @Override
            public void onStatusChanged(ADParam adParam, int status) {
                // The status value indexes the labels directly, so it must lie in 0 to 6 or the
                // lookup throws ArrayIndexOutOfBoundsException. Only a load-fail status appends
                // the param's error.
                print(adParam, new String[]{"idle", "loading", "load success", "load fail", "opening", "opened", "closed"}[status]
                        + (status == ADParam.ADItemStaus_LoadFail ? " " + adParam.getError() : ""));
            }

            @Override
            public void onClicked(ADParam adParam) {
                print(adParam, "clicked");
            }

            @Override
            public void onOpenResult(ADParam adParam, ADDefine.ADResult result, ADError error) {
                print(adParam, "open " + result + (error == null ? "" : " " + error));
            }

            @Override
            public void onNativeLoaded(ADParam adParam) {
                NativeAdData data = adParam.getNativeData();
                print(adParam, "native loaded: " + data.getRenderType() + " \"" + data.getTitle() + "\" " + data.getImageList());
                // One dynamic proxy serves every method of MediaListener with a single handler
                // that prints the method's name, so each media callback shows up without
                // implementing each method.
                data.setMediaListener((NativeData.MediaListener) Proxy.newProxyInstance(NativeData.MediaListener.class.getClassLoader(),
                        new Class<?>[]{NativeData.MediaListener.class}, (proxy, method, args) -> {
                            print(adParam, "media " + method.getName());
                            return null;
                        }));
            }
        });

        System.out.println("== vivo: start, with a launch splash and a banner load asked before init");
        VivoAdManager2 vivo = VivoAdManager2.getInstance();
        vivo.initManager();
        // The launch splash and the banner load are both requested before initSdk. As
        // VivoAdManager2Test shows, such requests are held and run once the SDK starts.
        vivo.initAndPending("vivo-splash", "vivo-app", "", "");
        ADParam banner = param("banner", "vivo-banner", "");
        vivo.loadAD(banner);
        vivo.initSdk(new ADSourceParam("vivo-app"));
        // splashTrack reads at 1 s and again 6 s later, and it clears the log each time, so the
        // second call prints only the lines logged after the first.
        pass(1000);
        splashTrack();
        pass(6000);
        splashTrack();

        Map<String, ADParam> params = new HashMap<>();
        // Each row gives type, code and openType. The "msg" row has openType "plaque", so it opens
        // as a native plaque.
        for (String[] ad : new String[][]{{"splash", "vivo-splash", ""}, {"plaque", "vivo-plaque", ""},
                {"video", "vivo-video", ""}, {"plaqueVideo", "vivo-plaque-video", ""}, {"yuans", "vivo-express", ""},
                {"natBanner", "vivo-native-video", ""}, {"natPlaque", "vivo-native-images", ""},
                {"msg", "vivo-native-image", "plaque"}, {"icon", "vivo-icon", ""}}) {
            params.put(ad[0], param(ad[0], ad[1], ad[2]));
            vivo.loadAD(params.get(ad[0]));
        }
        System.out.println("== vivo: loads (the first native load waits 5 s)");
        pass(6000);

        for (String type : new String[]{"banner", "splash", "plaque", "video", "plaqueVideo", "natBanner", "natPlaque", "msg", "icon"}) {
            // The banner was loaded before init and is kept in its own variable, not in the map.
            ADParam adParam = type.equals("banner") ? banner : params.get(type);
            System.out.println("== vivo " + type + ": open, click, then close");
            vivo.openAD(adParam, container);
            pass(1000);
            // Tapping the ad that holds a close or skip control counts as a click. act returns at
            // once when no view carries the tag, so these two calls serve every type.
            act("close", true);
            act("skip", true);
            if (type.equals("natBanner")) {
                // Pause and resume are tried only on the native video banner, whose media listener
                // prints them.
                vivo.pauseSplash();
                vivo.resumeSplash();
            }
            // Only types whose name contains "ideo" (video and plaqueVideo) get 16 s to play to
            // the end. natBanner does not match, so it gets 1 s.
            pass(type.contains("ideo") ? 16000 : 1000);
            // The rewarded video is ended with the back key and both banners by closeAD. Every
            // other type is ended by tapping its close or skip control.
            if (type.equals("video")) {
                System.out.println("back pressed during the video: " + vivo.handleBackPressed());
            } else if (type.equals("banner") || type.equals("natBanner")) {
                vivo.closeAD(adParam);
            } else {
                act("close", false);
                act("skip", false);
            }
            pass(1000);
        }
        System.out.println("== vivo yuans: the host renders the express view");
        // yuans is never opened through the manager. render shows its express view as a host does.
        render(params.get("yuans"));
        vivo.releaseIcons();

        System.out.println("== GDT: start, reward video, splash, native express");
        GdtSdkInitializer.init("gdt-app");
        GdtAdAgent gdt = new GdtAdAgent();
        ADParam video = param("video", "gdt-video", "");
        gdt.loadVideo(video);
        ADParam splash = param("splash", "gdt-splash", "");
        gdt.loadSplash(splash);
        GdtNativeAgent gdtNative = new GdtNativeAgent();
        ADParam yuans = param("yuans", "gdt-express-video", "");
        gdtNative.loadAd(yuans);
        pass(1000);
        // The reward video gets 16 s to play before its close control is tapped, and then the
        // splash is shown in the same container.
        gdt.openVideo(video, container);
        pass(16000);
        act("close", false);
        pass(100);
        gdt.showSplash(splash, container);
        pass(6000);
        render(yuans);
    }

    /**
     * Every param gets width "0", a position of (10, 200) and fixed trade and sid values; only
     * type, code and openType vary. As GdtTest shows, a width of "0" makes the express ad fall
     * back to a cached width or to 320.
     */
    private ADParam param(String type, String code, String openType) {
        Map<String, String> values = new HashMap<>();
        values.put("width", "0");
        values.put("x", "10");
        values.put("y", "200");
        values.put("tradeId", "trade-1");
        values.put("sid", "sid-1");
        return new ADParam(nextId++, type, code, openType, type + "-position", values);
    }

    /**
     * Renders native data as a host does, the media view in a frame, then registerView; a person
     * clicks it and closes it, and the host takes the frame away.
     */
    private void render(ADParam adParam) {
        NativeAdData data = adParam.getNativeData();
        FrameLayout frame = new FrameLayout(activity);
        // The media view goes into the frame and the frame into the container before registerView,
        // the same order GdtTest uses.
        frame.addView(data.getMediaView());
        container.addADView(frame, adParam.getType());
        data.registerView(frame, null, null);
        pass(100);
        // The first act clicks the ad and the second taps its close control.
        act("close", true);
        act("close", false);
        ((ViewGroup) frame.getParent()).removeView(frame);
    }

    /** A person clicks the ad that holds the control tagged tag, or the control itself. */
    private void act(String tag, boolean clickAd) {
        // The search covers the whole window, so the first view carrying the tag is used,
        // whichever ad it belongs to.
        View control = activity.getWindow().getDecorView().findViewWithTag(tag);
        if (control == null) {
            return;
        }
        // The control's parent is taken to be the ad's view.
        ViewGroup face = (ViewGroup) control.getParent();
        if (!clickAd) {
            control.performClick();
        } else if (face.hasOnClickListeners()) {
            face.performClick();
        } else if (face.getChildAt(0) != control) {
            face.getChildAt(0).performClick();
        }
        pass(100);
    }

    private void pass(long ms) {
        // idleFor moves the paused main looper's clock on by ms and runs every task that falls due
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void splashTrack() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("splashTrack")) {
            System.out.println("launch splash: " + item.msg);
        }
        ShadowLog.clear();
    }

    private static void print(ADParam adParam, String event) {
        System.out.println(adParam.getType() + " #" + adParam.getId() + " (" + adParam.getCode() + "): " + event);
    }
}

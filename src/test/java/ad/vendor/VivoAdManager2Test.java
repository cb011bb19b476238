/*
 * Tests VivoAdManager2 across its ad types: SDK start and held loads, launch and on-demand splash,
 * banners, plaques, rewarded and interstitial video, express and native ads, icons, and lifecycle
 * calls. Most tests call start to ready the manager and SDK with a good app id, then load or open
 * params and assert each param's ordered events and the views found by tag. Launch splash steps
 * are read from log lines tagged splashTrack. Waits use pass with AdServer's SPLASH_MS and
 * VIDEO_MS, or 5 s for native loads.
 */
package ad.vendor;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.ADSourceParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.ad.nat.NativeAdData;
import com.vimedia.ad.nat.NativeBannerView;
import com.vimedia.ad.nat.NativeData;
import com.vimedia.ad.nat.NativePlaqueView;
import com.vimedia.core.common.ui.DipUtils;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class VivoAdManager2Test extends AdHost {
    private VivoAdManager2 vivo;

    /** The manager as the host starts it, with the SDK ready. */
    private void start() {
        vivo = VivoAdManager2.getInstance();
        vivo.initManager();
        vivo.initSdk(new ADSourceParam("vivo-app"));
        // The 100 ms lets the SDK start finish before a test loads anything.
        pass(100);
    }

    private ADParam load(String type, String code, String... values) {
        ADParam adParam = param(type, code, values);
        // The 100 ms pass afterwards lets the load report its events before the caller opens the
        // ad.
        vivo.loadAD(adParam);
        pass(100);
        return adParam;
    }

    private List<String> splashTrack() {
        List<String> told = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("splashTrack")) {
            // Only the second space-separated word of each message is kept, so a message such as
            // "x LOADDATA y" gives LOADDATA.
            told.add(item.msg.split(" ")[1]);
        }
        return told;
    }

    @Test
    public void sdkStartsOnAGoodAppIdAndRunsTheLatestLoadQueuedPerCode() {
        vivo = VivoAdManager2.getInstance();
        vivo.initManager();
        ADParam first = param("banner", "vivo-banner"), latest = param("banner", "vivo-banner"), plaque = param("plaque", "vivo-plaque");
        vivo.loadAD(first);
        vivo.loadAD(latest);
        vivo.loadAD(plaque);
        // App id "v" does not start the SDK, and none of the requested loads run.
        vivo.initSdk(new ADSourceParam("v"));
        pass(100);
        assertFalse(VivoAdInitializer.getInstance().isInitialized());
        assertEquals("", events(latest));
        vivo.initSdk(new ADSourceParam("vivo-app"));
        pass(100);
        // Only the latest load for each code runs: first reports nothing and latest reports only
        // loaded. plaque has its own code and loads normally.
        assertEquals("", events(first));
        assertEquals("loaded", events(latest));
        assertEquals("loading, loaded", events(plaque));
    }

    @Test
    public void launchSplashAskedBeforeInitShowsOnceInitSucceeds() {
        vivo = VivoAdManager2.getInstance();
        vivo.initManager();
        vivo.initAndPending("vivo-splash", "vivo-app", "", "");
        pass(100);
        // The launch splash is placed in SDKManager's "splash" layout, not in the test's
        // container.
        assertSame(SDKManager.getInstance().getLayout("splash"), face("skip").getParent());
        tap("skip");
        assertNull(face("skip"));
        assertEquals(asList("LOADDATA", "SELFSHOW", "LOADSUCC", "SHOW", "CLOSE"), splashTrack());
    }

    @Test
    public void launchSplashClickedEndsOnResumeAndAFailedOneEndsAtOnce() {
        start();
        vivo.initAndPending("vivo-splash", "vivo-app", "", "");
        pass(100);
        // After the launch splash is clicked it stays up, and resumeSplash then removes it at
        // once.
        tapAd("skip");
        vivo.resumeSplash();
        assertNull(face("skip"));
        // An unknown code fails the load, and the launch splash closes without ever showing: the
        // log adds LOADFAIL and CLOSE.
        vivo.initAndPending("no-such-splash", "vivo-app", "", "");
        pass(AdServer.SPLASH_MS);
        assertEquals(asList("LOADDATA", "SELFSHOW", "CLICKED", "SHOW", "CLOSE", "LOADFAIL", "CLOSE"), splashTrack());
    }

    @Test
    public void splashOnDemandShowsInTheContainerUntilItsTimeIsOver() {
        start();
        ADParam splash = load("splash", "vivo-splash");
        vivo.openAD(splash, container);
        pass(100);
        // An on-demand splash is placed directly in the content view.
        assertSame(activity.findViewById(android.R.id.content), face("skip").getParent());
        // Left alone for SPLASH_MS, it closes itself and counts as a success.
        pass(AdServer.SPLASH_MS);
        assertNull(face("skip"));
        assertEquals("loaded, opened, success, closed", events(splash));
    }

    @Test
    public void splashFails19WhileOneIsUpAndWithAnEmptyCode() {
        start();
        // second is opened while first is still up, and empty has an empty code. Each fails with
        // -19 and reports nothing else.
        ADParam first = param("splash", "vivo-splash"), second = param("splash", "vivo-splash"), empty = param("splash", "");
        vivo.openAD(first, container);
        vivo.openAD(second, container);
        pass(100);
        tap("skip");
        vivo.openAD(empty, container);
        assertEquals("fail -19", events(second));
        assertEquals("fail -19", events(empty));
    }

    @Test
    public void bannerShowsAtTheBottomUntilClosed() {
        start();
        ADParam banner = load("banner", "vivo-banner");
        vivo.openAD(banner, container);
        pass(100);
        // The banner sits at the bottom centre of its frame.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) face("close").getLayoutParams()).gravity);
        // Tapping the banner reports a click, and closed comes only after closeAD.
        tapAd("close");
        vivo.closeAD(banner);
        assertNull(face("close"));
        assertEquals("loaded, opened, success, click, closed", events(banner));
    }

    @Test
    public void msgBannerClosesItselfAndABannerWithoutAdFailsItsOpen() {
        start();
        // msg opens as a banner with no prior load and closes itself on its close tap. none's code
        // is unknown, so its open fails with 1000.
        ADParam msg = param("msg", "vivo-banner", "openType", "banner"), none = param("banner", "no-such-banner");
        vivo.openAD(msg, container);
        vivo.openAD(none, container);
        pass(100);
        tap("close");
        assertNull(face("close"));
        assertEquals("opened, success, closed", events(msg));
        assertEquals("fail 1000", events(none));
    }

    @Test
    public void plaqueOpensIsClickedAndCloses() {
        start();
        ADParam plaque = load("plaque", "vivo-plaque");
        vivo.openAD(plaque, container);
        pass(100);
        // The click comes before success, which is reported only when the close control is tapped.
        tapAd("close");
        tap("close");
        assertNull(face("close"));
        assertEquals("loading, loaded, opened, click, success, closed", events(plaque));
    }

    @Test
    public void plaqueFails10WhenNothingWasLoadedOrTheLoadFailed() {
        start();
        // never was not loaded and failed's load failed. Both opens fail with -10.
        ADParam never = param("plaque", "vivo-plaque"), failed = load("plaque", "no-such-plaque");
        vivo.openAD(never, container);
        vivo.openAD(failed, container);
        assertEquals("fail -10", events(never));
        assertEquals("loadfail, fail -10", events(failed));
    }

    @Test
    public void rewardedVideoWatchedToTheEndSucceeds() {
        start();
        ADParam video = load("video", "vivo-video");
        vivo.openAD(video, container);
        // VIDEO_MS plus 100 ms lets the video end before the close tap, which makes it a success.
        pass(AdServer.VIDEO_MS + 100);
        tap("close");
        assertEquals("loading, loaded, opened, success, closed", events(video));
    }

    @Test
    public void rewardedVideoClosedEarlyFails17AndWithoutAdFails10() {
        start();
        // none was never loaded. Its open fails with -10 but still reports closed.
        ADParam video = load("video", "vivo-video"), none = param("video", "vivo-video");
        vivo.openAD(video, container);
        pass(1000);
        tap("close");
        vivo.openAD(none, container);
        assertEquals("loading, loaded, opened, fail -17, closed", events(video));
        assertEquals("fail -10, closed", events(none));
    }

    @Test
    public void interstitialVideoSucceedsOnCloseAndFailsOnAVideoErrorEachWithItsOwnAd() {
        start();
        ADParam video = param("plaqueVideo", "vivo-plaque-video"), broken = param("plaqueVideo", "vivo-plaque-video-broken");
        // The two params have different codes and load together, and each opens its own ad. The
        // broken one fails with 402 before it closes.
        vivo.loadAD(video);
        vivo.loadAD(broken);
        pass(100);
        vivo.openAD(video, container);
        pass(100);
        tap("close");
        vivo.openAD(broken, container);
        pass(100);
        assertEquals("loading, loaded, opened, success, closed", events(video));
        assertEquals("loading, loaded, opened, fail 402, closed", events(broken));
    }

    @Test
    public void expressAdWaitsFiveSecondsFirstShowsWhenRegisteredAndClosesItsPosition() {
        start();
        ADParam yuans = load("yuans", "vivo-express");
        // The express load takes exactly 5 s: it has reported nothing at 4.8 s and has loaded by
        // 5.0 s.
        pass(4800);
        assertEquals("", events(yuans));
        pass(200);
        NativeAdData data = yuans.getNativeData();
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(data.getMediaView());
        container.addADView(frame, "yuans");
        data.registerView(frame, null, null);
        pass(100);
        tap("close");
        // A second load of the same code reports loaded and native at once, and the closed ad's
        // data still holds its express view.
        ADParam next = load("yuans", "vivo-express");
        assertTrue(data.getMediaView() instanceof VivoNativeExpressView);
        assertEquals("loaded, native, opened, closed", events(yuans));
        assertEquals("loaded, native", events(next));
    }

    @Test
    public void nativeBannerFillsItsDataAndShowsRegisteredInTheVendorContainer() {
        start();
        ADParam banner = load("natBanner", "vivo-native-image");
        pass(5000);
        NativeAdData data = banner.getNativeData();
        // The expected text joins title, description, button text, render type and the first
        // image, whose URL comes from AdServer.picture.
        assertEquals("One image, An ad with one image, 安装应用, SignleImg, " + AdServer.picture("image1.png"),
                String.join(", ", data.getTitle(), data.getDesc(), data.getButtonText(), data.getRenderType(), data.getImageList().get(0)));
        assertEquals(24, data.getAdLogo().getWidth());
        vivo.openAD(banner, container);
        pass(100);
        ViewGroup vendor = face("close");
        // The ad face is the vendor container inside NativeBannerView. Clicking its first child
        // reports the click.
        assertTrue(vendor instanceof VivoNativeAdContainer && vendor.getParent() instanceof NativeBannerView);
        vendor.getChildAt(0).performClick();
        pass(100);
        vivo.closeAD(banner);
        assertNull(face("close"));
        assertEquals("loaded, native, opened, click, closed", events(banner));
    }

    @Test
    public void nativeRenderTypeAndButtonTextFollowTheMaterial() {
        start();
        ADParam images = load("natBanner", "vivo-native-images"), video = load("natBanner", "vivo-native-video"),
                none = load("natBanner", "vivo-native-none"), plaqueNone = load("natPlaque", "vivo-native-none"),
                unlisted = load("natBanner", "no-such-native");
        pass(5000);
        // Each expectation is render type, button text and image count. The button text changes
        // with the material, and without material there are no images and no render type.
        assertEquals("GroupImgs 打开应用 3", describe(images));
        assertEquals("video 查看详情 1", describe(video));
        assertTrue(video.getNativeData().getMediaView() instanceof NativeVideoView);
        assertEquals("null 安装应用 null", describe(none));
        // Without material the natBanner load still succeeds, but the natPlaque load fails with
        // -12, and an unknown code fails with -20.
        assertEquals("loadfail -12", events(plaqueNone) + " " + plaqueNone.getError().getCode());
        assertEquals("loadfail -20", events(unlisted) + " " + unlisted.getError().getCode());
    }

    private String describe(ADParam adParam) {
        NativeAdData data = adParam.getNativeData();
        return data.getRenderType() + " " + data.getButtonText() + " " + (data.getImageList() == null ? null : data.getImageList().size());
    }

    @Test
    public void nativePlaqueIsSizedFromTheShorterSideAndItsImage() {
        start();
        ADParam plaque = load("natPlaque", "vivo-native-images");
        pass(5000);
        vivo.openAD(plaque, container);
        pass(100);
        ViewGroup.LayoutParams size = ((ViewGroup) face("close").getParent()).getLayoutParams();
        // The width is 90% of the shorter screen side, and the height is 54 dp plus width × 36 /
        // 64. For example, a 320 × 480 px screen gives a width of 288 and a height of 54 dp in px
        // plus 162.
        int width = Math.min(activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels) * 9 / 10;
        assertEquals(width, size.width);
        assertEquals(DipUtils.dip2px(activity, 54) + (int) ((float) width * 36 / 64), size.height);
        // Clicking the face's first child reports a click, and the close tap then reports success
        // and closed.
        face("close").getChildAt(0).performClick();
        pass(100);
        tap("close");
        assertNull(face("close"));
        assertEquals("loaded, native, opened, click, success, closed", events(plaque));
    }

    @Test
    public void msgOpensAsNativePlaqueAndAPlaqueWithoutDataFails10() {
        start();
        ADParam msg = load("msg", "vivo-native-image", "openType", "plaque"), none = param("natPlaque", "vivo-native-image");
        pass(5000);
        // msg, with openType plaque, opens inside a NativePlaqueView. none was never loaded and
        // fails with -10.
        vivo.openAD(msg, container);
        vivo.openAD(none, container);
        pass(100);
        assertTrue(face("close").getParent() instanceof NativePlaqueView);
        tap("close");
        assertEquals("loaded, native, opened, success, closed", events(msg));
        assertEquals("fail -10", events(none));
    }

    @Test
    public void nativeVideoReportsToTheHostFollowsTheAppAndIsReleasedOnClose() {
        start();
        ADParam banner = load("natBanner", "vivo-native-video");
        pass(5000);
        final List<String> media = new ArrayList<>();
        // The proxy appends the name of each media callback to the list.
        banner.getNativeData().setMediaListener((NativeData.MediaListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{NativeData.MediaListener.class}, (proxy, method, args) -> media.add(method.getName())));
        vivo.openAD(banner, container);
        pass(100);
        // The manager's pauseSplash and the activity's own pause and resume both reach the video.
        vivo.pauseSplash();
        controller.pause().resume();
        pass(100);
        vivo.closeAD(banner);
        vivo.resumeSplash();
        pass(AdServer.VIDEO_MS);
        // The list ends in a pause: once closeAD has run, neither resumeSplash nor a further
        // VIDEO_MS adds a callback.
        assertEquals(asList("onVideoLoad", "onVideoAdStartPlay", "onVideoAdPaused", "onVideoAdContinuePlay", "onVideoAdPaused"), media);
    }

    @Test
    public void nativeVideoInAQqGroupPutsItsFirstImageInTheLogoPlace() {
        start();
        ADParam banner = load("natBanner", "vivo-native-video");
        pass(5000);
        NativeAdData data = banner.getNativeData();
        // The group's class name contains "qq". The view holding the logo id is removed, the child
        // before the media view takes the logo's 20 px width, and the child after it stays in the
        // group.
        FrameLayout layout = new FrameLayout(activity), group = new qqGroup(activity);
        ImageView first = new ImageView(activity), second = new ImageView(activity), logo = new ImageView(activity);
        logo.setId(R.id.img_logo);
        group.addView(first, new FrameLayout.LayoutParams(10, 10));
        group.addView(data.getMediaView());
        group.addView(second, new FrameLayout.LayoutParams(10, 10));
        layout.addView(group);
        layout.addView(logo, new FrameLayout.LayoutParams(20, 20));
        container.addADView(layout, "natBanner");
        data.registerView(layout, null, null);
        pass(100);
        assertNull(logo.getParent());
        assertEquals(20, first.getLayoutParams().width);
        assertSame(group, second.getParent());
    }

    /** A host's video group whose class name holds "qq", as a QQ video's does. */
    private static class qqGroup extends FrameLayout {
        qqGroup(Context context) {
            super(context);
        }
    }

    @Test
    public void iconOpensAtItsPlaceAndCloseDestroysItAndLoadsTheOneAskedMeanwhile() {
        start();
        // icon is placed at x 30, y 40. next shares its code and is loaded while icon is still
        // held.
        ADParam icon = load("icon", "vivo-icon", "x", "30", "y", "40"), next = load("icon", "vivo-icon");
        vivo.openAD(icon, container);
        pass(100);
        FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) face("close").getLayoutParams();
        assertEquals("30 40", at.leftMargin + " " + at.topMargin);
        tapAd("close");
        // next reports nothing while icon is open.
        assertEquals("", events(next));
        // closeAD removes the icon, and within 100 ms next finishes its load.
        vivo.closeAD(icon);
        assertNull(face("close"));
        pass(100);
        assertEquals("loading, loaded, opened, success, click, closed", events(icon));
        assertEquals("loading, loaded", events(next));
    }

    @Test
    public void iconFails10WithoutContainerActivityOrAd() {
        start();
        ADParam icon = load("icon", "vivo-icon"), none = param("icon", "vivo-icon");
        // A null container, a container with no activity, or a param with no loaded ad each fail
        // the icon open with -10.
        vivo.openAD(icon, null);
        vivo.openAD(icon, new ADContainer(null));
        vivo.openAD(none, container);
        assertEquals("loading, loaded, fail -10, fail -10", events(icon));
        assertEquals("fail -10", events(none));
    }

    @Test
    public void lifecycleReachesTheRewardedVideoAndReleasesIcons() {
        start();
        // With no rewarded video open, back is not handled.
        assertFalse(vivo.handleBackPressed());
        ADParam held = load("video", "vivo-video"), resumed = load("video", "vivo-video"), icon = load("icon", "vivo-icon");
        vivo.openAD(held, container);
        pass(100);
        // held is paused for all of VIDEO_MS, so it has not finished. Back is handled and fails it
        // with -17.
        vivo.pauseSplash();
        pass(AdServer.VIDEO_MS);
        assertTrue(vivo.handleBackPressed());
        pass(100);
        vivo.openAD(resumed, container);
        pass(100);
        // resumed is paused for VIDEO_MS and then plays for another VIDEO_MS, so back closes it as
        // a success.
        vivo.pauseSplash();
        pass(AdServer.VIDEO_MS);
        vivo.resumeSplash();
        pass(AdServer.VIDEO_MS);
        vivo.handleBackPressed();
        pass(100);
        vivo.openAD(icon, container);
        pass(100);
        // releaseIcons takes the open icon view off the screen.
        vivo.releaseIcons();
        assertNull(face("close"));
        assertEquals("loading, loaded, opened, fail -17, closed", events(held));
        assertEquals("loading, loaded, opened, success, closed", events(resumed));
    }
}

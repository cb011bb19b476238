/*
 * Tests the GDT adapters (SDK start, reward video, splash and native express) under the AdHost
 * harness, mostly by asserting the ordered events each param reported. Timing uses pass with
 * AdServer's VIDEO_MS and SPLASH_MS. As the assertions show, codes ending in -broken, -none, or
 * not known at all drive the failure cases. JUnit builds a new instance for each test, so both
 * agents start fresh every time.
 */
package ad.vendor;

import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTADManager;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.nat.NativeAdData;
import com.vimedia.core.common.utils.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import adserver.AdServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class GdtTest extends AdHost {
    private final GdtAdAgent gdt = new GdtAdAgent();
    private final GdtNativeAgent gdtNative = new GdtNativeAgent();

    @Test
    public void sdkStartsOnceAndANullIdMayBeRetried() throws Exception {
        // GDTADManager is a singleton that outlives tests, so its appId is reset through
        // reflection before the checks.
        Field appId = GDTADManager.class.getDeclaredField("appId");
        appId.setAccessible(true);
        appId.set(GDTADManager.getInstance(), null);
        GdtSdkInitializer.init(null);
        // A null id leaves appId unset, so a later call may still start the SDK.
        assertNull(appId.get(GDTADManager.getInstance()));
        GdtSdkInitializer.init("gdt-app");
        GdtSdkInitializer.init("other-app");
        // A second init with another id keeps the first id, so only the first successful init
        // counts.
        assertEquals("gdt-app", appId.get(GDTADManager.getInstance()));
    }

    @Test
    public void rewardVideoWatchedToTheEndSucceedsWithVerificationData() {
        // ANDROID_ID is set so that the reward log line's userId can be checked against it.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "android-7");
        ADParam video = param("video", "gdt-video", "tradeId", "trade-7", "sid", "sid-7");
        gdt.loadVideo(video);
        pass(100);
        gdt.openVideo(video, container);
        // Waiting just past VIDEO_MS lets the video reach its end before the close tap.
        pass(AdServer.VIDEO_MS + 100);
        tap("close");
        assertEquals("loading, loaded, opened, success, closed", events(video));
        String reward = ShadowLog.getLogsForTag("ad-gdt").stream().filter(item -> item.msg.contains("onReward")).findFirst().get().msg;
        // The reward line must carry the device id as userId and the param's tradeId and sid as a
        // JSON object.
        assertTrue(reward, reward.contains("userId=android-7") && reward.contains("{\"tradeId\":\"trade-7\",\"sid\":\"sid-7\"}"));
    }

    @Test
    public void rewardVideoClosedEarlyFailsWithAToastAndAVideoErrorFailsTheOpenAndFreesItsCode() {
        ADParam video = param("video", "gdt-video");
        gdt.loadVideo(video);
        pass(100);
        gdt.openVideo(video, container);
        pass(1000);
        tap("close");
        assertEquals("视频未播放完成,不能获取奖励", ShadowToast.getTextOfLatestToast());
        ADParam broken = param("video", "gdt-video-broken"), waiting = param("video", "gdt-video-broken");
        gdt.loadVideo(broken);
        // Two params share the broken code. Only broken is opened, and waiting only loads.
        gdt.loadVideo(waiting);
        pass(100);
        gdt.openVideo(broken, container);
        pass(100);
        // The early-closed video reports an open failure whose code prints as nothing, followed by
        // closed. The broken video fails its open with 5003 and never reports closed.
        assertEquals("loading, loaded, opened, fail , closed", events(video));
        assertEquals("loading, loaded, opened, fail 5003", events(broken));
        assertEquals("loading, loaded", events(waiting));
    }

    @Test
    public void rewardVideoWithTheCodeOfAHeldAdWaitsForItToClose() {
        ADParam first = param("video", "gdt-video"), same = param("video", "gdt-video"), other = param("video", "gdt-video-broken");
        gdt.loadVideo(first);
        gdt.loadVideo(same);
        gdt.loadVideo(other);
        // other reports nothing for 1.9 s but has loaded 0.3 s later. same shares first's code and
        // reports nothing until first is closed and 2 s pass.
        pass(1900);
        assertEquals("", events(other));
        pass(200);
        gdt.openVideo(first, container);
        pass(100);
        assertEquals("", events(same));
        assertEquals("loading, loaded", events(other));
        tap("close");
        pass(2000);
        assertEquals("loading, loaded", events(same));
    }

    @Test
    public void splashShowsInItsLayoutAndSucceedsWhenDismissedAfterPresenting() {
        ADParam splash = param("splash", "gdt-splash");
        gdt.loadSplash(splash);
        pass(100);
        gdt.showSplash(splash, container);
        pass(100);
        // skip's parent is the splash face, and the face's parent is the full-size layout, which
        // sits directly in the content view.
        View layout = (View) face("skip").getParent();
        assertSame(activity.findViewById(android.R.id.content), layout.getParent());
        tap("skip");
        // Tapping skip takes that layout out of the view tree.
        assertNull(layout.getParent());
        assertEquals("loaded, opened, success", events(splash));
    }

    @Test
    public void splashNoAdCodesFailTheOpenOthersTheLoadAndCloseTakesTheLayoutAway() {
        ADParam none = param("splash", "gdt-splash-none"), unlisted = param("splash", "no-such-splash"), splash = param("splash", "gdt-splash");
        gdt.loadSplash(none);
        gdt.loadSplash(unlisted);
        gdt.loadSplash(splash);
        pass(100);
        gdt.showSplash(none, container);
        gdt.showSplash(splash, container);
        pass(100);
        // closeAd comes before SPLASH_MS has run out, so the splash reports closed instead of
        // success.
        gdt.closeAd(splash);
        pass(AdServer.SPLASH_MS);
        assertNull(face("skip"));
        // The no-ad splash reports two open failures, the second with a code that prints as
        // nothing. The unknown code already fails its load with 1000.
        assertEquals("fail 5012, fail ", events(none));
        assertEquals("loadfail 1000", events(unlisted) + " " + unlisted.getError().getCode());
        assertEquals("loaded, opened, closed", events(splash));
    }

    @Test
    public void nativeExpressShowsWhenRegisteredCachesItsWidthAndClosesItsPosition() {
        ADParam yuans = param("yuans", "gdt-express", "width", "0");
        gdtNative.loadAd(yuans);
        pass(100);
        NativeAdData data = yuans.getNativeData();
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(data.getMediaView());
        container.addADView(frame, "yuans");
        data.registerView(frame, null, null);
        pass(100);
        // After registering, the frame's width is stored in SPUtil under gdt/yuansWidth for later
        // loads whose width is "0".
        assertEquals(frame.getWidth(), SPUtil.getInt("gdt", "yuansWidth", 0));
        tap("close");
        gdtNative.closeAd(yuans);
        pass(8000);
        assertNull(frame.getParent());
        assertEquals("loading, loaded, native, opened, closed", events(yuans));
    }

    @Test
    public void nativeExpressWidthComesFromTheValueElseTheCachedWidthElse320() {
        ADParam fixed = param("yuans", "gdt-express", "width", "360"), fallback = param("yuans", "gdt-express", "width", "0");
        gdtNative.loadAd(fixed);
        gdtNative.loadAd(fallback);
        pass(100);
        // The width is cached only after fixed and fallback have loaded, so only cached reads 400.
        SPUtil.setInt("gdt", "yuansWidth", 400);
        ADParam cached = param("yuans", "gdt-express", "width", "0");
        gdtNative.loadAd(cached);
        pass(100);
        // fixed asks for 360 and gets 330, and cached reads 400 and gets 370, so both come out 30
        // lower. fallback has neither and gets 320 unchanged.
        assertEquals("330 320 370", width(fixed) + " " + width(fallback) + " " + width(cached));
    }

    private int width(ADParam adParam) {
        return adParam.getNativeData().getMediaView().getLayoutParams().width;
    }

    @Test
    public void nativeExpressVideoFailsTheOpenOnAVideoError() {
        ADParam broken = param("yuans", "gdt-express-broken", "width", "0");
        gdtNative.loadAd(broken);
        pass(100);
        NativeAdData data = broken.getNativeData();
        FrameLayout frame = new FrameLayout(activity);
        frame.addView(data.getMediaView());
        container.addADView(frame, "yuans");
        data.registerView(frame, null, null);
        pass(100);
        // A broken express video reports opened and then fails with 5003, with no closed event.
        assertEquals("loading, loaded, native, opened, fail 5003", events(broken));
    }
}

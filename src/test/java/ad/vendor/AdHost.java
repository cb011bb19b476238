package ad.vendor;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADDefine;
import com.vimedia.ad.common.ADError;
import com.vimedia.ad.common.ADManager;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the host for the tests: a fresh activity and singletons each test, params made as the
 * host makes them, every event they report recorded, and a person's taps on the ad views.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdHost {
    private static final String[] STATUS = {"idle", "loading", "loaded", "loadfail", "opening", "opened", "closed"};
    protected ActivityController<Activity> controller;
    protected Activity activity;
    protected ADContainer container;
    private final List<String> events = new ArrayList<>();
    private int nextId;

    @Before
    public void startHost() throws Exception {
        for (Class<?> type : new Class<?>[]{VivoAdInitializer.class, VivoAdManager2.class, AdDisplayManager.class, ADManager.class, SDKManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Field initDone = GdtSdkInitializer.class.getDeclaredField("initDone");
        initDone.setAccessible(true);
        initDone.set(null, false);
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        SDKManager.getInstance().setCurrentActivity(activity);
        container = new ADContainer(activity);
        ADManager.getInstance().addADParamCallback(new ADManager.ADParamCallback() {
            @Override
            public void onStatusChanged(ADParam adParam, int status) {
                events.add(adParam.getId() + " " + STATUS[status]);
            }

            @Override
            public void onClicked(ADParam adParam) {
                events.add(adParam.getId() + " click");
            }

            @Override
            public void onOpenResult(ADParam adParam, ADDefine.ADResult result, ADError error) {
                events.add(adParam.getId() + (error == null ? " success" : " fail " + error.getCode()));
            }

            @Override
            public void onNativeLoaded(ADParam adParam) {
                events.add(adParam.getId() + " native");
            }
        });
    }

    /** A param as the host makes it; values come in key, value pairs. */
    protected ADParam param(String type, String code, String... values) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < values.length; i += 2) {
            map.put(values[i], values[i + 1]);
        }
        return new ADParam(++nextId, type, code, map.getOrDefault("openType", ""), type + "-position", map);
    }

    /** What param reported, in order, and forgets it. */
    protected String events(ADParam param) {
        StringBuilder told = new StringBuilder();
        for (String event : new ArrayList<>(events)) {
            if (event.startsWith(param.getId() + " ")) {
                told.append(told.length() == 0 ? "" : ", ").append(event.substring(event.indexOf(' ') + 1));
                events.remove(event);
            }
        }
        return told.toString();
    }

    protected void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The ad view that holds the control tagged tag, or null. */
    protected ViewGroup face(String tag) {
        View control = activity.getWindow().getDecorView().findViewWithTag(tag);
        return control == null ? null : (ViewGroup) control.getParent();
    }

    /** A person taps the control tagged tag. */
    protected void tap(String tag) {
        face(tag).findViewWithTag(tag).performClick();
        pass(100);
    }

    /** A person taps the ad that holds the control tagged tag. */
    protected void tapAd(String tag) {
        face(tag).performClick();
        pass(100);
    }
}

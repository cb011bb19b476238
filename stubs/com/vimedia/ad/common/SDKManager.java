package com.vimedia.ad.common;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host ad framework's SDK manager, not its code: the host's application and
 * activity, its named full-screen layouts, and closing a position's open ads.
 */
public class SDKManager {
    private static SDKManager instance;
    private Activity activity;
    private boolean autoHide;
    private int visibilityType;
    private final Map<String, FrameLayout> layouts = new HashMap<>();

    public static SDKManager getInstance() {
        if (instance == null) {
            instance = new SDKManager();
        }
        return instance;
    }

    /** The host hands on its activity. */
    public void setCurrentActivity(Activity activity) {
        this.activity = activity;
        layouts.clear();
    }

    public Activity getCurrentActivity() {
        return activity;
    }

    public Application getApplication() {
        return activity.getApplication();
    }

    public void setAutoHideFlag(boolean autoHide) {
        this.autoHide = autoHide;
    }

    public void setVisibilityType(int visibilityType) {
        this.visibilityType = visibilityType;
    }

    /** A full-screen layout over the current activity's content, made on first use. */
    public FrameLayout getLayout(String name) {
        FrameLayout layout = layouts.get(name);
        if (layout == null) {
            layout = new FrameLayout(activity);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            layouts.put(name, layout);
        }
        return layout;
    }

    /** Closes the open params of that position. */
    public void closeYuansAD(String positionName) {
        for (ADParam param : ADManager.getInstance().params) {
            if (param.getStatus() == ADParam.ADItemStaus_Opened && positionName.equals(param.getPositionName())) {
                param.setStatusClosed();
            }
        }
    }
}

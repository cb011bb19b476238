package com.vimedia.core.kinetic.api;

import android.app.Activity;
import android.app.Application;

import com.vimedia.ad.common.SDKManager;

/** Stand-in for the host framework's core manager, not its code: the host's application and activity. */
public class CoreManager {
    private static CoreManager instance;

    public static CoreManager getInstance() {
        if (instance == null) {
            instance = new CoreManager();
        }
        return instance;
    }

    public Application getApplication() {
        return SDKManager.getInstance().getApplication();
    }

    public Activity getActivity() {
        return SDKManager.getInstance().getCurrentActivity();
    }
}

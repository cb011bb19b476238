package com.vimedia.core.kinetic.common.param;

import android.provider.Settings;

import com.vimedia.ad.common.SDKManager;

/** Stand-in for the host framework's device parameters, not its code. */
public class Utils {
    public static String get_androidid() {
        return Settings.Secure.getString(SDKManager.getInstance().getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

package com.vimedia.core.common.utils;

import android.content.Context;

import com.vimedia.ad.common.SDKManager;

/** Stand-in for the host framework's preferences helper, not its code: ints in SharedPreferences. */
public class SPUtil {
    public static int getInt(String file, String key, int defValue) {
        return SDKManager.getInstance().getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void setInt(String file, String key, int value) {
        SDKManager.getInstance().getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}

package com.vimedia.core.common.utils;

import android.util.Log;

/** Stand-in for the host framework's log helper, not its code. */
public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

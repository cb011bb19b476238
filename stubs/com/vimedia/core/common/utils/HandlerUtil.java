package com.vimedia.core.common.utils;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the host framework's handler helper, not its code: work on the main looper. */
public class HandlerUtil {
    public static void postDelayed(Runnable task, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
    }
}

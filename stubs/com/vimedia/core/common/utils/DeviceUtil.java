package com.vimedia.core.common.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/** Stand-in for the host framework's device helper, not its code. */
public class DeviceUtil {
    public static Size getDisplaySize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }
}

package com.vimedia.ad.util;

import android.app.Application;

import com.vimedia.ad.common.SDKManager;
import com.vimedia.core.common.ui.DipUtils;
import com.vimedia.core.common.utils.DeviceUtil;
import com.vimedia.core.common.utils.Size;

/** Stand-in for the host framework's native slot helper, not its code. */
public class NativeYuansUtil {
    /** The native slot's width in dp: the display's shorter side. */
    public static int getYuansWidth() {
        Application application = SDKManager.getInstance().getApplication();
        Size size = DeviceUtil.getDisplaySize(application);
        return DipUtils.px2dip(application, Math.min(size.getWidth(), size.getHeight()));
    }
}

package com.vivo.mobilead.util;

/** Stand-in for the vivo ad SDK, not its code: keeps whether the SDK logs. */
public class VOpenLog {
    private static boolean enableLog;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }
}

/*
 * Thin static wrappers over android.util.Log at the verbose, debug, info, warn and error levels,
 * each with and without a Throwable. Every wrapper passes its tag through tag(), so all output
 * shares one prefix, and returns whatever Log returns.
 */
package ad.vendor;

import android.util.Log;

public class AdLog2 {

    /**
     * Prefixes "_V_", so tag "ad" becomes "_V_ad"; a null tag becomes "_V_null" by string
     * concatenation.
     */
    private static String tag(String tag) {
        return "_V_" + tag;
    }

    public static int verbose(String tag, String msg) {
        return Log.v(tag(tag), msg);
    }

    public static int verboseThrowable(String tag, String msg, Throwable throwable) {
        return Log.v(tag(tag), msg, throwable);
    }

    public static int debug(String tag, String msg) {
        return Log.d(tag(tag), msg);
    }

    public static int debugThrowable(String tag, String msg, Throwable throwable) {
        return Log.d(tag(tag), msg, throwable);
    }

    public static int info(String tag, String msg) {
        return Log.i(tag(tag), msg);
    }

    public static int infoThrowable(String tag, String msg, Throwable throwable) {
        return Log.i(tag(tag), msg, throwable);
    }

    public static int warn(String tag, String msg) {
        return Log.w(tag(tag), msg);
    }

    public static int warnThrowable(String tag, String msg, Throwable throwable) {
        return Log.w(tag(tag), msg, throwable);
    }

    public static int error(String tag, String msg) {
        return Log.e(tag(tag), msg);
    }

    public static int errorThrowable(String tag, String msg, Throwable throwable) {
        return Log.e(tag(tag), msg, throwable);
    }


}

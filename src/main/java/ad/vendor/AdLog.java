/*
 * Prints debug, info and error lines to standard output, each level gated by its own static flag.
 * All three flags start true, and nothing shown changes them.
 */
package ad.vendor;

public final class AdLog {
    private static boolean debugEnabled = true;
    private static boolean infoEnabled  = true;
    private static boolean errorEnabled = true;

    public static void debug(String TAG, String msg) {
        if (debugEnabled) {
            // A line reads as a level letter, then the tag, a spaced separator and the message;
            // info and error use i: and e: instead of d:.
            System.out.println("d:"+TAG+"   ---  "+msg);
        }
    }

    public static void info(String TAG, String msg) {
        if (infoEnabled) {
            System.out.println("i:"+TAG+"   ---  "+msg);
        }
    }

    public static void error(String TAG, String msg) {
        if (errorEnabled) {
            System.out.println("e:"+TAG+"   ---  "+msg);
        }
    }

}

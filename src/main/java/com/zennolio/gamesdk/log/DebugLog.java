/*
 * Thin static wrappers over Android Log that write errors, debug lines and warnings only while the
 * enabled flag is set. The flag starts true and no method here changes it.
 */
package com.zennolio.gamesdk.log;

import android.util.Log;

public class DebugLog {
    private static boolean enabled = true;

    public static void error(String tag, String msg) {
        if (enabled)
            Log.e(tag, msg);
    }

    public static void errorWithException(String tag, String msg, Exception ex) {
        if (enabled)
            Log.e(tag, msg + ":" + ex);
    }

    public static void debug(String tag, String msg) {
        if (enabled)
            Log.d(tag, msg);
    }

    public static void warn(String msg) {
        if (enabled)
            Log.w("xinxin", msg);
    }
}

package com.zennolio.gamesdk.utils;

import android.content.Context;

/**
 * The stored error log (SP ERRORLOG, its time under ERRORLOGTIME) that is uploaded on start.
 */
public class ErrorLogUtils {
    public static String getErrorLog(Context context) {
        return (String) SPUtils.get(context, "ERRORLOG", "");
    }

    /**
     * The time goes with the log; both removals are written asynchronously by apply.
     */
    public static void clearErrorLog(Context context) {
        SPUtils.remove(context, "ERRORLOG");
        SPUtils.remove(context, "ERRORLOGTIME");
    }
}

package com.zennolio.gamesdk.utils;

import android.util.Log;

/**
 * The SDK's log lines, all under the tag "xinxin".
 */
public class LogUtil {
    private static final String TAG = "xinxin";

    public static void init() {
        Log.i(TAG, "log on");
    }

    public static void d(String msg) {
        // Concatenating with "" turns a null message into the text "null" before it reaches Log.
        Log.d(TAG, "" + msg);
    }

    public static void i(String msg) {
        Log.i(TAG, "" + msg);
    }

    public static void e(String msg) {
        Log.e(TAG, "" + msg);
    }

    /**
     * Request and response lines of the HTTP layer.
     */
    public static void ir(String msg) {
        Log.i(TAG, "" + msg);
    }
}

/*
 * Sends messages to the Android log under one fixed tag. Info, warning and throwable output is
 * always written, while debug and plain error messages pass only when the static enabled flag is
 * true. The short-named methods below only forward to the log-prefixed ones.
 */
package com.zennolio.core.util;

import android.util.Log;

public final class Logger {
    private static String tag = "XxReport";
    public static boolean enabled = false;

    public static void logInfo(String msg) {
        // Concatenating with "" turns a null message into "null" instead of passing null to Log.
        Log.i(tag, "" + msg);
    }

    public static void logDebug(String msg) {
        if (enabled)
            Log.d(tag, "" + msg);
    }

    public static void logError(String msg) {
        if (enabled)
            Log.e(tag, "" + msg);
    }

    /**
     * Passing a null throwable, as warn and logWarn(String) do, logs the message without a stack
     * trace.
     */
    public static void logWarn(String msg, Throwable th) {
        Log.w(tag, msg + "", th);
    }

    public static void logErrorWithThrowable(String msg, Throwable th) {
        Log.e(tag, msg + "", th);
    }

    public static void logThrowable(Throwable th) {
        Log.e(tag, "Something Wrong!", th);
    }

    public static void info(String msg) {
        logInfo(msg);
    }

    public static void log(String msg) {
        logInfo(msg);
    }

    public static void debug(String msg) {
        logDebug(msg);
    }

    public static void error(String msg) {
        logError(msg);
    }

    public static void warn(String msg) {
        logWarn(msg, null);
    }

    public static void logWarn(String msg) {
        logWarn(msg, null);
    }

    public static void logError(String msg, Throwable th) {
        logErrorWithThrowable(msg, th);
    }

    public static void error(Throwable th) {
        logThrowable(th);
    }

    public static void log(Throwable th) {
        logThrowable(th);
    }
}

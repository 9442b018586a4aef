/*
 * Tells a caller whether it was invoked again too soon: once against one global timestamp and once
 * per call site, keyed by the caller's file name and line number.
 */
package com.zennolio.gamesdk.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * description: 调用频率限制
 */
public class CallThrottle {

    private static long lastCallTime = 0L;

    /**
     * 限制方法在阀值时间内最大调用一次
     */
    public static boolean isCalledWithin(long threshold) {
        long currentTime = System.currentTimeMillis();
        boolean result;
        // The timestamp is updated even when true is returned, so calls that keep coming faster
        // than the threshold keep returning true; the first call compares against 0 and returns
        // false.
        result = currentTime - lastCallTime < threshold;
        lastCallTime = currentTime;
        return result;
    }

    private static Map<String, Long> callSiteTimes = new HashMap<String, Long>();

    /**
     * 限制特定文件特定行在阀值时间内最大调用一次
     *
     */
    public static boolean isSiteCalledWithin(long interval) {
        try {
            // The map is cleared once it exceeds 1000 sites, which also forgets every recent call
            // time.
            if (callSiteTimes.size() > 1000) {
                callSiteTimes.clear();
            }
            // Element 1 of the stack trace is the method that called isSiteCalledWithin.
            StackTraceElement item = new Throwable().getStackTrace()[1];
            String key = item.getFileName() + item.getLineNumber();

            Long lastCallTime = callSiteTimes.get(key);
            long currentTime = System.currentTimeMillis();
            callSiteTimes.put(key, currentTime);
            long last = lastCallTime == null ? 0L : lastCallTime;
            long span = currentTime - last;
            // A site seen for the first time has a span equal to the current time, so it returns
            // false.
            return (0L < span) && (span < interval) ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}

package com.bytedance.applog;

import android.content.Context;

/**
 * Plain stand-in for the ad-attribution SDK's entry point (the attribution service is not rebuilt):
 * start, resume and pause are logged to the configured log sink and nothing is sent; there is no
 * install id.
 */
public class AppLog {
    private static InitConfig config;

    public static void init(Context context, InitConfig settings) {
        config = settings;
        log("init " + settings.appId + " channel " + settings.channel);
    }

    public static void onResume(Context context) {
        log("resume");
    }

    public static void onPause(Context context) {
        log("pause");
    }

    public static void start() {
        log("start");
    }

    public static String getIid() {
        return "";
    }

    static void log(String message) {
        if (config != null && config.logger != null) {
            config.logger.log(message, null);
        }
    }
}

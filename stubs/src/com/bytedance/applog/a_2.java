package com.bytedance.applog;

import android.content.Context;

/**
 * Plain stand-in for the ad-attribution SDK's entry point (the attribution service is not rebuilt):
 * start, resume and pause are logged to the configured log sink and nothing is sent; there is no
 * install id.
 */
public class a_2 {
    private static m config;

    public static void a(Context context, m settings) {
        config = settings;
        log("init " + settings.appId + " channel " + settings.channel);
    }

    public static void a(Context context) {
        log("resume");
    }

    public static void b(Context context) {
        log("pause");
    }

    public static void b() {
        log("start");
    }

    public static String l() {
        return "";
    }

    static void log(String message) {
        if (config != null && config.logger != null) {
            config.logger.a(message, null);
        }
    }
}

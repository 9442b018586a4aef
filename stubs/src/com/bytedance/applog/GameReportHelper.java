package com.bytedance.applog;

/** Plain stand-in for the ad-attribution SDK's game events (the attribution service is not rebuilt): each event is logged and nothing is sent. */
public class GameReportHelper {

    public static void onEventRegister(String method, boolean success) {
        AppLog.log("register " + method + " " + success);
    }

    public static void onEventLogin(String method, boolean success) {
        AppLog.log("login " + method + " " + success);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel, String currency,
                                       boolean success, int amount) {
        AppLog.log("purchase " + id + " x" + num + " " + amount + currency + " " + channel + " " + success);
    }
}

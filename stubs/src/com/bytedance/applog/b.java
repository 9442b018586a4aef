package com.bytedance.applog;

/** Plain stand-in for the ad-attribution SDK's game events (the attribution service is not rebuilt): each event is logged and nothing is sent. */
public class b {

    public static void a(String method, boolean success) {
        a_2.log("register " + method + " " + success);
    }

    public static void b(String method, boolean success) {
        a_2.log("login " + method + " " + success);
    }

    public static void a(String type, String name, String id, int num, String channel, String currency,
                         boolean success, int amount) {
        a_2.log("purchase " + id + " x" + num + " " + amount + currency + " " + channel + " " + success);
    }
}

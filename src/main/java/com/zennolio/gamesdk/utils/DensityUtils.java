package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

/**
 * Sizes and the notch checks of the vendors that had notches before Android 9 gave one API.
 */
public class DensityUtils {
    public static int dipToPx(Context context, int dp) {
        return XxUtils.dip2px(context, dp);
    }

    /** The status bar height, which on a notched screen is the notch's. */
    public static int getNotchHeight(Context context) {
        return statusBarHeight(context.getResources());
    }

    private static int statusBarHeight(Resources res) {
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // 0 when the platform has no such dimension.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    private static boolean brand(String name) {
        // Exact match ignoring case against Build.MANUFACTURER, the device maker's name.
        return name.equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return brand("vivo");
    }

    public static boolean isHuawei() {
        // Honor devices report their own maker name, so both are checked.
        return brand("huawei") || brand("honor");
    }

    public static boolean isOppo() {
        return brand("oppo");
    }

    public static boolean isXiaomi() {
        return brand("xiaomi");
    }

    /** FIH (Foxconn) phones. */
    public static boolean isFcc() {
        return brand("fih");
    }

    public static boolean hasNotchInVivo(Context context) {
        // Passes an int, so call looks for an int parameter; "" on other makers gives false.
        return "true".equals(call("android.util.FtFeature", "isFeatureSupport", 0x20));
    }

    public static boolean hasNotchInHuawei(Context context) {
        return "true".equals(call("com.huawei.android.util.HwNotchSizeUtil", "hasNotchInScreen", null));
    }

    public static boolean hasNotchInOppo(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean hasNotchInXiaomi(Context context) {
        // Only "1" counts as a notch; a missing property gives false.
        return "1".equals(call("android.os.SystemProperties", "get", "ro.miui.notch"));
    }

    /** No vendor API: a status bar taller than 24dp means a notch. */
    public static boolean hasNotchInFcc() {
        Resources res = Resources.getSystem();
        // Example: at density 2.75, 24dp is 66px, so a 70px bar counts as a notch.
        return statusBarHeight(res) > 24 * res.getDisplayMetrics().density;
    }

    /** From Android 9 the system keeps windows below the notch itself. */
    public static boolean shouldSkipNotchOffset() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /** A static vendor method by reflection, as text; "" when the device has none. */
    private static String call(String className, String method, Object arg) {
        try {
            Class<?> c = Class.forName(className);
            Object result = arg == null ? c.getMethod(method).invoke(null)
                    : c.getMethod(method, arg instanceof Integer ? int.class : String.class).invoke(null, arg);
            return String.valueOf(result);
        } catch (Exception e) {
            // Any failure, a missing class or method included, gives "", which every caller reads
            // as false.
            return "";
        }
    }
}

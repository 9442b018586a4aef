/*
 * Reports the device's brand, model and Android release from Build, and passes the network type on
 * from NetworkCheck unchanged.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.os.Build;

import com.zennolio.gamesdk.net.net.NetworkCheck;

public class SystemUtil {
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        // RELEASE is the user-visible version text, such as "9", not the API level number.
        return Build.VERSION.RELEASE;
    }

    /** As NetworkCheck.getNetworkState: 0 none, 1 wifi, 2 2G, 3 3G, 4 4G. */
    public static int getNetwordType(Context context) {
        return NetworkCheck.getNetworkState(context);
    }
}

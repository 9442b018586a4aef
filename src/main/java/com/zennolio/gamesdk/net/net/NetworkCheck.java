/*
 * Sorts the active connection into a rough speed class from 0 to 4, and passes plain availability
 * checks on to Utils.
 */
package com.zennolio.gamesdk.net.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.zennolio.core.util.Utils;

public class NetworkCheck {
    /**
     * 0 no network, 1 wifi, 2 2G, 3 3G, 4 4G or newer.
     */
    public static int getNetworkState(Context context) {
        if (context == null) {
            return 0;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager is treated like having no active network, so the method
        // returns 0 instead of throwing.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than mobile counts as 1, for example Ethernet as well as wifi.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 1;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // NR is 5G and is grouped with LTE under 4.
            case TelephonyManager.NETWORK_TYPE_NR:
                return 4;
            // Any subtype not listed above falls here. For example, UMTS, HSPA and
            // NETWORK_TYPE_UNKNOWN all return 3, not 0.
            default:
                return 3;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        return Utils.isNetworkAvailable(context);
    }
}

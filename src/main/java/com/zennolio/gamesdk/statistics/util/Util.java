/*
 * Reads device identifiers and network state. getDeviceParams builds the android id, a hyphen and
 * then the IMEI. The IMEI part is empty when READ_PHONE_STATE is not granted or the read throws;
 * for example, an android id of abc without the permission gives "abc-". The android id is cached
 * in the static ANDROID_ID after its first non-empty read. getDeviceId returns only the IMEI, or
 * an empty string for a null context.
 */
package com.zennolio.gamesdk.statistics.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zennolio.gamesdk.net.status.XxBaseInfo;

public class Util {
    public static String ANDROID_ID;

    public static String getDeviceParams(Context context) {
        // A null context falls back to the SDK's global XxBaseInfo.gContext.
        if (context == null) context = XxBaseInfo.gContext;
        TelephonyManager phoneMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        StringBuilder sbDeviceParams = new StringBuilder();
        String imei = "";
        try {
            if (ActivityCompat.checkSelfPermission(context,
                    android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                imei = phoneMgr.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getAndroidId queries Settings only while the cached ANDROID_ID is empty, so later calls
        // return the stored value.
        ANDROID_ID = getAndroidId(context);
        sbDeviceParams.append(ANDROID_ID).append("-").append(imei);

        return sbDeviceParams.toString();
    }


    public static String getAndroidId(Context context) {
        if (TextUtils.isEmpty(ANDROID_ID))
            ANDROID_ID = Settings.System.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        return ANDROID_ID;
    }

    public static String getDeviceId(Context context) {
        if (context == null) return "";
        String imei = "";
        TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                imei = phoneMgr.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * 判断网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {

        // Unlike the other methods, this one has no null-context fallback.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();

        // Counts a network as connected while it is still connecting.
        return ni != null && ni.isConnectedOrConnecting();
    }
}

/*
 * Reads typed values from the application's manifest meta-data Bundle through PackageManager with
 * the GET_META_DATA flag. Each method looks up ApplicationInfo, reads one key from its metaData
 * Bundle and swallows any exception. Callers learn of a failure only through the fallback value
 * each method returns.
 */
package com.zennolio.game.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class XXHttpUtils {
    /**
     * 从清单文件中读取整型配置
     * metaData为空时返回-1，读取异常时返回1000
     */
    public static int getIntFromMateData(Context context, String key) {
        // Result codes: 1000 if the lookup throws, -1 if the app has no meta-data, and 0 if the
        // key is absent or not stored as an int.
        int value = 1000;
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info;
        try {
            info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            if(bundle != null){
                value = bundle.getInt(key, 0);
            }else{
                value = -1;
            }
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * Same lookup and same fallback codes as the Context overload, but for whatever package name
     * and PackageManager the caller passes.
     */
    public static int getIntFromMateData(String packageName, PackageManager pm, String key) {
        int value = 1000;
        ApplicationInfo info;
        try {
            info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            if(bundle != null){
                value = bundle.getInt(key, 0);
            }else{
                value = -1;
            }
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * 从清单文件中读取字符串配置
     * 读取异常时返回"1000"
     */
    public static String getStringFromMateData(Context context, String key) {
        // Returns "" when there is no meta-data or no such key, and "1000" only when the lookup
        // throws.
        String value = "";
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info;
            info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            if(bundle != null){
                value = bundle.getString(key, "");
            }
        } catch (Exception e) {
            value = "1000";
        }

        return value;
    }

    /**
     * 从清单文件中读取布尔配置
     * 读取失败时返回false
     */
    public static boolean getBooleanFromMateData(Context context, String key) {
        // A failure, a missing bundle and a missing key all give false, so false can't be told
        // apart from an absent entry.
        boolean value = false;
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info;
            info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            if(bundle != null){
                value = bundle.getBoolean(key, false);
            }
        } catch (Exception e) {
        }

        return value;
    }

    /**
     * Returns the raw value in whatever type the manifest entry was parsed as, or null when it is
     * absent or the lookup fails; callers must check the type before casting.
     */
    public static Object getObjectFromMateData(Context context, String key) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info;
            info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            if(bundle != null){
                return bundle.get(key);
            }
        } catch (Exception e) {
        }

        return null;
    }
}

/*
 * Collects static helpers for an SDK: manifest and runtime permission checks, device and network
 * identifiers, app version lookup, duration validation, query-string building and MD5 hashing.
 * Extending HardwareInfo makes its static hardware readers callable through Utils as well. The
 * permission arrays feed both hasRequiredPermissions, which inspects what the manifest requests,
 * and checkPermissions, which inspects what is granted at runtime; getImei depends on the latter.
 * The only shared mutable state is the MessageDigest, which md5 guards with the class lock.
 */
package com.zennolio.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;

import com.zennolio.gamesdk.utils.LogUtil;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class Utils extends HardwareInfo {
    public static final String[] storagePermissions = new String[]{
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    public static final String[] networkPermissions = new String[]{
            "android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.ACCESS_WIFI_STATE"
    };

    private static final String[] phonePermissions = new String[]{
            "android.permission.READ_PHONE_STATE"
    };

    private static final String[] corePermissions = new String[]{
            "android.permission.INTERNET",
            "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.ACCESS_WIFI_STATE"
    };

    /**
     * Created once in the static block; if MD5 is unavailable it stays null and md5 then returns
     * its input unchanged.
     */
    private static MessageDigest md5Digest;

    static {
        try {
            md5Digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ex) {
            Logger.logError(ex.getMessage());
        }
    }

    /**
     * Checks declared manifest permissions, not runtime grants, and returns false on any failure,
     * including a missing package or a null requested list.
     */
    public static boolean hasRequiredPermissions(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String[] requestedPermissions = packageInfo != null ? packageInfo.requestedPermissions : null;
            String[] requiredPermissions;
            // Either condition at 29 or above drops the phone permission; below that, the phone
            // permission is placed ahead of the core ones in a new combined array.
            if (Build.VERSION.SDK_INT >= 29 || context.getApplicationInfo().targetSdkVersion >= 29) {
                requiredPermissions = corePermissions;
            } else {
                requiredPermissions = new String[phonePermissions.length + corePermissions.length];
                System.arraycopy(phonePermissions, 0, requiredPermissions, 0, phonePermissions.length);
                System.arraycopy(corePermissions, 0, requiredPermissions, phonePermissions.length, corePermissions.length);
            }
            // An app that requests nothing, a null or empty array, fails before containsAll is
            // reached.
            boolean valid = requestedPermissions != null
                    && requestedPermissions.length > 0
                    && Arrays.asList(requestedPermissions)
                    .containsAll(Arrays.asList(requiredPermissions));
            if (!valid) {
                StringBuilder error = new StringBuilder();
                for (String permission : requiredPermissions) {
                    error.append(" ").append(permission).append(" ");
                }
                // The message names every required permission, not only the missing ones.
                Logger.logError(error.toString() + "are required!");
            }
            return valid;
        } catch (Throwable th) {
            // Any Throwable, including errors, is logged and turned into false.
            Logger.logThrowable(th);
        }
        return false;
    }

    /**
     * Returns false at the first denied permission; an empty array returns true.
     */
    public static boolean checkPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                // The phone permission gets its own warning only when both SDK and target are from
                // 23 up to 28; other cases fall through to the generic warning.
                if (permission.equals(phonePermissions[0])) {
                    if (Build.VERSION.SDK_INT >= 23 && context.getApplicationInfo().targetSdkVersion >= 23
                            && Build.VERSION.SDK_INT < 29
                            && context.getApplicationInfo().targetSdkVersion < 29) {
                        Logger.logWarn(String.format("%s is required between android 26-29, not include 29",
                                permission), null);
                        return false;
                    }
                }
                Logger.logWarn(String.format("%s is required in AndroidManifest.xml", permission), null);
                return false;
            }
        }
        return true;
    }

    @SuppressLint("HardwareIds")
    public static String getImei(Context context) {
        String imei = "";
        // Both the device SDK and the target must be 29 or higher to skip the lookup; otherwise
        // the result depends on the runtime permission and the TelephonyManager, whose value may
        // be null.
        if (Build.VERSION.SDK_INT >= 29 && context.getApplicationInfo().targetSdkVersion >= 29)
            return imei;

        if (checkPermissions(context, phonePermissions)) {
            TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyService != null) imei = telephonyService.getDeviceId();
        }
        return imei;
    }

    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getOperatorType(Context context) {
        // Wi-Fi is checked first, so 4 wins over any SIM result; an absent service, a null
        // operator or an unlisted code gives 0.
        if (isWifiConnected(context)) return 4;
        int type = 0;
        TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyService != null) {
            String operator = telephonyService.getSimOperator();
            if (operator != null) {
                if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) { //中国移动
                    type = 3;
                } else if (operator.equals("46001")) { //中国联通
                    type = 2;
                } else if (operator.equals("46003")) { //中国电信
                    type = 1;
                }
            }
        }
        return type;
    }

    private static boolean isWifiConnected(Context context) {
        boolean result = false;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null) {
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                result = true;
            }
        }
        return result;
    }

    public static String getAppVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        // This default survives only when the package lookup throws NameNotFoundException.
        String versionName = "$Revision: df3d962eabe7 $";
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageManager pm = context.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        return versionCode;
    }

    public static int checkDuration(String name, long duration, TimeUnit unit) {
        // Checks run in order: negative duration, null unit, overflow, then underflow, so a
        // negative value with a null unit reports the negative.
        if (duration < 0) throw new IllegalArgumentException(name + " < 0");
        if (unit == null) throw new NullPointerException("unit == null");
        long millis = unit.toMillis(duration);
        if (millis > Integer.MAX_VALUE) {
            throw new IllegalArgumentException(name + " too large.");
        }
        // Rejects positive durations that round down to 0 ms, such as 1 MICROSECONDS; 0 of any
        // unit returns 0, and 3 SECONDS returns 3000.
        if (millis == 0 && duration > 0) {
            throw new IllegalArgumentException(name + " too small.");
        }
        return (int) millis;
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean available = false;
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn != null) {
            NetworkInfo net_info = conn.getActiveNetworkInfo();
            if (net_info != null && net_info.isAvailable()) {
                available = true;
            }
        }
        return available;
    }

    public static String buildQueryString(@android.support.annotation.NonNull HashMap<String, String> params) {
        StringBuilder paramsBuilder = new StringBuilder();
        try {
            // Keys are appended raw and values URL-encoded as UTF-8, with null becoming empty;
            // {"a":"x y"} gives "a=x+y". Pair order follows HashMap iteration.
            for (HashMap.Entry<String, String> param : params.entrySet()) {
                paramsBuilder.append(param.getKey())
                        .append("=")
                        .append(param.getValue() == null ? "" : URLEncoder.encode(param.getValue(), "utf-8"))
                        .append("&");
            }
            // Drops the trailing "&"; with an empty map the length is 0, deleteCharAt(-1) throws,
            // the exception is logged and "" is returned.
            paramsBuilder.deleteCharAt(paramsBuilder.length() - 1);
        } catch (Exception ex) {
            Logger.logError(ex.getMessage());
        }
        String queryString = paramsBuilder.toString();
        LogUtil.d("http params: " + queryString);
        return queryString;
    }

    /**
     * Synchronized because the shared MessageDigest holds state between update and digest; digest
     * also resets it for the next call. getBytes uses the platform default charset.
     */
    public static synchronized String md5(String string) {
        if (md5Digest == null) return string;
        md5Digest.update(string.getBytes());
        byte[] byteData = md5Digest.digest();
        StringBuilder hexString = new StringBuilder(byteData.length * 2);
        char[] arrHex = {0x30, 0x31, 0x32, 0x33, 0x34, 0x35, 0x36, 0x37, 0x38, 0x39, 0x61, 0x62, 0x63, 0x64, 0x65, 0x66};
        for (int begin = 0; begin < byteData.length; begin++) {
            // The byte is widened with sign extension, but masking with 0xf0 keeps only bits 4 to
            // 7, so the shift yields 0 to 15; for byte -1 both higher and lower are 15, indexing
            // the 16-entry table.
            int higher = ((0xf0 & byteData[begin]) >> 4);
            int lower = (0x0f & byteData[begin]);
            hexString.append(arrHex[higher]).append(arrHex[lower]);
        }
        return hexString.toString();
    }
}

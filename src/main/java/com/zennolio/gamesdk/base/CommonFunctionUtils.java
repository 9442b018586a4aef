package com.zennolio.gamesdk.base;

import android.content.Context;

import com.zennolio.core.util.Utils;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.utils.XXHttpUtils;

import java.io.InputStream;
import java.util.Properties;

/**
 * App and channel facts the requests carry. The channel ids come from the manifest meta-data
 * (XINXIN_AGENT_ID, XINXIN_SITE_ID) and, for the assets_* pair, from
 * assets/xinxin_channel.properties (agent_id, site_id); "" when absent.
 */
public class CommonFunctionUtils {
    public static String getAgentId(Context context) {
        return meta(context, "XINXIN_AGENT_ID");
    }

    public static String getSiteId(Context context) {
        return meta(context, "XINXIN_SITE_ID");
    }

    public static String getAssetsAgentId(Context context) {
        return asset(context, "agent_id");
    }

    public static String getAssetsSiteId(Context context) {
        return asset(context, "site_id");
    }

    private static String meta(Context context, String key) {
        Object value = XXHttpUtils.getObjectFromMateData(context, key);
        // Missing meta-data gives "".
        return value == null ? "" : value.toString();
    }

    private static String asset(Context context, String key) {
        Properties properties = new Properties();
        // The file is read again on every call. It is not cached.
        try (InputStream in = context.getAssets().open("xinxin_channel.properties")) {
            properties.load(in);
        } catch (Exception e) {
            // no channel file in this app
        }
        // A missing file or key gives "".
        return properties.getProperty(key, "");
    }

    public static String getVersion(Context context) {
        return Utils.getAppVersionName(context);
    }

    public static int getVersionCode(Context context) {
        return Utils.getAppVersionCode(context);
    }

    public static String getApkPkg(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static boolean isAppInstalled(Context context, String pkg) {
        try {
            // Any failure, such as NameNotFoundException, means not installed.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The first request goes out before the SDK has its context: then the application's is used.
     */
    public static boolean isNetWorkAvailable(Context context) {
        if (context == null) {
            context = XXSDK.getInstance().getApplication();
        }
        // With no context at all, the network counts as available, so the request is not held
        // back.
        return context == null || Utils.isNetworkAvailable(context);
    }
}

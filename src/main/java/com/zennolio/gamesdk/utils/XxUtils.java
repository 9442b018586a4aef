package com.zennolio.gamesdk.utils;

import android.content.Context;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.net.model.LoginInfo;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import java.util.List;

public class XxUtils {
    /**
     * The id of the app's resource of this type and name, 0 when there is none.
     */
    public static int addRInfo(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** As above, in the SDK's context (the application's until the game's activity is known). */
    public static int addRInfo(String type, String name) {
        // gContext is used when set so names resolve against the game's activity.
        return addRInfo(XxBaseInfo.gContext != null ? XxBaseInfo.gContext : XXSDK.getInstance().getApplication(), type, name);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 is 27.5, so 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getStringKeyForValue(Context context, String key) {
        // Same preferences file as SPUtils; a missing key gives "".
        return SPUtils.sp(context).getString(key, "");
    }

    public static boolean getStringKeyForBoolValue(Context context, String key) {
        // A missing key gives false.
        return SPUtils.sp(context).getBoolean(key, false);
    }

    /** A null value removes the key. */
    public static void setSharePreferences(Context context, String key, String value) {
        SPUtils.sp(context).edit().putString(key, value).apply();
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        SPUtils.sp(context).edit().putBoolean(key, value).apply();
    }

    /** Saved logins in the old [{"user":"password"}] format. */
    public static List<LoginInfo> getLoginInfo(Context context, String json) {
        // Only the json argument is parsed; context is not used.
        return AccountStore.parseAccounts(json);
    }
}

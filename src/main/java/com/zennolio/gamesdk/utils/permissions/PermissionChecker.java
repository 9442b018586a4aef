package com.zennolio.gamesdk.utils.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.zennolio.gamesdk.utils.permissions.bean.Special;

/** Checks on runtime permissions and the intents to the settings screens. */
public class PermissionChecker {

    /** Below Android 6, or targeting it, every permission of the manifest is granted at install. */
    public static boolean isOldPermissionSystem(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M;
    }

    public static boolean isGranted(Activity activity) {
        for (String permission : PermissionCheck.permissions) {
            // Any one missing permission of PermissionCheck.permissions fails the check; an empty
            // list would pass.
            if (activity.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isActivityAvailable(Activity activity) {
        // A finishing or destroyed activity can no longer show dialogs or take requests, so it
        // counts as absent.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static Intent createAppDetailIntent(Activity activity) {
        // Opens this app's own settings page, where the user can grant what was refused for good.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
    }

    /** Special defines no permission, so there is no settings screen to open. */
    public static Intent createSpecialPermissionIntent(Activity activity, Special permission) {
        return null;
    }
}

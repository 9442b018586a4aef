/*
 * Thin wrappers over android.util.Log for permission messages, at debug, warn and error level;
 * each prefixes the caller's tag with "Permission." so all permission logs share one tag family.
 */
package com.zennolio.gamesdk.utils.permissions.log;

import android.util.Log;

/** Logs of the permission requests. */
public class PermissionLogger {

    public static void debug(String tag, String message) {
        Log.d("Permission." + tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w("Permission." + tag, message);
    }

    public static void error(String tag, String message) {
        Log.e("Permission." + tag, message);
    }
}

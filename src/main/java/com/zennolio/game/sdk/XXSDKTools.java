/*
 * Static shortcut that answers network availability by delegating to Utils.
 */
package com.zennolio.game.sdk;

import android.content.Context;

import com.zennolio.core.util.Utils;

public class XXSDKTools {
    public static boolean isNetworkAvailable(Context context) {
        return Utils.isNetworkAvailable(context);
    }
}

/*
 * Reads the screen width in pixels through XxUtils and the orientation from the current
 * configuration, which can change with rotation.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;

public class DisplayUtils {
    public static int getScreenWidth(Context context) {
        return XxUtils.getScreenWidth(context);
    }

    /** Configuration.ORIENTATION_*: 1 portrait, 2 landscape. */
    public static int getScreenOrientation(Context context) {
        // Identical to getOrientation; both read the value fresh on each call.
        return getOrientation(context);
    }

    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}

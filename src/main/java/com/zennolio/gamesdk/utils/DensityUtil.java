/*
 * Delegates to XxUtils.dip2px: 10dp at density 1.5 gives 15px.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        return XxUtils.dip2px(context, dp);
    }
}

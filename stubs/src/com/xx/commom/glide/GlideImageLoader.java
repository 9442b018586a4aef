package com.xx.commom.glide;

import android.content.Context;

/** Stand-in for the repackaged image loader's helper, handing on to Glide 3.8.0 through c_2. */
public class GlideImageLoader {

    public static c_2 with(Context context) {
        return c_2.a(context);
    }

    public static c_2 from(Context context) {
        return with(context);
    }
}

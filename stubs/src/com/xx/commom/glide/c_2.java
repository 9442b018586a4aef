package com.xx.commom.glide;

import android.content.Context;

import com.bumptech.glide.RequestManager;

/**
 * Stand-in for the repackaged image loader's request manager, handing on to Glide 3.8.0:
 * a(Context) and b(Context) start requests for a context, a(...) and load(...) name what is loaded.
 */
public class c_2 {
    private final RequestManager manager;

    private c_2(RequestManager manager) {
        this.manager = manager;
    }

    public static c_2 a(Context context) {
        return new c_2(com.bumptech.glide.Glide.with(context));
    }

    public static c_2 b(Context context) {
        return a(context);
    }

    public f_2 a(String url) {
        return new f_2(manager.load(url));
    }

    public f_2 a(Integer resId) {
        return new f_2(manager.load(resId));
    }

    public f_2 load(String url) {
        return a(url);
    }
}

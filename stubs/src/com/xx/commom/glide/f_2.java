package com.xx.commom.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.xx.commom.glide.e.a.f;

/**
 * Stand-in for the repackaged image loader's request builder, handing on to Glide 3.8.0:
 * a(int) is the placeholder, a(strategy) the disk cache strategy, g() leaves out the fade-in,
 * a(view) and a(target) start the load.
 */
public class f_2 {
    private final DrawableRequestBuilder<?> request;

    f_2(DrawableRequestBuilder<?> request) {
        this.request = request;
    }

    public f_2 a(int placeholder) {
        request.placeholder(placeholder);
        return this;
    }

    public f_2 a(DiskCacheStrategy strategy) {
        request.diskCacheStrategy(strategy);
        return this;
    }

    public f_2 diskCacheStrategy(DiskCacheStrategy strategy) {
        return a(strategy);
    }

    public f_2 g() {
        request.dontAnimate();
        return this;
    }

    public void a(ImageView view) {
        request.into(view);
    }

    public void into(ImageView view) {
        a(view);
    }

    public void a(final f<Drawable> target) {
        request.into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                target.a(resource, null);
            }
        });
    }
}

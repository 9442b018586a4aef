package com.xx.commom.glide.load.engine;

/** Stand-in for the repackaged image loader's disk cache strategies: d keeps both the fetched and the resized image (Glide 3.8.0's ALL). */
public class DiskCacheStrategy {
    public static final com.bumptech.glide.load.engine.DiskCacheStrategy d = com.bumptech.glide.load.engine.DiskCacheStrategy.ALL;
}

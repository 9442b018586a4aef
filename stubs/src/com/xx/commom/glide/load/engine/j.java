package com.xx.commom.glide.load.engine;

/** Stand-in for the repackaged image loader's strategies under their other name: j.d is DiskCacheStrategy.d. */
public class j extends DiskCacheStrategy {
}

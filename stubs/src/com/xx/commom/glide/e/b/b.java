package com.xx.commom.glide.e.b;

/** Stand-in for the repackaged image loader's transition type, named by targets only. */
public interface b<R> {
}

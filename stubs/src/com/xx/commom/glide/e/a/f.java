package com.xx.commom.glide.e.a;

import com.xx.commom.glide.e.b.b;

/** Stand-in for the repackaged image loader's simple target: a(resource, transition) gets the loaded resource (the transition is null). */
public abstract class f<R> {

    public abstract void a(R resource, b<? super R> transition);
}

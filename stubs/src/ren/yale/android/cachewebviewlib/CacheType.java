package ren.yale.android.cachewebviewlib;

/** Replacement for the web-view cache library (not served): NORMAL keeps a resource as long as its HTTP cache headers allow, FORCE keeps it for good. */
public enum CacheType {
    NORMAL, FORCE
}

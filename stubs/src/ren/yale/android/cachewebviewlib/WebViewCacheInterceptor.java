package ren.yale.android.cachewebviewlib;

import android.content.Context;

import java.io.File;

import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

/** Replacement for the web-view cache library (not served): the settings WebViewCacheInterceptorInst is started with. */
public class WebViewCacheInterceptor {

    public static class Builder {
        CacheType cacheType;
        File cachePath;
        long cacheSize;
        CacheExtensionConfig extensions = new CacheExtensionConfig();

        public Builder(Context context) {
        }

        public Builder setCacheType(CacheType cacheType) {
            this.cacheType = cacheType;
            return this;
        }

        public Builder setCachePath(File cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public Builder setCacheSize(long cacheSize) {
            this.cacheSize = cacheSize;
            return this;
        }

        /** The SDK serves these assets itself (LocalAssetsLoader) before it asks the cache, so the folder is not read here. */
        public Builder setAssetsDir(String assetsDir) {
            return this;
        }

        public Builder setCacheExtensionConfig(CacheExtensionConfig extensions) {
            this.extensions = extensions;
            return this;
        }
    }
}

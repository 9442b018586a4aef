/*
 * Static helpers around the WebViewCacheInterceptorInst singleton. initCache configures and
 * initialises it; the other two methods route page loads through it on versions before LOLLIPOP.
 * initCache has to run before CacheWebViewClient or H5X5CacheWebview send requests to the
 * interceptor. When the XINXIN_LOADASSETS flag is set, it also initialises LocalAssetsLoader and
 * loads the static assets directory on a background thread.
 */
package com.zennolio.x5webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.utils.LocalAssetsLoader;
import com.zennolio.gamesdk.ui.webview.WebViewCallback;

import java.io.File;

import ren.yale.android.cachewebviewlib.CacheType;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptor;
import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;

public class WebViewCacheHelper {

    public static void initCache(Context context){
        WebViewCacheInterceptor.Builder builder = new WebViewCacheInterceptor.Builder(context);

        // cache type depends on the system version
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH) {
            builder.setCacheType(CacheType.NORMAL);
        }else {
            builder.setCacheType(CacheType.FORCE);
        }
        // The cache lives in gameCache under the app's external files directory and is capped at
        // 1024*1024*1000 = 1,048,576,000 bytes.
        builder.setCachePath(new File(context.getExternalFilesDir(null), "gameCache"))
                .setCacheSize(1024*1024*1000);
        CacheExtensionConfig config = new CacheExtensionConfig();

        boolean isLoadAssets = XXHttpUtils.getBooleanFromMateData(context, "XINXIN_LOADASSETS");
        // The same flag gates the local asset path in both web view clients, so assets are
        // prepared only when the clients will consult them.
        if (isLoadAssets){
            Log.i("xinxin","isLoadAssets");
            config.addExtension("json").addExtension("mp3");
            builder.setAssetsDir("static");
            LocalAssetsLoader.getInstance().init(context);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LocalAssetsLoader.getInstance().loadAssets("static");
                }
            }).start();
        }
        // js is removed from both this config and the global extension list before the config is
        // handed to the builder.
        config.removeExtension("js");
        CacheExtensionConfig.removeGlobalExtension("js");
        builder.setCacheExtensionConfig(config);
        WebViewCacheInterceptorInst.getInstance().init(builder);
        Log.i("xinxin","WebViewCacheInterceptorInst初始化完成");
    }

    /**
     * LOLLIPOP and newer load directly and rely on shouldInterceptRequest; older versions hand the
     * URL to the interceptor's loadUrl.
     */
    public static void loadUrl3(WebView mWebView, String url) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.loadUrl(url);
        }else {
            WebViewCacheInterceptorInst.getInstance().loadUrl(mWebView, url);
        }
    }

    public static WebViewClient createWebViewClient(WebView webView, WebViewCallback callback, Context context) {
        // From LOLLIPOP on the plain client is returned, since request interception covers caching
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new CacheWebViewClient(callback,context);
        }else{
            return new CacheWebViewClient(callback,context){

                @Override
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Navigations go to the interceptor's loadUrl for the captured webView rather
                    // than the view argument, and returning true stops the WebView's own load.
                    WebViewCacheInterceptorInst.getInstance().loadUrl(webView, request.getUrl().toString());
                    return true;
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    WebViewCacheInterceptorInst.getInstance().loadUrl(webView, url);
                    return true;
                }
            };

        }
    }
}

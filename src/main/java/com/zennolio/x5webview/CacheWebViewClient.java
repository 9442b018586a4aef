/*
 * Platform WebViewClient that answers each resource request either from locally loaded assets or
 * from the cache interceptor singleton, and reports page completion to a WebViewCallback. Both
 * shouldInterceptRequest overloads follow the same path. Each reads the XINXIN_LOADASSETS flag
 * through XXHttpUtils and asks LocalAssetsLoader for a stream for the URL. A non-null stream is
 * wrapped by buildCachedResponse; otherwise the request goes to WebViewCacheInterceptorInst. The
 * interceptor is expected to be set up beforehand, as WebViewCacheHelper.initCache does.
 */
package com.zennolio.x5webview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.utils.LocalAssetsLoader;
import com.zennolio.gamesdk.ui.webview.WebViewCallback;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;
import ren.yale.android.cachewebviewlib.utils.MimeTypeMapUtils;

/**
 * WebViewClient that serves requests from local assets or through the cache interceptor
 */
public class CacheWebViewClient extends WebViewClient {
    /**
     * Receives onComplete from onPageFinished, which calls it without a null check, so it must be
     * non-null by the time a page finishes.
     */
    private WebViewCallback listener;
    /**
     * When null, the assets flag stays false and every request goes straight to the cache
     * interceptor.
     */
    private Context context;
    public CacheWebViewClient(WebViewCallback listener,Context context){
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // The view's current URL is tested, not the url argument; an empty URL or about:blank,
        // which the web views' hide methods load, is not reported as completion.
        if (!TextUtils.isEmpty(view.getUrl())&&!view.getUrl().equals("about:blank")) {
            Log.i("xinxin","url isn't blank");
            listener.onComplete();
        }
        super.onPageFinished(view, url);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // A failure while reading the flag is printed and treated as false, so the request
            // falls through to the interceptor.
            boolean isLoadLocalAssets = false;
        try {
            if (context!=null){
                isLoadLocalAssets = XXHttpUtils.getBooleanFromMateData(context,"XINXIN_LOADASSETS");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isLoadLocalAssets){
            String url = request.getUrl().toString();
            InputStream is = LocalAssetsLoader.getInstance().getInputStream(url);
            // A null stream means the loader holds no local copy of this URL.
            if (is != null)
                return buildCachedResponse(url, is);
        }
        // The interceptor's result, null included, goes back to the WebView; a null response lets
        // the WebView load the resource itself.
        return WebViewCacheInterceptorInst.getInstance().interceptRequest(request);
    }

    /**
     * Older String-URL overload, taking the same decision path as the request overload above.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        boolean isLoadLocalAssets = false;
        try {
            if (context!=null){
                isLoadLocalAssets = XXHttpUtils.getBooleanFromMateData(context,"XINXIN_LOADASSETS");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isLoadLocalAssets){
            InputStream is = LocalAssetsLoader.getInstance().getInputStream(url);
            if (is != null)
                return buildCachedResponse(url, is);
        }

        return WebViewCacheInterceptorInst.getInstance().interceptRequest(url);
    }

    /**
     * Build cached response
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private WebResourceResponse buildCachedResponse(String url, InputStream is) {
        // The MIME type comes from the URL's extension through MimeTypeMapUtils, and the encoding
        // is fixed at UTF-8 whatever the asset holds.
        WebResourceResponse cachedResponse = new WebResourceResponse(MimeTypeMapUtils.getMimeTypeFromUrl(url), "UTF-8", is);
        Map<String, String> headers = new HashMap<>();
        // These CORS headers let scripts from any origin read the locally served asset.
        headers.put("Access-Control-Allow-Headers", "X-Requested-With");
        headers.put("Access-Control-Allow-Methods", "PUT,POST,GET,DELETE,OPTIONS");
        headers.put("Access-Control-Allow-Origin", "*");
        cachedResponse.setResponseHeaders(headers);

        return cachedResponse;
    }
}

/*
 * Tencent X5 WebView version of the game container, keeping the IWebView contract of
 * H5CacheWebview but building its clients inline in initSettings. Resource requests are answered
 * from local assets when the XINXIN_LOADASSETS flag is set and the loader has the URL. Otherwise
 * they go to the cache interceptor, whose android.webkit types are bridged to X5 types by
 * WebResourceRequestAdapter and WebResourceResponseAdapter. Page completion goes to the callback
 * stored by setCallback, loading progress drives a loading dialog, and downloads of .apk URLs are
 * handed to an ACTION_VIEW intent. The inline clients read the context and callback fields each
 * time they run, not at construction.
 */
package com.zennolio.x5webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.net.net.NetworkCheck;
import com.zennolio.gamesdk.utils.LocalAssetsLoader;
import com.zennolio.gamesdk.ui.jsbridge.JsBridge;
import com.zennolio.gamesdk.ui.webview.IWebView;
import com.zennolio.gamesdk.ui.webview.WebViewCallback;
import com.zennolio.gamesdk.widget.XxLoadingDialog;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import ren.yale.android.cachewebviewlib.WebViewCacheInterceptorInst;
import ren.yale.android.cachewebviewlib.utils.MimeTypeMapUtils;

public class H5X5CacheWebview extends com.tencent.smtt.sdk.WebView implements IWebView{
    /**
     * Read by the inline clients whenever they run; the bridge and the loading dialog cast it to
     * Activity.
     */
    private Context context;
    /**
     * Null until setCallback runs; onPageFinished skips the notification while it is null.
     */
    private WebViewCallback callback;
    private IWebView webListener;

    public H5X5CacheWebview(Context context) {
        super(context);
        this.context = context;
        webListener = this;
        initSettings();

    }

    public H5X5CacheWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        webListener = this;
        initSettings();
    }

    /**
     * Called from each constructor after context is stored, since the cache-mode check, the bridge
     * and the clients all use that field.
     */
    private void initSettings(){
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setSupportZoom(true);
        getSettings().setBuiltInZoomControls(true);
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setAppCacheEnabled(true);
        getSettings().setDatabaseEnabled(true);
        // offline: fall back to cached content
        if (NetworkCheck.isNetworkAvailable(context)){
            getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }else {
            getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        getSettings().setJavaScriptEnabled(true);
        // Exposes the bridge to page scripts as xinAnd, with this view as the IWebView it acts on.
        addJavascriptInterface(new JsBridge((Activity) context, webListener), "xinAnd");
        setWebViewClient(new WebViewClient(){
            @Override
            public WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView view, String url) {
                boolean isLoadLocalAssets = false;
                try {
                    if (context!=null){
                     // A null context or a failed flag read leaves isLoadLocalAssets false.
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
                return WebResourceResponseAdapter.wrap(WebViewCacheInterceptorInst.getInstance().interceptRequest(url));
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public WebResourceResponse shouldInterceptRequest(com.tencent.smtt.sdk.WebView view, WebResourceRequest request) {
                // The X5 request is adapted so the android.webkit-based interceptor can accept it.
                WebResourceRequestAdapter webRequestAdapter = WebResourceRequestAdapter.wrap(request);
                // The interceptor is consulted before the assets check, and its result is returned
                // only when no local asset stream is found for the URL.
                android.webkit.WebResourceResponse webResponse =  WebViewCacheInterceptorInst.getInstance().interceptRequest(webRequestAdapter);
                boolean isLoadLocalAssets = false;
                try {
                    if (context!=null){
                        isLoadLocalAssets = XXHttpUtils.getBooleanFromMateData(context, "XINXIN_LOADASSETS");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isLoadLocalAssets){
                    String url = request.getUrl().toString();
                    InputStream is = LocalAssetsLoader.getInstance().getInputStream(url);
                    if (is != null)
                        return buildCachedResponse(url, is);
                }
               return WebResourceResponseAdapter.wrap(webResponse);
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
                com.zennolio.gamesdk.utils.LogUtil.i("webView.getUrl() is "+view.getUrl());
                // Only a non-empty current URL other than about:blank counts as a finished page,
                // so the blank page loaded by hide never reports completion.
                if (!TextUtils.isEmpty(view.getUrl())&&!view.getUrl().equals("about:blank")) {
                    if (callback!=null)
                    callback.onComplete();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // On M and newer the error's description, code and URL are logged; on earlier
                // versions this overload logs nothing.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    Log.e("xinxin","onReceivedError: "+webResourceError.getDescription().toString()+">>>>"+webResourceError.getErrorCode()+">>>>"+webResourceRequest.getUrl().toString());
                    return;
                }
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                // This overload logs the error on every version, before the version check.
                Log.e("xinxin","onReceivedError2: "+description+">>>>"+errorCode+">>>>"+failingUrl);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    return;
                }
            }
        });
        setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                try {
                    // Progress 100 closes the loading dialog and any other value shows it;
                    // exceptions from either call are printed and swallowed.
                    if (newProgress == 100){
                        XxLoadingDialog.cancelDialogForLoading((Activity) context);

                    }else {
                        XxLoadingDialog.showDialogForLoading((Activity) context, "加载游戏中...",true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // hand APK downloads over to the system
                if (url != null && url.endsWith(".apk")) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getContext().startActivity(intent);

                }
            }
        });
    }

    @Override
    public void show() {
        context = null;
        callback = null;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public void setCallback(WebViewCallback callback) {
        // Only stores the callback; unlike H5CacheWebview no new client is set, because the client
        // built in initSettings reads this field on each page finish.
        this.callback = callback;
    }

    @Override
    public void loadUrl2(String gameUrl) {
        // Both branches call loadUrl; below LOLLIPOP the URL is also passed to the cache
        // interceptor along with this view's user agent string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.loadUrl(gameUrl);
        }else {
            this.loadUrl(gameUrl);
            WebViewCacheInterceptorInst.getInstance().loadUrl(gameUrl, getSettings().getUserAgentString());
        }
    }

    @Override
    public void hide() {
        Log.i("xinxin","gameUrl is loadBlank");
        this.loadUrl("about:blank");
    }

    @Override
    public void setBackgroundResource(int resid) {
        super.setBackgroundResource(resid);
    }

    @Override
    public void post2(Runnable action) {
        this.post(action);
    }

    @Override
    public void release() {
        this.onResume();
    }

    @Override
    public void reload() {
        this.onPause();
    }

    /**
     * Build cached response
     */
    private WebResourceResponse buildCachedResponse(String url, InputStream is) {
        // The MIME type is taken from the URL's extension and the encoding is fixed at UTF-8; the
        // headers let any origin read the asset.
        WebResourceResponse cachedResponse = new WebResourceResponse(MimeTypeMapUtils.getMimeTypeFromUrl(url), "UTF-8", is);
        Map<String, String> headers = new HashMap<>();
        headers.put("Access-Control-Allow-Headers", "X-Requested-With");
        headers.put("Access-Control-Allow-Methods", "PUT,POST,GET,DELETE,OPTIONS");
        headers.put("Access-Control-Allow-Origin", "*");
        cachedResponse.setResponseHeaders(headers);

        return cachedResponse;
    }
}

/*
 * Platform WebView used as an IWebView game container. Construction applies one fixed settings
 * set, registers a JsBridge under the name xinAnd, and drives a loading dialog from page progress.
 * The WebViewClient is attached only when setCallback runs, through
 * WebViewCacheHelper.createWebViewClient, so request interception and completion reporting are
 * absent until then. Loading goes through WebViewCacheHelper.loadUrl3, and hide loads about:blank,
 * which the client does not report as a finished page.
 */
package com.zennolio.x5webview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zennolio.gamesdk.net.net.NetworkCheck;
import com.zennolio.gamesdk.ui.jsbridge.JsBridge;
import com.zennolio.gamesdk.ui.webview.IWebView;
import com.zennolio.gamesdk.ui.webview.WebViewCallback;
import com.zennolio.gamesdk.widget.XxLoadingDialog;

public class H5CacheWebview extends WebView implements IWebView{
    /**
     * Must be an Activity, because the bridge and the loading dialog both cast it.
     */
    private Context context;
    private  WebViewCallback callback;
    /**
     * Set to this instance in both constructors and handed to JsBridge as the IWebView it drives.
     */
    private IWebView webListener;

    public H5CacheWebview(Context context) {
        super(context);
        Log.i("xinxin","H5CacheWebview webview");
        this.context = context;
        webListener = this;
        initSettings();

    }

    public H5CacheWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i("xinxin","H5CacheWebview webview");
        this.context = context;
        webListener = this;
        initSettings();
    }

    private H5CacheWebview initSettings(){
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
        // Registered before any page loads, so scripts on every page loaded into this view can
        // reach the xinAnd object.
        addJavascriptInterface(new JsBridge((Activity) context, webListener), "xinAnd");
        setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                try {
                    // Any progress below 100 shows the dialog again, so each new load brings it
                    // back; exceptions from the dialog calls are printed and ignored.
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
        return this;
    }
    @Override
    public void setCallback(WebViewCallback callback) {
        this.callback = callback;
        // Each call installs a fresh client holding the new callback and the current context,
        // replacing the previous one.
        setWebViewClient(WebViewCacheHelper.createWebViewClient(this, callback, context));
    }

    @Override
    public void setVisibility(int visibility) {

        super.setVisibility(visibility);
    }

    @Override
    public void loadUrl2(String gameUrl) {
        // On LOLLIPOP and newer this is a plain loadUrl; older versions load through the cache
        // interceptor.
        WebViewCacheHelper.loadUrl3(this, gameUrl);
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
    public void show() {
        context = null;
        callback = null;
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
}

package com.zennolio.gamesdk.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.PointUtils;
import com.zennolio.mobile.eventbus.XxGetEventNotify;
import de.greenrobot.event.EventBus;

public class XxWebReActivity extends Activity {

    private String payUrl;
    private WebView webView;

    /**
     * Extra name the caller must use for the page URL; if the extra is absent, payUrl is null and
     * loadUrl is called with null.
     */
    private final String payUrlKey = "pay_url";
    private final String weixinScheme = "weixin:";
    private final String alipayScheme = "alipays://";
    private final String closeAction = "close";

    /**
     * Set once the activity has been stopped, e.g. while an external app covers it; never reset,
     * so the next onResume closes the page.
     */
    private boolean wasStopped = false;
    /**
     * Counts every onPause call over the activity's life, including the one that happens when a
     * launched app takes over.
     */
    private int pauseCount = 0;

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // XxUtils.addRInfo resolves a resource ID from its type and name at runtime; the same name
        // serves both the layout and the WebView ID.
        setContentView(XxUtils.addRInfo(this, "layout", "xinxin_web_recharge"));
        payUrl = getIntent().getStringExtra(payUrlKey);
        Log.d("xinxin", "PAY_URL = " + payUrl);
        webView = findViewById(XxUtils.addRInfo(this, "id", "xinxin_web_recharge"));
        webView.setBackgroundColor(Color.TRANSPARENT);

        webView.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.getSettings().setSafeBrowsingEnabled(false);
        }
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setDomStorageEnabled(true);
        // The name "imagelistner" is the object the script in injectImageClickHandler calls, so
        // both must change together.
        webView.addJavascriptInterface(new ImageJsInterface(this),
                "imagelistner");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new PayWebViewClient());
        webView.loadUrl(payUrl);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 only produces a log entry; no result data is read.
        if (requestCode == 2) {
            Log.i("xinxin", "支付宝客户端返回浏览器");
        }
    }

    /**
     * Bridge exposed to page scripts; the Context argument is not stored.
     */
    public class ImageJsInterface {
        public ImageJsInterface(Context context) {
        }

        @JavascriptInterface
        public void openImage(String img) {
            // Closing the activity is the only effect; the img argument is ignored.
            XxWebReActivity.this.finish();
        }
    }

    /**
     * Attaches an onclick to the first anchor on the page, which calls openImage through the
     * bridge and so closes the activity.
     */
    private void injectImageClickHandler() {
        // 页面加载完成后，给页面第一个链接注入点击回调，点击时关闭页面
        webView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"a\");"
                + "objs[0].onclick=function(){"
                + "window.imagelistner.openImage(this.src);  " + "}" + "})()");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        webView.setBackground(null);
        finish();
        // Posts the "close" notification after finishing so subscribers can react to the page
        // being dismissed.
        EventBus.getDefault().post(new XxGetEventNotify(closeAction));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("xinxin", "OnKeyDown:" + keyCode);
        // Handles back directly by clearing the background, finishing and posting close, then
        // returns true so the key is consumed here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            webView.setBackground(null);
            finish();
            EventBus.getDefault().post(new XxGetEventNotify(closeAction));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any return after onStop closes the page. Example: a payment app is launched, onPause
        // makes the count 1, onStop sets the flag, and the user's return triggers finish here.
        if (wasStopped) {
            Log.i("xinxin", "回到XxWebReActivity");
            finish();
        } else {
            // Without a stop, a second pause still ends it: the first onResume passes with count
            // 0, one pause/resume pair makes it 1 and keeps the page, a second pair makes it 2 and
            // finishes.
            if (pauseCount >= 2) {
                Log.i("xinxin", "XxWebReActivity finish");
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("xinxin", "XxWebReActivity onpause");
        pauseCount++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("xinxin", "XxWebReActivity onstop");
        wasStopped = true;
    }

    private class PayWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.i("xinxin", "onPageStarted url : " + url);
            Intent intent;
            try {
                if (isAlipayUrl(url)) {// 支付宝
                    final Uri uri = Uri.parse(url);
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    // Finishing right after startActivity leaves the external app to complete the
                    // payment.
                    finish();

                } else {
                    if (url.startsWith(weixinScheme)) {// 微信
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        finish();

                        // Only the weixin: branch reports the "open_pay_app" point.
                        PointUtils.reportPointStub("open_pay_app", "");
                    } else {
                        // Any other URL is only logged and keeps loading normally.
                        Log.e("xinxin", "onPageStarted PAY_WX = " + url);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.toastShow(XxWebReActivity.this, "打开客户端失败，请选择其他方式");
                finish();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("xinxin", "shouldOverrideUrlLoading url = " + url);
            // Returning true at the end stops the WebView from loading the scheme URL itself.
            if (isAlipayUrl(url)) {// 支付宝
                try {
                    final Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.toastShow(XxWebReActivity.this, "打开客户端失败，请选择其他方式");
                }
                finish();
            } else {
                // Ordinary links fall through to the default handling so the WebView loads them.
                if (!url.startsWith(weixinScheme)) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // 微信
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url)));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.toastShow(XxWebReActivity.this, "打开客户端失败，请选择其他方式");
                    finish();
                }
            }
            return true;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onReceivedError(WebView view, WebResourceRequest request,
                                    WebResourceError error) {

            // Newer-API overload; it only logs, so the page stays open after a load error.
            Log.e("xinxin", error.getErrorCode() + ":" + error.getDescription().toString());

        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {

            Log.e("xinxin", description);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every page finish, so each loaded page gets the close-on-click hook.
            injectImageClickHandler();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            if (handler != null) {
                // Cancelling refuses the page whose certificate check failed instead of loading
                // it.
                handler.cancel();
            }
        }

        private boolean isAlipayUrl(String url) {
            if (url.contains(alipayScheme)) {
                return true;
            } else {
                Log.e("xinxin", "return fasle ");
                return false;
            }
        }
    }
}

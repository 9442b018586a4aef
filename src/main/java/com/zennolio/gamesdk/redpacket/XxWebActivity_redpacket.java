/*
 * Full-screen portrait page that shows one URL in a WebView made in code and gives its scripts a
 * Java bridge named xxAndMixedSDK. The url, type and isForce intent extras are read while the
 * WebView is set up. When a page finishes, a non-empty type is run as a call on xxWapMixedSDK.
 * mqq, mqqapi and tel links open in outside apps. Back moves through the page history, except in
 * force mode, where every back key event is consumed.
 */
package com.zennolio.gamesdk.redpacket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zennolio.gamesdk.net.net.NetworkCheck;
import com.zennolio.gamesdk.redpacket.bridge.RedPacketWebBridge;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.thirdlogin.OauthApi;

public class XxWebActivity_redpacket extends Activity {

  private WebView webView;
  private LinearLayout container;

  private String action;

  private String url;
  private String type;
  private boolean force;

  /**
   * Without isForce the extra is missing, so force is read as false.
   */
  public static void startWebActivity(Context context, String url, String type) {
    Intent intent = new Intent(context, XxWebActivity_redpacket.class);
    intent.putExtra("url", url);
    intent.putExtra("type", type);
    context.startActivity(intent);
  }

  public static void startForceWebActivity(Context context, String url, String type, boolean isForce) {
    Intent intent = new Intent(context, XxWebActivity_redpacket.class);
    intent.putExtra("url", url);
    intent.putExtra("type", type);
    intent.putExtra("isForce", isForce);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Set before super.onCreate and setContentView, so the window is laid out in portrait from the
    // start.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    super.onCreate(savedInstanceState);
    // The layout is looked up by name at runtime through XxUtils.addRInfo and not through a
    // compiled R id.
    setContentView(XxUtils.addRInfo(this, "layout", "redpacket_xinxin_activity_common_webview"));
    initView();
  }

  private void initView() {
    String wxAppid = getString(XxUtils.addRInfo("string", "XX_WX_APPID"));
    // An empty id only shows a toast; OauthApi is still initialized with it.
    if (TextUtils.isEmpty(wxAppid)) {
      ToastUtils.toastShow(this, "微信参数为空!");
    }
    LogUtil.i("wxAppid:" + wxAppid);
    OauthApi.initialize(XxWebActivity_redpacket.this, wxAppid, "");

    container = (LinearLayout) findViewById(XxUtils.addRInfo(this, "id", "xinxin_ll_blank_view"));
    // Made in code and added to the container so that onDestroy can detach it before destroying
    // it.
    webView = new WebView(this);
    webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    container.addView(webView);

    configWebView();
    // Neither start method in this class sets "action", so the interval report runs only when
    // another caller supplies it.
    action = getIntent().getStringExtra("action");
    if (!TextUtils.isEmpty(action)) {
      LogReportUtils.getDefault().onIntervalReport(action);
    }
  }

  private void configWebView() {

    // The NARROW_COLUMNS call below replaces this value, because the later call takes effect.
    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setSupportZoom(true);
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setUseWideViewPort(true);
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    webView.getSettings().setDomStorageEnabled(true);
    // setSafeBrowsingEnabled exists only from API 26.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      webView.getSettings().setSafeBrowsingEnabled(false);
    }
    webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

    webView.getSettings().setAllowFileAccess(true);
    //开启应用缓存
    webView.getSettings().setAppCacheEnabled(true);

    webView.getSettings().setDatabaseEnabled(true);

    // When online, pages load normally. When offline, cached copies are used even if stale.
    if (NetworkCheck.isNetworkAvailable(this)) {
      webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    } else {
      webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    // url, type and force are read here, before the bridge and client that depend on them are
    // created.
    url = getIntent().getStringExtra("url");

    Log.i("xinxin", "initWebView: " + url);

    type = getIntent().getStringExtra("type");

    force = getIntent().getBooleanExtra("isForce", false);

    // The bridge gets the force flag, and page scripts reach it under the name xxAndMixedSDK.
    webView.addJavascriptInterface(new RedPacketWebBridge(this, webView, force), "xxAndMixedSDK");

    webView.setWebViewClient(new PageWebViewClient());

    webView.setWebChromeClient(new WebChromeClient());
    webView.getSettings().setBlockNetworkImage(false);

    // From API 21 WebView blocks mixed content by default, so compatibility mode is set to allow
    // some of it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
    // Downloads go to whichever app handles ACTION_VIEW for the link, not to the WebView.
    webView.setDownloadListener(new DownloadListener() {
      @Override
      public void onDownloadStart(String url, String userAgent,
                                  String contentDisposition, String mimetype,
                                  long contentLength) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
      }
    });

    // File access stays on, but pages loaded from file URLs cannot read other files or origins.
    webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
    webView.getSettings().setAllowFileAccess(true);
    webView.getSettings().setAllowFileAccessFromFileURLs(false);
    webView.getSettings().setLoadWithOverviewMode(true);
    webView.getSettings().setDomStorageEnabled(true);
    webView.getSettings().setBlockNetworkImage(false);
    webView.getSettings().setUseWideViewPort(true);

    webView.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Acting only on ACTION_DOWN means a single press goes back one page, not two.
        if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
          return false;
        }

        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
          webView.goBack();
          return true;
        }

        return false;
      }
    });

    // With no url, the error is only logged and the page stays blank.
    if (!TextUtils.isEmpty(url)) {
      webView.loadUrl(url);
    } else {
      LogUtil.e("url is null");
    }
  }

  class PageWebViewClient extends WebViewClient {
    @Override
    public void onPageFinished(WebView webView, String url) {
      super.onPageFinished(webView, url);
      LogUtil.i("onPageFinished:" + url);
      // The type text is appended as a call. For example, type "init()" loads
      // "javascript:xxWapMixedSDK.init()". This happens after every page finishes, back navigation
      // included.
      if (!TextUtils.isEmpty(type)) {
        LogUtil.i("type:" + type);
        if (XxWebActivity_redpacket.this.webView != null) {
          // Posting queues the script on the WebView's thread after the current callback returns.
          XxWebActivity_redpacket.this.webView.post(new Runnable() {
            @Override
            public void run() {
              XxWebActivity_redpacket.this.webView.loadUrl("javascript:xxWapMixedSDK." + type);
            }
          });
        }
      }
    }

    /**
     * SSL Error 处理
     */

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      if (handler != null) {

        try {
          // Cancelling stops the load of any page whose certificate fails.
          handler.cancel();// 证书无效时不继续加载
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    @Override
    public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
      super.onPageStarted(view, pageUrl, favicon);
      LogUtil.i("url : " + pageUrl);

      try {
        // The three schemes are launched here as soon as a page starts. An
        // ActivityNotFoundException when no app handles one is caught and printed.
        if (pageUrl.startsWith("mqq://")) {

          Uri uri = Uri.parse(pageUrl);
          Intent it = new Intent(Intent.ACTION_VIEW, uri);
          XxWebActivity_redpacket.this.startActivity(it);
        } else if (pageUrl.startsWith("mqqapi://")) {

          Uri uri = Uri.parse(pageUrl);
          Intent it = new Intent(Intent.ACTION_VIEW, uri);
          XxWebActivity_redpacket.this.startActivity(it);
        } else if (pageUrl.startsWith("tel:")) {
          Uri uri = Uri.parse(pageUrl);
          Intent it = new Intent(Intent.ACTION_VIEW, uri);
          XxWebActivity_redpacket.this.startActivity(it);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    //在webview中 跳到 qq 或拨号
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String pageUrl) {
      // Used by older WebViews. It returns true for the three schemes, so the WebView does not
      // load them, even when startActivity throws. Any other URL is left to the default handling.
      LogUtil.i("url : " + pageUrl);

      try {
        if (pageUrl.startsWith("mqq://")) {

          Uri uri = Uri.parse(pageUrl);
          Intent it = new Intent(Intent.ACTION_VIEW, uri);
          XxWebActivity_redpacket.this.startActivity(it);
        } else if (pageUrl.startsWith("mqqapi://")) {

          Uri uri = Uri.parse(pageUrl);
          Intent it = new Intent(Intent.ACTION_VIEW, uri);
          XxWebActivity_redpacket.this.startActivity(it);
        } else if (pageUrl.startsWith("tel:")) {
          Uri uri = Uri.parse(pageUrl);
          Intent it = new Intent(Intent.ACTION_VIEW, uri);
          XxWebActivity_redpacket.this.startActivity(it);
        } else {
          return super.shouldOverrideUrlLoading(view, pageUrl);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      // Request-based version used by newer WebViews; it applies the same scheme rules as the
      // String overload above.
      String requestUrl = request.getUrl().toString();
      LogUtil.i("url : " + requestUrl);

      try {
        if (requestUrl.startsWith("mqq://")) {

          Uri uri = Uri.parse(requestUrl);
          Intent it = new Intent(Intent.ACTION_VIEW, uri);
          XxWebActivity_redpacket.this.startActivity(it);
        } else if (requestUrl.startsWith("mqqapi://")) {

          Uri uri = Uri.parse(requestUrl);
          Intent it = new Intent(Intent.ACTION_VIEW, uri);
          XxWebActivity_redpacket.this.startActivity(it);
        } else if (requestUrl.startsWith("tel:")) {
          Uri uri = Uri.parse(requestUrl);
          Intent it = new Intent(Intent.ACTION_VIEW, uri);
          XxWebActivity_redpacket.this.startActivity(it);
        } else {
          return super.shouldOverrideUrlLoading(view, request);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return true;
    }
  }

  @Override
  protected void onDestroy() {
    if (webView != null) {
      // The WebView is removed from its parent first and only then stopped and destroyed.
      ViewParent parent = webView.getParent();
      if (parent != null) {
        ((ViewGroup) parent).removeView(webView);
      }

      webView.stopLoading();
      webView.getSettings().setJavaScriptEnabled(false);
      webView.clearHistory();
      webView.clearView();
      webView.removeAllViews();
      webView.destroy();
    }
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // With page history, back goes one page back. Otherwise the default handling runs, which
    // finishes the activity.
    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
      if (webView != null) {
        webView.goBack();
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    int keyCode = event.getKeyCode();
    // In force mode every back event, down and up, is consumed here, before the key listener or
    // onKeyDown sees it. This leaves no way back with the back key.
    if (keyCode == KeyEvent.KEYCODE_BACK && force) {
      return true;
    }
    return super.dispatchKeyEvent(event);
  }
}

/*
 * Shows one web page in a WebView with JavaScript and DOM storage on, keeping http and https links
 * inside it and handing any other scheme to the system. Back first walks the WebView's history and
 * closes the activity only when there is nothing left to go back to.
 */
package com.zennolio.gamesdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zennolio.logreport.LogReportUtils;

/**
 * In-app page for the "url" extra; a non-empty "action" extra is reported as the page opens.
 * Links of other schemes (tel:, mqq://, weixin://) go to their apps.
 */
public class XxCommonWebActivity extends Activity {
    private WebView webView;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // startsWith http covers both http and https; returning false lets the WebView
                // load them itself.
                if (url.startsWith("http")) {
                    return false;
                }
                try {
                    // Any other scheme goes to an app through ACTION_VIEW; if none can open it the
                    // exception is only printed, and true is returned either way so the WebView
                    // never loads it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        setContentView(webView);
        String action = getIntent().getStringExtra("action");
        if (!TextUtils.isEmpty(action)) {
            LogReportUtils.getDefault().onIntervalReport(action);
        }
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}

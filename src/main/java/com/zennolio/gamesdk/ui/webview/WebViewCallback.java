/*
 * Single-method listener registered on an IWebView through setCallback.
 */
package com.zennolio.gamesdk.ui.webview;

public interface WebViewCallback {
    void onComplete();
}

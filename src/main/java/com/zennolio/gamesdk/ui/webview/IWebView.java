/*
 * Abstracts the web view the bridge drives, letting callers load URLs, post work to it, toggle
 * visibility and release it.
 */
package com.zennolio.gamesdk.ui.webview;

public interface IWebView {

    public void setVisibility(int gone);

    public void setCallback(WebViewCallback callback);

    public void release();

    public void hide();

    public void show();

    public void setBackgroundResource(int id);

    public void loadUrl2(String urls);

    void post2(Runnable runnable);

    public void reload();
}

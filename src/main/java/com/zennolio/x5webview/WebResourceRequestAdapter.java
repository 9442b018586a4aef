/*
 * Presents an X5 WebResourceRequest as an android.webkit.WebResourceRequest so the cache
 * interceptor, which takes the platform type, can handle requests from the X5 view. Every getter
 * except isRedirect forwards to the wrapped request; isRedirect returns the constant false.
 */
package com.zennolio.x5webview;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;
import android.webkit.WebResourceRequest;

import java.util.Map;

/**
 * Adapter for {@link android.webkit.WebResourceRequest} interface
 * 
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class WebResourceRequestAdapter implements WebResourceRequest {

    /**
     * Set once through wrap, which does no null check, so a null delegate throws on the first
     * forwarded getter call.
     */
    private com.tencent.smtt.export.external.interfaces.WebResourceRequest delegate;

    /**
     * Private constructor
     *
     * @param delegate
     */
    private WebResourceRequestAdapter(
            com.tencent.smtt.export.external.interfaces.WebResourceRequest delegate) {
        this.delegate = delegate;
    }

    /**
     * Static wrap method
     *
     * @param delegate
     */
    public static WebResourceRequestAdapter wrap(
            com.tencent.smtt.export.external.interfaces.WebResourceRequest delegate) {
        return new WebResourceRequestAdapter(delegate);
    }

    @Override
    public Uri getUrl() {
        return delegate.getUrl();
    }

    @Override
    public boolean isForMainFrame() {
        return delegate.isForMainFrame();
    }

    @Override
    public boolean isRedirect() {
        return false;
    }

    @Override
    public boolean hasGesture() {
        return delegate.hasGesture();
    }

    @Override
    public String getMethod() {
        return delegate.getMethod();
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return delegate.getRequestHeaders();
    }
}

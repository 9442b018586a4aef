/*
 * Presents an android.webkit.WebResourceResponse from the cache interceptor as an X5
 * WebResourceResponse, forwarding each overridden getter to the wrapped object. Instances come
 * only from wrap, which maps a null response to null, so callers can pass the interceptor's result
 * straight back to the X5 view.
 */
package com.zennolio.x5webview;

import android.annotation.TargetApi;
import android.os.Build;

import java.io.InputStream;
import java.util.Map;

/**
 * Extension of {@link com.tencent.smtt.export.external.interfaces.WebResourceResponse} class.
 * This class uses {@link android.webkit.WebResourceResponse} 
 * as delegate.
 *
 */
public class WebResourceResponseAdapter extends com.tencent.smtt.export.external.interfaces.WebResourceResponse {
    private android.webkit.WebResourceResponse delegate;

    /**
     * Private constructor
     *
     * @param delegate
     */
    private WebResourceResponseAdapter(android.webkit.WebResourceResponse delegate) {
        super();
        this.delegate = delegate;
    }
    
    public static WebResourceResponseAdapter wrap(android.webkit.WebResourceResponse delegate) {
    	// Returning null instead of an adapter keeps a response the interceptor did not intercept
    	// meaning the same on the X5 side.
    	if (delegate == null) {
    		return null;
    	}
        return new WebResourceResponseAdapter(delegate);
    }

    @Override
    public String getMimeType() {
        return delegate.getMimeType();
    }

    @Override
    public InputStream getData() {
        return delegate.getData();
    }
    
    /**
     * Status code, response headers and reason phrase exist on the platform response only from
     * LOLLIPOP on.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public int getStatusCode() {
    	return delegate.getStatusCode();
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public Map<String, String> getResponseHeaders() {
    	return delegate.getResponseHeaders();
    }
    
    @Override
    public String getEncoding() {
    	return delegate.getEncoding();
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public String getReasonPhrase() {
    	return delegate.getReasonPhrase();
    }
    
}

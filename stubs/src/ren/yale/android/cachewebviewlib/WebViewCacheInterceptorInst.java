package ren.yale.android.cachewebviewlib;

import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Cache;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import ren.yale.android.cachewebviewlib.config.CacheExtensionConfig;
import ren.yale.android.cachewebviewlib.utils.MimeTypeMapUtils;

/**
 * Replacement for the web-view cache library (not served): once started, a GET of a cached
 * extension is fetched with OkHttp into its disk cache under the cache path and served from there
 * next time; anything else, or anything asked before init, is left to the web view (null).
 */
public class WebViewCacheInterceptorInst {
    private static final WebViewCacheInterceptorInst INSTANCE = new WebViewCacheInterceptorInst();
    private OkHttpClient client;
    private CacheExtensionConfig extensions;

    public static WebViewCacheInterceptorInst getInstance() {
        return INSTANCE;
    }

    public void init(WebViewCacheInterceptor.Builder builder) {
        OkHttpClient.Builder client = new OkHttpClient.Builder().cache(new Cache(builder.cachePath, builder.cacheSize));
        if (builder.cacheType == CacheType.FORCE) {
            client.addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    return chain.proceed(chain.request()).newBuilder().removeHeader("Pragma")
                            .header("Cache-Control", "max-age=31536000").build();
                }
            });
        }
        extensions = builder.extensions;
        this.client = client.build();
    }

    public WebResourceResponse interceptRequest(WebResourceRequest request) {
        return "GET".equalsIgnoreCase(request.getMethod())
                ? fetch(request.getUrl().toString(), request.getRequestHeaders()) : null;
    }

    public WebResourceResponse interceptRequest(String url) {
        return fetch(url, Collections.<String, String>emptyMap());
    }

    public void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    /** Called below Android 5 only, which is under the SDK's minSdk: nothing is fetched ahead. */
    public void loadUrl(String url, String userAgent) {
    }

    private WebResourceResponse fetch(String url, Map<String, String> headers) {
        if (client == null || !url.startsWith("http")
                || !extensions.isCached(MimeTypeMap.getFileExtensionFromUrl(url).toLowerCase())) {
            return null;
        }
        try {
            Response response = client.newCall(new Request.Builder().url(url).headers(Headers.of(headers)).build()).execute();
            if (!response.isSuccessful()) {
                response.close();
                return null;
            }
            Map<String, String> answerHeaders = new HashMap<>();
            for (String name : response.headers().names()) {
                answerHeaders.put(name, response.header(name));
            }
            WebResourceResponse answer = new WebResourceResponse(MimeTypeMapUtils.getMimeTypeFromUrl(url), "UTF-8",
                    response.body().byteStream());
            answer.setResponseHeaders(answerHeaders);
            return answer;
        } catch (IOException e) {
            return null;
        }
    }
}

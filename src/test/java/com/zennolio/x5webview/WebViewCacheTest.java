/*
 * Starts a local HTTP server that counts hits per path and echoes the path as the body. It then
 * asks CacheWebViewClient twice for an image and a script under the same base URL. The image must
 * come back from the client both times with the server's body, yet reach the server only once, so
 * the second answer comes from the cache that initCache set up. The script must get null every
 * time and must never reach the server.
 */
package com.zennolio.x5webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J28: the H5 container's cache, as WebViewCacheHelper sets it up and CacheWebViewClient asks it, against a local server. */
@RunWith(RobolectricTestRunner.class)
public class WebViewCacheTest {

    @Test
    public void aCachedExtensionIsFetchedOnceAndScriptsAreLeftToTheWebView() throws Exception {
        Map<String, Integer> hits = new ConcurrentHashMap<>();
        // Port 0 lets the system pick a free port, which is read back from getAddress below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The handler runs on the server's threads while the test thread reads the counts,
            // hence the concurrent map.
            hits.merge(path, 1, Integer::sum);
            byte[] body = path.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/game/";
        Context context = RuntimeEnvironment.getApplication();
        WebViewCacheHelper.initCache(context);
        // The callback is empty; the test checks nothing that it would do.
        CacheWebViewClient client = new CacheWebViewClient(() -> { }, context);
        try {
            for (int i = 0; i < 2; i++) {
                // The WebView argument is null; only the request's URL and method are set to carry
                // data.
                WebResourceResponse image = client.shouldInterceptRequest(null, get(base + "logo.png"));
                try (InputStream in = image.getData()) {
                    assertEquals("/game/logo.png", new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                // Null is the WebViewClient answer for not intercepting, so the WebView would load
                // the script itself.
                assertNull(client.shouldInterceptRequest(null, get(base + "main.js")));
            }
        } finally {
            // Stopped in finally so that a failed assertion in the loop still frees the port.
            server.stop(0);
        }
        // Two loop rounds must add up to exactly one server hit for the image: the first round
        // fetched it, and the second was served without the server.
        assertEquals(Integer.valueOf(1), hits.get("/game/logo.png"));
        assertNull(hits.get("/game/main.js"));
    }

    private static WebResourceRequest get(final String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}

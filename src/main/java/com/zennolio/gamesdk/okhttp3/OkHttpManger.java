package com.zennolio.gamesdk.okhttp3;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The one OkHttp client of the SDK. Parameters come as a ready "k=v&..." string: a GET appends it
 * to the URL, a POST sends it as a form body.
 */
public class OkHttpManger {
    public static final int GetMethod = 0;
    public static final int PostMethod = 1;

    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    /**
     * volatile lets the double-checked getInstance publish a fully built instance.
     */
    private static volatile OkHttpManger instance;

    /**
     * One client, so all calls share its connection pool; every timeout is 15 seconds.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    public static OkHttpManger getInstance() {
        if (instance == null) {
            synchronized (OkHttpManger.class) {
                if (instance == null) {
                    instance = new OkHttpManger();
                }
            }
        }
        return instance;
    }

    private Request request(String url, int method, String params) {
        if (method == GetMethod) {
            boolean hasParams = params != null && !params.isEmpty();
            // Joins with & when the URL already has a query: a?x=1 plus b=2 gives a?x=1&b=2.
            return new Request.Builder().url(hasParams ? url + (url.contains("?") ? "&" : "?") + params : url).build();
        }
        // Any method other than GetMethod posts; a null params sends an empty form.
        return new Request.Builder().url(url).post(RequestBody.create(FORM, params == null ? "" : params)).build();
    }

    /**
     * Blocking call; returns the body, or throws on a transport failure or a non-2xx answer.
     */
    public String syncExecute(String url, int method, String params) throws Exception {
        // try-with-resources closes the response, on error too.
        try (Response response = client.newCall(request(url, method, params)).execute()) {
            if (!response.isSuccessful()) {
                throw new java.io.IOException("http " + response.code());
            }
            return response.body().string();
        }
    }

    public void postAsynBackString(String url, int method, String params, MainThreadCallback callback) {
        client.newCall(request(url, method, params)).enqueue(callback);
    }
}

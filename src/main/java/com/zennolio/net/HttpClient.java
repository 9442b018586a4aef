/*
 * Performs blocking HTTP POSTs through the OkHttp manager and always answers with a JSON string. A
 * successful call returns the server's JSON body with http_code 200 added, which is the code the
 * tasks check before deleting rows. Any exception returns a JSON object holding only the exception
 * message instead.
 */
package com.zennolio.net;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.zennolio.core.util.Logger;
import com.zennolio.core.util.Utils;
import com.zennolio.gamesdk.okhttp3.OkHttpManger;
import com.zennolio.gamesdk.utils.LogUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpClient {

    private static int retryLimit = 1;
    private static int requestCount;

    private static String[] httpMethods = new String[]{"GET", "POST"};

    /**
     * Blocks until the request finishes, so callers run it off the main thread, as the tasks do.
     */
    @WorkerThread
    public static String syncPost(final String path, final HashMap<String, String> headers,
                                  @NonNull final HashMap<String, String> parameters) {
        String response = null;
        try {
            LogUtil.d("http: " + path);
            response = OkHttpManger.getInstance().syncExecute(path, OkHttpManger.PostMethod,
                    Utils.buildQueryString(parameters));
            // Example: body {"ok":1} comes back as {"ok":1,"http_code":200}; a non-JSON body
            // throws here and takes the error path.
            response = new JSONObject(response).put("http_code", 200).toString();
        } catch (Exception e) {
            try {
                // Network failures and unparseable bodies both end here, producing a reply with a
                // message and no http_code.
                response = new JSONObject().put("message", e.getMessage()).toString();
                Logger.warn(response);
            } catch (JSONException ignored) {
            }
        }
        LogUtil.d("http response: " + response);
        return response;
    }

}

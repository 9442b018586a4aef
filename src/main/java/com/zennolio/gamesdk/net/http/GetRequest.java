/*
 * Wraps a GET request's URL, parameter map and joined parameter string as an XxHttpRequest, which
 * build() turns into a RequestCall.
 */
package com.zennolio.gamesdk.net.http;

import java.util.Map;

public class GetRequest extends XxHttpRequest {
    public GetRequest(String url, Object tag, Map<String, String> params, String mParameters, Map<String, String> headers) {
        this.url = url;
        this.params = params;
        this.mParameters = mParameters;
    }
}

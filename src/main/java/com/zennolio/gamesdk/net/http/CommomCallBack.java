package com.zennolio.gamesdk.net.http;

/**
 * Receives what RequestCall gets: the body of a 200 answer, or a transport or HTTP failure.
 */
public abstract class CommomCallBack {
    /**
     * Overriding onAfter without calling super skips onSucceed.
     */
    public void onAfter(String response, String url, XxHttpRequest request) {
        onSucceed(response, url, request);
    }

    public void onSucceed(String result, String url, XxHttpRequest request) {
    }

    /** code is the HTTP status, 0 when the server was not reached. */
    public void onFailure(int code, String msg) {
    }

    public void onFailWithTip(int code, String msg) {
    }
}

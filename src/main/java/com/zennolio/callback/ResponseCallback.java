/*
 * Contract for delivering a request's outcome as a success or error string.
 */
package com.zennolio.callback;

public interface ResponseCallback {

    /**
     * 成功回调
     */
    void onSuccess(String response);

    /**
     * 错误回调
     */
    void onError(String error);

}

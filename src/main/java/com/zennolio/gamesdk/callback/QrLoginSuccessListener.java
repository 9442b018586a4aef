/*
 * Listener interface declaring a single no-argument method, qrLoginSuccess, for implementers.
 */
package com.zennolio.gamesdk.callback;

public interface QrLoginSuccessListener {

    void qrLoginSuccess();

}

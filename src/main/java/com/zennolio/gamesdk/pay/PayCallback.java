/*
 * Receives the error text when a payment request fails.
 */
package com.zennolio.gamesdk.pay;

public interface PayCallback {
    void onError(String msg);
}

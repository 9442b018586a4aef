package com.zennolio.gamesdk.callback;

/**
 * Result of the logout request.
 */
public interface UnLoginServiceCallback {
    /**
     * A success carries nothing. A failure gives a code and a message.
     */
    void onNext();

    void onError(int code, String msg);
}

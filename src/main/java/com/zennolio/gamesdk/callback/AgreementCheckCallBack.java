package com.zennolio.gamesdk.callback;

/**
 * Called when the user accepts the agreement.
 */
public interface AgreementCheckCallBack {
    /**
     * Called on acceptance only. There is no method for declining.
     */
    void agreeClick();
}

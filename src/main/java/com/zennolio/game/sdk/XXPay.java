package com.zennolio.game.sdk;

/**
 * A channel's pay plugin.
 */
public interface XXPay {
    void pay(XXPayParams xxPayParams);

    /**
     * Same name-based query as UserEventListener.isSupportMethod.
     */
    boolean isSupportMethod(String methodName);
}

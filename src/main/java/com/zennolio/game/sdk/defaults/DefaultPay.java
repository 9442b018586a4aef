/*
 * No-op payment fallback: pay ignores its parameters, and isSupportMethod answers true for any
 * method name.
 */
package com.zennolio.game.sdk.defaults;

import com.zennolio.game.sdk.XXPay;
import com.zennolio.game.sdk.XXPayParams;

public class DefaultPay implements XXPay {
    @Override
    public void pay(XXPayParams xxPayParams) {

    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}

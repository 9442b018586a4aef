package com.zennolio.game.sdk;

import com.zennolio.game.sdk.verify.XxUser;

/**
 * Receives XXSDK's results: a login, or a result code (1 init, 8 logout, 10/11/33 pay, 34 exit).
 */
public interface LoginCallback {
    void onLoginSuccess(XxUser user);

    /**
     * Carries every result code above, init and pay included, not only failures.
     */
    void onError(int code, String msg);
}

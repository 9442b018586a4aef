package com.zennolio.game.sdk;

import com.zennolio.game.sdk.verify.XxUser;

/**
 * The game's callback: the results of init, login, logout, pay and exit.
 */
public interface XxSDKCallBack {
    void onInitResult(int code);

    /**
     * success is passed separately from the user's own suc flag.
     */
    void onLoginResult(XxUser user, boolean success);

    void onLogoutResult(int code);

    void onPayResult(int code);

    void onExitResult(boolean exit);
}

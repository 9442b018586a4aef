package com.zennolio.gamesdk.callback;

/**
 * The game's result of the real-name check.
 */
public interface AuthenticationCallBack {
    /**
     * Success and failure come through separate methods, each with a state and a message.
     */
    void realNameAuthenticatSucc(int state, String msg);

    void realNameAuthenticatError(int state, String msg);
}

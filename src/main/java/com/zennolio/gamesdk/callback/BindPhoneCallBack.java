package com.zennolio.gamesdk.callback;

/**
 * The game's result of phone binding.
 */
public interface BindPhoneCallBack {
    /**
     * Success and failure come through separate methods, each with a code and a message.
     */
    void bindPhoneSucc(int code, String msg);

    void bindPhoneError(int code, String msg);
}

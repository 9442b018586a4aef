package com.zennolio.gamesdk.callback;

/**
 * The game's exit confirmation.
 */
public interface XxExitListener {
    /**
     * Only a confirmed exit is reported. There is no cancel method.
     */
    void exitSuccess(int code);
}

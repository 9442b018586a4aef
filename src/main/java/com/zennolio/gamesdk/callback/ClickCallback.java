package com.zennolio.gamesdk.callback;

/**
 * The two buttons of a common dialog.
 */
public interface ClickCallback {
    /**
     * Named by position, left and right, not by the text the buttons show.
     */
    void onLeftClick();

    void onRightClick();
}

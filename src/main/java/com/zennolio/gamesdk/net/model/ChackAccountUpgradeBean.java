/*
 * Adds one int, state, to the BaseData envelope of the answer.
 */
package com.zennolio.gamesdk.net.model;

/**
 * Answer of do=accountUp.
 */
public class ChackAccountUpgradeBean extends BaseData {
    private int state;

    public int getState() {
        return state;
    }
}

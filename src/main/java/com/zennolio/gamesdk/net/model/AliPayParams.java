package com.zennolio.gamesdk.net.model;

/**
 * The order string for the pay app.
 */
public class AliPayParams extends BaseData {
    /**
     * Filled only by binding the answer. There is no setter.
     */
    private String data;

    public String getData() {
        return data;
    }
}

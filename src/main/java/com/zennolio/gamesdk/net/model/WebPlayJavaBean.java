package com.zennolio.gamesdk.net.model;

/**
 * The web pay URL.
 */
public class WebPlayJavaBean extends BaseData {
    /**
     * Same shape as WebPayUrlBean: the string sits directly under data.
     */
    private String data;

    public String getData() {
        return data;
    }
}

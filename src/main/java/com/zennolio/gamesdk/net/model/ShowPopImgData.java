package com.zennolio.gamesdk.net.model;

/**
 * Answer of do=news: show 1 opens the notice at url.
 */
public class ShowPopImgData extends BaseData {
    private int show;
    /**
     * May be null; read it only when show is 1.
     */
    private String url;

    public int getShow() {
        return show;
    }

    public String getUrl() {
        return url;
    }
}

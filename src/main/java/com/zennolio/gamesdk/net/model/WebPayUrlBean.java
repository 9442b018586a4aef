package com.zennolio.gamesdk.net.model;

/**
 * The QR pay content.
 */
public class WebPayUrlBean extends BaseData {
    /**
     * Here data is a plain string, not an object as in other answers.
     */
    private String data;

    public String getData() {
        return data;
    }
}

package com.zennolio.gamesdk.net.model;

/**
 * Answer of do=checkBindPhones: code 1 bound, -16 no phone.
 */
public class CheckBindPhonesBean extends BaseData {
    /**
     * Separate from the envelope's ret; compare it with 1 and -16.
     */
    private int code;

    public int getCode() {
        return code;
    }
}

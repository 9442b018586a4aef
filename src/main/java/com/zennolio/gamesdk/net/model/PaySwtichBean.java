package com.zennolio.gamesdk.net.model;

/**
 * Pay methods of do=pay: "0" the channel's own pay.
 */
public class PaySwtichBean extends BaseData {
    /**
     * A string, so compare it with "0" by equals, not as a number.
     */
    private String platform;

    public String getPlatform() {
        return platform;
    }
}

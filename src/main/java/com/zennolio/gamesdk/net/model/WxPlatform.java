package com.zennolio.gamesdk.net.model;

/**
 * Login type of another channel.
 */
public class WxPlatform extends BaseData {
    /**
     * A string like PaySwtichBean's platform, compared as text.
     */
    private String platform;

    public String getPlatform() {
        return platform;
    }
}

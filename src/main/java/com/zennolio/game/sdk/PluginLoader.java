package com.zennolio.game.sdk;

/**
 * Makes a channel's plugin: 1 login (UserEventListener), 2 pay (XXPay). The channel SDKs are not
 * part of this build, so there is none and the managers use DefaultLogin and DefaultPay.
 */
public class PluginLoader {
    private static final PluginLoader instance = new PluginLoader();

    public static PluginLoader getInstance() {
        return instance;
    }

    public Object createPlugin(int type) {
        return null;
    }
}

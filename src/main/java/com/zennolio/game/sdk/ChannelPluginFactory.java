package com.zennolio.game.sdk;

import android.app.Activity;
import android.content.Intent;

/**
 * A channel's launcher hooks; the official channel has none.
 */
public class ChannelPluginFactory {
    private static final ChannelPluginFactory instance = new ChannelPluginFactory();

    public static ChannelPluginFactory getDefault() {
        return instance;
    }

    /**
     * Both hooks are empty here, so calls through getDefault have no effect.
     */
    public void onLauncherCreate(Activity activity) {
    }

    public void onLauncherNewIntent(Intent intent) {
    }
}

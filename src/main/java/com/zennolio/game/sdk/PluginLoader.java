package com.zennolio.game.sdk;

import android.text.TextUtils;

import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.utils.LogUtil;

/**
 * Makes a channel's plugin: 1 login (UserEventListener), 2 pay (XXPay), of the class that the
 * game's manifest names under XINXIN_LOGIN_PLUGIN or XINXIN_PAY_PLUGIN. Null when none is named or
 * it can't be made, so the managers use DefaultLogin and DefaultPay.
 */
public class PluginLoader {
    private static final PluginLoader instance = new PluginLoader();

    public static PluginLoader getInstance() {
        return instance;
    }

    public Object createPlugin(int type) {
        // Any type other than 1 reads the pay key.
        String name = XXHttpUtils.getStringFromMateData(XXSDK.getInstance().getContext(), type == 1 ? "XINXIN_LOGIN_PLUGIN" : "XINXIN_PAY_PLUGIN");
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            // Needs a no-argument constructor reachable from here; the object is not checked
            // against UserEventListener or XXPay.
            return Class.forName(name).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            LogUtil.e("plugin " + name + ": " + e);
            return null;
        }
    }
}

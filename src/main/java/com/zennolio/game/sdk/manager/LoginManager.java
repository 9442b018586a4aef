/*
 * Lazily created singleton that forwards user actions to a channel chosen by loadChannel: the
 * plugin the loader builds for argument 1, or DefaultLogin when that returns null. Before
 * loadChannel runs, every forwarding method returns early and isSupportMethod answers false; after
 * it, the channel is never null again.
 */
package com.zennolio.game.sdk.manager;

import android.util.Log;

import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.PluginLoader;
import com.zennolio.game.sdk.UserEventListener;
import com.zennolio.game.sdk.defaults.DefaultLogin;

public class LoginManager {
    private UserEventListener loginChannel;
    private static LoginManager instance;

    private LoginManager() {
    }

    public void loadChannel() {
        // The cast throws ClassCastException if the returned plugin is not a UserEventListener.
        loginChannel = (UserEventListener) PluginLoader.getInstance().createPlugin(1);
        if (loginChannel == null)
            loginChannel = new DefaultLogin();
    }

    /**
     * The first call creates the instance; later calls return that same object.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * With the DefaultLogin fallback, this answers true for any name.
     */
    public boolean isSupportMethod(String methodName) {
        if (loginChannel == null)
            return false;
        return loginChannel.isSupportMethod(methodName);
    }

    public void login() {
        if (loginChannel == null)
            return;
        Log.i("xinxin", "第三方  login now");
        loginChannel.login();
    }

    public void logout() {
        if (loginChannel == null)
            return;
        loginChannel.logout();
    }

    public void submitExtraData(XXUserExtraData xxUserExtraData) {
        if (loginChannel == null)
            return;
        loginChannel.submitExtraData(xxUserExtraData);
    }

    public void exit() {
        if (loginChannel == null)
            return;
        loginChannel.exit();
    }


    public void forceVerify() {
        if (loginChannel == null)
            return;
        Log.i("xinxin", "第三方实名认证");
        loginChannel.forceVerify();
    }

    public void bindPhone() {
        if (loginChannel == null)
            return;
        Log.i("xinxin", "第三方绑定手机");
        loginChannel.bindPhone();
    }

}

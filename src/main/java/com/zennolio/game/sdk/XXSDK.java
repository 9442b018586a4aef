package com.zennolio.game.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zennolio.game.sdk.manager.LoginManager;
import com.zennolio.game.sdk.manager.PayManager;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the signed-in user and hands every result to the LoginCallback that SdkController set.
 * The lifecycle calls are for channel plugins; none of the plugins in this build needs them.
 */
public class XXSDK {
    /**
     * One instance per process, so the user and listener are shared by every caller.
     */
    private static final XXSDK instance = new XXSDK();
    private LoginCallback listener;
    private XxUser user;

    public static XXSDK getInstance() {
        return instance;
    }

    /** The process's application: requests go out before the game's activity is stored. */
    public Application getApplication() {
        try {
            // Reads the current application through reflection on a platform class. Any exception
            // here gives null instead of a crash.
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            LogUtil.e("no application: " + e);
            return null;
        }
    }

    public Context getContext() {
        // Uses the stored game context once it is set. Before that it uses the application, which
        // may be null.
        return XxBaseInfo.gContext != null ? XxBaseInfo.gContext : getApplication();
    }

    /** null when nobody is signed in. */
    public XxUser getUser() {
        return user;
    }

    /**
     * Clears the user without telling the listener.
     */
    public void setUserNull() {
        user = null;
    }

    public void setSDKListener(LoginCallback listener) {
        this.listener = listener;
    }

    /**
     * Every result goes to onError, success included. init reports success this way with code 1.
     */
    public void onResult(int code, String msg) {
        if (listener != null) {
            listener.onError(code, msg);
        }
    }

    /** Other channels: loads the channel plugins, then init is done. */
    public void init(Activity activity) {
        // The channel plugins are loaded before the init result is reported, so the listener never
        // hears of init before they exist.
        LoginManager.getInstance().loadChannel();
        PayManager.getInstance().loadChannel();
        onResult(1, "init success");
    }

    /** The official channel's login answer. */
    public void onTanwanLoginResult(LoginReturn login) {
        // A missing answer reaches the listener as a null user.
        if (login == null) {
            onLogin(null);
        } else {
            onLogin(user(login.getUid(), login.getUname(), login.getSessionid(), login.getBindPhone()));
        }
    }

    /** Other channels: the login as JSON (openid, sessionid, uid, bindPhone, ...). */
    public void onLoginResult(String json) {
        try {
            JSONObject o = new JSONObject(json);
            // optString gives "" for a missing key. A missing uid therefore fails to parse, and
            // the user keeps ID 0. openid becomes the username.
            onLogin(user(o.optString("uid"), o.optString("openid"), o.optString("sessionid"), o.optString("bindPhone")));
        } catch (JSONException e) {
            LogUtil.e("login result: " + e.getMessage());
            // Malformed JSON also reaches the listener as a null user.
            onLogin(null);
        }
    }

    private static XxUser user(String uid, String name, String token, String bindPhone) {
        XxUser u = new XxUser();
        try {
            // A uid that is not a number, or one beyond int such as "9999999999", leaves userID at
            // 0.
            u.setUserID(Integer.parseInt(uid));
        } catch (NumberFormatException e) {
            LogUtil.e("uid " + uid);
        }
        u.setUsername(name);
        u.setToken(token);
        u.setBindPhone(bindPhone);
        // suc is true whenever a user is built, even when the uid did not parse.
        u.setSuc(true);
        return u;
    }

    /** The user is current before the listener hears of it, so it can send requests as that user. */
    private void onLogin(XxUser u) {
        user = u;
        if (listener != null) {
            listener.onLoginSuccess(u);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onRestart() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }
}

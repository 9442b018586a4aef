package com.zennolio.thirdlogin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for WeChat sign-in (the sign-in service and the WeChat app are not rebuilt):
 * initialize keeps the app id; sendReqToWx answers as when the user leaves WeChat without
 * signing in, so onSuccess is never called.
 */
public class OauthApi {
    private static final OauthApi INSTANCE = new OauthApi();
    private String appId;

    public static void initialize(Context context, String appId, String secret) {
        INSTANCE.appId = appId;
    }

    public static OauthApi getInstance() {
        return INSTANCE;
    }

    public void sendReqToWx(Activity activity, OauthAPICallback callback) {
        Log.i("OauthApi", "WeChat sign-in for app " + appId + ": cancelled");
    }
}

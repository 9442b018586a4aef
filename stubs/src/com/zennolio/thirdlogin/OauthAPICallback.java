package com.zennolio.thirdlogin;

/** Plain stand-in for WeChat sign-in's callback: onSuccess gets {"code": ...} after a sign-in. */
public class OauthAPICallback {

    public void onSuccess(String result) {
    }
}

/*
 * Handles the reply to a request for a server-assigned AppLog app id and calls initAppLog on each
 * outcome. A ret of 1 with a non-empty data.sdk_appid stores that id under TT_APP_ID and
 * initializes with it; any other reply, a JSON parse error or a request failure falls back to the
 * locally read jrttAppId.
 */
package com.zennolio.logreport;

import android.text.TextUtils;
import android.util.Log;

import com.zennolio.gamesdk.net.http.CommomCallBack;
import com.zennolio.gamesdk.net.http.XxHttpRequest;
import com.zennolio.gamesdk.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

class LogReportSDKAppIdCallback extends CommomCallBack {
    /**
     * Has to be assigned before the request completes, because both callbacks dereference it and
     * read its context and jrttAppId.
     */
    LogReportSDK sdk;

    @Override
    public void onSucceed(String result, String msg, XxHttpRequest request) {
        try {
            JSONObject msgObject = new JSONObject(result);
            // With ret 1 but no "data" object the id is empty and the local jrttAppId is used.
            if (msgObject.optInt("ret") == 1) {
                JSONObject json =  msgObject.optJSONObject("data");
                String sdkAppId = json == null ? "" : json.optString("sdk_appid");
                if (!TextUtils.isEmpty(sdkAppId)) {
                    Log.i("xinxin", "getAppId onSucceed: " + sdkAppId);
                    SPUtils.put(sdk.context, "TT_APP_ID",sdkAppId);
                    sdk.initAppLog(sdkAppId);
                } else {
                    sdk.initAppLog(sdk.jrttAppId);
                }
            } else {
                sdk.initAppLog(sdk.jrttAppId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            sdk.initAppLog(sdk.jrttAppId);
        }
    }

    @Override
    public void onFailure(int error, String msg) {
        Log.e("xinxin", "getAppId onFailure: use local appId");
        sdk.initAppLog(sdk.jrttAppId);
    }
}

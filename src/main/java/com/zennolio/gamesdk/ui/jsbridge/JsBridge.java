/*
 * Exposes SDK actions to JavaScript running in the game web view: logout, login token, device
 * info, payment, role reporting, forced phone or real-name verification and the agreement dialog.
 * Bridge methods are called off the UI thread, so most of those that drive SDK actions hand their
 * work to it with runOnUiThread. Results go back by posting to the web view a javascript: URL that
 * calls the page's named callback with one single-quoted string argument, usually JSON text.
 */
package com.zennolio.gamesdk.ui.jsbridge;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.callback.AuthenticationCallBack;
import com.zennolio.gamesdk.callback.BindPhoneCallBack;
import com.zennolio.gamesdk.net.net.NetworkCheck;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.ui.webview.IWebView;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.SystemInfoUtil;
import com.zennolio.gamesdk.utils.SystemUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
    /**
     * Activity used for UI-thread dispatch, toasts, network and screen queries, and as host for
     * logout, phone binding and verification.
     */
    Activity mActivity;
    private IWebView mWebview;
    /**
     * Holds the last parsed payment payload; only pay writes it, and it does so on the UI thread.
     */
    private JSONObject jsonObject;

    public JsBridge(Activity context, IWebView webView) {
        mActivity = context;
        mWebview = webView;

    }

    /**
     * js 调用退出
     */
    @JavascriptInterface
    public void switchUser() {
        Log.i("xinxin", "game logout");
        // Logout is handed to the UI thread because bridge calls arrive on a background thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XxAPI.getInstance().logout(mActivity);
            }
        });
    }

    @JavascriptInterface
    public void getLoginToken(final String callbackName) {
        // The token is read on the bridge thread; a missing user or a null token yields an empty
        // string, so the callback always gets a string.
        String token = "";
        if (null != XXSDK.getInstance().getUser()) {
            token = XXSDK.getInstance().getUser().getToken() == null ? "" : XXSDK.getInstance().getUser().getToken();
        }
        final String loginToken = token;
        // Posted to the web view, e.g. callback onToken with token abc runs
        // javascript:onToken('abc').
        mWebview.post2(new Runnable() {
            @Override
            public void run() {
                Log.i("xinxin", "callback:" + callbackName);
                mWebview.loadUrl2("javascript:" + callbackName + "('" + loginToken + "')");
            }
        });

    }



    @JavascriptInterface
    public void getDeviceInfo(final String callbackName) {
        try {

            // Starts as unknow and stays so for any network state code other than 0 to 4.
            String mnos = "unknow";
            switch (NetworkCheck.getNetworkState(mActivity)) {
                case 0://网络获取失败
                    mnos = "no_net";
                    break;
                case 1://获取网络类型为wifi
                    mnos = "wifi";
                    break;
                case 2://获取网络类型为2G
                    mnos = "2g";
                    break;
                case 3://获取网络类型为3G
                    mnos = "3g";
                    break;
                case 4://获取网络类型为4G
                    mnos = "4g";
                    break;
            }
            String model = "";
            String devicebrand = "";
            String systemversion = "";
            // If UTF-8 encoding fails midway, fields encoded before the failure keep their values
            // and the rest stay empty.
            try {
                // URL-encoding turns spaces into plus signs, so a model name with a space reaches
                // the page joined by plus.
                model = URLEncoder.encode(SystemUtil.getSystemModel(), "utf-8");
                devicebrand = URLEncoder.encode(SystemUtil.getDeviceBrand(), "utf-8");
                systemversion = URLEncoder.encode(SystemUtil.getSystemVersion(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                Log.e("xinxin", "编码异常");
            }
            Map<String, String> map = new HashMap<>();
            map.put("mnos", mnos);
            map.put("devicebrand", devicebrand);
            map.put("model", model);
            map.put("systemversion", systemversion);
            map.put("uuid", Util.getDeviceParams(XxBaseInfo.gContext));
            map.put("oaid", XxBaseInfo.gOAId);
            map.put("resolution", SystemInfoUtil.getScreenResolution(mActivity));

            // Built from a HashMap, so key order in the resulting JSON is not fixed.
            final JSONObject deviceJson = new JSONObject(map);
            Log.i("xinxin1","getDeviceInfo:"+callbackName + ":"+deviceJson.toString());
            mWebview.post2(new Runnable() {
                @Override
                public void run() {
                    // The JSON text sits inside single quotes, so the page receives it as a string
                    // it must parse.
                    String js = "javascript:" + callbackName + "('" + deviceJson.toString() + "')";
                    mWebview.loadUrl2(js);
                }
            });

        } catch (Exception e) {
            // Any failure here, such as from the device-parameter lookup, is only logged and the
            // page's callback is never invoked.
            Log.e("xinxin1","getDeviceInfo:"+e.getMessage());
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void pay(final String jsonData) {
        Log.i("xinxin", "支付参数 , " + jsonData);
        // Empty or null payloads are refused with a toast before any UI-thread work is scheduled.
        if (TextUtils.isEmpty(jsonData)) {
            ToastUtils.toastShow(mActivity, "支付参数有误，请重新下单");
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A fresh params object per call; payment starts only if every key below parses.
                XXPayParams xinAndPayParams = new XXPayParams();
                try {
                    // getString throws when any of the nine keys is missing, so one absent field
                    // aborts the whole payment and shows the error toast.
                    jsonObject = new JSONObject(jsonData);
                    xinAndPayParams.setServerId(jsonObject.getString("srvri"));
                    xinAndPayParams.setServerName(jsonObject.getString("srvrN"));
                    xinAndPayParams.setExtension(jsonObject.getString("ext"));
                    xinAndPayParams.setProductId(jsonObject.getString("prdti"));
                    xinAndPayParams.setProductName(jsonObject.getString("prdtN"));
                    xinAndPayParams.setProductDesc(jsonObject.getString("prdtD"));
                    xinAndPayParams.setRoleId(jsonObject.getString("rli"));
                    xinAndPayParams.setRoleName(jsonObject.getString("rlN"));
                    // The price arrives as a string and is parsed to float, e.g. "6.00" becomes
                    // 6.0; non-numeric text lands in the catch.
                    xinAndPayParams.setPrice(Float.parseFloat(jsonObject.getString("oiM")));
                    Log.i("xinxin", "class xinAnd method pay , " + xinAndPayParams.toString());
                    // Payment is started with the global context cast to Activity, not with
                    // mActivity.
                    XxAPI.getInstance().pay((Activity) XxBaseInfo.gContext, xinAndPayParams);
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    Log.e("xinxin", "class xinAnd method pay , " + e.toString());
                    ToastUtils.toastShow(mActivity, "支付参数有误:" + e.toString());
                }
            }
        });

    }

    @JavascriptInterface
    public void reportUserInfo(final String userInfoJson) {

        Log.i("xinxin", "userinfo = " + userInfoJson.toString());
        // Parsing, caching and submission all run on the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(userInfoJson);
                    //调用SDK数据上报接口
                    String dataType = jsonObject.optString("dataType");
                    String serverID = jsonObject.optString("serverID");
                    String serverName = jsonObject.optString("serverName");
                    String userId = jsonObject.optString("userId");
                    String roleID = jsonObject.optString("roleID");
                    String roleName = jsonObject.optString("roleName");
                    String roleLevel = jsonObject.optString("roleLevel");
                    String moneyNum = jsonObject.optString("moneyNum");
                    String eventType = jsonObject.optString("event_type");//事件类型
                    String addParamJs = jsonObject.optString("additional_parameters");//角色扩展参数
                    String roleCareer = jsonObject.optString("role_career"); //角色职业
                    String roleSex = jsonObject.optString("role_sex");   //角色性别
                    String createTime = jsonObject.optString("role_create_time");   //角色创建时间
                    String fight = jsonObject.optString("fight");      //战力
                    String vipLevel = jsonObject.optString("vip_level");   //vip 级别

                    // The raw JSON is cached only for a real role, meaning a non-empty ID other
                    // than 0; the submission below happens either way.
                    if (!TextUtils.isEmpty(roleID) && !"0".equals(roleID)) {
                        SPUtils.put(mActivity, "game_usr_info", jsonObject);
                        Log.d("xinxin->webjs", jsonObject.toString());
                    }
                    XxAPI.getInstance().submitData(dataType, serverID, serverName, userId, roleID, roleName, roleLevel
                            , moneyNum, eventType, addParamJs, roleCareer, roleSex, createTime, fight, vipLevel);

                } catch (JSONException e) {
                    // Malformed JSON skips both caching and submission, and the page is not told.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 强制绑定实名制或者配置手机号
     *
     * @param type         realname :实名制  phone：配置手机号
     * @param callbackName 回调
     */
    @JavascriptInterface
    public void forceVerify(final String type, final String callbackName) {
        Log.i("xinxin", "forceVerify:" + callbackName);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null type, or any value other than phone or realname, does nothing and never
                // calls back.
                if (null != type) {
                    if (type.equals("phone")) {
                        XxAPI.getInstance().bindPhone(mActivity, new BindPhoneCallBack() {
                            @Override
                            public void bindPhoneSucc(int state, String msg) {
                                try {
                                    // Bind success answers {"phone":"1"} and failure
                                    // {"phone":"0"}; the state and message are dropped.
                                    JSONObject jsonObject = new JSONObject("{\"phone\":\"1\"}");
                                        loadJs(callbackName, jsonObject.toString());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void bindPhoneError(int state, String msg) {
                                try {
                                    JSONObject jsonObject = new JSONObject("{\"phone\":\"0\"}");
                                    loadJs(callbackName, jsonObject.toString());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else if (type.equals("realname")) {
                        XxAPI.getInstance().forceVerify(mActivity, new AuthenticationCallBack() {
                            @Override
                            public void realNameAuthenticatSucc(int state, String msg) {
                                // The success state is echoed as text, e.g. state 2 gives
                                // {"realname":"2"}, while an error always gives {"realname":"0"}.
                                String json = "{\"realname\":\"" + String.format("%s", state) + "\"}";
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    Log.i("xinxin","realNameAuthenticatSucc: "+jsonObject.toString());
                                    loadJs(callbackName, jsonObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void realNameAuthenticatError(int state, String msg) {
                                try {
                                    JSONObject jsonObject = new JSONObject("{\"realname\":\"0\"}");
                                    loadJs(callbackName, jsonObject.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        });

    }

    @JavascriptInterface
    public void showAgreementDialog(){
        Log.e("xinxin", "webjs showAgreementDialog: " );
        // Unlike the other actions, this one calls the SDK directly on the bridge thread without
        // runOnUiThread.
        XxAPI.getInstance().showAgreementDialog();
    }
    /**
     * Posts the callback to the web view, e.g. name onVerify with json {"phone":"1"} runs
     * javascript:onVerify('{"phone":"1"}'); exceptions thrown while posting are only printed.
     */
    private void loadJs(final String callbackName, final String json) {
        try {
            mWebview.post2(new Runnable() {
                @Override
                public void run() {
                    mWebview.loadUrl2("javascript:" + callbackName + "('" + json + "')");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}

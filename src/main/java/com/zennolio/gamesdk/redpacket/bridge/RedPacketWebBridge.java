/*
 * Lets a page in a WebView call into the SDK through @JavascriptInterface methods. The page can
 * read device parameters, the current session's user data and the backend domain. It also reports
 * the results of phone binding, real-name authentication, WeChat binding and coupon selection.
 * Those results update the shared session object XxBaseInfo.gSessionObj and, for phone binding,
 * the XXSDK user as well. In forced mode a failed binding or authentication logs the user out, and
 * the isSuucess flag those callbacks write also blocks closeWebView. WeChat binding sends an OAuth
 * code to the backend and then calls a function named after the JS method on the page's
 * xxWapMixedSDK object.
 */
package com.zennolio.gamesdk.redpacket.bridge;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.core.SdkController;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.UnLoginServiceCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.redpacket.bean.UserData;
import com.zennolio.gamesdk.redpacket.bean.WxAuthRespBean;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.GetSingInfoUtils;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.LogoutHelper;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.SystemInfoUtil;
import com.zennolio.gamesdk.utils.SystemUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.mobile.eventbus.PayCouponEvent;
import de.greenrobot.event.EventBus;
import com.zennolio.thirdlogin.OauthAPICallback;
import com.zennolio.thirdlogin.OauthApi;

import java.util.IdentityHashMap;
import java.util.Map;

import org.json.JSONObject;

public class RedPacketWebBridge {

    private static final String TAG = "xinxin";
    Activity mActivity;
    private WebView mWebview;
    /**
     * When true, a failed getBindPhone or getAuthentication triggers logout, and closeWebView is
     * ignored until a later call reports success.
     */
    private boolean isForce;

    public RedPacketWebBridge(Activity mActivity, WebView webview, boolean isForce) {
        this.mActivity = mActivity;
        this.mWebview = webview;
        this.isForce = isForce;
    }

    /**
     * Starts true so closeWebView works before any result arrives. getBindPhone and
     * getAuthentication overwrite it with their latest success flag.
     */
    private boolean isSuucess = true;

    /**
     * Runs the same logout path as a forced failure, so the activity is finished only if the
     * logout succeeds.
     */
    @JavascriptInterface
    public void switchUser() {
        Log.i(TAG, "game logout");
        logout();
    }

    @JavascriptInterface
    public void closeWebView() {
        Log.i(TAG, "closeWebView");
        // Only a failed last result in forced mode keeps the page open. For example, with isForce
        // true, after getBindPhone(false, ...) a closeWebView call returns here while the logout
        // is running.
        if (!isSuucess && isForce) {
            return;
        }
        mActivity.finish();
    }

    @JavascriptInterface
    public String getAllParam() {
        return initParams();
    }

    /**
     * Starts from the UserData cached in SharedPreferences, or an empty one, then overwrites the
     * app id and every session field. Without a session, those fields are sent as empty strings
     * and bind_wx as 0.
     */
    @JavascriptInterface
    public String getUserData() {
        UserData userData = (UserData) SPUtils.getObj(mActivity, "XINXIN_REDPACKET_USERDATA", null, UserData.class);
        if (userData == null) {
            userData = new UserData();
        }
        String user_id = "";
        String session_id = "";
        String user_name = "";
        String phone = "";
        String real_name = "";
        String card_id = "";
        int bind_wx = 0;
        if (XxBaseInfo.gSessionObj != null) {
            user_id = XxBaseInfo.gSessionObj.getUid() + "";
            session_id = XxBaseInfo.gSessionObj.getSessionid();
            user_name = XxBaseInfo.gSessionObj.getUname();
            phone = XxBaseInfo.gSessionObj.getPhone();
            real_name = XxBaseInfo.gSessionObj.getTrue_name();
            card_id = XxBaseInfo.gSessionObj.getId_card();
            bind_wx = XxBaseInfo.gSessionObj.getBind_wechat();
        }

        // The app id comes from a string resource found by name through XxUtils.addRInfo, not from
        // the session.
        userData.setWx_app_id(mActivity.getString(XxUtils.addRInfo("string", "XX_WX_APPID")));
        userData.setUser_id(user_id);
        userData.setSession_id(session_id);
        userData.setUser_name(user_name);
        userData.setPhone(phone);
        userData.setReal_name(real_name);
        userData.setCard_id(card_id);
        userData.setBind_wx(bind_wx);

        // the user data carries the session id, so it is not written to the log
        Log.i(TAG, "getUserData");
        return JsonUtils.toJson(userData);
    }

    /**
     * The param from the page is only logged. On OAuth success the code field of the result JSON
     * goes to initBaseResp, which later calls xxWapMixedSDK.bindWeChat() on the page. If the
     * result fails to parse, the exception is swallowed and the page gets no callback.
     */
    @JavascriptInterface
    public void bindWeChat(String param) {
        Log.i(TAG, "bindWeChat: " + param);
        OauthApi.getInstance().sendReqToWx(mActivity, new OauthAPICallback() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONObject json = new JSONObject(result);
                    initBaseResp(json.optString("code"), "bindWeChat");
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Hands the chosen coupon to EventBus subscribers of PayCouponEvent before closing the page.
     */
    @JavascriptInterface
    public void getCashCoupon(String code, float price) {
        Log.i(TAG, "getCashCoupon: " + code + " mobile_phone：" + price);
        EventBus.getDefault().post(new PayCouponEvent(price, code));
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * Stores the result in isSuucess first so that closeWebView honours it. On success it marks
     * the phone as bound on both the session object and the XXSDK user, then notifies
     * SdkController with code 1. On failure it logs out only in forced mode.
     */
    @JavascriptInterface
    public void getBindPhone(boolean success, String mobile_phone) {
        isSuucess = success;
        Log.i(TAG, "getBindPhone: " + success + " mobile_phone：" + mobile_phone);
        if (success) {
            if (XxBaseInfo.gSessionObj != null) {
                XxBaseInfo.gSessionObj.setBindPhone("1");
                XxBaseInfo.gSessionObj.setPhone(mobile_phone);
            }
            if (XXSDK.getInstance().getUser() != null)
                XXSDK.getInstance().getUser().setBindPhone("1");
            SdkController.getInstance().onBindPhoneSuccess(1, "绑定成功");
        } else {
            if (!success && isForce) {
                logout();
            }
        }
    }

    @JavascriptInterface
    public String getDomain() {
        return BaseService.COMMON_DOMAIN_FACE + BaseService.getInstance().DOMAIN;
    }

    /**
     * The else branch also runs when success is true but there is no session. The inner check on
     * success keeps that case from logging out.
     */
    @JavascriptInterface
    public void getAuthentication(boolean success, int adult, String true_name, String id_card) {
        isSuucess = success;
        Log.i(TAG, "getAuthentication: " + success + " adult：" + adult);
        if (success && XxBaseInfo.gSessionObj != null) {
            XxBaseInfo.gSessionObj.setAdult(adult);
            XxBaseInfo.gSessionObj.setTrue_name(true_name);
            XxBaseInfo.gSessionObj.setId_card(id_card);
        }else {
            if (!success && isForce) {
                logout();
            }
        }
    }

    private void loadJs(String method, String parms) {
    }

    /**
     * Collects app, SDK, signature, device and hardware details into a flat string map and
     * serializes it as JSON for the page. Any exception before the JSONObject is built discards
     * everything, so the page gets an empty string rather than partial JSON.
     */
    private String initParams() {
        // Keys are compared by reference, and every key below is a distinct literal, so each put
        // adds one entry and JSONObject copies them all.
        Map<String, String> map = new IdentityHashMap<>();
        JSONObject paramsJson = null;
        try {
            String appID = XxBaseInfo.gAppId;
            // Falls back to the application context when no activity was given, so the lookups
            // below still have a Context.
            Context context = this.mActivity == null ? XXSDK.getInstance().getApplication().getApplicationContext() : this.mActivity;
            map.put("placeid", CommonFunctionUtils.getSiteId(context));
            map.put("agent_id", CommonFunctionUtils.getAgentId(context));
            map.put("version", CommonFunctionUtils.getVersion(context));
            map.put("versionCode", CommonFunctionUtils.getVersionCode(context) + "");
            // Several values are sent under two keys (versionCode/game_version_code,
            // sdkversion/sdk_version, sdkversionCode/sdk_version_code), so the page can read
            // either name.
            map.put("game_version_code", CommonFunctionUtils.getVersionCode(context) + "");
            map.put("sdkversion", XxBaseInfo.gVersion);
            map.put("sdk_version", XxBaseInfo.gVersion);
            map.put("sdkversionCode", "364");
            map.put("sdk_version_code", "364");
            map.put("appid", appID);
            map.put("os", "android");
            String brand = SystemUtil.getDeviceBrand();
            map.put("devicebrand", brand);
            String model = SystemUtil.getSystemModel();
            map.put("model", model);
            String systemVersion = SystemUtil.getSystemVersion();
            map.put("systemversion", systemVersion);
            // 网络
            int networdType = SystemUtil.getNetwordType(context);
            map.put("mnos", networdType + "");
            map.put("mtype", XxBaseInfo.gChannelId);
            //签名md5字符串
            String signatureMD5 = GetSingInfoUtils.signatureMD5(context);
            String signatureSHA1 = GetSingInfoUtils.signatureSHA1(context);
            String signatureSHA256 = GetSingInfoUtils.signatureSHA256(context);

            map.put("signatureMD5", signatureMD5);
            map.put("signatureSHA1", signatureSHA1);
            map.put("signatureSHA256", signatureSHA256);
            map.put("oaid", XxBaseInfo.gOAId);
            map.put("pkg", context.getPackageName());
            //设备唯一标识
            map.put("uuid", Util.getDeviceParams(context));
            map.put("memory", SystemInfoUtil.getTotalMemory(context));
            map.put("remain_memory", SystemInfoUtil.getAvailableMemory(context));
            map.put("cpu_name", SystemInfoUtil.getCpuHardware());
            map.put("cpu_max_frequency", SystemInfoUtil.getCpuMaxFreq());
            map.put("cpu_count", SystemInfoUtil.getCpuCoreCount() + "");
            map.put("disk_size", SystemInfoUtil.getTotalInternalStorage());
            map.put("remain_disk_size", SystemInfoUtil.getAvailableInternalStorage());
            map.put("resolution", SystemInfoUtil.getScreenResolution(context));
            paramsJson = new JSONObject(map);
            Log.i(TAG, "initParams: " + paramsJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramsJson == null ? "" : paramsJson.toString();
    }

    @JavascriptInterface
    public void showAgreementDialog() {
        Log.e(TAG, "webjs showAgreementDialog: ");
        XxAPI.getInstance().showAgreementDialog();
    }

    /**
     * Sends the auth code, with a fixed source, a bind flag and the app id, to the
     * TENCENT_WX_AUTHOR endpoint. The request runs inside runOnUiThread, so its progress dialog on
     * mActivity is created on the main thread whatever thread the OAuth callback arrives on.
     */
    private void initBaseResp(String authCode, String jsMethod) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                XxHttpUtils.getInstance().post().url(BaseService.getInstance().TENCENT_WX_AUTHOR())
                        .addParams("source", "partner").addParams("wx_app_id", mActivity.getString(XxUtils.addRInfo("string", "XX_WX_APPID")))
                        .addParams("bind_wx", "1")
                        .isShowprogressDia(true, mActivity)
                        .addParams("code", authCode).build().execute(new CallBackAdapter(WxAuthRespBean.class) {
                    @Override
                    protected void onNext(BaseData authorBaseData) {
                        WxAuthRespBean wxAuthRespBean = (WxAuthRespBean) authorBaseData;
                        onAuthSuccess(wxAuthRespBean);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        Log.e(TAG, "onError: " + errorCode + "::" + errorMessage);
                        ToastUtils.toastShow(mActivity, errorMessage);
                        if (mWebview != null)
                            mWebview.post(new Runnable() {
                                @Override
                                public void run() {
                                    // loadUrl is posted to the WebView so that it runs on the
                                    // WebView's own thread.
                                    mWebview.loadUrl("javascript:xxWapMixedSDK." + jsMethod + "()");
                                }
                            });
                    }

                    // Sets Bind_wechat on the session, so a later getUserData returns bind_wx 1.
                    protected void onAuthSuccess(WxAuthRespBean authBaseData) {
                        Log.i(TAG, "bindWeChat: " + jsMethod);
                        if (XxBaseInfo.gSessionObj != null) {
                            XxBaseInfo.gSessionObj.setBind_wechat(1);
                        }
                        if (mWebview != null)
                            mWebview.post(new Runnable() {
                                @Override
                                public void run() {
                                    mWebview.loadUrl("javascript:xxWapMixedSDK." + jsMethod + "()");
                                }
                            });
                    }
                });
            }
        });
    }

    /**
     * On success it reports result code 8 to the game through XXSDK, clears the controller's user
     * and closes the page. On error it only shows a toast, and the page stays open.
     */
    private void logout() {
        LogoutHelper.logout(mActivity, new UnLoginServiceCallback() {
            @Override
            public void onNext() {
                XXSDK.getInstance().onResult(8, "logout success");
                SdkController.getInstance().clearUser();
                mActivity.finish();
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.toastShow(mActivity, msg);
            }
        });
    }
}

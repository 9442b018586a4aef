/*
 * Feeds account, role and payment events from the game SDK into the AppLog analytics library,
 * gated by a backend rule check. onCreateReport reads the jrtt_appiid string resource and, when it
 * is non-empty, stores the context and site id and calls initAppLog, which configures, initializes
 * and resumes AppLog and starts it later on the main looper. The register, login, pay and role
 * paths all return early while jrttAppId is empty, so nothing from them is sent until an app id
 * exists. User events go through reportUserEvent and payments through onPayReport; each first
 * posts to the TT_REPORT_RULE endpoint and fires the AppLog event only when the reply allows it,
 * then confirms through reportSuccessEvent.
 */
package com.zennolio.logreport;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.hume.readapk.HumeSDK;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.impl.AbstractReporter;

public class LogReportSDK extends AbstractReporter {
    /**
     * Stays empty until onCreateReport finds the jrtt_appiid resource; an empty value turns each
     * guarded report method into a no-op.
     */
    String jrttAppId = "";
    /**
     * Read in onCreateReport and passed as the second InitConfig argument, so it is null if
     * initAppLog runs before onCreateReport has set it.
     */
    private String siteId;
    /**
     * Set only once an app id was found, so onResumeReport and onPauseReport use its null state to
     * skip AppLog calls before init.
     */
    Context context;

    @Override
    public void initDataReport(Application application) {
        // Stores the channel that HumeSDK reads for this install under MEDIA_SITE_ID; when the
        // channel is empty, nothing is written and any earlier stored value stays.
        String channel = HumeSDK.getChannel(application);
        Log.i("xinxin", "HumeSDK.getChannel:" + channel);
        if (!TextUtils.isEmpty(channel)) {
            SPUtils.put(application, SPUtils.MEDIA_SITE_ID, channel);
        }

    }

    @Override
    public void onCreateReport(final Context context, Bundle savedInstanceState) {
        // getIdentifier returns 0 when no such resource exists, so the string is read only when
        // the resource is present.
        if (context.getResources().getIdentifier("jrtt_appiid", "string", context.getPackageName()) > 0) {
            jrttAppId = context.getString(XxUtils.addRInfo(context, "string", "jrtt_appiid"));
        } else {
            jrttAppId = "";
        }
        // Without an app id, neither the context nor the site id is stored and AppLog is never
        // initialized, so later lifecycle calls see a null context.
        if (TextUtils.isEmpty(jrttAppId)) {
            return;
        }
        this.context = context;
        siteId = CommonFunctionUtils.getSiteId(context);
        Log.i("xinxin", "LogReportSDK :sitId=" + siteId);
        initAppLog(jrttAppId);
    }

    /**
     * Package-private so the app id callback can call it with a server-supplied id; it uses the
     * context field and siteId, which onCreateReport assigns.
     */
    final void initAppLog(String appId) {
        Log.i("xinxin", "LogReportSDK :jrttAppId=" + appId);
        InitConfig config = new InitConfig(appId, siteId);
        config.setUriConfig(0);
        // Routes the library's internal log lines to logcat under the TeaLog tag, appending the
        // throwable's message when one is given.
        config.setLogger(new ILogger() {
            @Override
            public void log(String log, Throwable throwable) {
                Log.i("TeaLog", log + (throwable == null ? "" : ", " + throwable.getMessage()));
            }
        });
        config.setEnablePlay(true);
        config.setAbEnable(false);

         // Posted to the main looper and run 1500 ms later, after the init and resume calls below
         // have already run on this thread.
         new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
             @Override
             public void run() {
                 AppLog.start();
             }
         }, 1500);
        // init must come before the resume call and before the delayed start; both calls here run
        // right away on the caller's thread.
        AppLog.init(context, config);
        AppLog.onResume(context);
        Log.i("xinxin", "LogReportSDK: init succ");
    }

    @Override
    public void onResumeReport() {
        // context is still null when no app id was found, so the resume is only forwarded after
        // initAppLog could have run.
        if (context != null) {
            AppLog.onResume(context);
        }
    }

    @Override
    public void onPauseReport() {
        if (context != null) {
            AppLog.onPause(context);
        }
    }

    @Override
    public void onRegisterSuccReport(LoginReturn lr) {
        if (TextUtils.isEmpty(jrttAppId)) {
            return;
        }
        // Type "1" marks a registration; the uid goes in the ext field, and the rule reply decides
        // whether AppLog records it.
        reportUserEvent("1",lr.getUid(),lr.getUname());
        Log.i("xinxin", "LogReportSDK onRegisterReport");
    }

    @Override
    public void onLoginReport(LoginReturn lr) {
        if (TextUtils.isEmpty(jrttAppId)) {
            return;
        }
        if (lr == null) {
            return;
        }

        Log.i("xinxin", "LogReportSDK install_id:" + AppLog.getIid());

        LogUtil.i("loginReturn.getIsNew()=" + lr.getIsNew() + " name:" + lr.getUname());
        // Type "2" marks a login; the rule reply's is_report_reg flag can also make this path fire
        // a register event.
        reportUserEvent("2",lr.getUid(),lr.getUname());
    }

    @Override
    public void onOrderReport(XXPayParams params) {
        Log.i("xinxin", "LogReportSDK onOrderReport");
    }

    @Override
    public void onRegisterErrorReport(int code, String message) {
        if (TextUtils.isEmpty(jrttAppId)) {
            return;
        }

        Log.i("xinxin", "LogReportSDK onRegisterErrorReport");
    }

    @Override
    public void onPayReport(final XXPayParams params, final boolean success) {
        if (TextUtils.isEmpty(jrttAppId)) {
            return;
        }
        // The user name comes from the logged-in XXSDK user, falls back to the session object, and
        // stays empty when neither exists.
        String username = "";
        if (XXSDK.getInstance().getUser() != null) {
            username = XXSDK.getInstance().getUser().getUsername();
        } else if (XxBaseInfo.gSessionObj != null) {
            username = XxBaseInfo.gSessionObj.getUname();
        }
        // A null pay channel becomes the literal "payChannel", so the purchase event always gets a
        // channel string.
        final String channelType = params.getPayChannel() != null ? params.getPayChannel() : "payChannel";
        Log.i("xinxin", "pay----------onPayReport");
        // Asks the rule endpoint, as type 5 with from 5, whether this payment should be reported;
        // ext is JSON built by concatenation, e.g. a price printing as 6 and order A1 give
        // {"money":6,"order_id":"A1"}.
        XxHttpUtils.getInstance().post()
                .url(BaseService.getInstance().TT_REPORT_RULE())
                .addParams("game_id", XxBaseInfo.gAppId)
                .addParams("agent_id", CommonFunctionUtils.getAgentId(XxBaseInfo.gContext))
                .addParams("site_id", CommonFunctionUtils.getSiteId(XxBaseInfo.gContext))
                .addParams("type", "5")
                .addParams("user_name", username)
                .addParams("from", "5")
                .addParams("ext", "{\"money\":" + params.getPrice() + ",\"order_id\":\"" + params.getOrderID() + "\"}")
                .build()
                .execute(new Callback(ReportContrlBean.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        handleResponse((ReportContrlBean) data);
                    }
                    @Override
                    protected void onError(int code, String msg) {
                    Log.i("xinxin", "postXinxin msg:" + msg);
                }
                    protected void handleResponse(ReportContrlBean data) {
                        Log.i("xinxin", "postXinxin data:" + data.toString());
                        // Only ret 1 together with a non-zero report flag leads to the purchase
                        // event; any other reply is dropped without a log.
                        if (data.getRet() == 1) {
                            if (data.getData().getReport() != 0) {
                                try {
                                    Log.i("xinxin", "pay----------price:" + Double.valueOf(params.getPrice()).intValue());
                                    // The amount passed to AppLog is the server's ext.money parsed
                                    // as an integer, not the local price; if that parse or any
                                    // other call here throws, the catch below also skips
                                    // reportSuccessEvent.
                                    GameReportHelper.onEventPurchase(
                                            params.getProductName(),//商品名称
                                            params.getProductName(),
                                            params.getProductId(),//商品ID
                                            params.getBuyNum(),//数量
                                            channelType,//支付渠道
                                            "¥",//币种
                                            success,//是否支付成功
                                            Integer.valueOf(data.getData().getExt().getMoney()).intValue());//支付金额
                                    // Confirms the reported purchase to the success endpoint,
                                    // using the same ext JSON that was sent to the rule check.
                                    reportSuccessEvent("5", "{\"money\":" + params.getPrice() + ",\"order_id\":\"" + params.getOrderID() + "\"}");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });

    }

    @Override
    public void onSimulatePayReport(String orderId, boolean success) {
        Log.i("xinxin", "onSimulatePayReport");
        if (context != null) {
            Toast.makeText(context, "模拟上报成功", Toast.LENGTH_SHORT).show();
        }
        // Sends a fixed test purchase of one item at amount 1 with the given success flag, with no
        // rule check and no jrttAppId guard.
        GameReportHelper.onEventPurchase(
                "钻石",//商品名称
                "钻石",
                "111111",//商品ID
                1,//数量
                "payChannel",//支付渠道
                "RMB",//币种
                success,//是否支付成功
                1);//支付金额
        // reportSuccessEvent still returns early when no app id is set, so in that case only the
        // AppLog event above goes out.
        reportSuccessEvent("5", "{\"money\":1,\"order_id\":\""+orderId+"\"}");
    }

    @Override
    public void onSubmitExtendDataReport(XXUserExtraData data) {
        if (TextUtils.isEmpty(jrttAppId)) {
            return;
        }
        String username = "";
        if (XXSDK.getInstance().getUser() != null) {
            username = XXSDK.getInstance().getUser().getUsername();
        } else if (XxBaseInfo.gSessionObj != null) {
            username = XxBaseInfo.gSessionObj.getUname();
        }
        // Data type 2 sends type "3" with an empty ext, and data type 4 sends type "4" with the
        // role level, e.g. level 12 gives {"role_level":12}; other data types send nothing.
        if (data.getDataType() == 2) {
            reportUserEvent("3", "", username);
        }
        if (data.getDataType() == 4) {
            reportUserEvent("4", "{\"role_level\":" + data.getRoleLevel() + "}", username);
        }
    }

    /**
     * Posts type, ext and user name plus game, agent and site ids to the rule endpoint; the reply
     * callback reads type and ext again to choose which AppLog events fire.
     */
    private void reportUserEvent(final String type,String ext,String username){
        if (TextUtils.isEmpty(jrttAppId)) {
            return;
        }
        XxHttpUtils.getInstance().post()
                .url(BaseService.getInstance().TT_REPORT_RULE())
                .addParams("game_id", XxBaseInfo.gAppId)
                .addParams("agent_id", CommonFunctionUtils.getAgentId(XxBaseInfo.gContext))
                .addParams("site_id", CommonFunctionUtils.getSiteId(XxBaseInfo.gContext))
                .addParams("type", type)
                .addParams("ext", ext)
                .addParams("user_name", username)
                .build()
                .execute(new Callback(ReportContrlBean.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        handleResponse((ReportContrlBean) data);
                    }
                    @Override
                    protected void onError(int code, String msg) {
                    }
                    protected void handleResponse(ReportContrlBean data) {
                        Log.i("xinxin", "postXinxin data:" + data.toString());
                        Log.i("xinxin", "postXinxin data.getData():" + data.getData().toString());
                        Log.i("xinxin", "postXinxin data.getData().getReport():" + data.getData().getReport());
                        // Type 1 fires a register event, type 2 a login event plus a register
                        // event when is_report_reg is 1, and types 3 and 4 fire register events;
                        // types 1, 2 with that flag, and 4 are then confirmed to the success
                        // endpoint.
                        if (data.getRet() == 1) {
                            if (data.getData().getReport() != 0) {
                                if (type.equals("1")) {
                                    Log.i("xinxin", "上报注册====" + data.toString());
                                    GameReportHelper.onEventRegister("XinxinRegister",true);
                                    reportSuccessEvent("1", "Register");
                                }
                                if (type.equals("2")) {
                                    if (data.getData().getIs_report_reg() == 1) {
                                        Log.i("xinxin", "上报注册2====" + data.toString());
                                        GameReportHelper.onEventRegister("XinxinRegister", true);
                                        reportSuccessEvent("1", "Register");
                                    }
                                    Log.i("xinxin", "上报登录====" + data.toString());
                                    GameReportHelper.onEventLogin("xinxinLogin",true);
                                }
                                if (type.equals("3")) {
                                    Log.i("xinxin", "上报创角====" + data.toString());
                                    GameReportHelper.onEventRegister("XinxinRegister",true);
                                }
                                if (type.equals("4")) {
                                    Log.i("xinxin", "上报升级====" + data.toString());
                                    GameReportHelper.onEventRegister("XinxinRegister",true);
                                    reportSuccessEvent("4", ext);
                                }
                            }
                        }
                    }
                });
    }
    /**
     * Posts a confirmation signed with the MD5 of a fixed key string followed by the timestamp
     * string, so for a time value T the signed text is the key followed by T.
     */
    private void reportSuccessEvent(final String type,String ext){
        if (TextUtils.isEmpty(jrttAppId)) {
            return;
        }
        // Dividing by 1000 drops the milliseconds, so the time parameter and the signed text share
        // the same whole-second string.
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = MD5.getMD5String("REPORT_SIGN_KEY_PLACEHOLDER"+timeStamp);
        // The user name here comes only from the session object and is empty without one; the
        // reply is just logged and nothing is retried.
        XxHttpUtils.getInstance().post()
                .url(BaseService.getInstance().TT_REPORT_SUCCESS())
                .addParams("user_name", XxBaseInfo.gSessionObj == null ? "" : XxBaseInfo.gSessionObj.getUname())
                .addParams("ext", ext)
                .addParams("time", timeStamp)
                .addParams("sign", sign)
                .addParams("type", type)
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        Log.i("xinxin", "postXinxin data:" + data.toString());
                    }
                    @Override
                    protected void onError(int code, String msg) {
                        Log.i("xinxin", "postXinxin msg:" + msg);
                    }
                });

    }
}

/*
 * Bridges the reporting hooks to GameSdk: onCreateReport initialises the SDK, and once its
 * callback fires it installs game parameters, the OAID and the heartbeat listener, then reports a
 * start event. Login sets the user and anti-addiction value and requests a heartbeat, and logout
 * stops it. onReport routes named events, and two session-control names change the state kept in
 * sessionSwitch and sessionTime. Heartbeat error payloads reach heartListener, which may put
 * GameSdk in foreground mode or show a dialog with the context saved at creation, so
 * onCreateReport must run before that dialog is needed.
 */
package com.zennolio.logreport;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.zennolio.core.GameSdk;
import com.zennolio.core.SdkConfig;
import com.zennolio.callback.ResponseCallback;
import com.zennolio.core.util.Extras;
import com.zennolio.core.util.Logger;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.net.model.HeartArrivedBean;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.logreport.action.ReportAction;
import com.zennolio.logreport.impl.AbstractReporter;

import org.json.JSONException;
import org.json.JSONObject;

public final class BusReporter extends AbstractReporter {

    /**
     * Stored by onCreateReport and later used by heartListener to show the dialog; it stays null
     * until onCreateReport runs.
     */
    private Context context;
    //是否开启 session 间隔上报，默认 true 启用
    private boolean sessionSwitch = true;
    //会话间隔时长，默认 60s
    private long sessionTime = 60 * 1000;

    /**
     * 初始化 SDK
     */
    @Override
    public void onCreateReport(Context context, Bundle savedInstanceState) {
        this.context = context;

        GameSdk.init(context, new SdkConfig.Builder()
                        //是否 debug 开启
                        .setDebug(true)
                        //是否开启时长上报
                        .setIntervalEnabled(true)
                        .setForeground(true)
                        //设置扩展字段
                        .setExtras(Extras.create(BaseService.getInstance().EVENT_TRACE(),BaseService.getInstance().EVENT_HEART()))
                        .build(),
                new GameSdk.InitCallback() {
                    @Override
                    public void onInitialized() {

                        //SDK 初始化完成后调用
                        {
                            //设置游戏参数
                            GameSdk.setGameParams(new GameParam());
                            //设置 OAID
                            GameSdk.setOaid(XxBaseInfo.gOAId);
                            //添加心跳回调
                            GameSdk.addListener(heartListener);

                            //安装上传
                            boolean firstStart = (boolean) SPUtils.get(context, ReportAction.SP_FIRST_SDK_START, true);
                            // The flag defaults to true when nothing is stored, so only the first
                            // launch after install reports FIRST_SDK_START; the flag is cleared
                            // after that report, and every later launch reports SDK_START.
                            if (firstStart) {
                                //激活操作上报
                                GameSdk.reportClickSimple(ReportAction.FIRST_SDK_START);
                                //修改为已上传
                                SPUtils.put(context, ReportAction.SP_FIRST_SDK_START, false);
                            } else {
                                GameSdk.reportClickSimple(ReportAction.SDK_START);
                            }
                        }
                    }
                });
    }

    /**
     * 登录成功上报
     *
     * @param loginReturn 登录返回的数据
     */
    @Override
    public void onLoginReport(LoginReturn loginReturn) {
        //设置玩家信息
        if (loginReturn != null) {
            GameSdk.setUser(loginReturn.getUid(), loginReturn.getUname());
        }
        //设置防沉迷信息
        if (loginReturn != null && loginReturn.getSm_s() != null) {
            // Appending an empty string turns the login value into text. This step is skipped when
            // loginReturn or its anti-addiction part is null, but the heartbeat below is still
            // requested.
            GameSdk.putParam("fcm", loginReturn.getSm_s().getLogin() + "");
        }
        //请求 心跳 接口
        GameSdk.reportHeartbeat();
    }

    @Override
    public void onOrderReport(XXPayParams params) {

    }

    @Override
    public void onResumeReport() {
    }

    @Override
    public void onLogoutResult() {
        //停止心跳服务
        GameSdk.stopHeartbeat();
    }


    /***
     * 事件上报
     *
     * @param name       事件名称，如 SDK_SESSION_SWITCH、SDK_SESSION_START
     * @param properties 额外的属性
     */
    @Override
    public void onReport(String name, JSONObject properties) {
        switch (name) {
            case "SDK_SESSION_SWITCH":
                try {
                    // If getLong throws, nothing changes; if getBoolean throws, sessionTime is
                    // already updated but GameSdk is not told. Intervals under 5000 ms force the
                    // switch on: SDK_SESSION_TIME 3000 with the switch false ends as true, with
                    // 3000 passed on.
                    sessionTime = properties.getLong("SDK_SESSION_TIME");
                    sessionSwitch = properties.getBoolean("SDK_SESSION_SWITCH");
                    if (sessionTime < 5 * 1000) {
                        sessionSwitch = true;
                    }
                    GameSdk.setForeground(sessionSwitch);
                    //设置临界时间
                    GameSdk.setSessionTime(sessionTime);
                } catch (JSONException e) {
                    Logger.log("ReportBus :" + e.getMessage());
                }
                break;
            case "SDK_SESSION_START":
                // Because the default is true, SDK_SESSION_START sends nothing until an
                // SDK_SESSION_SWITCH event turns the switch off.
                if (!sessionSwitch) {
                    GameSdk.reportHeartbeat();
                }
                break;
            default:
                // Any other name is forwarded unchanged as a click event, together with its
                // properties.
                GameSdk.reportClick(name, properties);
                break;
        }
    }

    /**
     * 计数类事件上报
     *
     * @param counterName 事件名称
     * @param properties  额外的属性
     */
    @Override
    public void onIntervalReport(String counterName, JSONObject properties) {
        GameSdk.reportInterval(counterName, properties);
    }

    /**
     * Created along with the instance, so it already exists when onInitialized registers it.
     */
    private ResponseCallback heartListener = new ResponseCallback() {
        @Override
        public void onSuccess(String data) {
            LogUtil.i("ReportBus :" + data);
        }

        @Override
        public void onError(String data) {
            // Any exception, such as unparsable data or a missing info object, is caught and
            // printed, and the checks after the failing point do not run.
            try {
                HeartArrivedBean heartArrivedBean = JsonUtils.fromJson(data, HeartArrivedBean.class);
                if (heartArrivedBean.getInfo().getUse_heart() == 0) {
                    //无感
                    GameSdk.setForeground(true);
                }
                if (heartArrivedBean.getInfo().getIs_sm_pop() == 1) {
                    //防沉迷提示弹框
                    DialogManager.getDefault().showPreventIndulgenceTipsDialog(context, heartArrivedBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void initDataReport(Application gameApplication) {

    }
}

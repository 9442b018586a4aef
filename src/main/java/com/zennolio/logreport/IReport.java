/*
 * Declares the callbacks a reporter receives: Android lifecycle and activity results, account,
 * payment and registration outcomes, and free-form named or interval events.
 */
package com.zennolio.logreport;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.gamesdk.net.model.LoginReturn;

import org.json.JSONObject;

public interface IReport {

    void initDataReport(Application gameApplication);

    void onCreateReport(Context context, Bundle savedInstanceState);

    void onSaveInstanceStateReport(Bundle outState);

    void onRestartReport();

    void onResumeReport();

    void onPauseReport();

    void onStopReport();

    void onDestroyReport();

    void onActivityResultReport(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults);

    void onNewIntentReport(Intent intent);

    void onConfigurationChangedReport(Configuration newConfig);

    void onPayReport(XXPayParams params, boolean result);

    void onLoginReport(LoginReturn bean);

    void onSimulatePayReport(String orderId, boolean result);

    /**
     * 用户扩展数据上报
     */
    void onSubmitExtendDataReport(XXUserExtraData extraData);

    void onRegisterSuccReport(LoginReturn returnBean);

    void onRegisterErrorReport(int code, String msg);

    /**
     * Called on logout; BusReporter stops the heartbeat here.
     */
    void onLogoutResult();

    void onExitResult();

    void onOrderReport(XXPayParams params);

    void onRetainedReport(String account, String roleId);

    /**
     * Event names are free-form; BusReporter, for example, treats SDK_SESSION_SWITCH and
     * SDK_SESSION_START as session controls and forwards all other names as clicks.
     */
    void onReport(String eventName, JSONObject properties);

    /**
     * Counter-style events; BusReporter passes the name and properties straight to
     * GameSdk.reportInterval.
     */
    void onIntervalReport(String counterName, JSONObject properties);
}

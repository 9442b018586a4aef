/*
 * A concrete reporter that records nothing. Every method it declares has an empty body, and the
 * methods it leaves out, such as onNewIntentReport, onActivityResultReport and
 * onLauncherCreateReport, inherit empty bodies from AbstractReporter. Registering it with a
 * dispatcher therefore has no visible effect.
 */
package com.zennolio.logreport.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.gamesdk.net.model.LoginReturn;

import org.json.JSONObject;

/**
 * Has no fields and no constructor logic, so instances carry no state and can be created with the
 * default constructor.
 */
public class XXReporter extends AbstractReporter {

    @Override
    public void initDataReport(Application application) {

    }

    @Override
    public void onCreateReport(Context context, Bundle savedInstanceState) {

    }

    @Override
    public void onResumeReport() {

    }

    @Override
    public void onPauseReport() {

    }

    @Override
    public void onStopReport() {

    }

    /**
     * This hook and onLauncherNewIntentReport are reached only by a direct call on this type,
     * because Reporters does not dispatch launcher hooks.
     */
    @Override
    public void onLauncherResumeReport(Activity activity) {
    }

    @Override
    public void onRestartReport() {

    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {

    }

    @Override
    public void onLauncherNewIntentReport(Intent intent) {
    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {

    }

    @Override
    public void onDestroyReport() {

    }

    @Override
    public void onRegisterSuccReport(LoginReturn loginReturn) {

    }

    @Override
    public void onLoginReport(LoginReturn loginReturn) {

    }

    @Override
    public void onRetainedReport(String account, String roleId) {

    }

    @Override
    public void onOrderReport(XXPayParams params) {

    }

    @Override
    public void onPayReport(XXPayParams payParams, boolean success) {

    }

    @Override
    public void onRegisterErrorReport(int code, String message) {

    }

    @Override
    public void onSubmitExtendDataReport(XXUserExtraData extraData) {

    }

    @Override
    public void onLogoutResult() {

    }

    @Override
    public void onExitResult() {

    }

    @Override
    public void onSimulatePayReport(String orderId, boolean success) {
    }

    /**
     * onReport and onIntervalReport ignore both code and params, so event codes such as those in
     * ReportAction produce no output through this reporter.
     */
    @Override
    public void onReport(String code, JSONObject params) {
    }

    @Override
    public void onIntervalReport(String code, JSONObject params) {
    }
}

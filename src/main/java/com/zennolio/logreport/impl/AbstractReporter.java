/*
 * Gives concrete reporters a no-op base. Every callback declared here, including the three
 * launcher hooks, has an empty body, so a reporter overrides only the events it handles and
 * silently ignores the rest.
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
import com.zennolio.logreport.IReport;

import org.json.JSONObject;

/**
 * Holds no state. A subclass can be registered anywhere an IReport is accepted, such as
 * AbstractReportSDK.addReporter.
 */
public abstract class AbstractReporter implements IReport{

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

    @Override
    public void onRestartReport() {

    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {

    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {

    }

    @Override
    public void onNewIntentReport(Intent newIntent) {

    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {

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

    /**
     * These three are empty as well, so a reporter that does not override them drops every code
     * and JSON params object sent to it.
     */
    @Override
    public void onSimulatePayReport(String orderId, boolean success) {
    }
    @Override
    public void onReport(String code, JSONObject params) {

    }
    @Override
    public void onIntervalReport(String code, JSONObject params) {

    }
    public void onLauncherCreateReport(Activity activity) {
    }

    public void onLauncherResumeReport(Activity activity) {
    }

    public void onLauncherNewIntentReport(Intent intent) {
    }
}

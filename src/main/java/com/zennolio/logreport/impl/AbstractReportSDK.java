/*
 * Serves as the entry point for SDK reporting. Each lifecycle, account, payment and custom-event
 * callback is passed unchanged to a Reporters instance, which forwards it to every registered
 * reporter in the order they were added. A subclass must call addReporter before the events that
 * reporter needs, because a reporter added later misses earlier calls such as initDataReport. The
 * three launcher hooks at the end do nothing here and are not forwarded.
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
 * Abstract, so a concrete subclass decides which reporters to add and whether the launcher hooks
 * do anything.
 */
public abstract class AbstractReportSDK implements IReport {

    /**
     * Built with Reporters' package-private constructor, which is reachable because both classes
     * share a package. Nothing in this class reassigns the field after this line, so each null
     * guard below passes and the call is forwarded.
     */
    private Reporters reporters = new Reporters();

    /**
     * Reporters keeps registrations in insertion order and does not check for duplicates, so a
     * reporter added twice receives every event twice.
     */
    public void addReporter(IReport reporter) {
        if (reporters != null) {
            reporters.addReporter(reporter);
        }
    }

    /**
     * The application object is handed to each reporter as-is, one after another in registration
     * order.
     */
    @Override
    public void initDataReport(Application application) {
        if (reporters != null) {
            reporters.initDataReport(application);
        }
    }

    @Override
    public void onCreateReport(Context context, Bundle savedInstanceState) {
        if (reporters != null) {
            reporters.onCreateReport(context, savedInstanceState);
        }
    }

    @Override
    public void onResumeReport() {
        if (reporters != null) {
            reporters.onResumeReport();
        }
    }

    @Override
    public void onPauseReport() {
        if (reporters != null) {
            reporters.onPauseReport();
        }
    }

    @Override
    public void onStopReport() {
        if (reporters != null) {
            reporters.onStopReport();
        }
    }

    @Override
    public void onRestartReport() {
        if (reporters != null) {
            reporters.onRestartReport();
        }
    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {
        if (reporters != null) {
            reporters.onConfigurationChangedReport(newConfig);
        }
    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {
        if (reporters != null) {
            reporters.onSaveInstanceStateReport(outState);
        }
    }

    @Override
    public void onNewIntentReport(Intent intent) {
        if (reporters != null) {
            reporters.onNewIntentReport(intent);
        }
    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
        if (reporters != null) {
            reporters.onActivityResultReport(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {
        if (reporters != null) {
            reporters.onRequestPermissionsResultReport(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroyReport() {
        if (reporters != null) {
            reporters.onDestroyReport();
        }
    }

    @Override
    public void onRegisterSuccReport(LoginReturn loginReturn) {
        if (reporters != null) {
            reporters.onRegisterSuccReport(loginReturn);
        }
    }

    @Override
    public void onLoginReport(LoginReturn loginReturn) {
        if (reporters != null) {
            reporters.onLoginReport(loginReturn);
        }
    }

    @Override
    public void onRetainedReport(String account, String roleId) {
        if (reporters != null) {
            reporters.onRetainedReport(account, roleId);
        }
    }

    @Override
    public void onOrderReport(XXPayParams params) {
        if (reporters != null) {
            reporters.onOrderReport(params);
        }
    }

    /**
     * The success flag is passed through as given; this class builds no separate event for a
     * failed payment.
     */
    @Override
    public void onPayReport(XXPayParams payParams, boolean success) {
        if (reporters != null) {
            reporters.onPayReport(payParams, success);
        }
    }

    @Override
    public void onRegisterErrorReport(int code, String message) {
        if (reporters != null) {
            reporters.onRegisterErrorReport(code, message);
        }
    }

    @Override
    public void onSubmitExtendDataReport(XXUserExtraData extraData) {
        if (reporters != null) {
            reporters.onSubmitExtendDataReport(extraData);
        }
    }

    @Override
    public void onLogoutResult() {
        if (reporters != null) {
            reporters.onLogoutResult();
        }
    }

    @Override
    public void onExitResult() {
        if (reporters != null) {
            reporters.onExitResult();
        }
    }

    @Override
    public void onSimulatePayReport(String orderId, boolean success) {
        if (reporters != null) {
            reporters.onSimulatePayReport(orderId, success);
        }
    }

    /**
     * onReport and onIntervalReport pass the same code and the same params object to every
     * reporter. A reporter that modifies params therefore changes what later reporters see.
     */
    @Override
    public void onReport(String code, JSONObject params) {
        if (reporters != null) {
            reporters.onReport(code, params);
        }

    }

    @Override
    public void onIntervalReport(String code, JSONObject params) {
        if (reporters != null) {
            reporters.onIntervalReport(code, params);
        }

    }

    /**
     * These launcher hooks are empty, and Reporters has no matching methods, so added reporters
     * never receive these calls through this class. A subclass must override them to act on them.
     */
    public void onLauncherCreateReport(Activity activity) {
    }

    public void onLauncherResumeReport(Activity activity) {
    }

    public void onLauncherNewIntentReport(Intent intent) {
    }
}

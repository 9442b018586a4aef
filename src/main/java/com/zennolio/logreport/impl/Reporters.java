/*
 * Sends each reporting callback to a list of IReport instances. addReporter appends to the list,
 * and every callback loops over it in insertion order, calling the same method on each reporter
 * with the same arguments. If no reporters have been added, each call does nothing. There is no
 * try/catch, so an exception from one reporter stops delivery to the reporters after it and
 * reaches the caller.
 */
package com.zennolio.logreport.impl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.logreport.IReport;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 作用与分发 数据上报
 */
public class Reporters implements IReport {

    /**
     * A plain ArrayList with no synchronization. If a reporter is added from inside a callback
     * while this list is being iterated, the for-each iterator throws
     * ConcurrentModificationException.
     */
    private ArrayList<IReport> reporters = new ArrayList<>();

    /**
     * Package-private, so only code in this package, such as AbstractReportSDK, can create an
     * instance.
     */
    Reporters() {
    }


    /**
     * Accepts null and duplicate entries without checking. A null entry throws
     * NullPointerException the first time any callback reaches it in the loop.
     */
    public void addReporter(IReport reporter) {
        reporters.add(reporter);
    }

    /**
     * Each reporter's initDataReport returns before the next one starts, so reporters are
     * initialized strictly one after another in registration order.
     */
    @Override
    public void initDataReport(Application application) {
        for (IReport r : reporters) {
            r.initDataReport(application);
        }
    }

    @Override
    public void onCreateReport(Context context, Bundle savedInstanceState) {
        for (IReport r : reporters) {
            r.onCreateReport(context, savedInstanceState);
        }
    }

    @Override
    public void onResumeReport() {
        for (IReport r : reporters) {
            r.onResumeReport();
        }
    }

    @Override
    public void onPauseReport() {
        for (IReport r : reporters) {
            r.onPauseReport();
        }
    }


    @Override
    public void onNewIntentReport(Intent newIntent) {
        for (IReport r : reporters) {
            r.onNewIntentReport(newIntent);
        }
    }

    @Override
    public void onStopReport() {
        for (IReport r : reporters) {
            r.onStopReport();
        }
    }

    @Override
    public void onRestartReport() {
        for (IReport r : reporters) {
            r.onRestartReport();
        }
    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig) {
        for (IReport r : reporters) {
            r.onConfigurationChangedReport(newConfig);
        }
    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState) {
        for (IReport r : reporters) {
            r.onSaveInstanceStateReport(outState);
        }
    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
        for (IReport r : reporters) {
            r.onActivityResultReport(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResultReport(int requestCode, String[] permissions, int[] grantResults) {
        for (IReport r : reporters) {
            r.onRequestPermissionsResultReport(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onDestroyReport() {
        for (IReport r : reporters) {
            r.onDestroyReport();
        }
    }
    @Override
    public void onRegisterSuccReport(LoginReturn loginReturn) {
        for (IReport r : reporters) {
            r.onRegisterSuccReport(loginReturn);
        }
    }

    @Override
    public void onLoginReport(LoginReturn loginReturn) {
        for (IReport r : reporters) {
            r.onLoginReport(loginReturn);
        }
    }

    @Override
    public void onOrderReport(XXPayParams params) {
        for (IReport r : reporters) {
            r.onOrderReport(params);
        }
    }

    @Override
    public void onPayReport(XXPayParams payParams, boolean success) {
        for (IReport r : reporters) {
            r.onPayReport(payParams, success);
        }

    }

    @Override
    public void onLogoutResult() {
        for (IReport r : reporters) {
            r.onLogoutResult();
        }
    }

    @Override
    public void onExitResult() {
        for (IReport r : reporters) {
            r.onExitResult();
        }
    }

    @Override
    public void onRetainedReport(String account, String roleId) {
        for (IReport r : reporters) {
            r.onRetainedReport(account, roleId);
        }
    }

    @Override
    public void onRegisterErrorReport(int code, String message) {
        for (IReport r : reporters) {
            r.onRegisterErrorReport(code, message);
        }
    }

    @Override
    public void onSubmitExtendDataReport(XXUserExtraData extraData) {
        for (IReport r : reporters) {
            r.onSubmitExtendDataReport(extraData);
        }
    }

    @Override
    public void onSimulatePayReport(String orderId, boolean success) {
        for (IReport r : reporters) {
            r.onSimulatePayReport(orderId, success);
        }
    }

    /**
     * All reporters share one params JSONObject. org.json objects are mutable, so a put or remove
     * in one reporter changes what the following reporters read.
     */
    @Override
    public void onReport(String code, JSONObject params) {
        for (IReport r : reporters) {
            r.onReport(code, params);
        }
    }

    /**
     * Interval reports are dispatched exactly like onReport; any difference in how they are
     * handled lies in the individual reporters.
     */
    @Override
    public void onIntervalReport(String code, JSONObject params) {
        for (IReport r : reporters) {
            r.onIntervalReport(code, params);
        }
    }
}

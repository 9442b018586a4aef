/*
 * Acts as the single entry point for the game SDK's reporting hooks, forwarding each call to one
 * LogReportAdapter. The constructor loads reporter classes by name through reflection and adds
 * each one that loads and instantiates to the adapter, so a build that lacks a reporter class runs
 * without it. getDefault lazily creates one shared instance. Besides forwarding, onCreateReport
 * first uploads a saved error log.
 */
package com.zennolio.logreport;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.utils.ErrorLogUtils;
import com.zennolio.gamesdk.utils.SPUtils;

import org.json.JSONObject;

public class LogReportUtils implements IReport {

    /**
     * Created on the first getDefault call, under the class lock.
     */
    private static LogReportUtils defaultInstance;
    private LogReportAdapter reportSDK;

    public LogReportUtils() {
        reportSDK = new LogReportAdapter();
        // Reporters are added in this array's order; a name whose class is missing, cannot be
        // instantiated, or is not an IReport throws, and the empty catch skips it.
        String[] reporterClassNames = new String[]{"com.zennolio.logreport.LogReportSDK", "com.zennolio.logreport.BusReporter"};

        for (String reporterClassName : reporterClassNames) {
            try {
                Class clazz = Class.forName(reporterClassName);
                // newInstance needs an accessible no-argument constructor; LogReportSDK has the
                // implicit one.
                reportSDK.addReporter((IReport) clazz.newInstance());
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * The outer check skips the lock once the instance exists, and the inner check stops two
     * threads that both passed the first check from each creating an instance.
     */
    public static LogReportUtils getDefault() {
        if (defaultInstance == null) {
            synchronized (LogReportUtils.class) {
                if (defaultInstance == null) {
                    defaultInstance = new LogReportUtils();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public void initDataReport(Application application) {
        if (reportSDK != null) {
            reportSDK.initDataReport(application);
        }
    }

    @Override
    public void onCreateReport(final Context context, Bundle savedInstanceState) {
        //上传错误日志
        try {
            // The error log is uploaded only when the manifest carries XINXIN_CHANNELID meta-data
            // and a non-empty log was saved; the upload sends type 3 and the saved ERRORLOGTIME,
            // which defaults to an empty string.
            Object channelId = XXHttpUtils.getObjectFromMateData(context,"XINXIN_CHANNELID");
            if(channelId != null){
                final String errorLog = ErrorLogUtils.getErrorLog(context);
                if(!TextUtils.isEmpty(errorLog)){
                    XxHttpUtils.getInstance().post()
                            .url(BaseService.getInstance().SDK_ERRORLOG_URL())
                            .addParams("msg", errorLog)
                            .addParams("type","3")
                            .addParams("error_time",SPUtils.get(context,"ERRORLOGTIME","").toString())
                            .build()
                            .execute(new Callback<BaseData>(BaseData.class) {
                                @Override
                                protected void onNext(BaseData data) {
                                    Log.i("xinxin", "错误日志上报");
                                    // The log is cleared only after a successful reply, so after a
                                    // failed upload it is still there at the next onCreateReport.
                                    ErrorLogUtils.clearErrorLog(context);//删除错误信息
                                }
                                @Override
                                protected void onError(int code, String msg) {

                                }
                            });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any exception from the upload block is caught above, so the reporters still receive
        // onCreateReport.
        if (reportSDK == null) {
            return;
        }
        reportSDK.onCreateReport(context, savedInstanceState);
    }

    @Override
    public void onResumeReport() {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onResumeReport();
    }

    @Override
    public void onPauseReport() {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onPauseReport();
    }

    @Override
    public void onRegisterSuccReport(LoginReturn lr) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onRegisterSuccReport(lr);
    }

    @Override
    public void onRegisterErrorReport(int code, String message) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onRegisterErrorReport(code, message);
    }

    @Override
    public void onLoginReport(LoginReturn lr) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onLoginReport(lr);
    }

    //留存上报数据
    @Override
    public void onRetainedReport(String key,String value) {
        if(reportSDK != null){
            reportSDK.onRetainedReport(key,value);
        }
    }

    @Override
    public void onOrderReport(XXPayParams params) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onOrderReport(params);
    }

    @Override
    public void onPayReport(XXPayParams params, boolean success) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onPayReport(params, success);
    }

    @Override
    public void onSimulatePayReport(String orderId, boolean success) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onSimulatePayReport(orderId, success);
    }

    @Override
    public void onReport(String eventName, JSONObject extras){
        if(reportSDK != null){
            reportSDK.onReport(eventName,extras);
        }
    }

    @Override
    public void onIntervalReport(String eventName, JSONObject extras){
        if(reportSDK != null){
            reportSDK.onIntervalReport(eventName,extras);
        }
    }

    /**
     * Convenience overload that passes null extras on to the adapter.
     */
    public void onIntervalReport(String eventName){
        onIntervalReport(eventName, null);
    }

    @Override
    public void onNewIntentReport(Intent intent) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onNewIntentReport(intent);
    }

    @Override
    public void onActivityResultReport(int requestCode, int resultCode, Intent data) {
        if(null != reportSDK){
            reportSDK.onActivityResultReport(requestCode,resultCode,data);
        }
    }

    @Override
    public void onStopReport() {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onStopReport();
    }

    @Override
    public void onDestroyReport() {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onDestroyReport();
    }

    public void onLauncherCreateReport(Activity activity){
        if(reportSDK != null){
            reportSDK.onLauncherCreateReport(activity);
        }
    }

    public void onLauncherNewIntentReport(Intent intent){
        if(reportSDK != null){
            reportSDK.onLauncherNewIntentReport(intent);
        }
    }

    public void onLauncherResumeReport(Activity activity){
        if(reportSDK != null){
            reportSDK.onLauncherResumeReport(activity);
        }
    }

    @Override
    public void onRequestPermissionsResultReport(int requestCode,String[] permissions,int[] grantResults){
        if(reportSDK !=null){
            reportSDK.onRequestPermissionsResultReport(requestCode,permissions,grantResults);
        }
    }

    @Override
    public void onRestartReport(){
        if(reportSDK == null){
            return;
        }
        reportSDK.onRestartReport();
    }

    @Override
    public void onConfigurationChangedReport(Configuration newConfig){
        if(reportSDK == null){
            return;
        }
        reportSDK.onConfigurationChangedReport(newConfig);
    }

    @Override
    public void onSaveInstanceStateReport(Bundle outState){
        if(reportSDK == null){
            return;
        }
        reportSDK.onSaveInstanceStateReport(outState);
    }

    @Override
    public void onSubmitExtendDataReport(XXUserExtraData data) {
        if (reportSDK == null) {
            return;
        }
        reportSDK.onSubmitExtendDataReport(data);
    }

    @Override
    public void onLogoutResult() {
        if(reportSDK != null) {
            reportSDK.onLogoutResult();
        }
    }

    @Override
    public void onExitResult() {
        if(reportSDK != null) {
            reportSDK.onExitResult();
        }
    }
}

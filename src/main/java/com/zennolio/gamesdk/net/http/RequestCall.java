/*
 * Runs one built HTTP request. It first checks that the network is available, optionally shows a
 * loading dialog tied to the request's Activity, then sends the url and serialized parameters
 * through OkHttpManger with the stored method. Responses and failures come back through
 * MainThreadCallback. They dismiss the dialog and forward the result to the optional
 * CommomCallBack passed to execute(). Builders create instances via RequestCall(XxHttpRequest,
 * method).
 */
package com.zennolio.gamesdk.net.http;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.net.HttpCallResult;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.okhttp3.OkHttpManger;
import com.zennolio.gamesdk.okhttp3.MainThreadCallback;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.widget.XxLoadingDialog;

public class RequestCall implements DialogInterface.OnCancelListener {
    private AsyncTask<String, Integer, HttpCallResult> postAsyncTask;

    private XxHttpRequest xxHttpRequest;
    /**
     * Holds OkHttpManger.GetMethod or PostMethod, as chosen by the builder. GET and POST share the
     * same send path.
     */
    private int method;
    private CommomCallBack callback;


    private long writeTimeOut;
    private long connTimeOut;
    private long readTimeOut;


    /**
     * With no network it shows a toast and returns without calling the callback. The dialog needs
     * both the flag and a non-null Activity.
     */
    public void doGetData() {

        if (!CommonFunctionUtils.isNetWorkAvailable(XxBaseInfo.gContext)) {
            ToastUtils.toastShow(XxBaseInfo.gContext, "网络错误");
            return;
        }

        /*Loading...*/
        if (xxHttpRequest.paramsBean.isShowprogressDia() && xxHttpRequest.paramsBean.getmActivity() != null) {
            XxLoadingDialog.showDialogForLoading(xxHttpRequest.paramsBean.getmActivity(),
                    xxHttpRequest.paramsBean.getDiaMsg(), true);
        }
        callWithOkHttp();
    }

    private void callWithOkHttp() {

        LogUtil.ir("url-" + xxHttpRequest.url + "\n" + xxHttpRequest.mParameters);
        // Both methods send the same pre-serialized mParameters string. The method flag tells
        // OkHttpManger how to attach it.
        OkHttpManger.getInstance().postAsynBackString(xxHttpRequest.url, method,
                xxHttpRequest.mParameters, new MainThreadCallback() {

                    @Override
                    public void onResponse(String response) {
                        String doLog = "";

                        try {
                            // The dialog is dismissed only for requests with a "do" action other
                            // than "reg_msg". Any exception here is caught, so the callback still
                            // runs.
                            if (xxHttpRequest.params.containsKey("do") && !xxHttpRequest.params.get("do").equals("reg_msg")) {
                                doLog = xxHttpRequest.params.get("do");

                                XxLoadingDialog.cancelDialogForLoading();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // callback is null when the no-argument execute() was used. In that case
                        // the response is only logged.
                        if (null != callback) {
                            callback.onAfter(response, xxHttpRequest.url, xxHttpRequest);
                        }

                        LogUtil.ir(xxHttpRequest.url + ">>>do=" + doLog + "\n" + response);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // This overload only dismisses the dialog. The callback is not told about
                        // the failure.
                        try {
                            XxLoadingDialog.cancelDialogForLoading();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(Exception e, int code) {
                        // Dismisses the dialog, then passes the code and exception message to the
                        // callback.
                        XxLoadingDialog.cancelDialogForLoading();

                        if (null != callback) {
                            callback.onFailure(code, e.getMessage());
                        }
                    }

                    @Override
                    public void onFailWithTip(Exception e, int code) {

                        // Passes the failure on to onFailWithTip without dismissing the dialog
                        // here.
                        if (null != callback) {
                            callback.onFailWithTip(code, e.getMessage());
                        }
                    }

                });
    }

    public RequestCall(XxHttpRequest xxHttpRequest, int method) {
        this.xxHttpRequest = xxHttpRequest;
        this.method = method;
    }

    /**
     * Stores the callback before sending, so the response handlers can see it.
     */
    public void execute(CommomCallBack callback) {
        this.callback = callback;
        doGetData();
    }


    /**
     * Sends without a callback. Only the logs and dialog handling react to the result.
     */
    public void execute() {
        doGetData();

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        return;
    }


    public long getReadTimeOut() {
        return readTimeOut;
    }

    public void setReadTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
    }

    public long getWriteTimeOut() {
        return writeTimeOut;
    }

    public void setWriteTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
    }

    public long getConnTimeOut() {
        return connTimeOut;
    }

    public void setConnTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
    }

}

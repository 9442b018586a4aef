/*
 * Moves OkHttp results from its worker thread to the main thread. onFailure and onResponse put the
 * body or error text in a pooled Message's obj and a status in arg1, then send it to a Handler on
 * the main looper. handleMessage then calls onResponse(String) for status 1, or else the failure
 * hooks in order.
 */
package com.zennolio.gamesdk.okhttp3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * 子线程回调到主线程的Adapter
 */
public abstract class MainThreadCallback implements Callback {
    /**
     * onResponse回调，处理逻辑后将数据回调到主线程onResponse
     */
    abstract public void onResponse(String jsonData);

    /**
     * onFailure回调，处理逻辑后将数据回调到主线程onFail
     */
    abstract public void onFail(Exception exception);

    abstract public void onFail(Exception exception, int code);

    abstract public void onFailWithTip(Exception exception, int code);

    /**
     * Built on the main looper, so handleMessage always runs on the UI thread, whichever thread
     * delivers the result.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only success uses 1. A failure calls both onFail overloads, then onFailWithTip
            // unless the code is 301 or 303. For example, a 404 reaches all three hooks, but a
            // body read exception (303) reaches only the first two.
            if (msg.arg1 == 1) {
                onResponse((String) msg.obj);
            } else {
                onFail(new Exception((String) msg.obj));
                onFail(new Exception((String) msg.obj), msg.arg1);
                if (msg.arg1 != 301 && msg.arg1 != 303) {//301 response.body 异常，303 请求处理异常 不需要吐司
                    onFailWithTip(new Exception((String) msg.obj), msg.arg1);
                }
            }
        }
    };

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        final Message msg = Message.obtain();
        msg.obj = e.getMessage();
        // 0 marks a transport failure, which still reaches onFailWithTip.
        msg.arg1 = 0;
        handler.sendMessage(msg);

    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull final Response response) {
        final Message msg = Message.obtain();
        try {
            if (response.code() == HttpURLConnection.HTTP_OK) {
                if (response.body() != null && response.isSuccessful()) {
                    msg.obj = response.body().string();
                    msg.arg1 = 1;
                } else {
                    msg.arg1 = 301;
                    msg.obj = "response.body 异常";
                }
            } else {
                if (response != null && response.body() != null) {
                    msg.obj = response.body().string();
                } else {
                    msg.obj = "网络异常";
                }
                // The raw HTTP status becomes the failure code; for example, a 500 with a body
                // delivers that body text with code 500.
                msg.arg1 = response.code();
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (!TextUtils.isEmpty(e.getMessage())) {
                Log.i("xinxin", e.getMessage());
            }
            msg.obj = e.getMessage();
            // Any exception while reading the body ends here with 303 and its message as the text.
            msg.arg1 = 303;
        }

        handler.sendMessage(msg);
    }


}

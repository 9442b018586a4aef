package com.zennolio.gamesdk.widget.view;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.zennolio.mobile.eventbus.PayResultEvent;

import de.greenrobot.event.EventBus;

/**
 * Hands the server-signed order string to the Alipay app and posts its answer as a
 * {@link PayResultEvent}: 10 paid, 33 cancelled, 11 failed. The pay dialog then asks the server.
 */
public class XxControlAllPay {
    private final Activity activity;

    public XxControlAllPay(Activity activity) {
        this.activity = activity;
    }

    public void startPay(final String orderInfo, final String orderId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String status = new PayTask(activity).payV2(orderInfo, true).get("resultStatus");
                Log.i("xinxin", "alipay " + orderId + ": " + status);
                int code = "9000".equals(status) ? 10 : "6001".equals(status) ? 33 : 11;
                EventBus.getDefault().post(new PayResultEvent(code, status));
            }
        }).start();
    }
}

package com.zennolio.gamesdk.widget.view;

import android.app.Activity;
import android.util.Log;

import com.zennolio.mobile.eventbus.PayResultEvent;

import de.greenrobot.event.EventBus;
import payapp.PayApp;

/**
 * Hands the server-signed order string to the payment app and posts its answer as a
 * {@link PayResultEvent}: 10 paid, 33 cancelled, 11 failed. The pay dialog then asks the server.
 */
public class XxControlAllPay {

    /**
     * The activity is not kept.
     */
    public XxControlAllPay(Activity activity) {
    }

    public void startPay(String orderInfo, String orderId) {
        String result = PayApp.pay(orderInfo, orderId);
        Log.i("xinxin", "pay app " + orderId + ": " + result);
        // Only the exact texts "success" and "cancel" map to 10 and 33; anything else, null
        // included, is 11.
        int code = "success".equals(result) ? 10 : "cancel".equals(result) ? 33 : 11;
        EventBus.getDefault().post(new PayResultEvent(code, result));
    }
}

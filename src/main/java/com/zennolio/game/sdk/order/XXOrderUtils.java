/*
 * Turns the game's pay parameters into one order request: getOrder reads the signed-in user from
 * XXSDK, adds the app id from XxBaseInfo and the server, role, product, price and extension
 * fields, posts it with do=order, and lets CallBackAdapter parse the answer into an Order. Each
 * outcome the adapter reports goes straight to the caller's OrderCallback; nothing is kept between
 * calls.
 */
package com.zennolio.game.sdk.order;

import android.app.Activity;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

/**
 * Creates the order of a payment on the pay URL (do=order) from the game's pay parameters; the
 * answer's data carries the order id, the notify URL, the discount and the anti-addiction tip.
 */
public class XXOrderUtils {
    private static final XXOrderUtils instance = new XXOrderUtils();

    /**
     * Three outcomes: a parsed order, a failure code with its message, or onErrorBySm with the
     * answer as an Order.
     */
    public interface OrderCallback {
        void getOrderSuccess(Order order);

        void getOrderFail(int code, String msg);

        void onErrorBySm(Order order);
    }

    public static XXOrderUtils getdefault() {
        return instance;
    }

    public void getOrder(Activity activity, XXPayParams params, final OrderCallback callback) {
        // null when nobody is signed in; uri and urN then go out as empty strings and the request
        // is still sent, while a user id of 1001 goes out as 1001.
        XxUser user = XXSDK.getInstance().getUser();
        XxHttpUtils.getInstance().postBASE_PAY_URL().addDo("order")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("uri", user == null ? "" : "" + user.getUserID())
                .addParams("urN", user == null ? "" : user.getUsername())
                .addParams("srvri", params.getServerId())
                .addParams("srvrN", params.getServerName())
                .addParams("rli", params.getRoleId())
                .addParams("rlN", params.getRoleName())
                .addParams("prdti", params.getProductId())
                .addParams("prdtN", params.getProductName())
                .addParams("prdtD", params.getProductDesc())
                .addParams("oiM", "" + params.getPrice())
                .addParams("ext", params.getExtension())
                .build().execute(new CallBackAdapter<Order>(Order.class) {
                    @Override
                    protected void onNext(Order order) {
                        callback.getOrderSuccess(order);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        callback.getOrderFail(code, msg);
                    }

                    @Override
                    public void onErrorBySm(BaseData order) {
                        // The adapter was built with Order.class, so the BaseData it hands back is
                        // cast to Order; any other subtype would throw ClassCastException.
                        callback.onErrorBySm((Order) order);
                    }
                });
    }
}

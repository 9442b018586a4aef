/*
 * Sends the two payment order requests and starts payment from the server's reply. payByAlipay
 * posts do=alipay_aop with a time-based signature, and payByRedPacket posts op=hb_aop_ym with
 * agent and site ids. Both take the user and order from the SDK and payParams. On success they
 * close the loading dialog and give the returned data and order id to XxControlAllPay. On error
 * they pass the message to the PayCallback and report a tracking point.
 */
package com.zennolio.gamesdk.pay;

import android.app.Activity;
import android.util.Log;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.AliPayParams;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.gamesdk.widget.view.XxControlAllPay;
import com.zennolio.logreport.PointUtils;

public class AliPayDecorator extends PayDecorator {

    /**
     * Gets only the error message from a failed request; success goes straight to XxControlAllPay.
     */
    PayCallback callback;

    public AliPayDecorator(PayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void payByAlipay(final Activity activity, final XXPayParams payParams, String cpc) {
        Log.i("xinxin", "AliSdkPAYDecorator");
        // Seconds since the epoch, sent as "time" and also signed. For example, time 1000 gives
        // sign = MD5 of gAppKey followed by "1000", so the signature changes with every second.
        long time = System.currentTimeMillis() / 1000;
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addDo("alipay_aop")
                .addParams("time", time + "")
                .addParams("sign", MD5.getMD5String(XxBaseInfo.gAppKey + time))
                .addParams("os", "android")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("sti", "")
                .addParams("oiM", "" + payParams.getPrice())
                .addParams("uri", XXSDK.getInstance().getUser().getUserID() + "")
                .addParams("urN", XXSDK.getInstance().getUser().getUsername() + "")
                .addParams("oi", payParams.getOrderID())
                .addParams("cpc", cpc)
                .isShowprogressDia(true,activity)
                .build()
                .execute(new CallBackAdapter(AliPayParams.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        // The adapter was built with AliPayParams.class, so the data is cast to
                        // that type.
                        launchPayControl((AliPayParams) data);
                    }

                    protected void launchPayControl(AliPayParams data) {
                        // The loading dialog is closed before the payment UI opens, so it does not
                        // stay over it.
                        XxLoadingDialog.cancelDialogForLoading();
                        XxControlAllPay alixxControlAllPay = new XxControlAllPay(activity);
                        alixxControlAllPay.startPay(data.getData(),payParams.getOrderID());
                    }

                    @Override
                    protected void onError(int code,final String msg) {
                        // The caller is told first, and the report follows in a try block so that
                        // a reporting exception cannot affect the callback.
                        AliPayDecorator.this.callback.onError(msg);
                        try {
                            PointUtils.reportPointStub("alipay_aop_error",payParams.getOrderID());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }



    @Override
    public void payByRedPacket(final Activity activity,final XXPayParams payParams,String cpc) {
        // Unlike payByAlipay, this sends no time or sign, and it adds agent and site ids read from
        // the activity.
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addParams("op","hb_aop_ym")
                .addParams("gmi",XxBaseInfo.gAppId)
                .addParams("agi", CommonFunctionUtils.getAgentId(activity))
                .addParams("sti",CommonFunctionUtils.getSiteId(activity))
                .addParams("oiM",payParams.getPrice()+"")
                .addParams("uri",XXSDK.getInstance().getUser().getUserID()+"")
                .addParams("urN",XXSDK.getInstance().getUser().getUsername())
                .addParams("oi",payParams.getOrderID())
                .addParams("cpc",cpc)
                .isShowprogressDia(true,activity)
                .build()
                .execute(new CallBackAdapter(AliPayParams.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        launchPayControl((AliPayParams)data);
                    }

                    protected void launchPayControl(AliPayParams data) {
                        XxLoadingDialog.cancelDialogForLoading();
                        XxControlAllPay alixxControlAllPay = new XxControlAllPay(activity);
                        alixxControlAllPay.startPay(data.getData(),payParams.getOrderID());
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        AliPayDecorator.this.callback.onError(msg);
                        try {
                            // The detail joins code and message with ">>>"; for example, code 500
                            // and "timeout" give "500>>>timeout".
                            PointUtils.reportBurialPoint("alipay_aop_error", payParams.getOrderID(), code + ">>>" + msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}

/*
 * Runs the in-game payment dialog. initView reads XXPayParams from the fragment arguments, fills
 * the price and title texts, and shows or hides the WeChat, Alipay and red-packet rows based on
 * config flags and payPlatform. A click on a pay row passes through CallThrottle and then takes
 * one of three paths: it opens a pay URL from the pay server in XxWebReActivity, hands the order
 * to AliPayDecorator, or, when the needed app is missing, shows a QR code and polls for the
 * result. Outcomes are settled by queryPayResult, onPayFail, the PayResultEvent handler or
 * onDisMiss, and each reports to XXSDK.onResult and dismisses the dialog. couponCode, payChannel
 * and the two QR flags are shared state that later requests, polls and reports read.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.core.SdkController;
import com.zennolio.game.sdk.order.DisCount;
import com.zennolio.gamesdk.activity.XxWebReActivity;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.callback.PayOptionCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.net.model.NoticeBean;
import com.zennolio.gamesdk.net.model.WebPayUrlBean;
import com.zennolio.gamesdk.net.model.WebPlayJavaBean;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.pay.AliPayDecorator;
import com.zennolio.gamesdk.pay.PayCallback;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.CallThrottle;
import com.zennolio.gamesdk.utils.Constants;
import com.zennolio.gamesdk.utils.DensityUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.QrCodeUtils;
import com.zennolio.gamesdk.utils.SdkConfig;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.gamesdk.widget.view.PayType;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;
import com.zennolio.mobile.eventbus.PayCouponEvent;
import com.zennolio.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class PayDialog extends BaseDialog implements View.OnClickListener,
        PayOptionCallback {

    /**
     * Clicking this view opens the PayTipDialog confirmation instead of closing the dialog
     * directly.
     */
    private ImageView closeView;
    private TextView serviceNameText;
    private TextView gameNameText;
    private TextView priceText;
    private TextView oldPriceText;
    private TextView couponPriceText;
    private TextView gameHintText;
    private LinearLayout wxPayLayout;
    private LinearLayout alipayLayout;
    private LinearLayout hbPayLayout;

    private LinearLayout selectPayLayout;
    private LinearLayout qrPayLayout;

    private TextView discountPriceText;
    private ImageView qrImage;
    private TextView qrPayText;
    private TextView qrPriceText;
    private LinearLayout payWayLayout;
    private LinearLayout normalPayLayout;

    /**
     * Copies of the price and order id taken in initView. They are the fallback in startWxWebPay
     * and queryPayResult when payParams is null.
     */
    private float price;
    private String orderId;
    private XXPayParams payParams;

    /**
     * Set to true by the QR countdown's onFinish. Together with qrRequested, it decides whether a
     * failed Payquery counts as a payment failure.
     */
    private boolean qrExpired;
    /**
     * Set to true before a QR request and reset to false if that request fails. While it is true
     * and the code has not expired, Payquery errors are ignored so that polling can retry.
     */
    private boolean qrRequested;
    /**
     * Polling timer for the QR flow. Both onDestroyView and onDestroy cancel it and set it to
     * null, so whichever runs first stops it.
     */
    CountDownTimer countDownTimer;

    /**
     * Intent extra key under which every pay URL is handed to XxWebReActivity.
     */
    private final String payUrlKey = "pay_url";

    /**
     * Set to "wx" or "zfb" when a pay row is clicked, and copied into payParams by reportCheckout.
     * It stays empty if the dialog closes before any row is clicked.
     */
    private String payChannel = "";
    /**
     * Replaced from the arguments in initView. Value "2" hides the Alipay row, "3" hides the
     * WeChat row, and "4" blocks the Alipay QR fallback.
     */
    private String payPlatform = "1";

    // 通知
    private LinearLayout notifyLayout;
    private TextView notifyText;
    private ImageView notifyIcon;
    /**
     * Attached to notifyIcon and started only when gFlavorName is empty.
     */
    private AnimationDrawable notifyAnimation;

    private LinearLayout couponLayout;
    /**
     * Empty until a PayCouponEvent arrives. It is sent as "cpc" on every web and QR pay request
     * and passed to AliPayDecorator, so a chosen coupon applies to whichever method is used next.
     */
    private String couponCode ="";

    @Override
    public void initView(View view) {

        // Resets the shared Constants.ISPAYCALLBACK flag each time the dialog view is built.
        Constants.ISPAYCALLBACK = false;

        // The back key's ACTION_DOWN is consumed and opens the confirmation dialog, so back cannot
        // cancel the payment without a result being reported. The menu key is always swallowed.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            showPayTipsDialog();
                            return true;
                        }
                        return false;
                    case KeyEvent.KEYCODE_MENU:
                        return true;
                    default:
                        return false;
                }
            }
        });

        // A missing bundle and a bundle without payParams both end in a toast and dismissal. In
        // those cases no views are bound and EventBus is never registered.
        Bundle bundle = getArguments();
        if (bundle != null) {
            payParams = (XXPayParams) bundle.getSerializable("payParams");
            if (payParams == null) {
                ToastUtils.toastShow(getActivity(), "支付参数有误，请重新下单");
                this.dismissAllowingStateLoss();
                return;
            }
            // getString can return null here. The later "2", "3" and "4" checks call equals on the
            // literal, so a null value simply matches none of them.
            payPlatform = bundle.getString("payPlatform");
            payParams = (XXPayParams) bundle.getSerializable("payParams");
            // Registering here lets the PayResultEvent and PayCouponEvent handlers receive events.
            // It is paired with unregister in onDestroyView.
            EventBus.getDefault().register(this);
            getDialog().setCanceledOnTouchOutside(false);
            normalPayLayout = (LinearLayout) view.findViewById(XxUtils
                    .addRInfo("id", "ll_normal_pay"));
            qrPayLayout = (LinearLayout) view.findViewById(XxUtils.addRInfo(
                    "id", "ll_qr_pay"));
            qrPriceText = (TextView) view.findViewById(XxUtils.addRInfo("id",
                    "tv_qr_price"));
            notifyLayout = (LinearLayout) view.findViewById(XxUtils
                    .addRInfo("id", "xinxin_ll_notify"));
            // The notice bar stays hidden until loadNotice's response contains at least one entry.
            notifyLayout.setVisibility(View.GONE);
            notifyText = (TextView) view.findViewById(XxUtils.addRInfo("id",
                    "xinxin_tv_notify"));
            notifyIcon = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_pay_notify"));
            notifyAnimation = (AnimationDrawable) getResources().getDrawable(XxUtils.addRInfo("drawable","xinxin_pay_notify_anim"));
            loadNotice();
            closeView = (ImageView) view.findViewById(XxUtils.addRInfo("id","xinxin_iv_close_dia"));
            closeView.setOnClickListener(this);
            serviceNameText = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_service_name"));
            serviceNameText.setOnClickListener(this);
            gameNameText = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_game_name"));
            gameNameText.setVisibility(View.GONE);
            priceText = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_price"));
            gameHintText = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_game_hint"));
            wxPayLayout = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_wxpay"));
            wxPayLayout.setOnClickListener(this);
            alipayLayout = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_zfbpay"));
            alipayLayout.setOnClickListener(this);
            hbPayLayout = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_hbpay"));
            hbPayLayout.setOnClickListener(this);
            // The red-packet Alipay row is shown only when the config value is exactly 1.
            int ymHb = SdkConfig.getInstance().getYmHb();
            if (ymHb == 1)
                hbPayLayout.setVisibility(View.VISIBLE);
            else
                hbPayLayout.setVisibility(View.GONE);


            if ("2".equals(payPlatform))
                alipayLayout.setVisibility(View.GONE);
            if ("3".equals(payPlatform))
                wxPayLayout.setVisibility(View.GONE);

            price = payParams.getPrice();
            orderId = payParams.getOrderID();
            // When the server supplies a show object, its block texts replace the composed ones.
            // Otherwise a price of 6.0 is shown as "6.0元", the server name as "【name】- ", and the
            // role name appears in gameNameText.
            if (payParams.getShowObj() != null) {
                qrPriceText.setText(payParams.getShowObj().getBody_block());
                priceText.setText(payParams.getShowObj().getBody_block());
                serviceNameText.setText(payParams.getShowObj().getTitle_block());
                gameHintText.setText(payParams.getShowObj().getDesc_block());
            } else {
                qrPriceText.setText(payParams.getPrice() + "元");
                priceText.setText(payParams.getPrice() + "元");
                serviceNameText.setText("【" + payParams.getServerName() + "】- ");
                gameHintText.setText(payParams.getProductDesc());
                gameNameText.setVisibility(View.VISIBLE);
                gameNameText.setText(payParams.getRoleName());
            }
            discountPriceText = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_price_discount"));
            qrImage = (ImageView) view.findViewById(XxUtils.addRInfo(
                    "id", "iv_qr"));
            selectPayLayout = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "ll_sel_pay"));
            qrPayText = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_qr_pay_text"));

            // With a discount, only priceText shows the after-discount amount. qrPriceText keeps
            // the text set above.
            if (discountPriceText != null) {
                DisCount disCount = payParams.getDiscount();
                if (disCount != null && disCount.getHas_discount() == 1) {
                    discountPriceText.setVisibility(View.VISIBLE);
                    discountPriceText.setText(disCount.getDiscount_label());
                    priceText.setText(disCount.getAfter_discount_money());
                } else {
                    discountPriceText.setVisibility(View.GONE);
                }
            }

            // payWayLayout is looked up only for the two flavors named here and stays null for the
            // others. handleQrPayUrl touches it only for those same two flavors.
            switch (XxBaseInfo.gFlavorName) {
                case "ui_maoxian":
                case "ui_mori":
                    payWayLayout = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "mx_ll_pay_way"));
                    break;
                case "ui_xinxin":
                    // The coupon row exists only for ui_xinxin with the coupon switch at 1.
                    // oldPriceText shows the full price struck through, for example "30.0".
                    if (SdkConfig.getInstance().getCouponOpen() == 1) {
                        couponLayout = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "ll_coupon"));
                        oldPriceText = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_old_price"));
                        couponPriceText = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_coupon_price"));
                        couponLayout.setVisibility(View.VISIBLE);
                        oldPriceText.getPaint().setAntiAlias(true);
                        oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        oldPriceText.setText(""+payParams.getPrice());
                        couponLayout.setOnClickListener(this);
                    }
                    break;
            }

            reportDialogShown(view);
        } else {
            ToastUtils.toastShow(getActivity(), "支付参数有误，请重新下单");
            this.dismissAllowingStateLoss();
        }
    }

    /**
     * Sends report "12" with the order number under "ornum" through BaseDialog's
     * addViewInflateFinishReport. A JSON error only drops that extra.
     */
    private void reportDialogShown(View view) {
        JSONObject extras = new JSONObject();

        try {
            extras.put("ornum", payParams.getOrderID());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        addViewInflateFinishReport(view, extras, true, "12");
    }

    /**
     * 上报角色id
     */
    private void reportGameRoleId(String roleID) {
        // Callers pass the fixed tags "rolet" (WeChat) and "roleo" (Alipay) as the role id. The
        // event is sent as report "13" together with the order number.
        JSONObject extras = new JSONObject();
        try {
            extras.put("ornum", payParams.getOrderID());
            extras.put("gameroleid", roleID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogReportUtils.getDefault().onReport("13", extras);
    }


    /**
     * Fetches the notice list with the "pmd" action, sending the user id and token, or empty
     * strings when XXSDK has no user. Any exception while building the request is only logged, so
     * the dialog works without a notice.
     */
    private void loadNotice() {
        try {
            String uname;
            if (XXSDK.getInstance().getUser() == null || TextUtils.isEmpty("" + XXSDK.getInstance().getUser().getUserID())) {
                uname = "";
            } else {
                uname = "" + XXSDK.getInstance().getUser().getUserID();
            }
            String token;
            if (XXSDK.getInstance().getUser() == null || TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
                token = "";
            } else {
                token = XXSDK.getInstance().getUser().getToken();
            }

            XxHttpUtils.getInstance().postBASE_URL()
                    .addDo("pmd")
                    .addParams("uname", uname)
                    .addParams("phpsessid", token)
                    .build().execute(new Callback(NoticeBean.class) {
                @Override
                protected void onNext(BaseData data) {
                    handleNoticeData((NoticeBean) data);
                }

                @Override
                protected void onError(int status, String msg) {
                    Log.e("xinxin", "setNotifyPaomadeng onError： " + msg);
                }

                protected void handleNoticeData(NoticeBean pmdData) {
                    // Only the first entry's title is shown. An empty list sets the bar to
                    // INVISIBLE, which keeps its space, unlike the GONE set in initView.
                    if (pmdData.getData().size() > 0) {

                        if (TextUtils.isEmpty(XxBaseInfo.gFlavorName)) {
                            notifyIcon.setBackground(notifyAnimation);
                            notifyAnimation.start();
                        }

                        notifyLayout.setVisibility(View.VISIBLE);
                        notifyText.setText(pmdData.getData().get(0).getTitle());
                        // Focus is requested because a TextView marquee scrolls only while it is
                        // focused or selected.
                        notifyText.setFocusable(true);
                        notifyText.setFocusableInTouchMode(true);
                        notifyText.requestFocus();
                    } else {
                        notifyLayout.setVisibility(View.INVISIBLE);
                    }

                }
            });
        } catch (Exception e) {
            Log.e("xinxin", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Clears the TWPAYDIALOGSHOWING flag that onClick sets. queryPayResult closes the dialog
     * through this override, so the flag is cleared on that path too.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        Constants.TWPAYDIALOGSHOWING = false;
    }

    @Override
    public void onClick(View v) {
        // A click within 1500 ms of a previous one, as judged by CallThrottle, shows a toast and
        // is dropped before any payment starts.
        if (CallThrottle.isSiteCalledWithin(1500L)) {
            ToastUtils.toastShow(mContext, "点太快啦~");
            return;
        }
        Constants.TWPAYDIALOGSHOWING = true;
        // These checks are separate ifs but can match at most one view. couponLayout stays null
        // outside ui_xinxin with coupons on, so it never matches there.
        if (v == closeView)
            showPayTipsDialog();
        if (v == wxPayLayout) {
            payChannel = "wx";//渠道报表  wx = 微信
            startWxPay();
            reportGameRoleId("rolet");
        }
        if (v == alipayLayout) {
            payChannel = "zfb"; // 渠道报表  zfb = 支付宝
            startAliPay("ALIPAY_SDK");
        }
        if (v == hbPayLayout) {
            payChannel = "zfb"; // 渠道报表  zfb = 支付宝
            startAliPay("ALIPAY_HB");
        }
        if (v == couponLayout) {
            //打开优惠券弹窗
            CouponDialog couponDialog = new CouponDialog();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromPay", true);
            bundle.putFloat("payPrice", payParams.getPrice());
            couponDialog.setArguments(bundle);
            if (!couponDialog.isAdded() && !couponDialog.isVisible() && !couponDialog.isRemoving() && couponDialog.getTag() == null) {
                // The dialog is added through mContext's fragment manager under the tag
                // "xxCouponDialog", with state loss allowed so that a commit after
                // onSaveInstanceState does not throw.
                FragmentTransaction ft = mContext.getFragmentManager().beginTransaction();
                ft.add(couponDialog, "xxCouponDialog");
                ft.commitAllowingStateLoss();
            }
        }
    }

    private void startWxPay() {
        // The click point is reported before the second throttle check, so throttled clicks are
        // still counted.
        PointUtils.reportPointStub("payDialog_click_wx", payParams.getOrderID());
        if (CallThrottle.isSiteCalledWithin(2000L)) {
            Log.e("xinxin", "多次点击，返回...................");
            return;
        }
        // Without the WeChat app installed, the WeChat QR code ("qr_htm") is requested instead of
        // web pay.
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
            showQrCode("qr_htm");
            return;
        }

        startWxWebPay();

    }


    private void startWxWebPay() {
        // The payParams null check falls back to the copies cached in initView.
        float payMoney = payParams == null ? price : payParams.getPrice();
        String orderId = payParams == null ? this.orderId : payParams.getOrderID();
        // Seconds since the epoch. The sign is the MD5 of the app key followed by this number; for
        // example, time 1234 signs gAppKey + "1234".
        long time = System.currentTimeMillis() / 1000;

        // oiM carries the full price, for example "6.0", with no coupon deduction. The coupon
        // travels separately as cpc, and uri and urN are empty when no user is logged in.
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addParams("op", "w_htm")
                .addParams("time", time + "")
                .addParams("sign", MD5.getMD5String(XxBaseInfo.gAppKey + time))
                .addParams("os", "android").
                        addParams("gmi", XxBaseInfo.gAppId).addParams("sti", "")
                .addParams("oiM", payMoney + "")
                .addParams("uri", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUserID() + "")
                .addParams("urN", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUsername() + "")
                .addParams("oi", orderId)
                .addParams("cpc", couponCode)
                .isShowprogressDia(true, getActivity()).build()
                .execute(new CallBackAdapter(WebPlayJavaBean.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        handleWxPayUrl((WebPlayJavaBean) data);
                    }

                    // The returned URL opens in XxWebReActivity for a result with request code
                    // 123. onActivityResult then queries the order status whatever the activity
                    // returns.
                    protected void handleWxPayUrl(WebPlayJavaBean wxPayBean) {
                        Intent intent = new Intent(getActivity(), XxWebReActivity.class);
                        intent.putExtra(payUrlKey, wxPayBean.getData());
                        startActivityForResult(intent, 123);
                        PointUtils.reportPointStub("start_wx_success", "");
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        onPayFail(msg);
                        Log.i("xinxin", "WebPlayJavaBean onError:" + msg);
                        PointUtils.reportPointStub("start_wx_error", msg);
                    }
                });
    }

    /**
     * Hides any loading dialog, reports a failed checkout with the current payChannel, shows the
     * message, and then adds PayFailTipDialog. The fail dialog is added before dismissal because
     * showPayFailDialog needs this fragment's getFragmentManager, which is null once the fragment
     * is detached. The SDK then receives result 11 "pay fail".
     */
    private void onPayFail(String msg) {
        XxLoadingDialog.cancelDialogForLoading();
        reportCheckout(false);
        if (mContext != null)
            ToastUtils.toastShow(mContext, msg);
        showPayFailDialog();
        XXSDK.getInstance().onResult(11, "pay fail");
        dismissAllowingStateLoss();
    }

    /**
     * @param aliPayType ALIPAY_SDK 官方支付宝，ALIPAY_HB 红包支付
     */
    private void startAliPay(final String aliPayType) {
        // A second throttle with a 2000 ms window. A hit only logs and returns.
        if (CallThrottle.isSiteCalledWithin(2000L)) {
            Log.e("xinxin", "多次点击，返回...................");
            return;
        }
        reportGameRoleId("roleo");
        // When the channel is not strict, the server switch query is skipped and wap pay "w_ym" is
        // used for both the normal and the red-packet row.
        if (!SdkController.getInstance().isXinxinChannelStrict()) {
            startAliWapPay("w_ym");
            return;
        }


        // Without the Alipay app installed, the Alipay QR code ("qr_ym") is requested instead.
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
            showQrCode("qr_ym");
            return;
        }


        // Asks the server through the "ali_switch" action which Alipay integration to use. A
        // progress dialog is shown while the request runs.
        XxHttpUtils
                .getInstance()
                .post()
                .url(BaseService.getInstance().P_CHANGE())
                .addDo("ali_switch")
                .isShowprogressDia(true, getActivity())
                .addParams("json", "1").build()
                .execute(new CallBackAdapter(PayType.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        handleAliSwitch((PayType) data);
                    }

                    // For ALIPAY_SDK, "alipay_aop" goes to AliPayDecorator.payByAlipay and
                    // "ali_wap" to wap op "w_ym". For the red-packet row, "ym_hb_aop" goes to
                    // payByRedPacket and "ym_hb_wap" to "hb_w_ym". Any other value starts nothing
                    // and leaves the dialog open.
                    protected void handleAliSwitch(PayType payType) {
                        Log.i("xinxin", "支付宝支付方式：" + payType.getPay_do());
                        // The callback built here only overrides onError, which routes errors to
                        // onPayFail.
                        PayCallback payCallback = createPayCallback();
                        if (aliPayType.equals("ALIPAY_SDK")) {
                            if (payType.getPay_do().equals("alipay_aop")) {
                                AliPayDecorator aliPayDecorator = new AliPayDecorator(payCallback);
                                aliPayDecorator.payByAlipay(getActivity(), payParams, couponCode);
                            } else if (payType.getPay_do().equals(
                                    "ali_wap")) {
                                startAliWapPay("w_ym");
                            }
                        } else {
                            if (payType.getHb_pay_do().equals("ym_hb_aop")) {
                                AliPayDecorator aliPayDecorator = new AliPayDecorator(payCallback);
                                aliPayDecorator.payByRedPacket(getActivity(), payParams, couponCode);
                            } else if (payType.getHb_pay_do().equals(
                                    "ym_hb_wap")) {
                                startAliWapPay("hb_w_ym");
                            }
                        }

                    }

                    @Override
                    protected void onError(int code, String msg) {
                        onPayFail(msg);
                        PointUtils.reportPointStub("ali_switch_error", msg);
                    }
                });


    }


    /**
     * @param op 支付接口的 op 参数
     */
    private void startAliWapPay(String op) {
        // The install check is repeated here because the non-strict channel path and the switch
        // response reach this method without passing through the earlier check.
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
            showQrCode("qr_ym");
            return;
        }
        long time = System.currentTimeMillis() / 1000;

        // Sends the same signed parameters as WeChat web pay, but reads payParams directly, so
        // payParams must be non-null here.
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addParams("op", op)
                .addParams("time", time + "")
                .addParams("sign", MD5.getMD5String(XxBaseInfo.gAppKey + time))
                .addParams("os", "android").
                        addParams("gmi", XxBaseInfo.gAppId).addParams("sti", "")
                .addParams("oiM", payParams.getPrice() + "")
                .addParams("uri", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUserID() + "")
                .addParams("urN", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUsername() + "")
                .addParams("oi", payParams.getOrderID())
                .addParams("cpc", couponCode)
                .isShowprogressDia(true, getActivity()).build()
                .execute(new CallBackAdapter(WebPlayJavaBean.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        handleAliWapPayUrl((WebPlayJavaBean) data);
                    }

                    // The URL is handled exactly like the WeChat one: it opens XxWebReActivity
                    // with request code 123, and the order is queried on return.
                    protected void handleAliWapPayUrl(WebPlayJavaBean aliPayBean) {
                        Log.i("xinxin", "WebPlayJavaBean");
                        Intent intent = new Intent(getActivity(), XxWebReActivity.class);
                        intent.putExtra(payUrlKey, aliPayBean.getData());
                        startActivityForResult(intent, 123);

                    }

                    @Override
                    protected void onError(int code, String msg) {
                        Log.i("xinxin", "WebPlayJavaBean onError");
                        onPayFail(msg);
                    }
                });

    }

    private void showQrCode(final String op) {
        //qr_htm 微信; qr_ym 支付宝
        if ("4".equals(payPlatform) && op.equals("qr_ym")) {
            ToastUtils.toastShow(getActivity(), "您的手机没有安装支付宝");
            return;
        }
        // Set to true before the request, so that Payquery errors during later polling are ignored
        // rather than treated as failures.
        qrRequested = true;
        // Unlike the web pay requests, this one carries no time or sign. It adds agent and site
        // ids from CommonFunctionUtils.
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addParams("op", op)
                .addParams("gmi", XxBaseInfo.gAppId).
                        addParams("agi", CommonFunctionUtils.getAgentId(getActivity())).
                        addParams("sti", CommonFunctionUtils.getSiteId(getActivity()))
                .addParams("oiM", payParams.getPrice() + "")
                .addParams("uri", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUserID() + "")
                .addParams("urN", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getUsername())
                .addParams("oi", payParams.getOrderID())
                .addParams("cpc", couponCode)
                .isShowprogressDia(true, getActivity()).build()
                .execute(new CallBackAdapter(WebPayUrlBean.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        handleQrPayUrl((WebPayUrlBean) data);
                    }

                    protected void handleQrPayUrl(WebPayUrlBean payBean) {
                        XxLoadingDialog.cancelDialogForLoading();
                        // An empty URL keeps the selection screen and starts no polling.
                        // qrRequested stays true in this case.
                        if (TextUtils.isEmpty(payBean.getData())) {
                            PointUtils.reportPointStub("qrcode_error", "");
                            ToastUtils.toastShow(getActivity(), "获取二维码失败，请重试");
                            return;
                        }
                        switch (XxBaseInfo.gFlavorName) {
                            case "ui_maoxian":
                            case "ui_mori":
                                payWayLayout.setVisibility(View.GONE);
                                break;
                            default:
                                break;
                        }

                        // The op decides the scan hint: "qr_htm" shows the WeChat text, and any
                        // other op shows the Alipay text.
                        if (op.equals("qr_htm"))
                            qrPayText.setText("使用微信扫一扫，快速支付");
                        else
                            qrPayText.setText("使用支付宝扫一扫，快速支付");
                        // Swaps the normal pay layout for the QR layout.
                        qrPayLayout.setVisibility(View.VISIBLE);
                        normalPayLayout.setVisibility(View.GONE);
                        Bitmap bitmap = QrCodeUtils.createQrBitmap(payBean
                                .getData(), DensityUtils.dipToPx(
                                getActivity(),
                                100));
                        // Only a successfully drawn bitmap clears the expired flag and starts
                        // polling. If the bitmap is null, the QR view is left showing with nothing
                        // polled.
                        if (bitmap != null) {
                            PointUtils.reportPointStub("qrcode_success", "");
                            qrImage.setImageBitmap(bitmap);
                            qrExpired = false;
                            startQrCountdown();
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        // Clearing the flag makes later Payquery errors count as failures again.
                        qrRequested = false;
                        XxLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(getActivity(), msg);
                    }
                });
    }

    private void startQrCountdown() {
        // Lasts 120000 ms and ticks about every 5000 ms, so the order is queried silently around
        // two dozen times over two minutes. onFinish sets qrExpired before its last query, so only
        // that final query's error can turn into onPayFail.
        countDownTimer = new CountDownTimer(120000, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {
                queryPayResult(false);
            }

            @Override
            public void onFinish() {
                qrExpired = true;
                queryPayResult(false);
            }
        };
        countDownTimer.start();
    }

    /**
     * greenrobot EventBus calls methods named onEventMainThread on the main thread for the event
     * type they take.
     */
    public void onEventMainThread(PayResultEvent payResultEvent) {
        LogUtil.i("onEventMainThread - PayResultEvent=" + payResultEvent.getPayCode());
        // Code 10 is reported to the SDK as success and closes the dialog. Any other code waits
        // 300 ms and then runs a visible server query, so a non-success code is confirmed with the
        // server instead of being taken as a failure.
        if (payResultEvent.getPayCode() == 10) {
            reportCheckout(true);
            XXSDK.getInstance().onResult(10, "pay success");
            ToastUtils.toastShow(getActivity(), "支付成功");
            dismissAllowingStateLoss();
        } else{
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryPayResult(true);
                }
            },300);
        }
    }

    /**
     * Shows the reduced price without changing payParams. For example, 30.0 with a 5.0 coupon
     * shows "25.0", "金额：25.0元" and "-5.0". The coupon reaches payment only through couponCode.
     */
    public void onEventMainThread(PayCouponEvent payCouponEvent) {
        if (payCouponEvent != null) {
            oldPriceText.setVisibility(View.VISIBLE);
            priceText.setText(payParams.getPrice() - payCouponEvent.getPrice() + "");
            qrPriceText.setText("金额：" + (payParams.getPrice() - payCouponEvent.getPrice()) + "元");
            couponPriceText.setText("-"+payCouponEvent.getPrice());
            couponCode = payCouponEvent.getCode();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("xinxin", "onActivityResult resultCode ==" + resultCode + "data =" + data);
        queryPayResult(true);
    }

    /**
     * 查询支付结果
     */
    private void queryPayResult(boolean isInitiative) {
        // Only calls with isInitiative true show the loading dialog. The QR timer passes false so
        // that polling stays silent.
        if (mContext != null && isInitiative)
            XxLoadingDialog.showDialogForLoading(mContext,
                    "支付结果查询中", true);
        String orderId = payParams == null ? this.orderId : payParams.getOrderID();
        final long time = System.currentTimeMillis() / 1000;
        // Payquery is signed the same way as web pay, with the MD5 of the app key followed by the
        // seconds timestamp.
        XxHttpUtils.getInstance().post()
                .url(BaseService.getInstance().BASE_PAY_URL())
                .addParams("op", "Payquery")
                .addParams("sign", MD5.getMD5String(XxBaseInfo.gAppKey + time))
                .addParams("time", time + "")
                .addParams("os", "android")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("oi", orderId)
                .build()
                .execute(new CallBackAdapter(CommenHttpResult.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        handlePayQueryResult((CommenHttpResult) data);
                    }

                    // Any response that reaches onNext is reported to the SDK as result 10 and as
                    // a successful checkout. Failure comes only through onError.
                    protected void handlePayQueryResult(CommenHttpResult commenHttpResult) {
                        XxLoadingDialog.cancelDialogForLoading();
                        if (mContext != null)
                            ToastUtils.toastShow(mContext, commenHttpResult.getMsg());
                        XXSDK.getInstance().onResult(10, "pay success");
                        // When is_report is 1, the price in payParams is replaced by
                        // tou_tiao_money before reportCheckout, so the report carries that amount.
                        if (commenHttpResult.getIs_report() == 1)
                            payParams.setPrice(commenHttpResult.getTou_tiao_money());
                        reportCheckout(true);
                        // When bps is 1 and the user's bindPhone is not "1", a prompt offers a
                        // forced phone binding. The left button does nothing.
                        if (commenHttpResult.getBps() == 1) // 绑定手机
                        {
                            if (null != XXSDK.getInstance().getUser()
                                    && !"1".equals(XXSDK.getInstance().getUser().getBindPhone())
                                    ) {
                                DialogManager.getDefault().showCommonDialog((Activity) XxBaseInfo.gContext, "温馨提示",
                                        XxBaseInfo.gContext.getString(XxUtils.addRInfo("string", "xinxin_bind_phone_hint")), true,
                                        false, true, new ClickCallback() {
                                            @Override
                                            public void onRightClick() {
                                                Bundle bundle = new Bundle();
                                                bundle.putBoolean("isForce", true);
                                                DialogManager.getDefault().showBindPhone((Activity) XxBaseInfo.gContext, bundle);
                                            }

                                            @Override
                                            public void onLeftClick() {

                                            }
                                        });
                            }
                        }
                        dismiss();
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        // The error is ignored while QR polling is active and not expired. For
                        // example, a failed poll at 60 s is skipped, but the query fired by
                        // onFinish, or any query when no QR was requested, ends in onPayFail.
                        if (qrExpired || !qrRequested) {
                            onPayFail(msg);
                            PointUtils.reportPointStub("Payquery_failed", "");
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Unregistering stops event delivery once the view is gone. Cancelling the timer stops
        // queries for a fragment that no longer has a view.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        Constants.TWPAYDIALOGSHOWING = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        // The null check lets this run after onDestroyView has already cancelled the timer without
        // cancelling it twice.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 支付结果通知
     *
     * @param isSuccess 是否成功
     */
    public void reportCheckout(boolean isSuccess) {
        Log.i("xinxin", "setCheckout is " + isSuccess);
        // If payParams was never set, the order from SdkController is used. payChannel is then
        // stamped onto it, so the report shows the last clicked method.
        if (payParams == null) {
            Log.e("xinxin", "mPayParams is null");
            payParams = SdkController.getInstance().getPayParams();
        }
        payParams.setPayChannel(payChannel);
        LogReportUtils.getDefault().onPayReport(payParams, isSuccess);
    }


    /**
     * Only onError is overridden, and it maps to onPayFail.
     */
    private PayCallback createPayCallback() {
        return new PayCallback() {

            @Override
            public void onError(String msg) {
                onPayFail(msg);
            }
        };

    }

    private void showPayTipsDialog() {
        // PayTipDialog receives this dialog, which implements PayOptionCallback, so its choices
        // return through onNotDismiss and onDisMiss.
        PayTipDialog payTipsDialog = new PayTipDialog(this);
        Bundle bundle = new Bundle();
        bundle.putSerializable("payParams", payParams);
        payTipsDialog.setArguments(bundle);
        if (!payTipsDialog.isAdded() && !payTipsDialog.isVisible() && !payTipsDialog.isRemoving() && payTipsDialog.getTag() == null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(payTipsDialog, "PayTipsDialog");
            ft.commitAllowingStateLoss();
        }
    }

    private void showPayFailDialog() {
        PayFailTipDialog payFailDialog = new PayFailTipDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("payParams", payParams);
        payFailDialog.setArguments(bundle);
        // The null check covers calls from async callbacks that arrive after this fragment has
        // been detached. In that case no fail dialog is shown.
        if ((getFragmentManager() != null && !payFailDialog.isAdded() && !payFailDialog.isVisible() && !payFailDialog.isRemoving() && payFailDialog.getTag() == null)) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(payFailDialog, "PayFailTipsDialog");
            ft.commitAllowingStateLoss();
        }
    }



    /**
     * Choosing to stay needs no action, so the payment dialog remains as it is.
     */
    @Override
    public void onNotDismiss() {


    }

    @Override
    public void onDisMiss() {
        // A confirmed leave reports the cancel point, sends result 33 "pay cancel" to the SDK, and
        // closes the dialog.
        PointUtils.reportPointStub("pay_dialog_cancel", payParams.getOrderID());
        XXSDK.getInstance().onResult(33, "pay cancel");
        dismissAllowingStateLoss();
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_pay";
    }

}

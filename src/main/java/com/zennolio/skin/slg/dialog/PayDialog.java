/*
 * Shows the payment dialog for one in-game order and carries that order from the player's choice
 * of pay method to a final result. initView reads the order from the arguments, fills the title
 * and price views, and hides buttons according to the config flags and payPlatform. A tap on the
 * wx, zfb or hb button either opens a server pay page in XxWebReActivity, starts an in-app Alipay
 * payment, or, when the needed app is missing, shows a server-made QR code and polls for the
 * result. The outcome comes back through onActivityResult, a PayResultEvent or the polling timer,
 * and each of these ends in queryPayResult or the success branch of the event handler. Failures go
 * through handlePayError. The fields payParams, payChannel, couponCode and the two QR flags are
 * shared by all of these paths.
 */
package com.zennolio.skin.slg.dialog;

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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.zennolio.gamesdk.dialog.BaseDialog;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.dialog.PayFailTipDialog;
import com.zennolio.gamesdk.dialog.PayTipDialog;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.AliPayParams;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.net.model.NoticeBean;
import com.zennolio.gamesdk.net.model.WebPayUrlBean;
import com.zennolio.gamesdk.net.model.WebPlayJavaBean;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.redpacket.XxWebActivity_redpacket;
import com.zennolio.gamesdk.redpacket.jscommands.RedPacketJsCommands;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.CallThrottle;
import com.zennolio.gamesdk.utils.Constants;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.QrCodeUtils;
import com.zennolio.gamesdk.utils.SdkConfig;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.gamesdk.widget.view.PayType;
import com.zennolio.gamesdk.widget.view.XxControlAllPay;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;
import com.zennolio.mobile.eventbus.PayCouponEvent;
import com.zennolio.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener. It is also the PayOptionCallback handed to the PayTipDialog it
 * opens, so that tip dialog decides, through onDisMiss or onNotDismiss, whether this dialog
 * closes.
 */
public class PayDialog extends BaseDialog implements View.OnClickListener, PayOptionCallback {
    /**
     * Intent extra that carries the pay page URL from the server to XxWebReActivity. Both web pay
     * paths put the URL under this key.
     */
    private final String payUrlKey = "pay_url";
    /**
     * Only created once a QR code is on screen. It is cancelled and set to null in onDestroyView
     * and in onDestroy, so no polling tick can run after the dialog is gone.
     */
    CountDownTimer countDownTimer;
    private ImageView closeView;
    private TextView serviceNameView;
    private TextView gameNameView;
    private TextView priceView;
    private TextView gameHintView;
    private Button wxPayButton;
    private Button zfbPayButton;
    private Button hbPayButton;
    /**
     * Can be null when the arguments lack it. requestWxPay, startAliPay, queryPayResult and
     * reportPayCheckout then reload it from SdkController before they use it.
     */
    private XXPayParams payParams;
    private float price;
    /**
     * Copies of the order's price and ID, taken in initView. requestWxPay uses them only when
     * payParams is still null after the SdkController fallback. They stay 0 and null if initView
     * had no params.
     */
    private String orderId;
    private ImageView notifyIcon;
    private TextView notifyTextView;
    private AnimationDrawable notifyAnimation;
    private LinearLayout notifyLayout;
    private TextView discountView;
    /**
     * Set to "wx" or "zfb" when a button is tapped. reportPayCheckout writes it into payParams, so
     * every pay report carries the channel last chosen. It stays empty if a report happens before
     * any tap.
     */
    private String payChannel = "";
    private String payPlatform = "1";//1-都显示 2-微信 3-支付宝
    private TextView oldPriceView;
    private TextView couponPriceView;
    private LinearLayout couponLayout;
    /**
     * Empty until a PayCouponEvent arrives. Every pay and QR request sends it as "cpc".
     */
    private String couponCode = "";

    // 二维码支付相关
    private ImageView qrImageView;
    private LinearLayout payChannelLayout;
    private TextView qrTipView;
    /**
     * Together with qrRequested, decides whether a failed Payquery call counts as a failed
     * payment. While a QR code is being polled inside its two-minute window, query errors are
     * ignored.
     */
    private boolean qrTimedOut;
    private boolean qrRequested;

    public PayDialog() {
    }

    @Override
    public String getLayoutId() {
        return "slg_xinxin_pay_dialog";
    }

    @Override
    public void initView(View view) {
        // Resets the shared pay-callback flag each time the dialog view is built.
        Constants.ISPAYCALLBACK = false;
        // The back key never closes the dialog directly; it opens the PayTipDialog instead. The
        // menu key is always consumed.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN opens the tip dialog once per press. Without this
                // check it would open twice, once for the down event and once for the up event.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    showPayTipsDialog();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Arguments must be read before the visibility checks below, because payPlatform decides
        // which buttons stay. If the bundle has no "payPlatform", getString returns null and no
        // button is hidden by it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            payPlatform = bundle.getString("payPlatform");
            payParams = (XXPayParams) bundle.getSerializable("payParams");
        }
        // Paired with the unregister call in onDestroyView. From here on, both onEventMainThread
        // methods can receive events.
        EventBus.getDefault().register(this);
        getDialog().setCanceledOnTouchOutside(false);
        notifyLayout = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_notify"));
        // The notice bar stays hidden until loadNotice gets a response with at least one item.
        notifyLayout.setVisibility(View.INVISIBLE);
        notifyTextView = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_notify"));
        notifyIcon = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_pay_notify"));
        // The animation is only loaded here. showNotice attaches and starts it when a notice
        // arrives.
        notifyAnimation = (AnimationDrawable) getResources().getDrawable(XxUtils.addRInfo("drawable", "xinxin_pay_notify_anim"));
        loadNotice();

        closeView = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        closeView.setOnClickListener(this);
        serviceNameView = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_service_name"));
        serviceNameView.setOnClickListener(this);
        gameNameView = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_game_name"));
        priceView = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_price"));
        gameHintView = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_game_hint"));
        wxPayButton = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_wxpay"));
        wxPayButton.setOnClickListener(this);
        zfbPayButton = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_zfbpay"));
        zfbPayButton.setOnClickListener(this);
        hbPayButton = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_hbpay"));
        hbPayButton.setOnClickListener(this);

        oldPriceView = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_old_price"));
        oldPriceView.getPaint().setAntiAlias(true);//抗锯齿
        oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);  //设置中划线
        couponPriceView = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_coupon_price"));
        couponLayout = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "ll_coupon_slg"));
        couponLayout.setOnClickListener(this);
        if (SdkConfig.getInstance().getCouponOpen() == 1) {    //根据该参数控制红包按钮显示
            couponLayout.setVisibility(View.VISIBLE);
        } else {
            couponLayout.setVisibility(View.GONE);
        }
        // The hb button follows its own config flag and is not affected by payPlatform.
        if (SdkConfig.getInstance().getYmHb() == 1) {
            hbPayButton.setVisibility(View.VISIBLE);
        } else {
            hbPayButton.setVisibility(View.GONE);
        }
        // "2" hides the zfb button and "3" hides the wx button. Any other value, including null,
        // leaves both visible.
        if ("2".equals(payPlatform)) {
            zfbPayButton.setVisibility(View.GONE);
        }
        if ("3".equals(payPlatform)) {
            wxPayButton.setVisibility(View.GONE);
        }
        // Without payParams, the views keep their layout text and price stays 0.
        if (payParams != null) {
            price = payParams.getPrice();
            orderId = payParams.getOrderID();
            // A ShowObj from the server fills the texts as it is. Otherwise the text is built from
            // raw fields: for example, price 6.0 becomes "6.0", and server name S1 becomes "【S1】-
            // ".
            if (payParams.getShowObj() != null) {
                priceView.setText(payParams.getShowObj().getBody_block());
                oldPriceView.setText(payParams.getShowObj().getBody_block());
                serviceNameView.setText(payParams.getShowObj().getTitle_block());
                gameHintView.setText(payParams.getShowObj().getDesc_block());
            } else {
                priceView.setText(payParams.getPrice() + "");
                oldPriceView.setText(payParams.getPrice() + "");
                serviceNameView.setText("【" + payParams.getServerName() + "】- ");
                gameHintView.setText(payParams.getProductDesc());
                gameNameView.setVisibility(View.VISIBLE);
                gameNameView.setText(payParams.getRoleName());
            }

        }
        // 优惠信息
        discountView = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_price_discount"));
        qrImageView = (ImageView) view.findViewById(XxUtils.addRInfo("id", "iv_qr"));
        payChannelLayout = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "ll_sel_pay"));
        qrTipView = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_qr_pay_text"));
        // The discountView null check lets layouts without this view work. With a discount,
        // priceView shows the after-discount money while oldPriceView keeps the original amount.
        if (discountView != null && payParams != null) {
            DisCount discount = payParams.getDiscount();
            if (discount != null) {
                if (discount.getHas_discount() == 1) {
                    discountView.setVisibility(View.VISIBLE);
                    discountView.setText(discount.getDiscount_label());
                    priceView.setText(discount.getAfter_discount_money());
                } else {
                    discountView.setVisibility(View.GONE);
                }
            } else {
                discountView.setVisibility(View.GONE);
            }
        }
        reportViewInflate(view);
    }

    /**
     * Sends a view-inflated report under code "12" with the order number as "ornum". A
     * JSONException is only printed, so the report is still sent with whatever fields were already
     * added.
     */
    private void reportViewInflate(View view) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ornum", payParams.getOrderID());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addViewInflateFinishReport(view, jsonObject, true, "12");
    }

    /**
     * Sends report "13" with the order number and a fixed marker. The wx tap passes "rolet" and
     * startAliPay passes "roleo".
     */
    private void reportRoleSelect(String gameroleid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ornum", payParams.getOrderID());
            jsonObject.put("gameroleid", gameroleid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogReportUtils.getDefault().onReport("13", jsonObject);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Landscape (width greater than height) gets half the screen width, and portrait gets 85%.
        // For example, a portrait screen 1080 pixels wide gives a 918-pixel dialog. The height
        // wraps its content.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (dm.widthPixels > dm.heightPixels) {//横屏适配
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.5),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.85),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }

        }
    }

    /**
     * Requests the notice list with action "pmd", sending the user ID and token. When there is no
     * user, empty strings are sent instead. Only the first item's title is shown.
     */
    private void loadNotice() {
        try {
            String uid = (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getUserID() + "") ? (XXSDK.getInstance().getUser().getUserID() + "") : "");
            String phpsession = (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken()) ? (XXSDK.getInstance().getUser().getToken()) : "");
            XxHttpUtils.getInstance().postBASE_URL().addDo("pmd").addParams("uname", uid)
                    .addParams("phpsessid", phpsession).build().execute(new Callback(NoticeBean.class) {

                @Override
                protected void onNext(BaseData baseData) {
                    showNotice((NoticeBean) baseData);
                }

                @Override
                protected void onError(int errorCode, String msg) {
                    Log.e("GameSdk", "setNotifyPaomadeng onError： " + msg);
                }

                protected void showNotice(NoticeBean bean) {
                    if (bean.getData().size() > 0) {
                        notifyIcon.setBackground(notifyAnimation);//这两行表示开启动画
                        notifyAnimation.start();
                        notifyLayout.setVisibility(View.VISIBLE);
                        notifyTextView.setText(bean.getData().get(0).getTitle());
                        notifyTextView.setFocusable(true);
                        notifyTextView.setFocusableInTouchMode(true);
                        notifyTextView.requestFocus();
                    } else {
                        notifyLayout.setVisibility(View.INVISIBLE);
                    }
                }
            });
        } catch (Exception e) {
            // A failure while building the request is only logged. The dialog still works, with
            // the notice bar left hidden.
            Log.e("GameSdk", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * onDestroyView clears the same flag, so it is reset whichever way the dialog closes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        Constants.TWPAYDIALOGSHOWING = false;
    }

    @Override
    public void onClick(View v) {
        // Set on every tap, including the close button and the coupon row.
        Constants.TWPAYDIALOGSHOWING = true;
        // The close button behaves like the back key: it opens the tip dialog rather than closing.
        if (v == closeView) {
            showPayTipsDialog();
        }
        // The wx branch is a separate if. The role report after startWxPay is sent even when
        // startWxPay returned early because of the throttle.
        if (v == wxPayButton) {
            payChannel = "wx";
            startWxPay();
            reportRoleSelect("rolet");
        }
        // zfb, coupon and hb form one if/else-if chain.
        if (v == zfbPayButton) {
            payChannel = "zfb";
            startAliPay("ALIPAY_SDK");
        } else if (v == couponLayout) {
            // When the SDK was entered by URL, coupons open in the red-packet web activity.
            // Otherwise a new CouponDialog gets isFromPay and the order price, and is added with
            // state loss allowed.
            if (XxBaseInfo.SDK_ENTER_BY_URL) {
                XxWebActivity_redpacket.startWebActivity(mContext, XxBaseInfo.MIXED_SDK_URL, RedPacketJsCommands.cashCouponCall);
            } else {
                CouponDialog couponDialog = new CouponDialog();
                Bundle data = new Bundle();
                data.putBoolean("isFromPay", true);
                data.putFloat("payPrice", payParams.getPrice());
                couponDialog.setArguments(data);
                if (!couponDialog.isAdded() && !couponDialog.isVisible() && !couponDialog.isRemoving() && couponDialog.getTag() == null) {
                    FragmentTransaction ft = mContext.getFragmentManager().beginTransaction();
                    ft.add(couponDialog, "xxCouponDialog");
                    ft.commitAllowingStateLoss();
                }
            }
        } else if (v == hbPayButton) {
            payChannel = "zfb";
            startAliPay("ALIPAY_HB");
        }
    }

    private void startWxPay() {
        // The click point is reported before the throttle check, so a repeated tap within two
        // seconds is still counted.
        PointUtils.reportPointStub("payDialog_click_wx", payParams.getOrderID());
        if (CallThrottle.isCalledWithin(2000L)) {
            Log.e("GameSdk", "多次点击，返回...................");
            return;
        }
        // 判断是否安装微信，没有安装则使用二维码支付
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
            // Without WeChat installed, a QR code requested with op "qr_htm" replaces the web pay
            // page, and requestWxPay is not called.
            requestQrCode("qr_htm");
            return;
        }
        requestWxPay();
    }

    /**
     * Requests op "w_htm" and opens the returned URL in XxWebReActivity with request code 123.
     * When that activity returns, onActivityResult runs queryPayResult(true).
     */
    private void requestWxPay() {
        if (payParams == null) {
            payParams = SdkController.getInstance().getPayParams();
        }
        // The order data comes from payParams when available, and otherwise from the price and ID
        // captured in initView.
        float orderPrice = payParams == null ? price : payParams.getPrice();
        String orderId = payParams == null ? PayDialog.this.orderId : payParams.getOrderID();
        // The sign is the MD5 of the app key followed by the current Unix seconds. The "time" and
        // "sign" values each read the clock separately.
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addParams("op", "w_htm")
                .addParams("time", ((System.currentTimeMillis() / 1000) + ""))
                .addParams("sign", MD5.getMD5String(XxBaseInfo.gAppKey + (System.currentTimeMillis() / 1000)))
                .addParams("os", "android")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("sti", "")
                .addParams("oiM", orderPrice + "")
                .addParams("uri", (XXSDK.getInstance().getUser() == null ? "" : (XXSDK.getInstance().getUser().getUserID() + "")))
                .addParams("urN", (XXSDK.getInstance().getUser() == null ? "" : (XXSDK.getInstance().getUser().getUsername() + "")))
                .addParams("oi", orderId)
                .addParams("cpc",couponCode)
                .isShowprogressDia(true, getActivity()).build()
                .execute(new CallBackAdapter(WebPlayJavaBean.class) {

                    @Override
                    protected void onNext(BaseData baseData) {
                        openWxPayPage((WebPlayJavaBean) baseData);
                    }

                    // Request code 123 is not checked in onActivityResult; any result from the
                    // started activity triggers a query.
                    protected void openWxPayPage(WebPlayJavaBean javaBean) {
                        Intent intent = new Intent(PayDialog.this.getActivity(),
                                XxWebReActivity.class);
                        intent.putExtra(payUrlKey, javaBean.getData());
                        PayDialog.this.startActivityForResult(intent, 123);
                        PointUtils.reportPointStub("start_wx_success", "");
                    }

                    // On error, handlePayError ends the whole dialog, and then the failure point
                    // is reported.
                    @Override
                    protected void onError(int errorCode, String msg) {
                        handlePayError(msg);
                        Log.i("GameSdk", "WebPlayJavaBean onError:" + msg);
                        PointUtils.reportPointStub("start_wx_error", msg);
                    }
                });
    }

    /**
     * 支付失败统一处理
     */
    private void handlePayError(String msg) {
        // The loading dialog shown by the request is closed first. The fail dialog is added
        // through this dialog's fragment manager, so it must be shown before
        // dismissAllowingStateLoss runs. The SDK receives code 11.
        XxLoadingDialog.cancelDialogForLoading();
        reportPayCheckout(false);
        if (mContext != null) {
            ToastUtils.toastShow(mContext, msg);
        }
        showPayFailDialog();
        XXSDK.getInstance().onResult(11, "pay fail");
        PayDialog.this.dismissAllowingStateLoss();
    }

    private void startAliPay(final String aliType) {
        // Like startWxPay, a repeated tap within 2000 ms is ignored. The role report and the
        // channel fallback only happen after this check.
        if (CallThrottle.isCalledWithin(2000L)) {
            Log.e("GameSdk", "多次点击，返回...................");
            return;
        }
        reportRoleSelect("roleo");
        if (payParams == null) {
            payParams = SdkController.getInstance().getPayParams();
        }
        // In a non-strict channel, both the zfb and hb buttons go straight to the "w_ym" page, so
        // aliType is not used.
        if (!SdkController.getInstance().isXinxinChannelStrict()) {
            requestQrPay("w_ym");
            return;
        } else {
            // 若未安装支付宝，则走二维码支付
            if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
                // In a strict channel without Alipay installed, a QR code with op "qr_ym" is shown
                // instead of asking the server which method to use.
                requestQrCode("qr_ym");
                return;
            }
        }
        // Asks the server, with action "ali_switch", which Alipay method to use. handlePayType
        // then picks the request based on that answer.
        XxHttpUtils.getInstance().post()
                .url(BaseService.getInstance().P_CHANGE())
                .addDo("ali_switch")
                .isShowprogressDia(true, getActivity())
                .addParams("json", "1")
                .build().execute(new CallBackAdapter(PayType.class) {
            @Override
            protected void onNext(BaseData baseData) {
                handlePayType((PayType) baseData);
            }

            // For "ALIPAY_SDK", pay_do "alipay_aop" starts an in-app payment and "ali_wap" opens
            // the "w_ym" page. For hb, "ym_hb_aop" starts the in-app hb payment and "ym_hb_wap"
            // opens "hb_w_ym". Any other value starts nothing.
            protected void handlePayType(PayType payType) {
                Log.i("GameSdk", "支付宝支付方式：" + payType.getPay_do());
                if (aliType.equals("ALIPAY_SDK")) {//支付宝SDK
                    if (payType.getPay_do().equals("alipay_aop")) {
                        requestAliPayAop();
                    } else if (payType.getPay_do().equals("ali_wap")) {
                        requestQrPay("w_ym");
                    }
                } else {

                    if (payType.getHb_pay_do().equals("ym_hb_aop")) {
                        requestHbAliPay();
                    } else if (payType.getHb_pay_do().equals("ym_hb_wap")) {
                        requestQrPay("hb_w_ym");
                    }

                }

            }

            @Override
            protected void onError(int errorCode, String msg) {
                handlePayError(msg);
                PointUtils.reportPointStub("ali_switch_error", msg);
            }
        });
    }

    /**
     * Opens a server pay page for the given op. Without Alipay installed, it falls back to a
     * "qr_ym" QR code whatever the op, so "hb_w_ym" also ends up as "qr_ym".
     */
    private void requestQrPay(String op) {
        // 判断是否安装支付宝，没有安装则使用二维码支付
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
            requestQrCode("qr_ym");
            return;
        }
        // Uses payParams directly. Its callers in startAliPay have already tried the SdkController
        // fallback.
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addParams("op", op)
                .addParams("time", ((System.currentTimeMillis() / 1000) + ""))
                .addParams("sign", MD5.getMD5String(XxBaseInfo.gAppKey + (System.currentTimeMillis() / 1000)))
                .addParams("os", "android")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("sti", "")
                .addParams("oiM", payParams.getPrice() + "")
                .addParams("uri", (XXSDK.getInstance().getUser() == null ? "" : (XXSDK.getInstance().getUser().getUserID() + "")))
                .addParams("urN", (XXSDK.getInstance().getUser() == null ? "" : (XXSDK.getInstance().getUser().getUsername() + "")))
                .addParams("oi", payParams.getOrderID())
                .addParams("cpc",couponCode)
                .isShowprogressDia(true, getActivity()).build()
                .execute(new CallBackAdapter(WebPlayJavaBean.class) {

                    @Override
                    protected void onNext(BaseData baseData) {
                        openPayPage((WebPlayJavaBean) baseData);
                    }

                    protected void openPayPage(WebPlayJavaBean javaBean) {
                        Log.i("GameSdk", "WebPlayJavaBean");
                        Intent intent = new Intent(PayDialog.this.getActivity(),
                                XxWebReActivity.class);
                        intent.putExtra(payUrlKey, javaBean.getData());
                        PayDialog.this.startActivityForResult(intent, 123);
                    }

                    @Override
                    protected void onError(int errorCode, String msg) {
                        Log.i("GameSdk", "WebPlayJavaBean onError");
                        handlePayError(msg);
                    }
                });

    }

    /**
     * Uses the "alipay_aop" action rather than an op parameter. On success, the loading dialog is
     * closed and the returned order string goes to XxControlAllPay, while this dialog stays open.
     */
    private void requestAliPayAop() {
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addDo("alipay_aop")
                .addParams("time", (System.currentTimeMillis() / 1000) + "")
                .addParams("sign", MD5.getMD5String(XxBaseInfo.gAppKey + System.currentTimeMillis() / 1000))
                .addParams("os", "android")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("sti", "")
                .addParams("oiM", payParams.getPrice() + "")
                .addParams("uri", (XXSDK.getInstance().getUser() == null ? "" : (XXSDK.getInstance().getUser().getUserID() + "")))
                .addParams("urN", (XXSDK.getInstance().getUser() == null ? "" : (XXSDK.getInstance().getUser().getUsername() + "")))
                .addParams("oi", payParams.getOrderID())
                .addParams("cpc",couponCode)
                .isShowprogressDia(true, getActivity()).build()
                .execute(new CallBackAdapter(AliPayParams.class) {

                    @Override
                    protected void onNext(BaseData baseData) {
                        launchAliPay((AliPayParams) baseData);
                    }

                    protected void launchAliPay(AliPayParams aliPayParams) {
                        XxLoadingDialog.cancelDialogForLoading();
                        new XxControlAllPay(getActivity()).startPay(aliPayParams.getData(), payParams.getOrderID());
                    }

                    @Override
                    protected void onError(int errorCode, String msg) {
                        // The failure point is wrapped in its own try so that an exception while
                        // reporting cannot escape after the dialog has been dismissed.
                        handlePayError(msg);
                        try {
                            PointUtils.reportPointStub("alipay_aop_error", payParams.getOrderID());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    private void requestHbAliPay() {
        // Unlike the other pay requests, this one sends no time or sign. It also sends agent and
        // site IDs from CommonFunctionUtils in place of an empty "sti". Its error point reuses the
        // name "alipay_aop_error".
        XxHttpUtils.getInstance().postBASE_PAY_URL().addParams("op", "hb_aop_ym")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("agi", CommonFunctionUtils.getAgentId(getActivity()))
                .addParams("sti",
                        CommonFunctionUtils.getSiteId(getActivity()))
                .addParams("oiM", payParams.getPrice() + "")
                .addParams("uri", (XXSDK.getInstance().getUser() == null ? "" : (XXSDK.getInstance().getUser().getUserID() + "")))
                .addParams("urN", (XXSDK.getInstance().getUser() == null ? "" : (XXSDK.getInstance().getUser().getUsername())))
                .addParams("oi", payParams.getOrderID())
                .addParams("cpc",couponCode)
                .isShowprogressDia(true, getActivity()).build()
                .execute(new CallBackAdapter(AliPayParams.class) {

                    @Override
                    protected void onNext(BaseData baseData) {
                        launchAliPay((AliPayParams) baseData);
                    }

                    protected void launchAliPay(AliPayParams aliPayParams) {
                        XxLoadingDialog.cancelDialogForLoading();
                        new XxControlAllPay(getActivity()).startPay(aliPayParams.getData(), payParams.getOrderID());
                    }

                    @Override
                    protected void onError(int errorCode, String msg) {
                        handlePayError(msg);
                        try {
                            PointUtils.reportPointStub("alipay_aop_error", payParams.getOrderID());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * @param op qr_htm 二维码微信支付 qr_ym 二维码支付宝支付 让服务器生成的二维码图片url
     */

    private void requestQrCode(String op) {
        //没有支付宝
        if ("4".equals(payPlatform) && op.equals("qr_ym")) {
            // With payPlatform "4", an Alipay QR request stops here with a toast, and qrRequested
            // stays unchanged.
            ToastUtils.toastShow(getActivity(), "您的手机没有安装支付宝");
            return;
        }
        // Set before the request so that Payquery errors during polling are ignored. onError
        // clears it again if no code arrives.
        qrRequested = true;
        // Sends the same agent and site IDs as the hb request. The reply's data string is the
        // content encoded into the QR image.
        XxHttpUtils.getInstance().postBASE_PAY_URL().addParams("op", op)
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("agi", CommonFunctionUtils.getAgentId(getActivity()))
                .addParams("sti", CommonFunctionUtils.getSiteId(getActivity()))
                .addParams("oiM", payParams.getPrice() + "")
                .addParams("uri", (XXSDK.getInstance().getUser() == null ? "" : (XXSDK.getInstance().getUser().getUserID() + "")))
                .addParams("urN", (XXSDK.getInstance().getUser() == null ? "" : (XXSDK.getInstance().getUser().getUsername())))
                .addParams("oi", payParams.getOrderID())
                .addParams("cpc",couponCode)
                .isShowprogressDia(true, getActivity()).build().execute(new CallBackAdapter(WebPayUrlBean.class) {

            @Override
            protected void onNext(BaseData baseData) {
                showQrCode((WebPayUrlBean) baseData);
            }

            // If the data is empty, a toast is shown and the pay buttons stay on screen. Otherwise
            // the channel buttons and coupon row are swapped for the QR image and a tip chosen by
            // op.
            protected void showQrCode(WebPayUrlBean bean) {
                XxLoadingDialog.cancelDialogForLoading();
                if (TextUtils.isEmpty(bean.getData())) {
                    PointUtils.reportPointStub("qrcode_error", "");
                    ToastUtils.toastShow(getActivity(), "获取二维码失败，请重试");
                    return;
                }
                if (op.equals("qr_htm")) {
                    qrTipView.setText("使用微信扫一扫，快速支付");
                } else {
                    qrTipView.setText("使用支付宝扫一扫，快速支付");
                }
                qrTipView.setVisibility(View.VISIBLE);
                qrImageView.setVisibility(View.VISIBLE);
                payChannelLayout.setVisibility(View.GONE);
                couponLayout.setVisibility(View.GONE);
                // The QR bitmap is built at size 300. If it comes back null, the views are already
                // switched but no image is set and no polling starts.
                Bitmap qrBitmap = QrCodeUtils.createQrBitmap(bean.getData(), 300);
                if (qrBitmap != null) {
                    PointUtils.reportPointStub("qrcode_success", "");
                    qrImageView.setImageBitmap(qrBitmap);
                    // Cleared before polling starts, so a newly shown code gets the full
                    // two-minute window.
                    qrTimedOut = false;
                    startPayPolling();
                }
            }

            @Override
            protected void onError(int errorCode, String msg) {
                // After a failed QR request, later query errors count as failures again.
                qrRequested = false;
                XxLoadingDialog.cancelDialogForLoading();
                ToastUtils.toastShow(getActivity(), msg);
            }
        });
    }

    /**
     * 启动轮询查询支付结果（每5秒查询一次，总时长2分钟）
     */
    private void startPayPolling() {
        // CountDownTimer runs onTick once right at start and then about every 5000 ms, which gives
        // about 24 silent queries. The false argument keeps the loading dialog from covering the
        // QR code.
        countDownTimer = new CountDownTimer(120000L, 5000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                queryPayResult(false);
            }

            // qrTimedOut is set before the last query, so an error on that final query takes the
            // failure path.
            @Override
            public void onFinish() {
                qrTimedOut = true;
                queryPayResult(false);
            }
        };
        countDownTimer.start();
    }

    /**
     * Code 10 counts as success: it reports checkout, sends SDK result 10, shows a toast and
     * dismisses. Any other code waits 300 ms and then lets a server query with loading decide the
     * outcome.
     */
    public void onEventMainThread(PayResultEvent event) {
        LogUtil.i("onEventMainThread - PayResultEvent=" + event.getPayCode());
        if (event.getPayCode() == 10) {
            reportPayCheckout(true);
            XXSDK.getInstance().onResult(10, "pay success");
            ToastUtils.toastShow(getActivity(), "支付成功");
            PayDialog.this.dismissAllowingStateLoss();

        } else {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    queryPayResult(true);
                }
            }, 300);
        }
    }

    /**
     * 优惠券事件
     */
    public void onEventMainThread(PayCouponEvent couponEvent) {
        // Computes the shown price from the original order price, not the discounted one. For
        // example, 30.0 minus a 5.0 coupon shows "25.0", and the coupon view shows "-5.0". The
        // code is kept for the next pay request.
        if (couponEvent != null) {
            oldPriceView.setVisibility(View.VISIBLE);
            priceView.setText(payParams.getPrice() - couponEvent.getPrice() + "");
            couponPriceView.setText("-" + couponEvent.getPrice());
            couponCode = couponEvent.getCode();
        }
    }

    /**
     * The result code and data are only logged. The server query decides the outcome, including
     * when the player backs out of the page.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("GameSdk", "onActivityResult resultCode ==" + resultCode + "data =" + data);
        queryPayResult(true);
    }

    /**
     * showLoading is true for user-driven checks and false for polling ticks. If no order ID can
     * be found, no query is sent.
     */
    private void queryPayResult(boolean showLoading) {
        if (mContext != null && showLoading) {
            XxLoadingDialog.showDialogForLoading(mContext, "支付结果查询中", true);
        }
        if (payParams == null) {
            payParams = SdkController.getInstance().getPayParams();
        }
        if (payParams == null || payParams.getOrderID() == null) {
            return;
        }
        // time is read once for the "time" parameter, while the sign reads the clock again.
        final long time = System.currentTimeMillis() / 1000;
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().BASE_PAY_URL())
                .addParams("op", "Payquery")
                .addParams("sign", MD5.getMD5String(XxBaseInfo.gAppKey + (System.currentTimeMillis() / 1000)))
                .addParams("time", time + "")
                .addParams("os", "android")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("oi", payParams.getOrderID())
                .build().execute(new CallBackAdapter(CommenHttpResult.class) {

            @Override
            protected void onNext(BaseData baseData) {
                handleQueryResult((CommenHttpResult) baseData);
            }

            // Any parsed response is handled as a paid order: a toast with the server message, SDK
            // result 10, a checkout report, an optional bind-phone prompt, and then dismiss.
            // Dismissing leads to onDestroyView, which stops the polling timer.
            protected void handleQueryResult(CommenHttpResult result) {
                XxLoadingDialog.cancelDialogForLoading();
                if (mContext != null) {
                    ToastUtils.toastShow(mContext, result.getMsg());
                }
                XXSDK.getInstance().onResult(10, "pay success");
                // When is_report is 1, the price is replaced by tou_tiao_money before
                // reportPayCheckout. The pay report then carries that amount rather than the order
                // price.
                if (result.getIs_report() == 1) {
                    payParams.setPrice(result.getTou_tiao_money());
                }
                reportPayCheckout(true);
                // The prompt appears only when bps is 1, a user exists, and that user's bind-phone
                // value is not "1".
                if (result.getBps() == 1
                        && XXSDK.getInstance().getUser() != null && !"1".equals(XXSDK.getInstance().getUser().getBindPhone())) {

                    // Uses the global context as the host activity, because this dialog is
                    // dismissed right after. The right button opens a forced bind-phone dialog;
                    // the left does nothing.
                    DialogManager.getDefault().showCommonDialog(
                            (Activity) XxBaseInfo.gContext,
                            "温馨提示",
                            XxBaseInfo.gContext.getString(XxUtils.addRInfo("string", "xinxin_bind_phone_hint")),
                            true, false, true, new ClickCallback() {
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
                PayDialog.this.dismiss();
            }

            @Override
            protected void onError(int errorCode, String msg) {
                // An error fails the payment only when no QR code was requested or the polling
                // window has ended. For example, an error on the third polling tick is ignored,
                // but an error after onActivityResult or after onFinish dismisses the dialog.
                if (qrTimedOut || !qrRequested) {
                    handlePayError(msg);
                    PointUtils.reportPointStub("Payquery_failed", "");
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters so that events no longer reach a dialog whose views are gone. The shared
        // flag and the timer are also cleared here.
        EventBus.getDefault().unregister(this);
        Constants.TWPAYDIALOGSHOWING = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled here as well. If onDestroyView already cleared it, the null check
        // skips this step.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 支付报点
     */
    public void reportPayCheckout(boolean isChecked) {
        // isChecked is true on success paths and false from handlePayError. The current payChannel
        // is written into payParams just before the report.
        Log.i("GameSdk", "setCheckout is " + isChecked);
        if (payParams == null) {
            Log.e("GameSdk", "mPayParams is null");
            payParams = SdkController.getInstance().getPayParams();
        }
        payParams.setPayChannel(payChannel);
        LogReportUtils.getDefault().onPayReport(payParams, isChecked);
    }

    /**
     * 显示支付失败提示弹窗
     */
    private void showPayFailDialog() {
        // Gets the same order params. If this dialog is no longer attached, getFragmentManager
        // returns null and the fail dialog is skipped.
        PayFailTipDialog payFailDialog = new PayFailTipDialog();
        Bundle data = new Bundle();
        data.putSerializable("payParams", payParams);
        payFailDialog.setArguments(data);
        if (getFragmentManager() != null && !payFailDialog.isAdded() && !payFailDialog.isVisible() && !payFailDialog.isRemoving() && payFailDialog.getTag() == null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(payFailDialog, "PayFailTipsDialog");
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * 显示支付提示弹窗
     */
    private void showPayTipsDialog() {
        // This dialog is passed in as the callback, so the tip dialog's choice comes back through
        // onDisMiss or onNotDismiss.
        PayTipDialog payTipDialog = new PayTipDialog(this);
        Bundle data = new Bundle();
        data.putSerializable("payParams", payParams);
        payTipDialog.setArguments(data);
        if (!payTipDialog.isAdded() && !payTipDialog.isVisible() && !payTipDialog.isRemoving() && payTipDialog.getTag() == null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.add(payTipDialog, "PayTipsDialog");
            ft.commitAllowingStateLoss();
        }
    }


    /**
     * The confirmed-cancel path: it reports the cancel point, sends SDK result 33 and closes this
     * dialog.
     */
    @Override
    public void onDisMiss() {
        PointUtils.reportPointStub("pay_dialog_cancel", payParams.getOrderID());
        XXSDK.getInstance().onResult(33, "pay cancel");
        PayDialog.this.dismissAllowingStateLoss();
    }

    /**
     * Does nothing, leaving this dialog open for another pay attempt.
     */
    @Override
    public void onNotDismiss() {

    }

}

/*
 * Dialog shown during payment that asks the user how it went and reports the choice. It wires four
 * buttons and takes pay parameters from the "payParams" argument, or else from SdkController.
 * onClick maps the clicked view to a close type from 1 to 4 and logs it with reportCloseLog. It
 * then tells the optional PayOptionCallback either onDisMiss (types 1–3) or onNotDismiss (type 4)
 * and dismisses itself in every case. onStart makes the dialog non-cancelable, so only the buttons
 * close it.
 */
package com.zennolio.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.core.SdkController;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.PayOptionCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.redpacket.XxWebActivity_redpacket;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.skin.slg.dialog.CustomerServiceDialog;
import com.zennolio.gamesdk.redpacket.jscommands.RedPacketJsCommands;

/**
 * 支付提示对话框
 */

public class PayTipDialog extends BaseDialog implements View.OnClickListener {
    private TextView tvNoNormal, tvPlaceOrder, tvReturn, tvNoRecharge;
    private XXPayParams payParams;
    /**
     * Set only through the one-argument constructor and may be null, so every call on it is
     * guarded.
     */
    private PayOptionCallback payOptionCallback;

    public PayTipDialog() {

    }

    /**
     * Android recreates fragments through the no-argument constructor, so after recreation
     * payOptionCallback is null and the callback calls are skipped.
     */
    @SuppressLint("ValidFragment")
    public PayTipDialog(PayOptionCallback payOptionCallback) {
        this.payOptionCallback = payOptionCallback;

    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_pay_tip";
    }

    @Override
    public void initView(View root) {
        tvNoNormal = (TextView) root.findViewById
                (XxUtils.addRInfo("id", "tv_no_normal"));
        tvPlaceOrder = (TextView) root.findViewById(XxUtils.addRInfo("id", "tv_place_order"));
        tvNoRecharge = (TextView) root.findViewById(XxUtils.addRInfo("id", "tv_no_recharge"));
        tvReturn = (TextView) root.findViewById(XxUtils.addRInfo("id", "tv_return"));
        tvNoNormal.setOnClickListener(this);
        tvPlaceOrder.setOnClickListener(this);
        tvNoRecharge.setOnClickListener(this);
        tvReturn.setOnClickListener(this);
        // Arguments take priority; SdkController's current pay params are used only when no
        // arguments were set.
        Bundle bundle = getArguments();
        if (bundle != null) {
            payParams = (XXPayParams) bundle.getSerializable("payParams");
        } else {
            payParams = SdkController.getInstance().getPayParams();
        }
    }

    @Override
    public void onClick(View v) {
        // The starting value is overwritten by every branch below.
        int type_id = 1;
        if (v == tvNoNormal) {
            type_id = 1;
            // Type 1 also opens customer service. ui_sanguo uses a web page or a
            // CustomerServiceDialog; other flavors add a ContactCustomerDialog.
            switch (XxBaseInfo.gFlavorName) {
                case "ui_sanguo":
                    if (XxBaseInfo.SDK_ENTER_BY_URL) {
                        String url = XxBaseInfo.MIXED_SDK_URL;
                        XxWebActivity_redpacket.startWebActivity(mContext, url, RedPacketJsCommands.customerCenterCall);
                    } else {
                        new CustomerServiceDialog().show(mContext.getFragmentManager(), "XxContactCustomerServicesDialog");
                    }
                    break;
                default:
                    ContactCustomerDialog customerDialog = new ContactCustomerDialog();
                    if (!customerDialog.isAdded() && !customerDialog.isVisible() && !customerDialog.isRemoving() && customerDialog
                            .getTag() == null) {
                        // commitAllowingStateLoss lets the add go through even after the activity
                        // has saved its state.
                        getFragmentManager().beginTransaction().add(customerDialog, "xxContactCustomerServicesDialog")
                                .commitAllowingStateLoss();
                    }
                    break;
            }
        } else if (v == tvPlaceOrder) {
            type_id = 2;
        } else if (v == tvNoRecharge || v != tvReturn) {
            type_id = 3;
        } else {
            type_id = 4;
        }
        // Time is sent in whole seconds; for example, 12,345 ms becomes 12.
        reportCloseLog(type_id, System.currentTimeMillis() / 1000);
        // Types 1, 2 and 3 call onDisMiss and type 4 calls onNotDismiss. The dialog itself is
        // dismissed after either call.
        if (type_id == 1 || type_id == 2 || type_id == 3) {
            if (payOptionCallback != null) {
                payOptionCallback.onDisMiss();
            }
        } else {
            if (payOptionCallback != null) {
                payOptionCallback.onNotDismiss();
            }
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // getDialog can be null, so it is checked before turning off both back-key cancel and
            // outside-touch cancel.
            if (getDialog() != null) {
                getDialog().setCanceledOnTouchOutside(false);
                getDialog().setCancelable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Posts one close record to the PAY_CLOSE_LOG endpoint with the close type and the order,
     * product, server and role fields. User fields stay empty when there is no user. With null
     * payParams it dismisses and sends nothing.
     */
    private void reportCloseLog(int type_id, long click_time) {
        String username = "";
        String uid = "";
        if (XXSDK.getInstance().getUser() != null) {
            username = XXSDK.getInstance().getUser().getUsername();
            uid = XXSDK.getInstance().getUser().getUserID() + "";
        }
        if (payParams == null) {
            dismissAllowingStateLoss();
            return;
        }
        XxHttpUtils.getInstance().post()
                .url(BaseService.getInstance().PAY_CLOSE_LOG())
                .addParams("game_id", XxBaseInfo.gAppId)
                .addParams("site_id", CommonFunctionUtils.getSiteId(getActivity()))
                .addParams("order_id", payParams.getOrderID())
                .addParams("money", payParams.getPrice() + "")
                .addParams("user_name", username)
                .addParams("server_id", payParams.getServerId())
                .addParams("server_name", payParams.getServerName())
                .addParams("role_name", payParams.getRoleName())
                .addParams("role_id", payParams.getRoleId())
                .addParams("close_type_id", type_id + "")
                .addParams("uid", uid)
                .addParams("product_id", payParams.getProductId())
                .addParams("product_name", payParams.getProductName())
                .addParams("click_time", click_time + "")
                .addParams("ext", payParams.getExtension())
                .build().execute(new CallBackAdapter<BaseData>(BaseData.class) {
            // The server reply is ignored; the post is only a report.
            @Override
            protected void onNext(BaseData baseData) {

            }
        });
    }
}

/*
 * Dialog shown after a failed payment, whose layout is named through getLayoutId for BaseDialog to
 * inflate. initView wires two buttons and takes the pay parameters from the "payParams" argument,
 * or else from SdkController. The underlined tip opens customer service according to the flavor,
 * logs close type 5 and dismisses; OK logs close type 6 and dismisses. onStart makes the dialog
 * non-cancelable, so these buttons are the only way to close it.
 */
package com.zennolio.gamesdk.dialog;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.core.SdkController;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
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
 * 支付失败推荐对话框
 */

public class PayFailTipDialog extends BaseDialog implements View.OnClickListener {
    private TextView tvTip, tvOk;
    /**
     * Supplies the order, product, server and role fields for reportCloseLog; when it is null no
     * log is sent.
     */
    private XXPayParams payParams;
    public PayFailTipDialog() {

    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_pay_fail_tip";
    }

    @Override
    public void initView(View root) {
        tvTip = (TextView) root.findViewById(XxUtils.addRInfo("id",
                "tv_tip"));
        tvOk = (TextView) root.findViewById(XxUtils.addRInfo("id",
                "tv_ok"));
        tvTip.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        // setFlags replaces every paint flag with underline alone, which is why anti-aliasing is
        // switched back on right after.
        tvTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvTip.getPaint().setAntiAlias(true);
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
        if (v == tvTip) {
            // For ui_sanguo, customer service opens either as a web page with the customer-center
            // command or as a CustomerServiceDialog. Other flavors add a ContactCustomerDialog.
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
                        // has saved its state, at the cost of the dialog possibly not being
                        // restored.
                        getFragmentManager().beginTransaction().add(customerDialog, "xxContactCustomerServicesDialog")
                                .commitAllowingStateLoss();
                    }
                    break;
            }

            // Click time is sent in whole seconds; for example, 12,345 ms becomes 12.
            reportCloseLog(5, System.currentTimeMillis() / 1000);
            // The log is posted before dismissing. With null payParams, reportCloseLog dismisses
            // by itself and posts nothing.
            dismissAllowingStateLoss();
        } else if (v == tvOk) {
            reportCloseLog(6, System.currentTimeMillis() / 1000);
            dismissAllowingStateLoss();
        }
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
     * Posts one close record to the PAY_CLOSE_LOG endpoint. User name and uid stay empty when
     * there is no user, and uid is turned into a string by concatenation. The call does not wait
     * for the response.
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

package com.zennolio.gamesdk.widget.view;

import com.zennolio.gamesdk.net.model.BaseData;

/** Reply of do=ali_switch: how Alipay ("alipay_aop"/"ali_wap") and Huabei ("ym_hb_aop"/"ym_hb_wap") are paid. */
public class PayType extends BaseData {
    /**
     * Field names match the reply's JSON keys; renaming them breaks binding.
     */
    private String pay_do;
    private String hb_pay_do;

    public String getPay_do() {
        return pay_do;
    }

    public String getHb_pay_do() {
        return hb_pay_do;
    }
}

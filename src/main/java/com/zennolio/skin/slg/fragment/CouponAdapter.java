/*
 * Binds each active coupon to a row: name, description, amount, minimum-order text, expiry date
 * and expiry text. A red dot appears when the coupon's dot value is 1. A "use" button appears only
 * when the owning fragment was opened from a payment, and its clicks go to a CouponUseListener for
 * that coupon.
 */
package com.zennolio.skin.slg.fragment;

import android.content.Context;
import android.view.View;

import com.zennolio.gamesdk.adapter.GiftBagAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.net.model.CouponBean;
import com.zennolio.gamesdk.utils.XxUtils;

class CouponAdapter extends GiftBagAdapter<CouponBean.DataBean.ListBean.ActiveBean> {
    /**
     * Read at bind time for fromPay, and later by the use listener for payPrice and listener.
     * CouponFragment sets fromPay before attaching this adapter, so the first bind already sees
     * it.
     */
    final CouponFragment fragment;

    CouponAdapter(CouponFragment fragment, Context context, int layout) {
        super(context, layout);
        this.fragment = fragment;
    }

    @Override
    public void convert(ViewHolder holder, final CouponBean.DataBean.ListBean.ActiveBean item, int position, View convertView) {
        holder.setText(XxUtils.addRInfo("id", "tv_coupon_name"), item.getTitle());
        holder.setText(XxUtils.addRInfo("id", "tv_coupon_description"), item.getDescription());
        holder.setText(XxUtils.addRInfo("id", "tv_coupon_price"), item.getCoupon_money() + "");
        // A minimum order of 100, for example, is shown as "满100元可用".
        holder.setText(XxUtils.addRInfo("id", "tv_coupon_max_price"), "满" + item.getMin_order_money() + "元可用");
        holder.setText(XxUtils.addRInfo("id", "tv_coupon_end_time"), "有效期至" + item.getExpire_date());
        holder.setText(XxUtils.addRInfo("id", "tv_coupon_time"), item.getExpire_date_text());
        //红点
        if (item.getDot() == 1) {
            holder.setVisible(XxUtils.addRInfo("id", "iv_red_dot"), true);
        } else {
            holder.setVisible(XxUtils.addRInfo("id", "iv_red_dot"), false);
        }
        if (fragment.fromPay) {
            holder.setVisible(XxUtils.addRInfo("id", "tv_coupon_use"), true);
            holder.setOnClickListener(XxUtils.addRInfo("id", "tv_coupon_use"), new CouponUseListener(this, item));
        } else {
            holder.setVisible(XxUtils.addRInfo("id", "tv_coupon_use"), false);
        }
    }
}

/*
 * Handles a tap on a coupon's use button by comparing the fragment's payPrice with the coupon's
 * minimum order amount. For example, a payment of 50 with a minimum of 100 only shows a toast,
 * while 120 passes the coupon code and amount to the fragment's listener, if one is set.
 */
package com.zennolio.skin.slg.fragment;

import android.view.View;

import com.zennolio.gamesdk.net.model.CouponBean;
import com.zennolio.gamesdk.statistics.util.ToastUtils;

class CouponUseListener implements View.OnClickListener {
    final CouponAdapter adapter;
    final CouponBean.DataBean.ListBean.ActiveBean coupon;

    CouponUseListener(CouponAdapter couponAdapter, CouponBean.DataBean.ListBean.ActiveBean coupon) {
        adapter = couponAdapter;
        this.coupon = coupon;
    }

    @Override
    public void onClick(View view) {
        if (adapter.fragment.payPrice < coupon.getMin_order_money()) {
            ToastUtils.toastShow(adapter.context, "该代金券满" + coupon.getMin_order_money() + "元可用");
        } else {
            if (adapter.fragment.listener != null) {
                adapter.fragment.listener.update(coupon.getCoupon_code(), coupon.getCoupon_money());
            }
        }
    }
}

/*
 * Shows the user's inactive coupons and lets the user claim a new coupon from rows whose one_more
 * value is 1. Like the active tab, it fetches the couponList action, but it fills its adapter with
 * the inactive entries. A claim sends the coupon id and old code through receiveCoupon. On success
 * it reloads this list itself and posts GiftDatas on the default EventBus, so the active tab
 * reloads as well.
 */
package com.zennolio.gamesdk.coupon;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zennolio.gamesdk.adapter.GiftBagAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.CouponBean;
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import de.greenrobot.event.EventBus;

/**
 * 已使用优惠券
 */

public class UsedCouponFragment extends Fragment implements View.OnClickListener {
    private Context context;
    private View rootView;
    private GiftBagAdapter adapter;
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only on the first call; later calls reuse it but still rebuild
        // the adapter and fetch the list again.
        if (rootView == null)
            rootView = inflater.inflate(XxUtils.addRInfo("layout", "xinxin_fragment_coupon"), null);

        listView = (ListView) rootView.findViewById(XxUtils.addRInfo("id", "rlv_notice"));
        // A kept view may still sit in the previous container, and a View can have only one
        // parent, so it is removed before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        setupList();
        loadCouponList();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the Context for toasts, colors and the adapter, and cast back to Activity for
        // the request progress dialogs.
        context = activity;
    }

    @Override
    public void onClick(View v) {

    }

    private void setupList() {
        // The check avoids registering twice when onCreateView runs again for the same instance,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        adapter = new GiftBagAdapter<CouponBean.DataBean.ListBean.InactiveBean>(context, XxUtils.addRInfo("layout", "xinxin_item_coupon_used")) {
            @Override
            public void convert(ViewHolder holder, final CouponBean.DataBean.ListBean.InactiveBean bean, int position, View itemView) {
                // A one_more value of 1 shows the claim button with black text; any other value
                // hides the button and colors the text with the input text color. Both branches
                // set all five colors, so a row's look depends only on its current bean.
                if (bean.getOne_more() == 1) {
                    holder.setVisible(XxUtils.addRInfo("id", "tv_coupon_use"), true);
                    holder.setTextColor(XxUtils.addRInfo("id", "tv_coupon_name"), ContextCompat.getColor(context, XxUtils.addRInfo("color", "xinxin_black")));
                    holder.setTextColor(XxUtils.addRInfo("id", "tv_coupon_description"), ContextCompat.getColor(context, XxUtils.addRInfo("color", "xinxin_black")));
                    holder.setTextColor(XxUtils.addRInfo("id", "tv_coupon_price"), ContextCompat.getColor(context, XxUtils.addRInfo("color", "xinxin_black")));
                    holder.setTextColor(XxUtils.addRInfo("id", "tv_coupon_max_price"), ContextCompat.getColor(context, XxUtils.addRInfo("color", "xinxin_black")));
                    holder.setTextColor(XxUtils.addRInfo("id", "tv_price_unit"), ContextCompat.getColor(context, XxUtils.addRInfo("color", "xinxin_black")));
                } else {
                    holder.setVisible(XxUtils.addRInfo("id", "tv_coupon_use"), false);
                    holder.setTextColor(XxUtils.addRInfo("id", "tv_coupon_name"), ContextCompat.getColor(context, XxUtils.addRInfo("color", "xinxin_input_text_color")));
                    holder.setTextColor(XxUtils.addRInfo("id", "tv_coupon_description"), ContextCompat.getColor(context, XxUtils.addRInfo("color", "xinxin_input_text_color")));
                    holder.setTextColor(XxUtils.addRInfo("id", "tv_coupon_price"), ContextCompat.getColor(context, XxUtils.addRInfo("color", "xinxin_input_text_color")));
                    holder.setTextColor(XxUtils.addRInfo("id", "tv_coupon_max_price"), ContextCompat.getColor(context, XxUtils.addRInfo("color", "xinxin_input_text_color")));
                    holder.setTextColor(XxUtils.addRInfo("id", "tv_price_unit"), ContextCompat.getColor(context, XxUtils.addRInfo("color", "xinxin_input_text_color")));
                }
                // The listener is attached on every row, but it can only be pressed where the
                // claim button was made visible above.
                holder.setOnClickListener(XxUtils.addRInfo("id", "tv_coupon_use"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        receiveCoupon(bean.getCoupon_id(), bean.getCoupon_code());
                    }
                });
                holder.setText(XxUtils.addRInfo("id", "tv_coupon_name"), bean.getTitle());
                holder.setText(XxUtils.addRInfo("id", "tv_coupon_description"), bean.getDescription());
                holder.setText(XxUtils.addRInfo("id", "tv_coupon_price"), bean.getCoupon_money() + "");
                holder.setText(XxUtils.addRInfo("id", "tv_coupon_max_price"), "满" + bean.getMin_order_money() + "元可用");
                holder.setText(XxUtils.addRInfo("id", "tv_coupon_end_time"), "有效期至" + bean.getExpire_date());
                holder.setText(XxUtils.addRInfo("id", "tv_coupon_time"), bean.getExpire_date_text());
            }
        };
        listView.setAdapter(adapter);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in setupList, so the bus holds no reference to this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }


    private void receiveCoupon(String coupon_id, String old_coupon_code) {
        // Shows a progress dialog with a loading label while the request runs; the reply is parsed
        // only as BaseData because only success or failure is used.
        XxHttpUtils.getInstance().postBASE_URL().addDo("receiveCoupon").isShowprogressDia(true, (Activity) context, "领取中...").addParams("coupon_id", coupon_id).addParams("old_coupon_code", old_coupon_code).build().execute(new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onError(int code, String errorMessage) {
                ToastUtils.toastShow(context, errorMessage);
            }

            @Override
            protected void onNext(BaseData data) {
                // Reloads this tab directly, then posts GiftDatas so the active tab, which reloads
                // on that event, shows the newly claimed coupon.
                ToastUtils.toastShow(context, "领取成功");
                loadCouponList();
                EventBus.getDefault().post(new GiftDatas());
            }
        });

    }


    /**
     * 获取代金券列表
     */
    private void loadCouponList() {
        // Sends the same couponList request as the active tab, without a progress dialog; passing
        // CouponBean.class tells the parser what type onNext receives.
        XxHttpUtils.getInstance().postBASE_URL().addDo("couponList").isShowprogressDia(false, (Activity) context).build().execute(new Callback(CouponBean.class) {
            @Override
            protected void onNext(BaseData data) {
                showCoupons((CouponBean) data);
            }

            @Override
            protected void onError(int code, String errorMessage) {
                ToastUtils.toastShow(context, errorMessage);
            }

            protected void showCoupons(CouponBean data) {
                // Only the inactive part of the response feeds this list.
                adapter.setData(data.getData().getList().getInactive());


            }

        });
    }

    /**
     * EventBus 2 requires at least one onEvent method on a registered class; this one does
     * nothing, so the GiftDatas this fragment posts after a claim causes no second reload here.
     */
    public void onEventMainThread(GiftDatas event) {
    }
}

/*
 * Shows the user's active coupons in a list. When opened from the payment page, it also lets the
 * user pick a coupon whose minimum order the price meets. onCreateView reads the arguments, builds
 * the adapter and then requests the coupon list, and the response fills the adapter with the
 * active entries. The fragment registers on the default EventBus and reloads the list whenever a
 * GiftDatas event arrives, so a coupon claimed on the used tab appears here.
 */
package com.zennolio.gamesdk.coupon;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zennolio.gamesdk.adapter.GiftBagAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.callback.CouponCallback;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.CouponBean;
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import de.greenrobot.event.EventBus;

/**
 * 未使用优惠券
 */

public class UnusedCouponFragment extends Fragment implements View.OnClickListener {
    private Context context;
    private View rootView;
    private GiftBagAdapter adapter;
    private ListView listView;

    //是否来自支付页
    boolean fromPay;

    //支付页面价格
    float payPrice;
    /**
     * Receives the chosen coupon's code and amount; it may stay null, in which case pressing use
     * only runs the minimum-order check.
     */
    CouponCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only on the first call and reused afterwards; listView, the
        // adapter and the list request are still redone on every call.
        if (rootView == null)
            rootView = inflater.inflate(XxUtils.addRInfo("layout", "xinxin_fragment_coupon"), null);

        listView = (ListView) rootView.findViewById(XxUtils.addRInfo("id","rlv_notice"));

        // A reused view may still be attached to the container from an earlier view creation, and
        // a View can have only one parent, so it is detached before being returned.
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
        // Stored as the Context for toasts and the adapter, and later cast back to Activity for
        // the request builder, so it must be the attached activity.
        context = activity;
    }

    @Override
    public void onClick(View v) {

    }

    public void setCallback(CouponCallback callback){
        this.callback = callback;
    }
    private void setupList() {
        // The check stops a second registration when onCreateView runs again for the same
        // instance, because EventBus throws on registering a subscriber twice; onDestroy
        // unregisters once.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // Without arguments fromPay stays false and payPrice stays 0, so the use button is hidden
        // on every row.
        if (getArguments() != null) {
            fromPay = getArguments().getBoolean("isFromPay");
            payPrice = getArguments().getFloat("payPrice");
        }
        // Each row binds one active coupon, and both branches of the fromPay check set the use
        // button's visibility, so a row's button depends only on its current bean.
        adapter = new GiftBagAdapter<CouponBean.DataBean.ListBean.ActiveBean>(context,XxUtils.addRInfo("layout", "xinxin_item_coupon_unused")) {
            @Override
            public void convert(ViewHolder holder, final CouponBean.DataBean.ListBean.ActiveBean bean, int position, View itemView) {
                holder.setText(XxUtils.addRInfo("id", "tv_coupon_name"), bean.getTitle());
                holder.setText(XxUtils.addRInfo("id", "tv_coupon_description"), bean.getDescription());
                holder.setText(XxUtils.addRInfo("id", "tv_coupon_price"), bean.getCoupon_money() + "");
                holder.setText(XxUtils.addRInfo("id", "tv_coupon_max_price"), "满" + bean.getMin_order_money() + "元可用");
                holder.setText(XxUtils.addRInfo("id", "tv_coupon_end_time"), "有效期至" + bean.getExpire_date());
                holder.setText(XxUtils.addRInfo("id", "tv_coupon_time"), bean.getExpire_date_text());
                if (fromPay) {
                    holder.setVisible(XxUtils.addRInfo("id", "tv_coupon_use"), true);
                    //给我使用按钮添加点击事件
                    holder.setOnClickListener(XxUtils.addRInfo("id", "tv_coupon_use"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Example: a payPrice of 30 against a minimum of 50 shows the toast
                            // and returns; a payPrice of 60 passes and hands the code and amount
                            // to the callback, and equal values also pass.
                            if (payPrice<bean.getMin_order_money()) {
                                ToastUtils.toastShow(context,"该代金券满"+bean.getMin_order_money()+"元可用");
                                return;
                            }
                            if(callback!=null){
                                callback.finish(bean.getCoupon_code(), bean.getCoupon_money());
                            }


                        }
                    });
                } else {
                    holder.setVisible(XxUtils.addRInfo("id", "tv_coupon_use"), false);
                }


            }
        };
        listView.setAdapter(adapter);

    }


    /**
     * 获取代金券列表
     */
    private void loadCouponList() {
        // Posts the couponList action without a progress dialog; the parser is given
        // CouponBean.class, so onNext receives a CouponBean.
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
                // Only the active part of the response is shown here; the used tab reads the
                // inactive part of the same response.
                adapter.setData(data.getData().getList().getActive());


            }

        });
    }

    /**
     * EventBus 2 finds this method by its name and delivers GiftDatas here on the main thread; the
     * used tab posts that event after a successful claim.
     */
    public void onEventMainThread(GiftDatas event) {
        loadCouponList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in setupList, so the bus keeps no reference to this fragment
        // and cannot call it after destruction.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows the user's inactive coupons from the "couponList" request in a ListView and lets them
 * claim the ones flagged one_more == 1. onAttach stores the Activity as context, which the
 * adapter, the progress dialog and the toasts all use, so it must run before onCreateView.
 * onCreateView reuses one inflated root view, builds the adapter and starts a load. A successful
 * claim reloads the list and posts a GiftDatas event on EventBus. The fragment stays registered on
 * EventBus from setupList until onDestroy.
 */
package com.zennolio.skin.slg.fragment;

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
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.CouponBean;
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import de.greenrobot.event.EventBus;

/**
 * 优惠券
 */
public class CouponFragment2 extends Fragment implements View.OnClickListener {

	/**
	 * Kept across onCreateView calls, so a re-created view returns this same tree instead of
	 * inflating again.
	 */
	private View rootView;
	private ListView listView;
	private Context context;
	private GiftBagAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (rootView == null) {
			// Inflated with a null parent so it is not attached yet; the container attaches it
			// after onCreateView returns it.
			rootView = inflater.inflate(XxUtils.addRInfo("layout", "slg_xinxin_fragment_coupon"), null);
		}
		listView = (ListView) rootView.findViewById(XxUtils.addRInfo("id", "rlv_notice"));

		// A reused rootView can still sit in the old container, and a view may have only one
		// parent, so it is detached before being returned again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		// Must come before loadCoupons, because the load's callback writes into the adapter
		// created here.
		setupList();

		loadCoupons();

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	private void setupList() {

		// setupList runs on every onCreateView but unregister only in onDestroy, so a re-created
		// view finds the fragment registered already.
		if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

		// A fresh adapter is built on every onCreateView, so list data from an earlier view is not
		// kept.
		adapter = new GiftBagAdapter<CouponBean.DataBean.ListBean.InactiveBean>(context, XxUtils.addRInfo("layout", "slg_xinxin_item_coupon_used")) {
			@Override
			public void convert(ViewHolder holder, final CouponBean.DataBean.ListBean.InactiveBean bean, int position, View convertView) {
				// one_more == 1 gives the normal background and a visible claim button; any other
				// value, e.g. 0, gives the gray background with no button.
				if (bean.getOne_more() == 1) {
					holder.setBackgroundRes(XxUtils.addRInfo("id", "rl_coupon_bg"), XxUtils.addRInfo("drawable", "slg_xinxin_coupon_bg"));
					holder.setVisible(XxUtils.addRInfo("id", "tv_coupon_use"), true);
				} else {
					holder.setVisible(XxUtils.addRInfo("id", "tv_coupon_use"), false);
					holder.setBackgroundRes(XxUtils.addRInfo("id", "rl_coupon_bg"), XxUtils.addRInfo("drawable", "slg_xinxin_coupon_bg_gray"));
				}

				// The listener is set on every bind, so a recycled row claims the bean it
				// currently shows.
				holder.setOnClickListener(XxUtils.addRInfo("id", "tv_coupon_use"), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						receiveCoupon(bean.getCoupon_id(), bean.getCoupon_code());
					}
				});

				holder.setText(XxUtils.addRInfo("id", "tv_coupon_name"), bean.getTitle());
				holder.setText(XxUtils.addRInfo("id", "tv_coupon_description"), bean.getDescription());
				holder.setText(XxUtils.addRInfo("id", "tv_coupon_price"), bean.getCoupon_money() + "");
				// With min_order_money 50 this reads "满50元可用".
				holder.setText(XxUtils.addRInfo("id", "tv_coupon_max_price"), "满" + bean.getMin_order_money() + "元可用");
				holder.setText(XxUtils.addRInfo("id", "tv_coupon_end_time"), "有效期至" + bean.getExpire_date());
				holder.setText(XxUtils.addRInfo("id", "tv_coupon_time"), bean.getExpire_date_text());

			}
		};
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
	}

	/*领取优惠券*/
	private void receiveCoupon(String couponId, String couponCode) {
		// Posts with a blocking progress dialog; the cast to Activity relies on onAttach having
		// stored an Activity.
		XxHttpUtils.getInstance().postBASE_URL().addDo("receiveCoupon")
				.isShowprogressDia(true, ((Activity) context), "领取中...")
				.addParams("coupon_id", couponId)
				.addParams("old_coupon_code", couponCode)
				.build().execute(new Callback<BaseData>(BaseData.class) {
					@Override
					protected void onError(int code, String msg) {
						ToastUtils.toastShow(context, msg);
					}

					@Override
					protected void onNext(BaseData datas) {
						ToastUtils.toastShow(context, "领取成功");
						// Reloading refreshes the claimed coupon's row, and the GiftDatas event
						// lets subscribers such as MyGiftFragment reload their own lists.
						loadCoupons();
						EventBus.getDefault().post(new GiftDatas());
					}
				});
	}

	/*加载优惠券*/
	private void loadCoupons() {

		// Loads without a progress dialog; the raw Callback parses into CouponBean, and onNext
		// casts the result back to it.
		XxHttpUtils.getInstance().postBASE_URL().addDo("couponList")
				.isShowprogressDia(false, ((Activity) context))
				.build().execute(new Callback(CouponBean.class) {
					@Override
					protected void onNext(BaseData datas) {
						handleCoupons((CouponBean) datas);
					}

					@Override
					protected void onError(int code, String msg) {
						ToastUtils.toastShow(context, msg);
					}


					protected void handleCoupons(CouponBean bean) {

						// Only the inactive entries under data.list are shown, and they replace
						// whatever the adapter held.
						adapter.setData(bean.getData().getList().getInactive());
					}
				});
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register in setupList, so the bus stops delivering events to a destroyed
		// fragment.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this on the main thread for each GiftDatas event, including the one this
	 * fragment posts after a claim, and it does nothing with it.
	 */
	public void onEventMainThread(GiftDatas event) {
	}
}

/*
 * Shows the gift packs the user already holds, each with a button that opens GiftCodeDialog with
 * the pack's code and validity dates. loadMyGifts sends "gamecode" with action "my"; handleGifts
 * keeps only entries with had == 1 and then either fills the adapter or shows the empty layout.
 * Loading runs once from onCreateView and again for every GiftDatas event on EventBus, such as the
 * one GiftListFragment posts after a claim. Registration lasts from the first setupList until
 * onDestroy. The back view posts an "event_gift_dialog_close" EventString for whatever subscribes
 * to it.
 */
package com.zennolio.skin.slg.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.adapter.GiftBagAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.net.model.GiftFragmentJBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.mobile.eventbus.EventString;
import de.greenrobot.event.EventBus;
import com.zennolio.skin.slg.dialog.GiftCodeDialog;
import com.zennolio.skin.slg.widget.LoadSwipeRefreshLayout;

/**
 * 我的礼包
 */
public class MyGiftFragment extends Fragment implements View.OnClickListener {

	/**
	 * Reused across onCreateView calls, so the views below are looked up again each time in the
	 * same tree.
	 */
	private View rootView;
	private ListView listView;
	private TextView backView;
	private Context context;
	private LinearLayout emptyLayout;
	private LoadSwipeRefreshLayout refreshLayout;
	private GiftBagAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (rootView == null) {
			rootView = inflater.inflate(XxUtils.addRInfo("layout", "slg_xinxin_fragment_gifts"), null);
		}
		listView = (ListView) rootView.findViewById(XxUtils.addRInfo("id", "rlv_notice"));
		emptyLayout = (LinearLayout) rootView.findViewById(XxUtils.addRInfo("id", "ll_empty"));
		backView = (TextView) rootView.findViewById(XxUtils.addRInfo("id", "tv_back"));
		// The fragment itself is the click listener; onClick tells the back view apart by
		// identity.
		backView.setOnClickListener(this);
		refreshLayout = (LoadSwipeRefreshLayout) rootView.findViewById(XxUtils.addRInfo("id", "load_refresh_swipe"));

		// A reused rootView may still have its old parent and is detached before being handed
		// back.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		// setupList must precede loadMyGifts, because the load callback fills the adapter created
		// there.
		setupList();

		loadMyGifts();

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	private void setupList() {

		// Registered so that a GiftDatas event posted after a claim elsewhere triggers
		// loadMyGifts; a re-created view finds it registered already.
		if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

		adapter = new GiftBagAdapter<GiftDatas>(context, XxUtils.addRInfo("layout", "slg_xinxin_item_gift_uncollected")) {
			@Override
			public void convert(ViewHolder holder, final GiftDatas datas, int position, View convertView) {
				// Reuses the unclaimed-pack row layout, hiding its progress area and relabeling
				// the button "查看".
				holder.setVisible(XxUtils.addRInfo("id", "ll_progress"), false);
				holder.setText(XxUtils.addRInfo("id", "tv_get_code"), "查看");
				holder.setText(XxUtils.addRInfo("id", "tv_t"), datas.getName());
				holder.setText(XxUtils.addRInfo("id", "tv_content"), datas.getContent());
				holder.setOnClickListener(XxUtils.addRInfo("id", "tv_get_code"), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog gets the row's code plus its s_date and e_date, and is shown
						// through this fragment's manager under a fixed tag.
						new GiftCodeDialog(datas.getCode(), datas.getS_date(), datas.getE_date())
								.show(MyGiftFragment.this.getFragmentManager(), "XxGetGiftCodeDialog");
					}
				});
			}
		};
		listView.setAdapter(adapter);
		// Pull-to-refresh is disabled; refreshes come only from GiftDatas events.
		refreshLayout.setEnabled(false);

	}

	@Override
	public void onClick(View v) {
		if (v == backView) {
			// Only the back view triggers this post; a click on any other view does nothing.
			EventBus.getDefault().post(new EventString("event_gift_dialog_close"));
		}
	}

	/*刷新页面列表*/
	private void loadMyGifts() {
		String token = XXSDK.getInstance().getUser() != null &&
				!TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken()) ?
				XXSDK.getInstance().getUser().getToken() :
				"";
		String uid = XxBaseInfo.gSessionObj != null
				&& !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid()) ?
				XxBaseInfo.gSessionObj.getUid() : "";
		String uname = XxBaseInfo.gSessionObj != null
				&& !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUname()) ?
				XxBaseInfo.gSessionObj.getUname() : "";

		XxHttpUtils.getInstance().postBASE_URL().addDo("gamecode")
				.addParams("uname", uname)
				.isShowprogressDia(false, ((Activity) context))
				.addParams("phpsessid", token)
				.addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
				.addParams("action", "my")
				.addParams("userid", uid)
				.build().execute(new Callback(GiftFragmentJBean.class) {
					@Override
					protected void onNext(BaseData datas) {
						handleGifts((GiftFragmentJBean) datas);
					}

					@Override
					protected void onError(int code, String msg) {
						ToastUtils.toastShow(context, msg);
					}


					protected void handleGifts(GiftFragmentJBean bean) {

						// A null data list skips filtering and falls through to the empty layout
						// below.
						if (bean.getData() != null) {
							// Iterates from the end so removals do not shift entries still to be
							// checked.
							for (int i = bean.getData().size() - 1; i >= 0; i--) {
								if (bean.getData().get(i).getHad() != 1) {
									bean.getData().remove(i);
								}
							}
						}

						// If, say, three entries arrive and none has had == 1, all are removed and
						// the empty layout shows; the adapter keeps its old rows, but their
						// container is hidden.
						if (bean.getData() == null || bean.getData().size() == 0) {
							emptyLayout.setVisibility(View.VISIBLE);
							refreshLayout.setVisibility(View.GONE);
						} else {
							emptyLayout.setVisibility(View.GONE);
							refreshLayout.setVisibility(View.VISIBLE);
							// Replaces the adapter's data with the held packs only.
							adapter.setData(bean.getData());
						}
					}
				});
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register in setupList, so the bus stops delivering events once the
		// fragment is destroyed.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus calls this on the main thread, so reloading here can touch views safely.
	 */
	public void onEventMainThread(GiftDatas event) {
		loadMyGifts();
	}
}

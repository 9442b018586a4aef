/*
 * Lists gift packs the user can still claim and claims one when its button is tapped. The
 * "gamecode" request returns packs; handleGifts drops those already held (had == 1) or with num
 * "0" and hands the rest to the adapter. A claim sends "get_gamecode" with the pack's hd. On
 * success it reloads quietly and posts the tapped GiftDatas on EventBus, which MyGiftFragment
 * answers by reloading. Both requests take the token from XXSDK's user and uid/uname from the
 * shared XxBaseInfo.gSessionObj, falling back to empty strings. onAttach must run first, because
 * its stored context feeds the adapter and the progress dialog.
 */
package com.zennolio.skin.slg.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.adapter.GiftBagAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.GiftCodeJBean;
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.net.model.GiftFragmentJBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;
import de.greenrobot.event.EventBus;
import com.zennolio.skin.slg.widget.LoadSwipeRefreshLayout;

/**
 * 未领取礼包列表
 */
public class GiftListFragment extends Fragment {

	private View rootView;
	private ListView listView;
	private Context context;
	private LoadSwipeRefreshLayout refreshLayout;
	private GiftBagAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated once per fragment instance; later calls reuse the tree and look up its views
		// again.
		if (rootView == null) {
			rootView = inflater.inflate(XxUtils.addRInfo("layout", "slg_xinxin_fragment_notices"), null);
		}
		listView = (ListView) rootView.findViewById(XxUtils.addRInfo("id", "rlv_notice"));
		refreshLayout = (LoadSwipeRefreshLayout) rootView.findViewById(XxUtils.addRInfo("id", "load_refresh_swipe"));

		// Detaches a reused rootView from its old container, since a view can have only one
		// parent.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		setupList();
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	private void setupList() {
		adapter = new GiftBagAdapter<GiftDatas>(context, XxUtils.addRInfo("layout", "slg_xinxin_item_gift_uncollected")) {
			@Override
			public void convert(ViewHolder holder, final GiftDatas datas, int position, View convertView) {

				holder.setText(XxUtils.addRInfo("id", "tv_t"), datas.getName());
				holder.setText(XxUtils.addRInfo("id", "tv_content"), datas.getContent());

				// With remain_per 35 this shows "剩余35%".
				holder.setText(XxUtils.addRInfo("id", "tv_zb"), "剩余" + datas.getRemain_per() + "%");
				try {
					// The bar shows the claimed share, so remain_per 35 gives progress 65; any
					// exception here is swallowed and leaves the rest of the row bound.
					int progress = (int) (100.0 - datas.getRemain_per());
					holder.setProgress(XxUtils.addRInfo("id", "pb_gift"), progress);
				} catch (Exception e) {
				}

				//判断已领完或领取
				if (datas.getNum().equals("0")) {
					holder.setText(XxUtils.addRInfo("id", "tv_get_code"), "已领完");
					holder.setEnabled(XxUtils.addRInfo("id", "tv_get_code"), false);
				} else {
					holder.setText(XxUtils.addRInfo("id", "tv_get_code"), "领取");
					holder.setEnabled(XxUtils.addRInfo("id", "tv_get_code"), true);
				}


				holder.setOnClickListener(XxUtils.addRInfo("id", "tv_get_code"), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reports the tap to LogReportUtils under code 430 before the claim
						// request starts.
						LogReportUtils.getDefault().onIntervalReport("430");
						claimGift(datas);
					}
				});
			}
		};
		listView.setAdapter(adapter);
		// Pull-to-refresh is switched off; the list reloads only here and after a successful
		// claim.
		refreshLayout.setEnabled(false);

		// The first load passes true so a progress dialog shows; reloads after a claim pass false.
		loadGifts(true);

		LogReportUtils.getDefault().onIntervalReport("410");
	}

	private void loadGifts(boolean isFirst) {
		// An empty token is sent when there is no user or the user's token is empty.
		String token = XXSDK.getInstance().getUser() != null &&
				!TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken()) ?
				XXSDK.getInstance().getUser().getToken() :
				"";
		// uid and uname come from the static session object and fall back to "" when it is null or
		// the field is empty.
		String uid = XxBaseInfo.gSessionObj != null
				&& !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid()) ?
				XxBaseInfo.gSessionObj.getUid() : "";
		String uname = XxBaseInfo.gSessionObj != null
				&& !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUname()) ?
				XxBaseInfo.gSessionObj.getUname() : "";

		XxHttpUtils.getInstance().postBASE_URL().addDo("gamecode")
				.isShowprogressDia(isFirst, ((Activity) context))
				.addParams("phpsessid", token)
				.addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
				.addParams("userid", uid)
				.addParams("uname", uname)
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

						// Walks backwards so removing index i never shifts an entry not yet
						// checked: with three entries, removing index 1 leaves index 0 next, which
						// is still in place.
						for (int i = bean.getData().size() - 1; i >= 0; i--) {
							if (bean.getData().get(i).getHad() == 1 || bean.getData().get(i).getNum().equals("0")){
								bean.getData().remove(i);
							}
						}

						// The filtered list replaces the adapter's data, so a claimed pack drops
						// out once the server reports it as held.
						adapter.setData(bean.getData());

					}
				});
	}

	private void claimGift(final GiftDatas datas) {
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

		// The progress dialog here uses getActivity() rather than the stored context; both refer
		// to the attached Activity.
		XxHttpUtils.getInstance().postBASE_URL().addDo("get_gamecode")
				.addParams("uname", uname)
				.isShowprogressDia(true, getActivity())
				.addParams("phpsessid", token)
				.addParams("hd", datas.getHd())
				.addParams("device_id", Util.getDeviceParams(getActivity().getBaseContext()))
				.addParams("userid", uid)
				.build().execute(new Callback(GiftCodeJBean.class) {
					@Override
					protected void onNext(BaseData datas) {
						handleCode((GiftCodeJBean) datas);
					}

					@Override
					protected void onError(int code, String msg) {
						ToastUtils.toastShow(context, msg);
					}


					protected void handleCode(GiftCodeJBean bean) {
						// Reloads without a dialog so the list matches the server after the claim.
						loadGifts(false);
						Log.i("giftDatas", bean.getCode());
						// Posts the tapped pack, captured as datas, rather than the response;
						// MyGiftFragment reloads on receiving it.
						EventBus.getDefault().post(datas);

						ToastUtils.toastShow(context, "领取成功");

					}
				});
	}

}

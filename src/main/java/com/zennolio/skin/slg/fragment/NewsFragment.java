/*
 * Pages through an article list from "getArticleList" with type "1", showing each article's title,
 * time and image. Tapping a row opens NewsDetailDialog with the article's id. The page field is
 * shared by two paths: pull-to-refresh resets it to 1 and replaces the list, while load-more
 * advances it and appends. After each success, load-more stays enabled only while the adapter
 * holds fewer items than the server's num total.
 */
package com.zennolio.skin.slg.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.zennolio.gamesdk.adapter.GiftBagAdapter;
import com.zennolio.gamesdk.adapter.ViewHolder;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.NewsDatas;
import com.zennolio.gamesdk.net.model.NewsFragmentJBean;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.skin.slg.dialog.NewsDetailDialog;
import com.zennolio.skin.slg.widget.LoadSwipeRefreshLayout;
import com.bumptech.glide.Glide;

/**
 * 新闻页面
 */
public class NewsFragment extends Fragment {

	private View rootView;
	private ListView listView;
	private Context context;
	private LoadSwipeRefreshLayout refreshLayout;
	private GiftBagAdapter adapter;
	/**
	 * The current 1-based page; it only advances on load-more and is reset to 1 by a refresh.
	 */
	private int page = 1;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (rootView == null) {
			rootView = inflater.inflate(XxUtils.addRInfo("layout", "slg_xinxin_fragment_notices"), null);
		}
		listView = (ListView) rootView.findViewById(XxUtils.addRInfo("id", "rlv_notice"));
		refreshLayout = (LoadSwipeRefreshLayout) rootView.findViewById(XxUtils.addRInfo("id", "load_refresh_swipe"));

		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}

		setupList();

		// The first load goes through the refresh path, so it starts at page 1 and replaces any
		// old data.
		loadNews(false);

		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	private void setupList() {
		adapter = new GiftBagAdapter<NewsDatas>(context, XxUtils.addRInfo("layout", "slg_xinxin_item_notice")) {
			@Override
			public void convert(ViewHolder holder, final NewsDatas datas, int position, View convertView) {
				holder.setText(XxUtils.addRInfo("id", "tv_t"), datas.getTitle());
				holder.setText(XxUtils.addRInfo("id", "tv_time"), datas.getCreate_time());
				// Loads the image with Glide, using the adapter's own mContext.
				Glide.with(mContext).load(datas.getImage()).into((ImageView) holder.getView(XxUtils.addRInfo("id", "iv_img")));

				holder.setOnClickListener(XxUtils.addRInfo("id", "ll_item"), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NewsDetailDialog detailDialog = new NewsDetailDialog();
						Bundle bundle = new Bundle();
						// Only the article id is passed, as the "id" argument in the bundle.
						bundle.putString("id", datas.getId());
						detailDialog.setArguments(bundle);
						detailDialog.show(getFragmentManager(), "xxNewsDetailDialog_slg");
					}
				});
			}
		};
		listView.setAdapter(adapter);

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The refresh spinner is cleared at once, so no indicator shows while the request
				// runs.
				refreshLayout.setRefreshing(false);
				loadNews(false);
			}
		});

		refreshLayout.setOnLoadListener(new LoadSwipeRefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// The loading state is cleared at once in the same way before the next page is
				// requested.
				refreshLayout.setLoading(false);
				loadNews(true);
			}
		});

		refreshLayout.setItemCount(20);

	}

	private void loadNews(boolean isMore) {

		if (isMore) {
			// The page is advanced before the request and stepped back if it fails, so a failed
			// load-more asks for that page again on the next try.
			page++;
		} else {
			// A refresh always restarts at page 1, whatever page had been reached.
			page = 1;
		}
		XxHttpUtils.getInstance().postBASE_URL().addDo("getArticleList")
				.isShowprogressDia(false, ((Activity) context))
				.addParams("type", "1")
				.addParams("page", page + "")
				.build().execute(new Callback(NewsFragmentJBean.class) {
					@Override
					protected void onNext(BaseData datas) {
						handleNews((NewsFragmentJBean) datas);
					}

					@Override
					protected void onError(int code, String msg) {
						if (isMore) {
							// This rolls back the earlier page++, so a page that failed to load is
							// requested again.
							page--;
						}
						ToastUtils.toastShow(context, msg);
					}


					protected void handleNews(NewsFragmentJBean bean) {
						if (isMore){
							// Load-more appends the page to the list, while a refresh replaces the
							// whole list.
							adapter.addData(bean.getData().getList());
						}else {
							adapter.setData(bean.getData().getList());
						}

						//处理分页
						if (adapter.getCount() >= bean.getData().getNum()) {
							refreshLayout.setCanLoadMore(false);
						} else {
							refreshLayout.setCanLoadMore(true);
						}

					}
				});
	}

}

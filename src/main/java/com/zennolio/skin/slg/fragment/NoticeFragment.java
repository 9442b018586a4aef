/*
 * Shows a paged list of type-2 articles from "getArticleList" inside a LoadSwipeRefreshLayout.
 * Pull-to-refresh loads page 1 and replaces the list, and load-more requests the next page and
 * appends it. After each result, load-more stays enabled only while the adapter holds fewer items
 * than the server's total count. Tapping a row opens a NewsDetailDialog with that article's id.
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

public class NoticeFragment extends Fragment {

    private View rootView;

    private ListView noticeList;
    private Context context;
    private GiftBagAdapter<NewsDatas> adapter;
    private LoadSwipeRefreshLayout refreshLayout;
    /**
     * Holds the number of the page most recently requested.
     */
    private int page = 1;

    public NoticeFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once and reused on later view creations, detached below from any earlier
        // parent.
        if (rootView == null)
            rootView = inflater.inflate(XxUtils.addRInfo("layout", "slg_xinxin_fragment_notices"), null);
        noticeList = (ListView) rootView.findViewById(XxUtils.addRInfo("id", "rlv_notice"));
        refreshLayout = (LoadSwipeRefreshLayout) rootView.findViewById(XxUtils.addRInfo("id", "load_refresh_swipe"));


        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        setupList();
        loadNotices(false);


        return rootView;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.context = context;
    }

    private void setupList() {
        adapter = new GiftBagAdapter<NewsDatas>(context, XxUtils.addRInfo("layout", "slg_xinxin_item_notice")) {
            @Override
            public void convert(ViewHolder holder, final NewsDatas item, int position, View convertView) {
                holder.setText(XxUtils.addRInfo("id", "tv_t"), item.getTitle());
                holder.setText(XxUtils.addRInfo("id", "tv_time"), item.getCreate_time());
                // Glide loads the item's image into iv_img using the adapter's context.
                Glide.with(this.context).load(item.getImage()).into((ImageView) holder.getView(XxUtils.addRInfo("id", "iv_img")));

                // The listener is set on every bind, so a reused row opens the article it
                // currently shows.
                holder.setOnClickListener(XxUtils.addRInfo("id", "ll_item"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewsDetailDialog dialog = new NewsDetailDialog();
                        Bundle bundle = new Bundle();
                        bundle.putString("id", item.getId());
                        dialog.setArguments(bundle);
                        dialog.show(getFragmentManager(), "xxNewsDetailDialog_slg");
                    }
                });
            }
        };
        noticeList.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once, before the request finishes, so no indicator
                // tracks the refresh.
                refreshLayout.setRefreshing(false);
                loadNotices(false);
            }
        });

        refreshLayout.setOnLoadListener(new LoadSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                // The loading flag is cleared straight away, in the same way as the refresh
                // spinner.
                refreshLayout.setLoading(false);
                loadNotices(true);
            }
        });

        refreshLayout.setItemCount(20);


    }

    private void loadNotices(final boolean loadMore) {

        // The page is advanced before the request and stepped back if that request fails, so the
        // next load-more asks for the same page again.
        if (loadMore) {
            // For example, after pages 1 and 2 have loaded, page becomes 3 here, and it returns to
            // 2 if this request fails.
            page++;
        } else {
            page = 1;
        }

        XxHttpUtils.getInstance().postBASE_URL().addDo("getArticleList").isShowprogressDia(false, (Activity) context).addParams("type", "2").addParams("page", page + "").build().execute(new Callback(NewsFragmentJBean.class) {
            @Override
            protected void onNext(BaseData baseData) {
                handleResult((NewsFragmentJBean) baseData);
            }

            @Override
            protected void onError(int errorCode, String msg) {
                // Only a load-more steps back, since a refresh has already set page to 1.
                if (loadMore) {
                    page--;
                }
                ToastUtils.toastShow(context, msg);
            }

            protected void handleResult(NewsFragmentJBean bean) {
                if (loadMore) {
                    adapter.addData(bean.getData().getList());
                } else {
                    adapter.setData(bean.getData().getList());
                }

                // With a total of 45, holding 40 items keeps load-more on, and reaching 45 turns
                // it off.
                if (adapter.getCount() >= bean.getData().getNum()) {
                    refreshLayout.setCanLoadMore(false);
                } else {
                    refreshLayout.setCanLoadMore(true);
                }
            }
        });


    }
}

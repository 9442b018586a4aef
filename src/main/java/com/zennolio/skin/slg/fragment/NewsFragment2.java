/*
 * Shows a paged list of news articles from the server in a ListView, with pull-to-refresh and
 * load-more. onCreateView builds the adapter and gesture listeners, then requests the first page.
 * Both gestures go through loadData, whose callback shares the page counter and adapter fields
 * with the fragment. Results replace or extend the adapter's data, and the total reported by the
 * server decides whether load-more stays enabled. Tapping a row opens a detail dialog keyed by
 * that article's id.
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

public class NewsFragment2 extends Fragment {
    private View rootView;
    private int page=1;
    private GiftBagAdapter<NewsDatas> adapter;
    private ListView listView;
    private LoadSwipeRefreshLayout refreshLayout;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached in a field, so a later onCreateView reuses the same view tree
        // instead of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(XxUtils.addRInfo("layout","slg_xinxin_fragment_notices"), null);
        }
        listView=(ListView)rootView.findViewById(XxUtils.addRInfo("id","rlv_notice"));
        refreshLayout=(LoadSwipeRefreshLayout)rootView.findViewById(XxUtils.addRInfo("id","load_refresh_swipe"));
        // A view can have only one parent, so a cached root still attached to an earlier container
        // is detached before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        // Each call rebuilds the adapter and reloads page 1, even when the root view was reused.
        setupViews();
        loadData(false);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept as the context, so it is set before onCreateView runs setupViews;
        // loadData later casts it back to Activity.
        context=activity;
    }

    private void setupViews(){
        adapter=new GiftBagAdapter<NewsDatas>(context,XxUtils.addRInfo("layout","slg_xinxin_item_notice")) {
            @Override
            public void convert(ViewHolder holder, final NewsDatas data, int position, View convertView) {
                holder.setText(XxUtils.addRInfo("id","tv_t"),data.getTitle());
                holder.setText(XxUtils.addRInfo("id","tv_time"),data.getCreate_time());
                Glide.with(mContext).load(data.getImage()).into((ImageView) holder.getView(XxUtils.addRInfo("id","iv_img")));
                // The click handler captures this row's data, so the dialog gets the id of the
                // tapped article in its arguments under the key "id".
                holder.setOnClickListener(XxUtils.addRInfo("id","ll_item"),new View.OnClickListener() {//item点击事件
                    @Override
                    public void onClick(View v) {
                        NewsDetailDialog dialog=new NewsDetailDialog();
                        Bundle bundle=new Bundle();
                        bundle.putString("id",data.getId());
                        dialog.setArguments(bundle);
                        dialog.show(getFragmentManager(),"xxNewsDetailDialog_slg");
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden right away rather than when the response arrives.
                refreshLayout.setRefreshing(false);
               loadData(false);
            }
        });
        refreshLayout.setOnLoadListener(new LoadSwipeRefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                refreshLayout.setLoading(false);
                loadData(true);
            }
        });
        refreshLayout.setItemCount(20);
    }

    /**
     * 加载数据
     * @param isMore 是否加载下一页
     */
    private void loadData(final boolean isMore){
        // A refresh resets to page 1, and each load-more asks for the next page; page is bumped
        // before the request and stepped back if it fails, so that page is asked for again.
        if (isMore){
            page++;
        }else{
            page=1;
        }
        // The page is sent as a string alongside the fixed action and type parameters, with no
        // progress dialog shown.
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("getArticleList")
                .isShowprogressDia(false, (Activity) context)
                .addParams("type","3")
                .addParams("page",""+page)
                .build()
                .execute(new Callback(NewsFragmentJBean.class) {
                    @Override
                    protected void onNext(BaseData response) {
                        handleResult((NewsFragmentJBean) response);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        if (isMore){
                            page--;
                        }
                        // On any error the list keeps its current contents and only the server
                        // message is toasted.
                        ToastUtils.toastShow(context,msg);
                    }
                    protected void handleResult(NewsFragmentJBean bean) {
                        // A load-more appends the new list, while a refresh replaces everything
                        // shown.
                        if (isMore){
                            adapter.addData(bean.getData().getList());
                        }else{
                            adapter.setData(bean.getData().getList());
                        }
                        // Load-more is turned off once the adapter holds at least the server's
                        // total. For example, with a total of 45, 40 loaded rows keep it on, and
                        // reaching 45 turns it off.
                        if (adapter.getCount()>=bean.getData().getNum()){
                            refreshLayout.setCanLoadMore(false);
                        }else{
                            refreshLayout.setCanLoadMore(true);
                        }
                    }
                });



    }
}

/*
 * Full-window dialog that loads one news article by the id passed in its arguments and shows its
 * title, author, time and content. initView wires the views and starts the request; without
 * arguments it shows a toast and dismisses, so nothing is fetched.
 */
package com.zennolio.skin.slg.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.BaseDialog;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.NewsDetailsBean;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.HtmlImageLoader;
import com.zennolio.gamesdk.utils.XxUtils;

public class NewsDetailDialog extends BaseDialog implements View.OnClickListener {

    private TextView titleText;

    private ImageView closeButton;
    private TextView articleTitleText;
    private TextView authorText;
    private TextView timeText;
    private TextView contentText;

    @Override
    public String getLayoutId() {
        return  "slg_xinxin_dialog_news_detail";
    }

    @Override
    public void initView(View view) {
        // Calls getDialog(), so initView must run while the dialog exists; the window animation
        // style is looked up by name.
        getDialog().getWindow().setWindowAnimations(XxUtils.addRInfo("style", "slg_xinxin_dialogWindowAnim"));
        titleText = ((TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_top_title_slg")));
        articleTitleText = ((TextView) view.findViewById(XxUtils.addRInfo("id", "tv_title")));
        authorText = ((TextView) view.findViewById(XxUtils.addRInfo("id", "tv_zz")));
        timeText = ((TextView) view.findViewById(XxUtils.addRInfo("id", "tv_time")));
        contentText = ((TextView) view.findViewById(XxUtils.addRInfo("id", "tv_content")));

        titleText.setText("新闻公告");

        closeButton = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        closeButton.setOnClickListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The id string from the arguments is sent unchanged as the request's id parameter.
            String id = bundle.getString("id");
            loadArticle(id);
        } else {
            ToastUtils.toastShow(mContext, "获取参数异常");
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        }
    }

    private void loadArticle(String id) {
        // Posts do=getArticleDetail with the id and a progress dialog tied to mContext, and parses
        // the reply as NewsDetailsBean. An error only shows a toast and leaves the dialog open
        // with its fields unfilled.
        XxHttpUtils.getInstance().postBASE_URL().addDo("getArticleDetail").addParams("id", id).isShowprogressDia(true, mContext).build().execute(new Callback(NewsDetailsBean.class) {
            @Override
            protected void onNext(BaseData baseBean) {
                showArticle((NewsDetailsBean) baseBean);
            }

            @Override
            protected void onError(int code, String msg) {
                ToastUtils.toastShow(getActivity(), msg);
            }

            protected void showArticle(NewsDetailsBean newsDetailsBean) {
                // Author and time get fixed text prefixes; the content is set directly and then
                // passed again, as the same string, to HtmlImageLoader.setHtmlText.
                articleTitleText.setText(newsDetailsBean.getData().getTitle());
                authorText.setText("作者:" + newsDetailsBean.getData().getCreator());
                timeText.setText("时间:" + newsDetailsBean.getData().getCreate_time());
                contentText.setText(newsDetailsBean.getData().getContent());
                HtmlImageLoader.setHtmlText(mContext, contentText, newsDetailsBean.getData().getContent());
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Both orientation branches apply MATCH_PARENT to width and height, so the dialog
            // fills the window either way.
            if (outMetrics.widthPixels > outMetrics.heightPixels) {
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }
}

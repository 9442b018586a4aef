/*
 * Shows customer-service contact channels fetched from the server. initView wires the views,
 * starts a loading animation and sends a "kf" request. On success the response is kept in bean and
 * each channel row is shown or hidden from its value; on failure the error message replaces the
 * loading view. onClick turns taps into actions built from bean: a dial screen, a view intent, a
 * web page, a clipboard copy followed by a tip dialog, or a QQ group link, most of them reporting
 * a numeric code through LogReportUtils. Every action except close reads bean, so the actions
 * depend on the request having succeeded.
 */
package com.zennolio.skin.slg.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.BaseDialog;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.CustomeServiceBean;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.SpannableUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;

import java.util.List;

public class CustomerServiceDialog extends BaseDialog implements View.OnClickListener {

    private ImageView iv_close;
    private TextView tv_call;
    private TextView tv_qq;
    private LinearLayout ll_contact_customer;
    private LinearLayout ll_qqgroup;
    private TextView tv_qqgroup;
    private LinearLayout ll_qq;
    private TextView tv_add_qq;
    private LinearLayout ll_call;
    private TextView tv_add_call;

    private LinearLayout ll_gzh;
    private TextView tv_gzh;

    private ImageView iv_contact_customer;

    private TextView tv_contact_customer;
    /**
     * Set only in showServiceInfo, after a successful request; it stays null when the request
     * fails.
     */
    private CustomeServiceBean bean;
    private AnimationDrawable anim;
    private TextView tv_service;
    private LinearLayout ll_service;


    private TextView tv_title;

    @Override
    public void initView(View view) {
        getDialog().getWindow().setWindowAnimations(XxUtils.addRInfo("style", "slg_xinxin_dialogWindowAnim"));
        tv_title = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_top_title_slg"));
        tv_title.setText("客服");
        iv_close = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        iv_close.setOnClickListener(this);
        tv_call = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_call_phone"));
        tv_qq = (TextView) view.findViewById(XxUtils.addRInfo("id", "btn_add_qq"));
        tv_add_call = (TextView) view.findViewById(XxUtils.addRInfo("id", "btn_add_call"));
        tv_call.setOnClickListener(this);
        tv_qq.setOnClickListener(this);
        tv_add_call.setOnClickListener(this);
        tv_add_qq = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_add_qq"));
        ll_qq = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "ll_add_qq"));
        ll_call = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "ll_call_phone"));
        tv_add_qq.setOnClickListener(this);
        ll_gzh = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "ll_add_gzh"));
        tv_gzh = (TextView) view.findViewById(XxUtils.addRInfo("id", "btn_add_gzh"));
        tv_gzh.setOnClickListener(this);
        ll_service = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "ll_service_online"));
        tv_service = (TextView) view.findViewById(XxUtils.addRInfo("id", "btn_service_online"));
        tv_service.setOnClickListener(this);
        ll_contact_customer = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_contact_customer"));
        // The contact area starts visible as the loading indicator. Success hides it, and failure
        // reuses its text view for the error message.
        ll_contact_customer.setVisibility(View.VISIBLE);
        iv_contact_customer = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_contact_customer"));
        tv_contact_customer = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_contact_customer"));
        ll_qqgroup = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "ll_add_qq_group"));
        tv_qqgroup = (TextView) view.findViewById(XxUtils.addRInfo("id", "btn_add_qq_group"));
        tv_qqgroup.setOnClickListener(this);

        // The cast requires the drawable resource to be an animation list; any other drawable type
        // throws ClassCastException here.
        anim = (AnimationDrawable) getResources().getDrawable(XxUtils.addRInfo("drawable", "xinxin_pay_wait_anim"));
        iv_contact_customer.setImageDrawable(anim);
        anim.start();

        // Started after every lookup above, so all views the callbacks touch are already assigned.
        loadServiceInfo();
        addViewInflateFinishReport(view, "540");
    }


    private void loadServiceInfo() {
        // Posts to the base URL with do=kf and parses the reply as CustomeServiceBean; onNext
        // passes it on to onServiceLoaded.
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("kf")
                .build()
                .execute(new Callback(CustomeServiceBean.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        onServiceLoaded((CustomeServiceBean) data);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        // On failure the message is both toasted and shown in the contact area,
                        // and bean is left unset.
                        Log.e("xinxin", "kf onError： " + msg);
                        ToastUtils.toastShow(getActivity(), msg);
                        anim.stop();
                        tv_contact_customer.setText(msg);
                        ll_contact_customer.setVisibility(View.VISIBLE);
                    }

                    // Not an override of Callback but a helper, called only from onNext.
                    protected void onServiceLoaded(CustomeServiceBean bean) {
                        anim.stop();
                        ll_contact_customer.setVisibility(View.GONE);
                        showServiceInfo(bean);
                    }
                });
    }

    private void showServiceInfo(CustomeServiceBean data) {
        bean = data;
        // Each row follows one rule: an empty value or the literal "0" hides it, and anything else
        // shows it. For example, pyq_url "0" hides the QQ-group row, while any other non-empty
        // value shows it, and openQqGroup later opens that same value.
        if (TextUtils.isEmpty(data.getData().getPyq_url()) || data.getData().getPyq_url().equals("0")) {
            ll_qqgroup.setVisibility(View.GONE);
        } else {
            ll_qqgroup.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(data.getData().getKfq()) || data.getData().getKfq().equals("0")) {
            ll_qq.setVisibility(View.GONE);
        } else {
            ll_qq.setVisibility(View.VISIBLE);
            // Only this text shows kfq; the QQ button opens kfq_url instead.
            tv_add_qq.setText(SpannableUtil.builder("客服QQ公众号- ").append(data.getData().getKfq()).setForegroundColor(ContextCompat.getColor(mContext, XxUtils.addRInfo("color", "xinxin_black"))).build());
        }


        if (TextUtils.isEmpty(data.getData().getKft()) || data.getData().getKft().equals("0")) {
            ll_call.setVisibility(View.GONE);
        } else {
            ll_call.setVisibility(View.VISIBLE);
            tv_call.setText(SpannableUtil.builder("客服热线电话- ").append(data.getData().getKft()).setForegroundColor(ContextCompat.getColor(mContext, XxUtils.addRInfo("color", "xinxin_black"))).build());
        }


        // The value checked here is the same one copyGzhAndShowTip copies to the clipboard.
        if (TextUtils.isEmpty(data.getData().getGamePlayer()) || data.getData().getGamePlayer().equals("0")) {
            ll_gzh.setVisibility(View.GONE);
        } else {
            ll_gzh.setVisibility(View.VISIBLE);
        }
        // The contact URL both decides this row and is the page opened when tv_service is tapped.
        if (TextUtils.isEmpty(data.getData().getContactURL()) || data.getData().getContactURL().equals("0")) {
            ll_service.setVisibility(View.GONE);
        } else {
            ll_service.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public String getLayoutId() {
        return "slg_xinxin_dialog_contact_customer";
    }

    @Override
    public void onClick(View v) {
        if (v == tv_add_call) {
            // Each contact branch reports one code on the tap. The dial and QQ branches send a
            // second code only when the package manager finds at least one activity for the
            // intent.
            LogReportUtils.getDefault().onIntervalReport("550");
            try {
                // ACTION_DIAL opens the dialer with the number filled in rather than placing the
                // call. The query after startActivity only runs if the start did not throw, so the
                // second code is never sent after a failure.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getData().getKft()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                List<ResolveInfo> activities = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
                boolean isIntentSafe = activities != null && activities.size() > 0;
                if (isIntentSafe) {
                    LogReportUtils.getDefault().onIntervalReport("560");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("xinxin", "Intent.ACTION_DIAL:  " + e.getMessage().toString());
                ToastUtils.toastShow(mContext, "该设备暂不支持电话功能");
            }
        } else if (v == tv_qq) {
            LogReportUtils.getDefault().onIntervalReport("570");
            String url = bean.getData().getKfq_url();
            try {
                // Any exception while building or starting the intent ends in the toast below
                // instead of leaving the dialog.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                List<ResolveInfo> activities = getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
                boolean isIntentSafe = activities != null && activities.size() > 0;
                if (isIntentSafe) {
                    LogReportUtils.getDefault().onIntervalReport("580");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.toastShow(mContext, "未安装手Q或安装的版本不支持");
            }
        } else if (v == iv_close) {
            dismissAllowingStateLoss();
        } else if (v == tv_gzh) {
            copyGzhAndShowTip();
        } else if (v == tv_service) {
            LogReportUtils.getDefault().onIntervalReport("610");
            // Starts the web activity through mContext rather than the fragment, passing the
            // contact URL and an action code as extras.
            mContext.startActivity(new Intent(mContext, XxCommonWebActivity.class)
                    .putExtra("url", bean.getData().getContactURL())
                    .putExtra("action", "620")
            );
        } else if (v == tv_qqgroup) {
            LogReportUtils.getDefault().onIntervalReport("590");
            openQqGroup();
        }
    }

    private void copyGzhAndShowTip() {
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard entry holds the game-player value under the label "gzh". The tip dialog
        // then offers to open WeChat through its right button, while its left button does nothing
        // further here.
        clipboard.setPrimaryClip(ClipData.newPlainText("gzh", bean.getData().getGamePlayer()));

        DialogManager.getDefault()
                .showCommonDialog(mContext, "温馨提示", "微信公众号已复制到剪切板，请打开微信添加好友，点击“公众号”粘贴搜索", false, true, true,
                        new ClickCallback() {

                            @Override
                            public void onRightClick() {
                                openWeixin();
                            }

                            @Override
                            public void onLeftClick() {
                            }
                        });
    }


    private void openWeixin() {
        boolean weixinInstalled = CommonFunctionUtils.isAppInstalled(mContext, "com.tencent.mm");
        if (!weixinInstalled) {
            ToastUtils.toastShow(mContext, "您的手机没有安装微信");
            return;
        }
        try {
            Uri uri = Uri.parse("weixin://");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        } catch (Exception e) {
            ToastUtils.toastShow(mContext, "打开微信失败，请手动打开微信添加");
        }
    }


    private void openQqGroup() {
        // Only the data URI from pyq_url is set, with no action, and a failure to start is caught
        // and turned into the toast. The logged pyq_key is not used for the launch.
        Intent intent = new Intent();
        intent.setData(Uri.parse(bean.getData().getPyq_url()));
        try {
            startActivity(intent);
            Log.e("xinxin", "initQqGroup:  " + bean.getData().getPyq_key());
        } catch (Exception e) {
            Log.e("xinxin", "initQqGroup Exception:  " + e.getMessage().toString());
            ToastUtils.toastShow(mContext, "未安装手Q或安装的版本不支持");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        //调整dialog背景大小
        if (getDialog() != null && getDialog().getWindow() != null) {

            // Both branches request the full window, so orientation does not change the size here.
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );

            } else {
                getDialog().getWindow().setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );

            }
        }
    }


}

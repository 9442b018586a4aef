/*
 * Shows customer-service contact options fetched by the server's kf request. While the request
 * runs, a looping animation plays in the status row. On success the row is hidden and each contact
 * entry is shown only when its server value is non-empty and not "0"; on failure the row stays
 * visible with the error text. Clicks then use the stored response to dial the phone number, open
 * the QQ or QQ-group links, open the online-contact page in the SDK web activity, or copy the
 * WeChat public account to the clipboard and offer to open WeChat. Most clicks also send an
 * interval report.
 */
package com.zennolio.gamesdk.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.CustomeServiceBean;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;

import java.util.List;

public class ContactCustomerDialog extends BaseDialog implements View.OnClickListener {

    private TextView callPhoneText;

    private TextView addQqText;

    private TextView onlineContactText;

    private TextView qqGroupText;

    private TextView wechatPublicText;

    private LinearLayout contactLayout;
    private ImageView contactIcon;
    private TextView contactText;
    /**
     * Frame animation from the SDK drawable resources; it is started in initView and stopped when
     * the kf request finishes, whether it succeeds or fails.
     */
    private AnimationDrawable loadingAnimation;
    /**
     * Holds the kf response; it is set only in showContactOptions, and every click handler except
     * close reads it.
     */
    private CustomeServiceBean serviceBean;
    private ImageView closeButton;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_contact_customer";
    }

    @Override
    public void initView(View view) {
        closeButton = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        closeButton.setOnClickListener(this);

        callPhoneText = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_call_phone"));
        callPhoneText.setOnClickListener(this);

        addQqText = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_add_qq"));
        addQqText.setOnClickListener(this);

        onlineContactText = view.findViewById(XxUtils.addRInfo("id", "xinxin_tvcontact_online"));
        onlineContactText.setOnClickListener(this);

        qqGroupText = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_add_qq_group"));
        qqGroupText.setOnClickListener(this);

        wechatPublicText = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_add_wx_gzh"));
        wechatPublicText.setOnClickListener(this);

        contactLayout = view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_contact_customer"));
        // The status row is made visible from the start so that the loading animation shows while
        // the request runs.
        contactLayout.setVisibility(View.VISIBLE);
        contactIcon = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_contact_customer"));
        contactText = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_contact_customer"));
        // The cast requires the resource to be an animation list; any other drawable type throws
        // ClassCastException here.
        loadingAnimation = (AnimationDrawable) getResources().getDrawable(XxUtils.addRInfo("drawable", "xinxin_pay_wait_anim"));
        contactIcon.setImageDrawable(loadingAnimation);
        loadingAnimation.start();

        loadServiceInfo();
        addViewInflateFinishReport(view, "540");
    }

    private void loadServiceInfo() {
        // Only the action name is sent; this request carries no user or session parameters.
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("kf")
                .build()
                .execute(new Callback(CustomeServiceBean.class) {

                    @Override
                    protected void onNext(BaseData data) {
                        handleServiceInfo((CustomeServiceBean) data);
                    }

                    @Override
                    protected void onError(int errorno, String msg) {
                        Log.e("xinxin", "kf onError： " + msg);
                        ToastUtils.toastShow(getActivity(), msg);
                        // On failure the contact entries are left untouched, and the status row
                        // shows the error message in place of the animation.
                        loadingAnimation.stop();
                        contactText.setText(msg);
                        contactLayout.setVisibility(View.VISIBLE);
                    }

                    protected void handleServiceInfo(CustomeServiceBean bean) {
                        loadingAnimation.stop();
                        // Hiding the status row before the entries are updated leaves only the
                        // available options on screen.
                        contactLayout.setVisibility(View.GONE);
                        showContactOptions(bean);
                    }
                });
    }

    /**
     * Every entry follows the same rule: an empty value or the string "0" hides it. For example, a
     * kft of "0" hides the call entry, while a kft holding digits shows it.
     */
    private void showContactOptions(CustomeServiceBean serviceBean) {
        this.serviceBean = serviceBean;
        //QQ群
        if (TextUtils.isEmpty(serviceBean.getData().getPyq_url()) || serviceBean.getData().getPyq_url().equals("0")) {
            qqGroupText.setVisibility(View.GONE);
        } else {
            qqGroupText.setVisibility(View.VISIBLE);
        }
        //QQ
        if (TextUtils.isEmpty(serviceBean.getData().getKfq()) || serviceBean.getData().getKfq().equals("0")) {
            addQqText.setVisibility(View.GONE);
        } else {
            addQqText.setVisibility(View.VISIBLE);
        }
        //电话
        if (TextUtils.isEmpty(serviceBean.getData().getKft()) || serviceBean.getData().getKft().equals("0")) {
            callPhoneText.setVisibility(View.GONE);
        } else {
            callPhoneText.setVisibility(View.VISIBLE);
        }
        //在线联系
        if (TextUtils.isEmpty(serviceBean.getData().getContactURL()) || serviceBean.getData().getContactURL().equals("0")) {
            onlineContactText.setVisibility(View.GONE);
        } else {
            onlineContactText.setVisibility(View.VISIBLE);
        }
        //微信公众号
        if (TextUtils.isEmpty(serviceBean.getData().getGamePlayer()) || serviceBean.getData().getGamePlayer().equals("0")) {
            wechatPublicText.setVisibility(View.GONE);
        } else {
            wechatPublicText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == callPhoneText) {
            LogReportUtils.getDefault().onIntervalReport("550");
            // The dialer intent carries "tel:" plus the kft value. The activity is started before
            // the resolver query, so report 560 is sent only when the start succeeded and at least
            // one activity can handle the intent.
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + serviceBean.getData().getKft()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                PackageManager manager = getActivity().getPackageManager();
                List<ResolveInfo> activities = manager.queryIntentActivities(intent, PackageManager.MATCH_ALL);
                if (activities != null && activities.size() > 0) {
                    LogReportUtils.getDefault().onIntervalReport("560");
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("xinxin", "Intent.ACTION_DIAL:  " + e.getMessage().toString());
                ToastUtils.toastShow(mContext, "该设备暂不支持电话功能");

            }
        } else if (v == addQqText) {
            //打开QQ
            LogReportUtils.getDefault().onIntervalReport("570");
            // The click opens the kfq_url link, not the kfq value that decides whether the entry
            // is visible.
            String kfq_url = serviceBean.getData().getKfq_url();
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(kfq_url));
                startActivity(i);
                PackageManager manager = getActivity().getPackageManager();
                List<ResolveInfo> activities = manager.queryIntentActivities(i, PackageManager.MATCH_ALL);
                if (activities != null && activities.size() > 0) {
                    LogReportUtils.getDefault().onIntervalReport("580");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.toastShow(mContext, "未安装手Q或安装的版本不支持");

            }
        } else if (v == onlineContactText) {
            LogReportUtils.getDefault().onIntervalReport("610");
            // The web activity receives the contact URL and its own report action tag as extras.
            mContext.startActivity(new Intent(mContext, XxCommonWebActivity.class)
                    .putExtra("url", serviceBean.getData().getContactURL())
                    .putExtra("action", "620"));
        } else if (v == qqGroupText) {
            LogReportUtils.getDefault().onIntervalReport("590");
            joinQqGroup();
        } else if (v == closeButton) {
            dismissAllowingStateLoss();
        } else if (v == wechatPublicText) {
            copyPublicAccount();
        }
    }

    /**
     * Copies the game-player value under the clip label "gzh", then shows a prompt whose right
     * button opens WeChat; the left button does nothing.
     */
    private void copyPublicAccount() {
        ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClip = ClipData.newPlainText("gzh", serviceBean.getData().getGamePlayer());
        cmb.setPrimaryClip(mClip);
        DialogManager.getDefault().showCommonDialog(mContext, "温馨提示", "微信公众号已复制到剪切板，请打开微信添加好友，点击“公众号”粘贴搜索", false, true, true, new ClickCallback() {
            @Override
            public void onRightClick() {
                openWechat();

            }

            @Override
            public void onLeftClick() {
            }
        });

    }

    private void openWechat() {
        // Installation is checked by package name first, so a missing app gets a specific toast
        // and the intent is never built.
        boolean isAppInstalled = CommonFunctionUtils.isAppInstalled(mContext, "com.tencent.mm");
        if (!isAppInstalled) {
            ToastUtils.toastShow(mContext, "您的手机没有安装微信");
            return;
        }
        try {
            // Any failure to start the app through its URI scheme shows a hint to open it
            // manually.
            Uri uri = Uri.parse("weixin://");
            Intent i = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(i);
        } catch (Exception e) {
            ToastUtils.toastShow(mContext, "打开微信失败，请手动打开微信添加");
        }
    }

    private void joinQqGroup() {
        // The intent has no action, only the pyq_url data, so the handling app is chosen from that
        // URI alone.
        Intent intent = new Intent();
        intent.setData(Uri.parse(serviceBean.getData().getPyq_url()));
        try {
            startActivity(intent);
            // The log line prints pyq_key after a successful start; the key is not used anywhere
            // else in this class.
            Log.e("xinxin", "initQqGroup:  " + serviceBean.getData().getPyq_key());
        } catch (Exception e) {
            Log.e("xinxin", "initQqGroup Exception:  " + e.getMessage().toString());
            ToastUtils.toastShow(mContext, "未安装手Q或安装的版本不支持");

        }
    }
}

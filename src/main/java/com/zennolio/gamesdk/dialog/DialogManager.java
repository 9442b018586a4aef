/*
 * A lazily created singleton that builds the SDK's dialogs and shows them on an activity's
 * fragment manager. It keeps the last authentication dialog and the last anti-addiction tips
 * dialog. Both tips methods dismiss whichever of the two is showing before opening a new tips
 * dialog, while showVerifyDialog only replaces a showing authentication dialog. The common prompt,
 * phone-binding and agreement dialogs are created fresh on each call and not tracked. Which
 * binding UI appears depends on XxBaseInfo.gFlavorName and XxBaseInfo.SDK_ENTER_BY_URL.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zennolio.gamesdk.callback.AgreementCheckCallBack;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.net.model.DomainConfigBean;
import com.zennolio.gamesdk.net.model.HeartArrivedBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.redpacket.XxWebActivity_redpacket;
import com.zennolio.gamesdk.redpacket.jscommands.RedPacketJsCommands;
import com.zennolio.gamesdk.utils.LogUtil;

public class DialogManager {

    /**
     * Created on the first getDefault call and reused afterwards.
     */
    private static DialogManager DEFAULT;

    private AuthenticationDialog xxAuthenticationDialog;
    private AuthenticationDialog2 xxPreventIndulgenceTipsDialog;

    public static DialogManager getDefault() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both passed the outer check from creating two instances.
        if (null == DEFAULT) {
            synchronized (DialogManager.class) {
                if (null == DEFAULT) {
                    DEFAULT = new DialogManager();
                }
            }
        }
        return DEFAULT;
    }

    //游戏防沉迷提示
    public void showPreventIndulgenceTipsDialog(Context context, String[] buttons, String message) {
        // A null context falls back to XxBaseInfo.gContext. The context is later cast to Activity,
        // so the fallback must be an Activity too.
        if (context == null) {
            context = XxBaseInfo.gContext;
        }
        // Buttons are required here, while an empty message is accepted, unlike the overload that
        // takes a bean.
        if (buttons == null || buttons.length == 0) {
            return;
        }
        // Buttons and message are wrapped in a HeartArrivedBean, so AuthenticationDialog2 always
        // receives the same "HeartArrivedBean" argument whichever overload is used.
        HeartArrivedBean.InfoBean infoBean = new HeartArrivedBean.InfoBean();
        infoBean.setSm_buttons(buttons);
        infoBean.setSm_message(message);
        HeartArrivedBean bean = new HeartArrivedBean();
        bean.setInfo(infoBean);
        // getDialog is checked for null because a fragment that has not created its dialog has
        // nothing to dismiss.
        if (xxPreventIndulgenceTipsDialog != null && xxPreventIndulgenceTipsDialog.getDialog() != null
                && xxPreventIndulgenceTipsDialog.getDialog().isShowing()) {
            xxPreventIndulgenceTipsDialog.dismissAllowingStateLoss();
        }
        if (xxAuthenticationDialog != null && xxAuthenticationDialog.getDialog() != null
                && xxAuthenticationDialog.getDialog().isShowing()) {
            xxAuthenticationDialog.dismissAllowingStateLoss();
        }
        xxPreventIndulgenceTipsDialog = new AuthenticationDialog2();
        Bundle bundle = new Bundle();
        bundle.putSerializable("HeartArrivedBean", bean);
        xxPreventIndulgenceTipsDialog.setArguments(bundle);
        xxPreventIndulgenceTipsDialog.show(((Activity) context).getFragmentManager(), "showPreventIndulgenceTipsDialog");
    }


    //游戏防沉迷提示
    public void showPreventIndulgenceTipsDialog(Context context, HeartArrivedBean data) {
        if (context == null) {
            context = XxBaseInfo.gContext;
        }

        // Without a non-empty message, nothing is shown and the existing dialogs are left as they
        // are.
        if (data == null || data.getInfo() == null || TextUtils.isEmpty(data.getInfo().getSm_message())) {
            return;
        }

        if (xxPreventIndulgenceTipsDialog != null && xxPreventIndulgenceTipsDialog.getDialog() != null
                && xxPreventIndulgenceTipsDialog.getDialog().isShowing()) {
            xxPreventIndulgenceTipsDialog.dismissAllowingStateLoss();
        }
        if (xxAuthenticationDialog != null && xxAuthenticationDialog.getDialog() != null
                && xxAuthenticationDialog.getDialog().isShowing()) {
            xxAuthenticationDialog.dismissAllowingStateLoss();
        }
        xxPreventIndulgenceTipsDialog = new AuthenticationDialog2();
        Bundle bundle = new Bundle();
        bundle.putSerializable("HeartArrivedBean", data);
        xxPreventIndulgenceTipsDialog.setArguments(bundle);
        xxPreventIndulgenceTipsDialog.show(((Activity) context).getFragmentManager(), "showPreventIndulgenceTipsDialog");
    }


    /**
     * Both buttons run their callback method, if a callback is given, and then dismiss. isGravity
     * chooses centered (true) or left-aligned content.
     */
    public void showCommonDialog(final Activity mActivity, String title, String content, boolean isShowOneBtn, boolean isCancelable, boolean isGravity, final ClickCallback callback) {
        if (mActivity == null || mActivity.isFinishing()) {
            LogUtil.e("mActivity is null");
            return;
        }
        final XxCommomDialog customDialog = new XxCommomDialog();
        customDialog.setConfig(title, content, isShowOneBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onLeftClick();
                }
                customDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onRightClick();
                }
                customDialog.dismiss();
            }
        }, isGravity);
        customDialog.setCancelable(isCancelable);
        // The instance is new, so these checks pass. Adding through a transaction with
        // commitAllowingStateLoss avoids the exception a plain commit throws after the activity
        // has saved its state.
        if (!customDialog.isAdded() && !customDialog.isVisible() && !customDialog.isRemoving() && customDialog.getTag() == null) {
            FragmentTransaction beginTransaction = mActivity.getFragmentManager().beginTransaction();
            beginTransaction.add(customDialog, "showTipDialog");
            beginTransaction.commitAllowingStateLoss();
        }
    }

    public void showBindPhone(Activity mActivity, Bundle bundle) {
        if (mActivity == null || mActivity.isFinishing()) {
            LogUtil.e("mActivity is null");
            return;
        }
        // "ui_sanguo" uses either a web page or the skin's own binding dialog. Any other flavor
        // uses this package's BindPhoneDialog through show().
        switch (XxBaseInfo.gFlavorName) {
            case "ui_sanguo":
                //走手机网页版绑定
                if (XxBaseInfo.SDK_ENTER_BY_URL) {
                    // Force mode is off unless the bundle sets "isForce" to true.
                    boolean isForce = false;
                    if (bundle != null) {
                        isForce = bundle.getBoolean("isForce");
                    }
                    XxWebActivity_redpacket.startForceWebActivity(mActivity, XxBaseInfo.MIXED_SDK_URL, RedPacketJsCommands.bindPhoneCall, isForce);
                } else {
                    com.zennolio.skin.slg.dialog.BindPhoneDialog mSlgDialog = new com.zennolio.skin.slg.dialog.BindPhoneDialog();
                    if (bundle != null) {
                        mSlgDialog.setArguments(bundle);
                    }
                    if (!mSlgDialog.isAdded() && !mSlgDialog.isVisible() && !mSlgDialog.isRemoving() && mSlgDialog.getTag() == null) {
                        FragmentTransaction beginTransaction = mActivity.getFragmentManager().beginTransaction();
                        beginTransaction.add(mSlgDialog, "XxBindingPhoneDialog_slg");
                        beginTransaction.commitAllowingStateLoss();
                    }
                }

                break;
            default:
                BindPhoneDialog bindPhoneDialog = new BindPhoneDialog();
                if (bundle != null) {
                    bindPhoneDialog.setArguments(bundle);
                }
                bindPhoneDialog.show(mActivity.getFragmentManager(), "XxBindingPhoneDialog");
                break;
        }
    }

    /**
     * Only a showing authentication dialog is dismissed here; a tips dialog stays on screen
     * underneath.
     */
    public void showVerifyDialog(Activity mActivity, Bundle bundle) {
        if (xxAuthenticationDialog != null && xxAuthenticationDialog.getDialog() != null
                && xxAuthenticationDialog.getDialog().isShowing()) {
            xxAuthenticationDialog.dismissAllowingStateLoss();
        }
        xxAuthenticationDialog = new AuthenticationDialog();
        if (bundle != null) {
            xxAuthenticationDialog.setArguments(bundle);
        }
        xxAuthenticationDialog.show(mActivity.getFragmentManager(), "xxAuthenticationDialog");
    }

    /**
     * A null data object shows nothing. The config fields are passed in setContent's order, where
     * the second URL (getGamepriv) comes before the second link text (getGametextpriv).
     */
    public void showAgreementDialog(Activity mActivity, boolean isSingleButton, DomainConfigBean.Gamedict data, AgreementCheckCallBack callBack) {
        if (data != null) {
            AgreementDialog mAgreementDialog = new AgreementDialog();
            mAgreementDialog.setCallback(callBack);
            mAgreementDialog.setContent(isSingleButton, data.getGametitle(), data.getGametext(),
                    data.getGametextment(), data.getGameage(), data.getGamepriv(), data.getGametextpriv());
            mAgreementDialog.show(mActivity.getFragmentManager(), "XxAgreementDialog");
        }


    }
}

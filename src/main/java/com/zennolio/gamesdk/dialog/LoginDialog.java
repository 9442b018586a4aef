/*
 * Hosts the SDK login screen by swapping one of three child views (account login, phone login,
 * quick register) into a single container. Each swap relabels the title and two tab TextViews, and
 * onClick routes by the clicked tab's current text, so those labels carry the navigation state.
 * initView registers with EventBus and picks the first view. LoginEvent codes then either close
 * the dialog or fall back to phone login. onStart blocks the back key and outside touches, then
 * sizes the window.
 */
package com.zennolio.gamesdk.dialog;

import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.login.XxLoginByAccountView;
import com.zennolio.gamesdk.login.XxLoginByPhoneNunView;
import com.zennolio.gamesdk.login.XxRegisterQuickView;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.AccountStore;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.LoginEvent;
import de.greenrobot.event.EventBus;

public class LoginDialog extends BaseDialog implements View.OnClickListener {
    private final String smsLabel = "短信登录";
    private final String phoneLabel = "手机登录";
    private LinearLayout loginContainer;
    private TextView accountLoginTab;
    private TextView phoneLoginTab;
    private TextView registerTab;
    private TextView titleView;

    @Override
    public void onStart() {
        super.onStart();
        try {
            // This runs in onStart because disableBackKey needs getDialog() to exist. The try
            // block also catches a missing activity or dialog, in which case the default window
            // size stays.
            disableBackKey();
            getDialog().setCanceledOnTouchOutside(false);
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Height always wraps content. On a 2340 by 1080 screen the width is 1080 × 0.85 = 918
            // pixels in either orientation, because the shorter side is used each time.
            if (getDialog() != null && getDialog().getWindow() != null) {
                // In landscape the width comes from the shorter side, height, so the dialog is not
                // stretched.
                if (dm.widthPixels > dm.heightPixels) {
                    getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.85d), ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.85d), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getLayoutId() {
        return "xinxin_login_child";
    }

    @Override
    public void onClick(View v) {
        // The container is cleared on any click. If the clicked tab's text matches none of the
        // three labels below, it is left empty.
        this.loginContainer.removeAllViews();
        // The three branches are the same. Whichever tab is clicked, its current text picks the
        // target: 手机登录 (phone login), 账号注册 (account registration) or 账号登录 (account login).
        if (v == this.phoneLoginTab) {
            if (this.phoneLoginTab.getText().equals("手机登录")) {
                LogReportUtils.getDefault().onIntervalReport("70");
                showPhoneLogin();
            } else if (this.phoneLoginTab.getText().equals("账号注册")) {
                showRegister();
            } else if (this.phoneLoginTab.getText().equals("账号登录")) {
                LogReportUtils.getDefault().onIntervalReport("100");
                showAccountLogin();
            }
        } else if (v == this.accountLoginTab) {
            if (this.accountLoginTab.getText().equals("手机登录")) {
                LogReportUtils.getDefault().onIntervalReport("70");
                showPhoneLogin();
            } else if (this.accountLoginTab.getText().equals("账号注册")) {
                showRegister();
            } else if (this.accountLoginTab.getText().equals("账号登录")) {
                LogReportUtils.getDefault().onIntervalReport("100");
                showAccountLogin();
            }
        } else if (v == this.registerTab) {
            if (this.registerTab.getText().equals("手机登录")) {
                LogReportUtils.getDefault().onIntervalReport("70");
                showPhoneLogin();
            } else if (this.registerTab.getText().equals("账号注册")) {
                showRegister();
            } else if (this.registerTab.getText().equals("账号登录")) {
                LogReportUtils.getDefault().onIntervalReport("100");
                showAccountLogin();
            }
        }
    }

    /**
     * accountLoginTab is left unchanged. phoneLoginTab and registerTab are relabelled to point at
     * phone login and registration.
     */
    private void showAccountLogin() {
        this.phoneLoginTab.setText("手机登录");
        this.titleView.setText("账号登录");
        this.phoneLoginTab.setText("手机登录");
        this.registerTab.setText("账号注册");
        XxLoginByAccountView loginByAccountView = new XxLoginByAccountView(this.mContext);
        addViewInflateFinishReport(loginByAccountView, "30");
        this.loginContainer.addView(loginByAccountView, createLayoutParams());
    }

    /**
     * Reads an optional string resource named is_yyb_guide. getIdentifier returns 0 when it is
     * absent, so the flag stays false. Boolean.valueOf gives true only for "true" in any case, and
     * any exception also leaves the flag false.
     */
    private void showRegisterOrAccountLogin() {
        boolean isYybGuide = false;
        try {
            if (this.mContext.getResources().getIdentifier("is_yyb_guide", "string", this.mContext.getPackageName()) > 0) {
                isYybGuide = Boolean.valueOf(this.mContext.getString(XxUtils.addRInfo("string", "is_yyb_guide")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("xinxin", "is_yyb_guide:" + isYybGuide);
        // Registration comes first only when the flag is false and the stored account list is null
        // or empty; otherwise account login is shown. For example, flag false with two saved
        // accounts gives account login.
        if (!isYybGuide && (AccountStore.loadAccounts() == null || AccountStore.loadAccounts().size() <= 0)) {
            showRegister();
        } else {
            showAccountLogin();
        }
    }

    /**
     * Afterwards phoneLoginTab reads 账号注册 and registerTab reads 账号登录, so the next tap on either
     * leads to registration or account login.
     */
    private void showPhoneLogin() {
        XxLoginByPhoneNunView mLoginByPhoneNunView = new XxLoginByPhoneNunView(this.mContext);
        this.titleView.setText("手机登录");
        this.phoneLoginTab.setText("账号注册");
        this.registerTab.setText("账号登录");
        this.loginContainer.addView(mLoginByPhoneNunView, createLayoutParams());
    }

    /**
     * getAccountFromNet is called on the new view before it is attached. The tabs are then
     * relabelled to lead to phone login and account login.
     */
    private void showRegister() {
        XxRegisterQuickView mRegisterQuickView = new XxRegisterQuickView(this.mContext);
        addViewInflateFinishReport(mRegisterQuickView, "20");
        mRegisterQuickView.getAccountFromNet();
        this.titleView.setText("账号注册");
        this.phoneLoginTab.setText("手机登录");
        this.registerTab.setText("账号登录");
        this.loginContainer.addView(mRegisterQuickView, createLayoutParams());
    }

    private LinearLayout.LayoutParams createLayoutParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Reports an event and unregisters from EventBus. onDestroy unregisters too, so the
     * subscription made in initView is dropped whichever of the two runs.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        LogReportUtils.getDefault().onIntervalReport("40");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread name. Code 1
     * closes the dialog. Code 2 shows a SIM and SMS-permission hint and puts in a fresh
     * phone-login view without changing the title or tab labels. Other codes are ignored.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event.getCode() == 1) {
            dismiss();
        } else if (event.getCode() == 2) {
            ToastUtils.toastShow(this.mContext, "请确认SIM卡能正常使用并且短信权限已经打开");
            this.loginContainer.removeAllViews();
            XxLoginByPhoneNunView mLoginByPhoneNunView = new XxLoginByPhoneNunView(this.mContext);
            this.loginContainer.addView(mLoginByPhoneNunView, createLayoutParams());
        }
    }

    @Override
    public void initView(View contentView) {
        // Registered before the first child view is created, so any LoginEvent posted from this
        // point reaches onEventMainThread.
        EventBus.getDefault().register(this);
        this.loginContainer = (LinearLayout) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_logincontrol"));
        this.phoneLoginTab = (TextView) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_phonelogin"));
        this.accountLoginTab = (TextView) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_alreadyaccount"));
        this.registerTab = (TextView) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_registeraccount"));
        this.titleView = (TextView) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_title"));
        this.phoneLoginTab.setOnClickListener(this);
        this.accountLoginTab.setOnClickListener(this);
        this.registerTab.setOnClickListener(this);
        // Must come after the lookups above, because the show methods relabel titleView and the
        // tabs and add to loginContainer.
        showRegisterOrAccountLogin();
    }

    private void disableBackKey() {
        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consuming the back key blocks it, and all other keys pass through.
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
    }
}

/*
 * Hosts the same three login pages behind two clickable tabs that switch one content container
 * between quick registration, account login and phone login. Each show method rewrites the title
 * and both tab labels so the tabs name the two pages not on screen, and onClick picks the next
 * page by reading the tapped tab's label. initView binds the views, registers for LoginEvent and
 * builds the first page directly through chooseDefaultPage. LoginEvent code 1 closes the dialog
 * and code 2 swaps in a phone login view.
 */
package com.zennolio.skin.login.tab;

import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.BaseDialog;
import com.zennolio.gamesdk.login.XxLoginByAccountView;
import com.zennolio.gamesdk.login.XxLoginByPhoneNunView;
import com.zennolio.gamesdk.login.XxRegisterQuickView;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.utils.AccountStore;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.LoginEvent;
import de.greenrobot.event.EventBus;

public class TabLoginDialog extends BaseDialog implements View.OnClickListener {
    /**
     * The labels' text, not which tab was tapped, decides the page a click opens.
     */
    private TextView registerText;
    private TextView phoneText;
    private LinearLayout container;
    private LinearLayout registerLayout;
    private LinearLayout phoneLayout;
    private TextView titleText;


    @Override
    public void onStart() {
        super.onStart();
        try {
            // Back and outside touches are both blocked, so closing is left to code that calls
            // dismiss.
            disableBackKey();
            getDialog().setCanceledOnTouchOutside(false);
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (getDialog() != null && getDialog().getWindow() != null) {
                // Width is 0.95 of the shorter screen side and height is always 0.8 of
                // widthPixels; a portrait screen 1080 pixels wide gives a window 1026 wide and 864
                // tall.
                if (dm.widthPixels > dm.heightPixels)//横屏
                    getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.95),
                            (int) (dm.widthPixels * 0.8));
                else
                    getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.95),
                            (int) (dm.widthPixels * 0.8));
            }
        } catch (Exception e) {
            // A failure here, such as no attached activity, is only printed, and the window keeps
            // the size it had.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing first keeps one page at a time; a label matching none of the three titles
        // leaves the container empty.
        container.removeAllViews();// 移除之前添加的view
        if (v == phoneLayout) {
            // Labels are compared with the exact titles the show methods write; after showRegister
            // the register tab reads account login, so tapping it runs showAccountLogin.
            if (phoneText.getText().equals("手机登录")) {
                // Phone and account pages report here on each click, while the register page
                // reports through addViewInflateFinishReport in showRegister.
                LogReportUtils.getDefault().onIntervalReport("70");
                showPhoneLogin();
            } else if (phoneText.getText().equals("账号注册")) {
                showRegister();
            } else if (phoneText.getText().equals("账号登录")) {
                LogReportUtils.getDefault().onIntervalReport("100");
                showAccountLogin();
            }
        } else if (v == registerLayout) {
            if (registerText.getText().equals("手机登录")) {
                LogReportUtils.getDefault().onIntervalReport("70");
                showPhoneLogin();
            } else if (registerText.getText().equals("账号注册")) {
                showRegister();
            } else if (registerText.getText().equals("账号登录")) {
                LogReportUtils.getDefault().onIntervalReport("100");
                showAccountLogin();
            }
        }
    }

    private void showAccountLogin() {
        titleText.setText("账号登录");
        // With account login on screen, the phone tab offers phone login and the register tab
        // offers registration.
        phoneText.setText("手机登录");
        registerText.setText("账号注册");
        XxLoginByAccountView view = new XxLoginByAccountView(mContext);
        addViewInflateFinishReport(view, "30");
        container.addView(view, matchWrapLayoutParams());
    }

    private void chooseDefaultPage() {
        boolean isYYBLogin = false;
        try {
            int yybGuideId = mContext.getResources().getIdentifier("is_yyb_guide", "string", mContext.getPackageName());
            if (yybGuideId > 0) {
                isYYBLogin = Boolean.valueOf(mContext.getString(XxUtils.addRInfo("string", "is_yyb_guide")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("sdklog", "is_yyb_guide:" + isYYBLogin);
        // Register is shown only when the is_yyb_guide flag is false and the store returns null or
        // an empty list; otherwise account login opens.
        if (!isYYBLogin && (AccountStore.loadAccounts() == null || AccountStore.loadAccounts().size() <= 0)) {
            showRegister();
        } else {
            showAccountLogin();
        }

    }

    private void showPhoneLogin() {
        XxLoginByPhoneNunView view = new XxLoginByPhoneNunView(mContext);
        titleText.setText("手机登录");
        // The phone tab now offers account login, so the page on screen never appears as a tab.
        phoneText.setText("账号登录");
        registerText.setText("账号注册");
        container.addView(view, matchWrapLayoutParams());
    }

    private void showRegister() {
        XxRegisterQuickView view = new XxRegisterQuickView(mContext);
        addViewInflateFinishReport(view, "20");
        // Account data is requested from the network before the view is attached.
        view.getAccountFromNet();
        titleText.setText("账号注册");
        phoneText.setText("手机登录");
        // While registering, the register tab offers account login and the phone tab offers phone
        // login.
        registerText.setText("账号登录");
        container.addView(view, matchWrapLayoutParams());
    }

    private LinearLayout.LayoutParams matchWrapLayoutParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        LogReportUtils.getDefault().onIntervalReport("40");
        // Unregistering here and in onDestroy ends LoginEvent delivery whichever of the two runs.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each LoginEvent while registered; codes other
     * than 1 and 2 are ignored.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event.getCode() == 1) {
            dismiss();
        } else if (event.getCode() == 2) {
            ToastUtils.toastShow(mContext, "请确认SIM卡能正常使用并且短信权限已经打开");
            container.removeAllViews();
            // Only the container is replaced; the title and both tab labels keep their previous
            // text.
            container.addView(new XxLoginByPhoneNunView(mContext), matchWrapLayoutParams());
        }
    }


    @Override
    public String getLayoutId() {
        return "mx_xinxin_login_child";
    }

    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);
        container = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_logincontrol"));
        registerLayout = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "mx_xinxin_ll_register"));
        phoneLayout = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "mx_xinxin_ll_phone"));
        // Both tabs share onClick, which tells them apart by view identity.
        phoneLayout.setOnClickListener(this);
        registerLayout.setOnClickListener(this);
        phoneText = (TextView) view.findViewById(XxUtils.addRInfo("id", "mx_xinxin_tv_phone"));
        registerText = (TextView) view.findViewById(XxUtils.addRInfo("id", "mx_xinxin_tv_register"));
        titleText = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_title"));
        // This must run after all views are bound, because every show method writes to titleText
        // and both labels.
        chooseDefaultPage();
    }

    /**
     * 屏蔽返回键
     */
    private void disableBackKey() {
        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Both the down and up events of Back are consumed, and every other key falls
                    // through to normal handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }


}

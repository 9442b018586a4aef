/*
 * Hosts the login flow in a dialog whose radio group switches one content container between a
 * quick-registration page, an account login page and a phone login page. initView binds the views,
 * registers the dialog for LoginEvent delivery and attaches the checked-change listener.
 * chooseDefaultPage then checks a button, and onCheckedChanged empties the container and builds
 * the matching page. A LoginEvent with code 1 closes the dialog, and code 2 swaps in a fresh phone
 * login view.
 */
package com.zennolio.skin.login.radio;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class RadioLoginDialog extends BaseDialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private LinearLayout container;
    private RadioGroup radioGroup;
    private RadioButton registerRadio;
    private RadioButton accountRadio;
    private RadioButton phoneRadio;
    private TextView titleText;

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Back and outside touches are both blocked, so closing is left to code that calls
            // dismiss, such as the LoginEvent handler below.
            disableBackKey();
            getDialog().setCanceledOnTouchOutside(false);
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (getDialog() != null && getDialog().getWindow() != null) {
                // Width is 0.8 of the shorter screen side and height is always 0.8 of widthPixels;
                // a portrait screen 1080 pixels wide gives an 864 by 864 window.
                if (dm.widthPixels > dm.heightPixels)//横屏
                    getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.8),
                            (int) (dm.widthPixels * 0.8));
                else
                    getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8),
                            (int) (dm.widthPixels * 0.8));
            }
        } catch (Exception e) {
            // A failure here, such as no attached activity, is only printed, and the window keeps
            // the size it had.
            e.printStackTrace();
        }
    }

    /**
     * Checks the default radio button via {@link RadioButton#setChecked(boolean)},
     * which shows the matching page.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // Checking a button fires onCheckedChanged, so the listener attached in initView must
        // already be in place when this runs.
        chooseDefaultPage();
        super.onViewStateRestored(savedInstanceState);
    }

    private void showAccountLogin() {
        titleText.setText("账号登录");
        XxLoginByAccountView view = new XxLoginByAccountView(mContext);
        // The account page reports with code "30" once inflated, while the phone page sends its
        // "70" report from onCheckedChanged instead.
        addViewInflateFinishReport(view, "30");
        container.addView(view, matchWrapLayoutParams());
    }

    private void chooseDefaultPage() {
        boolean isYYBLogin = false;
        try {
            // getIdentifier returns 0 when the host package has no string named is_yyb_guide, so
            // the flag stays false and the read below is skipped.
            int yybGuideId = mContext.getResources().getIdentifier("is_yyb_guide", "string", mContext.getPackageName());
            if (yybGuideId > 0) {
                // Boolean.valueOf gives true only for the text "true" in any case; any other text
                // leaves the flag false.
                isYYBLogin = Boolean.valueOf(mContext.getString(XxUtils.addRInfo("string", "is_yyb_guide")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("sdklog", "is_yyb_guide:" + isYYBLogin);
        // Register is chosen only when the flag is false and the store returns null or an empty
        // list; with the flag false and two saved accounts, or with the flag true, account login
        // is chosen.
        if (!isYYBLogin && (AccountStore.loadAccounts() == null || AccountStore.loadAccounts().size() <= 0)) {
            // setChecked only builds a page through onCheckedChanged, which fires only if the
            // checked state actually changes.
            registerRadio.setChecked(true);
        } else {
            accountRadio.setChecked(true);
        }
    }

    private void showPhoneLogin() {
        XxLoginByPhoneNunView view = new XxLoginByPhoneNunView(mContext);
        titleText.setText("手机登录");
        container.addView(view, matchWrapLayoutParams());
    }

    private void showRegister() {
        XxRegisterQuickView view = new XxRegisterQuickView(mContext);
        addViewInflateFinishReport(view, "20");
        // Account data is requested from the network before the view is attached to the container.
        view.getAccountFromNet();
        titleText.setText("账号注册");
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
     * EventBus calls this on the main thread for each LoginEvent while the dialog is registered;
     * codes other than 1 and 2 are ignored.
     */
    public void onEventMainThread(LoginEvent event) {
        if (event.getCode() == 1) {
            dismiss();
        } else if (event.getCode() == 2) {
            // Code 2 shows a toast asking the user to check that the SIM card works and SMS
            // permission is on, then rebuilds the container with a phone login view; the title and
            // checked button keep their state.
            ToastUtils.toastShow(mContext, "请确认SIM卡能正常使用并且短信权限已经打开");
            container.removeAllViews();
            container.addView(new XxLoginByPhoneNunView(mContext), matchWrapLayoutParams());
        }
    }


    @Override
    public String getLayoutId() {
        return "mr_xinxin_login_child";
    }

    @Override
    public void initView(View view) {
        // Registration is paired with the unregister calls in onDismiss and onDestroy.
        EventBus.getDefault().register(this);
        container = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_logincontrol"));
        radioGroup = (RadioGroup) view.findViewById(XxUtils.addRInfo("id", "mr_rg_login"));
        registerRadio = (RadioButton) view.findViewById(XxUtils.addRInfo("id", "mr_rb_register"));
        accountRadio = (RadioButton) view.findViewById(XxUtils.addRInfo("id", "mr_rb_account_login"));
        phoneRadio = (RadioButton) view.findViewById(XxUtils.addRInfo("id", "mr_rb_phone_login"));
        titleText = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_title"));
        // No page exists yet; the container stays empty until a radio button is checked.
        radioGroup.setOnCheckedChangeListener(this);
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

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Clearing first keeps exactly one page in the container; an id matching none of the three
        // buttons leaves it empty.
        container.removeAllViews();// 移除之前添加的view
        if (checkedId == registerRadio.getId()) {
            showRegister();
        } else if (checkedId == accountRadio.getId()) {
            // Account and phone pages report on every switch here, whereas the register page
            // reports through addViewInflateFinishReport in showRegister.
            LogReportUtils.getDefault().onIntervalReport("100");
            showAccountLogin();
        } else if (checkedId == phoneRadio.getId()) {
            LogReportUtils.getDefault().onIntervalReport("70");
            showPhoneLogin();
        }
    }

    @Override
    public void onClick(View v) {

    }


}

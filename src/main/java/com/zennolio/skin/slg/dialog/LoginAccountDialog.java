/*
 * Login dialog for account-and-password sign-in: it fills the inputs from saved accounts, posts
 * the credentials to the "login" endpoint, and on success hands the result to LoginFlowManager and
 * closes. initView stores the root view and host activity, registers for EventBus events and then
 * runs initViews. initViews migrates old saved logins, wires the controls and picks where history
 * comes from: the local AccountStore for the strict channel without the yyb guide flag, or the
 * "getuuid" request otherwise. historyLogins is shared by both loaders, the drop-down popup and
 * HistoryAdapter, which edits the store and reloads the list when a row is picked or deleted. The
 * back key and outside touches do not close the dialog, and it unregisters from EventBus in
 * onDestroyView.
 */
package com.zennolio.skin.slg.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennolio.game.sdk.core.SdkController;
import com.zennolio.gamesdk.LoginFlowManager;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.BaseDialog;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.GetUuidBean;
import com.zennolio.gamesdk.net.model.LoginInfo;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.AccountStore;
import com.zennolio.gamesdk.utils.CustomEdittext;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;
import com.zennolio.mobile.eventbus.EventString;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves as the click listener for every control except the agreement link, which has its own
 * listener; onClick tells the sources apart by reference.
 */
public class LoginAccountDialog extends BaseDialog implements View.OnClickListener {


    private ImageView clearButton;
    private View rootView;
    private Activity activity;
    private CustomEdittext accountInput;
    private CustomEdittext passwordInput;
    private Button loginButton;
    private LinearLayout accountLayout;
    private ImageView passwordToggle;
    private ImageView moreButton;
    private ListView historyList;
    /**
     * True while historyPopup is shown through toggleHistoryPopup; it is also cleared when a
     * history row is picked.
     */
    private boolean historyShowing = false;
    private PopupWindow historyPopup;
    private HistoryAdapter historyAdapter;
    /**
     * Replaced by loadHistory or by the getuuid reply, and read directly by HistoryAdapter on
     * every count and row, so reassigning it and then calling notifyDataSetChanged changes what
     * the popup shows.
     */
    private List<LoginInfo> historyLogins;
    /**
     * Starts false, so the password begins masked; each tap on passwordToggle flips it.
     */
    private boolean passwordVisible;
    private List<LoginInfo> legacyLogins;
    private TextView quickRegisterText;
    private TextView forgetPasswordText;
    private TextView phoneRegisterText;
    private TextView accountRegisterText;
    /**
     * Read from the optional is_yyb_guide string resource; it stays false when the resource is
     * absent or cannot be read.
     */
    private Boolean yybGuide = false;
    /**
     * Last getuuid reply; its data list is the same list that is assigned to historyLogins.
     */
    private GetUuidBean uuidBean;
    private TextView agreementText;
    private CheckBox agreementCheckBox;


    /**
     * 初始化界面控件
     */
    private void initViews() {

        //migrate old login info to new
        migrateOldLogins();

        // The box is unchecked only when XxBaseInfo.gAgreementChecked is 0; for any other value it
        // keeps its state from the layout. onClick refuses to log in while it is unchecked.
        agreementCheckBox = (CheckBox) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));
        if (XxBaseInfo.gAgreementChecked==0){
            agreementCheckBox.setChecked(false);
        }
        accountInput = (CustomEdittext) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_account"));

        passwordInput = (CustomEdittext) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_password"));

        phoneRegisterText = (TextView) rootView.findViewById(XxUtils.addRInfo("id", "tv_phone_register"));

        accountRegisterText = (TextView) rootView.findViewById(XxUtils.addRInfo("id", "tv_account_register"));



        quickRegisterText = (TextView) rootView.findViewById(XxUtils.addRInfo("id", "tv_register_quick"));
        accountRegisterText.setOnClickListener(this);
        phoneRegisterText.setOnClickListener(this);
        quickRegisterText.setOnClickListener(this);

        //隐私协议
        agreementText = (TextView) rootView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));
        // Opens XxCommonWebActivity with the agreement URL as the "url" extra.
        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转隐私协议页面
                Log.e("xinxin", "url:" + BaseService.USER_AGREEMENTURL);
                mContext.startActivity(new Intent(mContext, XxCommonWebActivity.class).putExtra("url", BaseService.USER_AGREEMENTURL));

            }
        });


        accountLayout = (LinearLayout) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_account"));
        loginButton = (Button) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_login_account"));

        passwordToggle = (ImageView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_login_del_password"));
        moreButton = (ImageView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_more"));
        forgetPasswordText = (TextView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_login_forget_password"));
        loginButton.setOnClickListener(this);
        passwordToggle.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);

        // getIdentifier returns 0 when the string is absent, so the resource is read only if it
        // exists. Boolean.valueOf gives true only for "true" in any case: "TRUE" gives true, while
        // "yes" or "1" give false. Any exception also leaves the flag false.
        try {
            if (activity.getResources().getIdentifier("is_yyb_guide", "string", activity.getPackageName()) > 0) {
                yybGuide = Boolean.valueOf(activity.getString(XxUtils.addRInfo("string", "is_yyb_guide")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            yybGuide = false;
        }
        Log.i("xinxin", "is_yyb_guide:" + yybGuide);

        // The strict channel without the guide flag reads the local store synchronously. The
        // strict channel with the flag, and every non-strict channel, fetch the list with
        // loadUuid, which fills the inputs only when the reply arrives.
        if (SdkController.getInstance().isXinxinChannelStrict()) {
            //加载之前登陆过得账号
            if (yybGuide) {
                loadUuid();
            } else {
                // loadLastLogin sets historyLogins as a side effect, so the check below tests the
                // list just loaded, and loginInfo is used only when that list is non-empty.
                LoginInfo loginInfo = loadLastLogin();

                if (historyLogins != null && historyLogins.size() != 0) {
                    accountInput.setText(loginInfo.getU());

                    passwordInput.setText(loginInfo.getP());
                }
            }


        } else {
            loadUuid();
        }

        PointUtils.reportPointStub("XxLoginByAccountView_show", "");
        addViewInflateFinishReport(rootView, "30");

    }

    /***** 版本迁移 从旧版到新版本数据迁移 *******/
    private void migrateOldLogins() {
        // Starts as an empty list, so the field is non-null even when nothing was saved under the
        // legacy key.
        legacyLogins = new ArrayList<LoginInfo>();
        String savedLogins = XxUtils.getStringKeyForValue(activity, "tanwan_info");
        if (!TextUtils.isEmpty(savedLogins)) {
            // Each parsed entry is saved into AccountStore with its name, its password and the
            // flag true; a null or empty parse result saves nothing.
            legacyLogins = XxUtils.getLoginInfo(activity, savedLogins);
            if (legacyLogins != null && legacyLogins.size() > 0) {
                for (int i = 0; i < legacyLogins.size(); i++) {
                    LogUtil.i(legacyLogins.get(i).getU());
                    AccountStore.saveAccount(activity, legacyLogins.get(i).getU(), legacyLogins.get(i).getP(), true);
                }

            }
            // The legacy key is overwritten with null after a non-empty value has been processed;
            // whenever the key reads back empty, migration does nothing.
            XxUtils.setSharePreferences(activity, "tanwan_info", null);
        }
    }


    /**
     * 实现OnClickListener接口，监听弹窗界面相应事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Sources are compared by reference with the fields set in initViews; a view that matches
        // none of them is ignored.
        if (v == loginButton) {
            //监听登录按钮
            if(!agreementCheckBox.isChecked()){
                // A toast blocks login until the agreement box is checked; nothing is reported or
                // sent in that case.
                ToastUtils.toastShow(mContext,"请先同意协议");
                return;
            }
            LogReportUtils.getDefault().onIntervalReport("90");

            // 打点登录按钮点击事件
            PointUtils.reportPointStub("Login_click", "");
            // The loading dialog opened here is closed explicitly in onError.
            XxLoadingDialog.showDialogForLoading(activity, "登录中...", true);
            // Both values are final, so the callback can pass exactly what was submitted on to
            // LoginFlowManager.
            final String account = accountInput.getText().toString();
            final String password = passwordInput.getText().toString();
            int passwordType = 1;
            // The type depends only on length: a password of exactly 32 characters is sent as type
            // 2, and anything else, such as an 8-character one, as type 1.
            if (password.length() == 32) {
                passwordType = 2;
            } else {
                passwordType = 1;
            }
            // Posts do=login with the app id string resource, the user name, the password and the
            // type; CallBackAdapter parses the reply as LoginReturn and routes it to the overrides
            // below.
            XxHttpUtils.getInstance().postBASE_URL().addDo("login")
                    .addParams("wx_app_id", SdkController.getInstance().getStringRes(activity))
                    .addParams("uname", account)
                    .addParams("pwd", password)
                    .addParams("type", passwordType + "")
                    .build().execute(new CallBackAdapter(LoginReturn.class) {
                @Override
                protected void onError(int code, String msg) {
                    XxLoadingDialog.cancelDialogForLoading();
                    ToastUtils.toastShow(LoginAccountDialog.this.mContext, msg);
                }


                @Override
                protected void onNext(BaseData baseBean) {
                    // The cast holds because the adapter was built with LoginReturn.class.
                    this.onLoginSuccess((LoginReturn) baseBean);
                }

                protected void onLoginSuccess(LoginReturn loginReturn) {
                    // The session object is stored globally before LoginFlowManager runs, and the
                    // auto-login, save-password and not-logged-out flags are written around that
                    // call. The dialog is dismissed last, with state loss allowed, so dismissal
                    // still works after the host has saved its state.
                    XxBaseInfo.gSessionObj = loginReturn;
                    SPUtils.put(activity, "isautologin", true);
                    SPUtils.put(activity, "savepsd", true);
                    LoginFlowManager.getInstance().onLoginSuccess(activity, account, password, true, loginReturn);
                    SPUtils.put(activity, "islogout", false);
                    dismissAllowingStateLoss();
                }


                @Override
                public void onErrorBySm(BaseData baseBean) {
                    showSmPopup((LoginReturn) baseBean);

                }

                public void showSmPopup(LoginReturn loginReturn) {
                    // The tips dialog is shown only when is_sm_pop equals 1, using the buttons and
                    // message from the same reply; otherwise this error produces no UI.
                    if (loginReturn.getIs_sm_pop() == 1) {
                        DialogManager.getDefault().showPreventIndulgenceTipsDialog(activity, loginReturn.getSm_buttons(), loginReturn.getSm_message());
                    }
                }

                @Override
                public void onFailWithTip(int code, String msg) {
                    super.onFailWithTip(code, msg);
                    // Shown only while the activity is alive. The text puts the error code on its
                    // own line between a fixed greeting and the server message; for example, code
                    // 500 gives a three-line message with 500 on the middle line.
                    if (activity != null && !activity.isFinishing()) {
                        msg = "亲爱的玩家，您好！登录异常，如有需要请联系客服\n错误码：" + code + "\n" + msg;
                        DialogManager.getDefault().showCommonDialog(activity, "登录提示", msg, true, true, true, new ClickCallback() {
                            @Override
                            public void onLeftClick() {
                            }

                            @Override
                            public void onRightClick() {
                            }
                        });
                    }
                }
            });
        } else if (v == clearButton) {
            //删除输入框中的账号密码
            accountInput.setText("");
            passwordInput.setText("");
        } else if (v == moreButton) {
            //获取历史记录列表
            this.toggleHistoryPopup();
        } else if (v == forgetPasswordText) {
            // 打点请求
            LogReportUtils.getDefault().onIntervalReport("110");

            // 忘记密码
            new ForgetPasswordDialog().show(activity.getFragmentManager(), "twForgetPsdDialog");
        } else if (v == accountRegisterText) {
            // Account and phone registration open the same RegisterDialog with the same tag; only
            // the position argument differs, 0 for account and 1 for phone.
            RegisterDialog accountRegisterDialog = new RegisterDialog();
            Bundle accountBundle = new Bundle();
            accountBundle.putInt("position", 0);
            accountRegisterDialog.setArguments(accountBundle);
            accountRegisterDialog.show(activity.getFragmentManager(), "XxRegisterAccountDialog_slg");
        } else if (v == phoneRegisterText) {
            RegisterDialog accountRegisterDialog = new RegisterDialog();
            Bundle accountBundle = new Bundle();
            accountBundle.putInt("position", 1);
            accountRegisterDialog.setArguments(accountBundle);
            accountRegisterDialog.show(activity.getFragmentManager(), "XxRegisterAccountDialog_slg");
        } else if (v == quickRegisterText) {
            new RegisterQuickAccountDialog().show(activity.getFragmentManager(), "XxRegisterQuickDialog_slg");
        } else if (v == passwordToggle) {
            // HideReturnsTransformationMethod shows the characters and
            // PasswordTransformationMethod masks them; the icon follows the new state, and the
            // flag is flipped after both are set.
            if (!passwordVisible) {
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordToggle.setImageResource(XxUtils.addRInfo("drawable", "slg_xinxin_eye_open_icon"));
            } else {
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordToggle.setImageResource(XxUtils.addRInfo("drawable", "slg_xinxin_eye_close_icon"));
            }
            passwordVisible = !passwordVisible;
        }
    }


    /**
     * Does nothing while there is no history. The first call builds the list and popup and shows
     * it under accountLayout; later calls dismiss or reshow the same popup according to
     * historyShowing.
     */
    protected void toggleHistoryPopup() {
        if (historyLogins == null || historyLogins.size() < 1)
            return;
        if (historyPopup == null) {
            if (historyAdapter == null) {
                historyAdapter = new HistoryAdapter();
                historyList = new ListView(activity);
                historyList.setFooterDividersEnabled(true);
                historyList.setHeaderDividersEnabled(true);
                // The empty header and footer views are added before setAdapter, which older
                // platform versions require, and they carry the dividers enabled above.
                historyList.addHeaderView(new View(activity));
                historyList.addFooterView(new View(activity));
                historyList.setAdapter(historyAdapter);
            }
            // Width matches accountLayout, and height is 3.5 times its height: 120 px gives a 420
            // px popup. Both are measured at the first tap, so the layout must already be laid
            // out.
            historyPopup = new PopupWindow(historyList, accountLayout.getWidth(), (int) (accountLayout.getHeight() * 3.5));
            historyPopup.setOutsideTouchable(true);
            historyPopup.showAsDropDown(accountLayout);
            historyShowing = true;
        } else if (historyShowing) {
            historyPopup.dismiss();
            historyShowing = false;
        } else if (!historyShowing) {
            historyPopup.showAsDropDown(accountLayout);
            historyShowing = true;
        }
    }

    /**
     * 加载uuid
     */
    private void loadUuid() {
        // Posts do=getuuid with no parameters; onUuidLoaded runs when the GetUuidBean reply
        // arrives, so the inputs stay empty until then.
        XxHttpUtils.getInstance().postBASE_URL().addDo("getuuid").build().execute(new CallBackAdapter(GetUuidBean.class) {

            @Override
            protected void onNext(BaseData baseBean) {
                onUuidLoaded((GetUuidBean) baseBean);
            }


            protected void onUuidLoaded(GetUuidBean bean) {
                uuidBean = bean;
                // Outside the guide flow, the server list is reversed in place before resolving,
                // so resolveLoginInfo and historyLogins both see the reversed order; with the flag
                // set, the server order is kept.
                if (!yybGuide) {
                    Collections.reverse(uuidBean.getData());
                }

                LoginInfo loginInfo = AccountStore.resolveLoginInfo(XxBaseInfo.gContext, uuidBean.getData());
                // historyLogins shares the bean's list, and the inputs are filled only when it is
                // non-empty, as on the local-store path in initViews.
                historyLogins = bean.getData();
                if (historyLogins != null && historyLogins.size() != 0) {
                    accountInput.setText(loginInfo.getU());

                    passwordInput.setText(loginInfo.getP());
                }
            }
        });
    }

    /**
     * 消息事件监听
     *
     * @param event
     */
    public void onEvent(EventString event) {
        // Dismisses on the close_login_dialog tag and ignores null events and other tags; delivery
        // depends on the registration made in initView.
        if (event != null && "close_login_dialog".equals(event.getTag())) {
            dismissAllowingStateLoss();
        }
    }


    /**
     * 初始化View
     *
     * @param view 弹窗界面控件对象
     */
    @Override
    public void initView(View view) {
        // rootView and activity must be set before initViews, which reads both; mContext is taken
        // as the host Activity.
        rootView = view;
        activity = mContext;
        // Paired with the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
        initViews();
    }

    /**
     * 弹窗dimiss时上报打点信息
     *
     * @param dialog
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Interval report "40" is sent on every dismissal, after the superclass handling.
        LogReportUtils.getDefault().onIntervalReport("40");
    }

    /**
     * 弹窗销毁时移除消息事件
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 弹窗显示样式
     */
    @Override
    public void onStart() {
        super.onStart();

        // Any exception while sizing, such as a null activity, is printed and the window keeps its
        // default size.
        try {
            disableBackKey();
            getDialog().setCanceledOnTouchOutside(false);
            DisplayMetrics outMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            if (getDialog() != null && getDialog().getWindow() != null) {
                // Both dimensions come from the shorter screen side: a 1920x1080 landscape screen
                // and a 1080x1920 portrait screen both give 918 x 972 px (0.85 and 0.9 of 1080).
                if (outMetrics.widthPixels > outMetrics.heightPixels) {

                    getDialog().getWindow().setLayout((int) (outMetrics.heightPixels * 0.85), (int) (outMetrics.heightPixels * 0.9));
                } else {
                    getDialog().getWindow().setLayout((int) (outMetrics.widthPixels * 0.85), (int) (outMetrics.widthPixels * 0.9));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 禁用返回键
     */
    private void disableBackKey() {
        if (this.getDialog() != null) {
            this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes both the down and up events of the back key; all
                    // other keys go to default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    private LoginInfo loadLastLogin() {
        LoginInfo info = loadHistory();
        LogUtil.i("ret : " + info);
        return info;
    }

    /**
     * resolveLoginInfo sees the list in the store's order; only afterwards is historyLogins
     * reversed in place for the drop-down.
     */
    private LoginInfo loadHistory() {
        historyLogins = AccountStore.loadAccounts();

        LoginInfo loginInfo = AccountStore.resolveLoginInfo(XxBaseInfo.gContext, historyLogins);
        Collections.reverse(historyLogins);
        return loginInfo;
    }

    /**
     * 获取当前将要显示的弹窗界面布局文件名
     */
    @Override
    public String getLayoutId() {
        return  "slg_xinxin_login_account";
    }

    /**
     * Each row shows a saved account with a selected mark, a delete icon and a type icon; taps on
     * a row's name or delete icon change the input fields and, in the strict channel without the
     * guide flag, AccountStore.
     */
    class HistoryAdapter extends BaseAdapter {
        private LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        class ViewHolder {
            TextView accountText;
            ImageView selectIcon;
            ImageView deleteIcon;
            ImageView accountIcon;

            /**
             * Each listed view, and the row itself in getView, gets the row position as its id.
             */
            void setViewIds(int id) {
                accountText.setId(id);
                selectIcon.setId(id);
                deleteIcon.setId(id);
            }
        }

        @Override
        public int getCount() {
            // When the list has become empty while the popup is showing, the popup is dismissed
            // before 0 is returned.
            if (historyLogins.size() == 0 && historyPopup != null && historyPopup.isShowing()) {
                historyPopup.dismiss();
            }
            return historyLogins.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final String account = historyLogins.get(position).getU();
            final String password = historyLogins.get(position).getP();
            historyLogins.get(position).isS();
            ViewHolder holder = null;
            // Views are inflated once per recycled row and found through the ViewHolder tag
            // afterwards; listeners are set again on every bind because the captured account and
            // password change with position.
            if (convertView == null) {
                convertView = inflater.inflate(XxUtils.addRInfo("layout", "slg_xinxin_login_history_popup"), null);
                holder = new ViewHolder();
                holder.accountText = (TextView) convertView.findViewById(XxUtils.addRInfo("id", "xinxin_history_account"));
                holder.selectIcon = (ImageView) convertView.findViewById(XxUtils.addRInfo("id", "xinxin_account_is_select"));
                holder.deleteIcon = (ImageView) convertView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_del_account"));
                holder.accountIcon = (ImageView) convertView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_account"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (holder != null) {
                convertView.setId(position);
                holder.setViewIds(position);
                holder.accountText.setText(historyLogins.get(position).getU());
                // The check mark appears only on the row whose account equals the current input
                // text exactly, with no trimming.
                if (account.equals(accountInput.getText().toString())) {
                    holder.selectIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.selectIcon.setVisibility(View.GONE);
                }
                holder.accountText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        historyPopup.dismiss();
                        accountInput.setText(account);
                        passwordInput.setText(password);
                        // In the strict channel without the guide flag, the chosen account is
                        // removed and saved again, and loadLastLogin then reloads historyLogins
                        // from the store; other channels only fill the inputs.
                        if (SdkController.getInstance().isXinxinChannelStrict() && !yybGuide) {
                            AccountStore.removeAccount(account);
                            AccountStore.saveAccount(mContext, account, password, true);
                            loadLastLogin();
                        }
                        // The popup was dismissed above, so the flag is cleared and the next tap
                        // on the more button shows it again.
                        historyShowing = false;
                        historyAdapter.notifyDataSetChanged();
                    }
                });
                // Rows cannot be deleted in the guide flow, so the icon is hidden there.
                if (yybGuide) {
                    holder.deleteIcon.setVisibility(View.GONE);
                } else {
                    holder.deleteIcon.setVisibility(View.VISIBLE);
                }
                holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stored account is removed and the list reloaded only in the strict
                        // channel without the guide flag. In every case, the inputs are cleared
                        // when the trimmed account text equals the row's account.
                        if (SdkController.getInstance().isXinxinChannelStrict() && !yybGuide) {
                            AccountStore.removeAccount(account);
                            loadLastLogin();

                        }
                        if (account.equals(accountInput.getText().toString().trim())) {
                            accountInput.setText("");
                            passwordInput.setText("");
                        }
                        historyAdapter.notifyDataSetChanged();
                    }
                });

                if (holder.accountIcon != null) {
                    // is_yyb equal to 1 selects the yyb icon, and any other value selects the
                    // default account icon; the null check covers layouts that lack that image.
                    if (1 == historyLogins.get(position).getIs_yyb()) {
                        holder.accountIcon.setImageResource(XxUtils.addRInfo("drawable", "xinxin_ic_account_yyb"));
                    } else {
                        holder.accountIcon.setImageResource(XxUtils.addRInfo("drawable", "slg_xinxin_account_icon"));
                    }
                }

            }

            return convertView;
        }
    }
}

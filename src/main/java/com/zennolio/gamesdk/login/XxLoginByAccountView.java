/*
 * Builds the account-and-password login screen as a FrameLayout, fills the fields from a saved or
 * server-supplied account history, and posts a "login" request when the button is pressed. The
 * constructor inflates the layout and runs initViews. initViews first moves accounts kept under
 * "tanwan_info" into AccountStore, wires the listeners, and then loads history either locally or
 * through a "getuuid" request. Which source it uses depends on SdkController's strict-channel flag
 * and the is_yyb_guide string resource. Both loading paths replace historyAccounts, which
 * AccountHistoryAdapter reads to fill the drop-down popup opened by the more button.
 */
package com.zennolio.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennolio.game.sdk.core.SdkController;
import com.zennolio.gamesdk.LoginFlowManager;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.dialog.ForgetPsdDialog;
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
import com.zennolio.gamesdk.utils.DensityUtil;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One onClick serves the login, clear, more and forget-password views, and tells them apart by
 * comparing view references.
 */
public class XxLoginByAccountView extends FrameLayout implements View.OnClickListener{

    private Button loginButton;

    //自动登录的CheckBox
    private CheckBox autoLoginBox;
    //记住密码
    private CheckBox rememberPasswordBox;

    //用户协议
    private TextView agreementText;
    //同意协议
    private CheckBox agreementBox;

    //帐号
    private EditText accountEdit;
    //密码
    private EditText passwordEdit;

    //点击后出现的历史帐号列表
    protected ListView historyListView;
    /**
     * Created lazily by togglePopup and set back to null by dismissPopup, so the next toggle
     * builds a new window sized from the current account row.
     */
    protected PopupWindow historyPopup;
    /**
     * Tracks visibility separately from the PopupWindow; togglePopup, dismissPopup and the row
     * click listener must keep it in step with show and dismiss calls.
     */
    private boolean popupShowing=false;
    private LinearLayout accountLayout;

    private ImageView clearAccountButton;
    private ImageView clearPasswordButton;
    private ImageView moreAccountButton;

    private TextView forgetPasswordView;

    private View rootView;

    //历史帐号
    private List<LoginInfo> historyAccounts;
    /**
     * Holds entries parsed from the "tanwan_info" preference; it is only used while they are
     * copied into AccountStore.
     */
    private List<LoginInfo> oldAccounts;
    /**
     * Last "getuuid" response; its data list becomes historyAccounts.
     */
    private GetUuidBean uuidBean;
    private Activity activity;

    /**
     * False unless the is_yyb_guide string resource exists and parses as true; it switches history
     * loading, list order and the delete buttons.
     */
    private Boolean isYybGuide =false;

    private AccountHistoryAdapter historyAdapter;

    /**
     * Takes an Activity rather than a plain Context because it starts activities, opens dialogs
     * and uses the fragment manager.
     */
    public XxLoginByAccountView(Activity context) {
        super(context);
        this.activity = context;
        // Passing this as the root attaches the layout to this view, so rootView is this view and
        // findViewById searches the inflated children.
        rootView = inflate(context, XxUtils.addRInfo("layout", "xinxin_login_account"), this);
        initViews();
    }

    private void initViews() {
        // Runs before any history load so that migrated accounts are already in AccountStore when
        // loadAccounts reads it.
        getOldVersionAccount();
        accountEdit = (CustomEdittext) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_account"));
        passwordEdit = (CustomEdittext) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_password"));
        rememberPasswordBox = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_remember_pad"));
        autoLoginBox = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_auto_login"));
        // Auto-login starts checked; its state is saved under "isautologin" only after a
        // successful login.
        autoLoginBox.setChecked(true);

        accountLayout = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_account"));
        loginButton = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_login_account"));
        clearAccountButton = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_login_del_account"));
        clearPasswordButton = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_login_del_password"));
        moreAccountButton = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_more"));
        forgetPasswordView = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_login_forget_password"));

        //登录和忘记密码
        loginButton.setOnClickListener(this);
        clearAccountButton.setOnClickListener(this);
        clearPasswordButton.setOnClickListener(this);
        moreAccountButton.setOnClickListener(this);
        forgetPasswordView.setOnClickListener(this);


        accountEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String account = accountEdit.getText().toString();
                // Any focus change on either field closes the history drop-down.
                dismissPopup();
                if (hasFocus) {
                    // The clear button appears only while the focused field holds text; losing
                    // focus always hides it.
                    if (null != account && !account.equals("")) {
                        clearAccountButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    clearAccountButton.setVisibility(View.GONE);
                }
            }
        });
        passwordEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String password = passwordEdit.getText().toString();
                dismissPopup();
                if (hasFocus) {
                    if (null != password && !password.equals("")) {
                        clearPasswordButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    clearPasswordButton.setVisibility(View.GONE);
                }
            }
        });

        accountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the account field also empties the password, so a password is never
                // left beside a blank account.
                if (TextUtils.isEmpty(s)) {
                    clearAccountButton.setVisibility(GONE);
                    passwordEdit.setText("");
                } else {
                    clearAccountButton.setVisibility(VISIBLE);
                    // Moves the cursor to the end, so text set from history leaves the cursor
                    // after the name.
                    accountEdit.setSelection(s.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    clearPasswordButton.setVisibility(GONE);
                } else {
                    clearPasswordButton.setVisibility(VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        try {
            //获取到is_yyb_guide参数
            if (activity.getResources().getIdentifier("is_yyb_guide", "string", activity.getPackageName()) > 0) {
                // getIdentifier returns 0 for a missing resource, so the string is read only when
                // it exists; Boolean.valueOf yields true only for "true" in any case, and anything
                // else gives false.
                isYybGuide = Boolean.valueOf(activity.getString(XxUtils.addRInfo("string", "is_yyb_guide")));
            }
        }catch (Exception e){
            e.printStackTrace();
            isYybGuide = false;
        }
        Log.i("xinxin", "is_yyb_guide:"+isYybGuide);

        // Local history is used only in strict-channel mode with isYybGuide false; every other
        // combination asks the server.
        if (SdkController.getInstance().isXinxinChannelStrict()){
            if (isYybGuide){
                //有无帐号情况，恢复数据,获取数据
                getHistortyFromServer();
            }else {
                LoginInfo account = loadLastAccount();
                // historyAccounts was just set by loadLastAccount, so this tests the local store's
                // contents.
                if (historyAccounts == null || historyAccounts.size() == 0) {
                    //没有账号历史记录
                }else{
                    accountEdit.setText(account.getU());
                    passwordEdit.setText(account.getP());
                }
            }
        }else {
            getHistortyFromServer();
        }

        String flavor = XxBaseInfo.gFlavorName;
        // Only these three flavors look up the agreement views; for the others agreementText and
        // agreementBox stay null, and onClick then skips the agreement check.
        switch (flavor) {
            case "ui_gaoda":
            case "ui_maoxian":
            case "ui_mori":
                agreementText = rootView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));
                agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                agreementText.getPaint().setAntiAlias(true);
                agreementText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.startActivity(new Intent(activity, XxCommonWebActivity.class)
                        .putExtra("url", BaseService.USER_AGREEMENTURL));
                    }
                });

                agreementBox = rootView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));
                // A value of 0 unchecks the box; any other value keeps the layout's default state.
                if (XxBaseInfo.gAgreementChecked == 0) {
                    agreementBox.setChecked(false);
                }
                break;
        }

    }

    //根据guide得到，直接获取到的最后一个账号
    private LoginInfo loadLastAccount() {
        // Besides returning the chosen account, this refreshes historyAccounts, which is why the
        // row and delete listeners call it after changing AccountStore.
        LoginInfo account = getHistroyAccount();
        LogUtil.i("ret : " +account);

        return account;
    }

    /**
     * Unlike togglePopup, this also drops the window reference, so the popup is rebuilt on the
     * next toggle.
     */
    private void dismissPopup() {
        if (popupShowing && historyPopup != null) {
            historyPopup.dismiss();
            historyPopup = null;
            popupShowing = false;
        }
    }

    private void getOldVersionAccount() {
        oldAccounts = new ArrayList<LoginInfo>();
        // Migrates once: when the stored string is non-empty, each parsed account is saved to
        // AccountStore with the flag true, and the key is then set to null.
        String accountsData = XxUtils.getStringKeyForValue(activity, "tanwan_info");
        if (!TextUtils.isEmpty(accountsData)){
            oldAccounts = XxUtils.getLoginInfo(activity, accountsData);
            if (oldAccounts !=null && oldAccounts.size()>0){
                for (int i = 0; i < oldAccounts.size() ; i++){
                    LogUtil.i(oldAccounts.get(i).getU());

                    AccountStore.saveAccount(activity, oldAccounts.get(i).getU(), oldAccounts.get(i).getP(), true);
                }
            }
            XxUtils.setSharePreferences(activity, "tanwan_info", null);
        }
    }

    //根据guide得到，直接获取到的最后一个账号
    private LoginInfo getHistroyAccount() {
        historyAccounts = AccountStore.loadAccounts();
        // The account is resolved from the list before it is reversed, so the choice sees stored
        // order while the popup rows show the reversed order.
        LoginInfo account = AccountStore.resolveLoginInfo(XxBaseInfo.gContext, historyAccounts);
        //反转
        Collections.reverse(historyAccounts);
        return account;
    }

    @Override
    public void onClick(View view) {
        if (view == loginButton) {

            //用户协议
            if (null != agreementBox && !agreementBox.isChecked()) {
                ToastUtils.toastShow(activity, "请先阅读并同意协议");
                return;
            }

            LogReportUtils.getDefault().onIntervalReport("90");

            // The loading dialog is cancelled in onError below; the success path passes control to
            // LoginFlowManager.
            XxLoadingDialog.showDialogForLoading(activity, "登陆中...", true);

            final String accountName = accountEdit.getText().toString();
            final String accountPass = passwordEdit.getText().toString();
            int type = 1;
            // A password of exactly 32 characters is sent with type 2, and any other length with
            // type 1; for example, an 8-character password sends type 1.
            if (accountPass.length() == 32) {
                type = 2;
            }

            XxHttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("login")
                    .addParams("uname", accountName)
                    .addParams("pwd", accountPass)
                    .addParams("type", type + "")
                    .build()
                    .execute(new CallBackAdapter(LoginReturn.class) {


                        @Override
                        protected void onNext(BaseData baseData) {
                            handleLoginSuccess((LoginReturn) baseData);

                        }

                        protected void handleLoginSuccess(final LoginReturn loginReturn) {
                            // The session object is stored globally before the preferences are
                            // written and LoginFlowManager is told of the success.
                            XxBaseInfo.gSessionObj = loginReturn;
                            //保存自动登陆
                            SPUtils.put(activity, "isautologin", autoLoginBox.isChecked());
                            SPUtils.put(activity, "savepsd", rememberPasswordBox.isChecked());
                            LoginFlowManager.getInstance().onLoginSuccess(activity, accountName, accountPass, rememberPasswordBox.isChecked(), loginReturn);

                            // Cleared after a successful login so the logout flag no longer
                            // applies.
                            SPUtils.put(activity, "islogout", false);//登录成功后，获取登录信息标记SPUtils。
                        }

                        @Override
                        protected void onError(int errno, String error) {
                            XxLoadingDialog.cancelDialogForLoading();

                            // onError shows the server's error text as a toast after closing the
                            // loading dialog.
                            ToastUtils.toastShow(XxLoginByAccountView.this.getContext(), error);
                        }

                        //防沉迷提示登录方式，统一放在这里
                        @Override
                        public void onErrorBySm(BaseData baseData) {
                            // The response is cast to LoginReturn, and a dialog appears only when
                            // its is_sm_pop field equals 1.
                            showSmTips((LoginReturn) baseData);
                        }

                        @Override
                        public void onFailWithTip(int code, String message) {
                            // The base handling runs first; the dialog is then shown only if the
                            // activity is still alive, since a dialog cannot attach to a finishing
                            // activity.
                            super.onFailWithTip(code, message);

                            //提示弹出框
                            if (activity ==null || activity.isFinishing()){
                                return;
                            }

                            // The message is the fixed greeting line, then the error code on its
                            // own line, then the server message; code 1001 with message "x" gives
                            // three lines ending in "x".
                            StringBuilder stringBuilder= new StringBuilder();
                            stringBuilder.append("亲爱的玩家，您好！登录异常，如有需要请联系客服\n");
                            stringBuilder.append("错误码："+code);
                            stringBuilder.append("\n");
                            stringBuilder.append(message);
                            // Both button callbacks are empty, so either button only closes the
                            // dialog.
                            DialogManager.getDefault().showCommonDialog(activity, "登录提示",stringBuilder.toString(), true, true, true, new ClickCallback() {

                                @Override
                                public void onLeftClick() {

                                }

                                @Override
                                public void onRightClick() {

                                }
                            });
                        }

                        public void showSmTips(LoginReturn lr) {
                            if (lr.getIs_sm_pop()==1) {
                                DialogManager.getDefault().showPreventIndulgenceTipsDialog(activity, lr.getSm_buttons(),lr.getSm_message());
                            }
                        }
                    });
        } else if (view == clearAccountButton) {
            // Clearing the account also clears the password; the account watcher would clear it
            // anyway once the field is empty.
            accountEdit.setText("");
            passwordEdit.setText("");
        } else if (view == moreAccountButton) {
            togglePopup();
        } else if (view == clearPasswordButton) {
            // Hides the button at once rather than waiting for focus to change.
            passwordEdit.setText("");
            clearPasswordButton.setVisibility(GONE);
        } else if (view == forgetPasswordView) {
            LogReportUtils.getDefault().onIntervalReport("110");
            // Shows the forgot-password dialog fragment under the tag "twForgetPsdDialog".
            new ForgetPsdDialog().show(activity.getFragmentManager(), "twForgetPsdDialog");
        }
    }

    protected void togglePopup() {
        // With an empty or missing history the more button does nothing.
        if (historyAccounts == null || historyAccounts.size() < 1) {
            return; // there is no history
        }

        if (historyPopup == null) { // then we are trying to show it
            // The adapter and ListView are built once and reused by every later PopupWindow,
            // including those rebuilt after dismissPopup.
            if (historyAdapter == null) {
                historyAdapter =  new AccountHistoryAdapter();
                historyListView = new ListView(activity);
                historyListView.setFooterDividersEnabled(true);
                historyListView.setHeaderDividersEnabled(true);
                // Empty header and footer views, with their dividers enabled, make a divider line
                // appear above the first row and below the last row.
                View headerView = new View(activity);
                historyListView.addHeaderView(headerView);
                View footerView = new View(activity);
                historyListView.addFooterView(footerView);
                historyListView.setDivider(ContextCompat.getDrawable(getContext(), XxUtils.addRInfo("drawable", "xinxin_divider")));
                historyListView.setDividerHeight(DensityUtil.dip2px(activity, 0.5f));
                historyListView.setAdapter(historyAdapter);
            }
            //设置宽高
            historyPopup = new PopupWindow(historyListView,accountLayout.getWidth(), (int)(accountLayout.getHeight() * 3.5));
            historyPopup.setOutsideTouchable(true);
            historyPopup.showAsDropDown(accountLayout);
            popupShowing = true;
        } else {
            // An existing window is reused: a second tap hides it and a third tap shows it again
            // under the account row.
            if (popupShowing) {
                // the PopupWindow was showing, then dismiss it
                historyPopup.dismiss();
                popupShowing = false;
            } else if(!popupShowing){
                // the PopupWindow wasn't showing, then show it
                historyPopup.showAsDropDown(accountLayout);
                popupShowing = true;
            }
        }
    }

    /**
     * Replaces historyAccounts with the server's list and fills the fields from the account that
     * AccountStore resolves from it.
     */
    private void getHistortyFromServer() {

        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("getuuid")
                .build()
                .execute(new CallBackAdapter(GetUuidBean.class) {

                    @Override
                    protected void onNext(BaseData baseData) {
                        handleUuid((GetUuidBean) baseData);

                    }

                    protected void handleUuid(GetUuidBean bean) {
                        uuidBean = bean;
                        // Outside guide mode the server list is reversed before resolving, so
                        // resolution and popup order both use the reversed list; guide mode keeps
                        // the server's order.
                        if (!isYybGuide && uuidBean.getData() != null){
                            //反转
                            Collections.reverse(uuidBean.getData());
                        }
                        LoginInfo account = AccountStore.resolveLoginInfo(XxBaseInfo.gContext, uuidBean.getData());

                        historyAccounts = bean.getData();

                        // The fields are filled only when the server returned at least one
                        // account.
                        if (historyAccounts == null || historyAccounts.size() == 0) {
                            //没有账号历史记录
                        }else{
                            accountEdit.setText(account.getU());
                            passwordEdit.setText(account.getP());
                        }
                    }
                });
    }

    /**
     * Reads historyAccounts directly rather than holding its own copy, so reassigning the list and
     * calling notifyDataSetChanged updates the rows.
     */
    class AccountHistoryAdapter extends BaseAdapter{
        private LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        public AccountHistoryAdapter() {
        }

        @Override
        public int getCount() {

            // When the list becomes empty, for example after the last row is deleted, the showing
            // popup is closed while the row count is read.
            if (historyAccounts.size() ==0 && historyPopup!=null && historyPopup.isShowing()) {
                historyPopup.dismiss();
            }

            return historyAccounts.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions.
            return position;
        }

        class AccountViewHolder {

            TextView accountText;
            ImageView selectedIcon;
            ImageView deleteButton;
            ImageView typeIcon;

            /**
             * Gives the text, selected icon and delete button the row position as their view ids.
             */
            void setPosition(int position) {
                accountText.setId(position);
                selectedIcon.setId(position);
                deleteButton.setId(position);
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AccountViewHolder holder = null;
            // The name and password are captured per row for the click listeners created below.
            final String accountName = historyAccounts.get(position).getU();
            final String password = historyAccounts.get(position).getP();
            historyAccounts.get(position).isS();
            if (convertView == null) {
                convertView = mInflater.inflate(XxUtils.addRInfo("layout", "xinxin_login_history_popup"), null);
                holder = new AccountViewHolder();
                holder.accountText = convertView.findViewById(XxUtils.addRInfo("id", "xinxin_history_account"));
                holder.selectedIcon = convertView.findViewById(XxUtils.addRInfo("id", "xinxin_account_is_select"));
                holder.deleteButton = convertView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_del_account"));
                holder.typeIcon= convertView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_account"));

                convertView.setTag(holder);
            } else {
                holder = (AccountViewHolder) convertView.getTag();
            }

            if (holder != null) {
                convertView.setId(position);
                holder.setPosition(position);
                holder.accountText.setText(historyAccounts.get(position).getU());
                // The tick is shown only on the row whose name equals the current account text.
                if (accountName.equals(accountEdit.getText().toString())) {
                    holder.selectedIcon.setVisibility(VISIBLE);
                } else {
                    holder.selectedIcon.setVisibility(GONE);
                }
                holder.accountText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Picking a row fills both fields; in strict-channel mode with isYybGuide
                        // false, the account is also removed and saved again in AccountStore, and
                        // loadLastAccount then reloads the list.
                        historyPopup.dismiss();
                        accountEdit.setText(accountName);
                        passwordEdit.setText(password);

                        if (SdkController.getInstance().isXinxinChannelStrict() && !isYybGuide){
                            //将选中的帐号移到最近使用
                            AccountStore.removeAccount(accountName);
                            AccountStore.saveAccount(getContext(), accountName, password, true);

                            //加载数据
                            loadLastAccount();
                        }

                        // The window is hidden but kept, so the next toggle takes the show branch;
                        // notifyDataSetChanged then moves the tick to the new row.
                        popupShowing = false;
                        //更新选择ui
                        historyAdapter.notifyDataSetChanged();

                    }

                });
                // In guide mode rows cannot be deleted, so the delete button is hidden.
                if (isYybGuide){
                    holder.deleteButton.setVisibility(GONE);
                }else {
                    holder.deleteButton.setVisibility(VISIBLE);
                }
                holder.deleteButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only strict-channel mode with isYybGuide false removes the account from
                        // AccountStore and reloads historyAccounts; in both cases the fields are
                        // cleared when the deleted name matches the trimmed account text.
                        if (SdkController.getInstance().isXinxinChannelStrict() && !isYybGuide) {
                            AccountStore.removeAccount(accountName);
                            loadLastAccount();
                        }

                        if(accountName.equals(accountEdit.getText().toString().trim())){
                            accountEdit.setText("");
                            passwordEdit.setText("");
                        }

                        // did not call history.remove(position); so it has to be reloaded
                        notifyDataSetChanged();
                    }
                });

                //=1为应用宝数据
                if (holder.typeIcon!=null){
                    // An is_yyb value of 1 picks one icon, and any other value shows the default
                    // user icon.
                    if (1 == historyAccounts.get(position).getIs_yyb()){
                        holder.typeIcon.setImageResource(XxUtils.addRInfo("drawable", "xinxin_ic_account_yyb"));
                    }else {
                        holder.typeIcon.setImageResource(XxUtils.addRInfo("drawable", "xinxin_user"));
                    }
                }
            }
            // A reused convertView keeps its holder in the tag, so only its text, visibility, ids
            // and listeners are reset.
            return convertView;
        }

    }

}

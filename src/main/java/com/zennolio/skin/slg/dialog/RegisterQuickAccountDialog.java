/*
 * Shows a quick-registration dialog that asks the server for a generated username and password,
 * registers them, and then signs the player in. initView binds the views and then calls
 * requestAccount, which posts "get_reg_user" and writes the returned username and password into
 * the two edit fields. The refresh icon repeats that request, and each call overwrites whatever
 * the fields hold. doRegister reads those same fields, posts "reg", and on success restarts the
 * SDK login with the credentials and returned session id, posts a "close_login_dialog" event and
 * dismisses itself. The close icon can open a LoginAccountDialog before dismissing, and onStart
 * sizes the window from the shorter screen side.
 */
package com.zennolio.skin.slg.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.SdkSessionHelper;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.callback.ClickCallback;
import com.zennolio.gamesdk.dialog.BaseDialog;
import com.zennolio.gamesdk.dialog.DialogManager;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.FastRegResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.AccountStore;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;
import com.zennolio.mobile.eventbus.EventString;
import de.greenrobot.event.EventBus;

public class RegisterQuickAccountDialog extends BaseDialog implements View.OnClickListener {

    private ImageView closeImage;
    private EditText accountEdit;
    private EditText passwordEdit;
    private ImageView refreshImage;
    private Button registerButton;
    private TextView agreementView;
    private CheckBox agreementCheck;

    private View rootView;

    /**
     * Created the first time the close icon opens it and kept afterwards, so a later close click
     * checks the same instance instead of building another.
     */
    private LoginAccountDialog loginDialog;

    /**
     * Opens a cancelable loading dialog and posts "get_reg_user". Both the success path and the
     * error path cancel that loading dialog, so it never outlives the request's outcome.
     */
    private void requestAccount() {
        XxLoadingDialog.showDialogForLoading(mContext, "账号获取中", true);
        XxHttpUtils.getInstance().postBASE_URL().addDo("get_reg_user")
                .build()
                .execute(new CallBackAdapter(FastRegResult.class) {
                    @Override
                    protected void onNext(BaseData obj) {
                        fillAccount((FastRegResult) obj);
                    }

                    protected void fillAccount(FastRegResult result) {
                        XxLoadingDialog.cancelDialogForLoading();
                        Log.i("xinxin", result.toString());
                        accountEdit.setText(result.getUname());
                        passwordEdit.setText(result.getPwd());
                        // Switches the password field to plain text so the player can read and
                        // note down the generated password.
                        passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        XxLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(mContext, msg);
                    }
                });
    }


    private void bindViews() {
        // Every view id comes from XxUtils.addRInfo with a resource type and name, not from
        // compile-time R constants.
        closeImage = (ImageView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        closeImage.setOnClickListener(this);

        accountEdit = (EditText) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_account"));
        passwordEdit = (EditText) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_password"));
        registerButton = (Button) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_reg"));
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRegister();
            }
        });

        refreshImage = (ImageView) rootView.findViewById(XxUtils.addRInfo("id", "iv_login_refurbish"));
        refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends interval report "50" before each account refetch triggered by the refresh
                // icon.
                LogReportUtils.getDefault().onIntervalReport("50");
                requestAccount();
            }
        });

        agreementView = (TextView) rootView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));
        TextPaint tp = agreementView.getPaint();
        // Paint.setFlags replaces the whole flag set, so underlining is the only paint flag left
        // on the agreement text.
        tp.setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreementView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("xinxin", "url:" + BaseService.USER_AGREEMENTURL);
                // Opens the user agreement in XxCommonWebActivity, passing
                // BaseService.USER_AGREEMENTURL as the "url" extra.
                mContext.startActivity(new Intent(mContext, XxCommonWebActivity.class).putExtra("url", BaseService.USER_AGREEMENTURL));
            }
        });

        agreementCheck = (CheckBox) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));

        // The checkbox is unchecked only when the flag is 0; any other value keeps whatever state
        // the layout gives it.
        if (XxBaseInfo.gAgreementChecked == 0) {
            agreementCheck.setChecked(false);
        }

        this.addViewInflateFinishReport(rootView, "20");

    }

    /**
     * Checks run in a fixed order (account, then password, then agreement), and the first failing
     * check shows its toast and returns before any report or request. For example, with both
     * fields filled and the box unchecked, only the agreement toast appears.
     */
    protected void doRegister() {
        if (TextUtils.isEmpty(accountEdit.getText())) {
            ToastUtils.toastShow(mContext, "未获取账号");
            return;
        }
        if (TextUtils.isEmpty(passwordEdit.getText())) {
            ToastUtils.toastShow(mContext, "未获取密码");
            return;
        }
        if (!agreementCheck.isChecked()) {
            ToastUtils.toastShow(mContext, "请先同意协议");
            return;
        }

        /**
         * 60 开始注册
         */

        LogReportUtils.getDefault().onIntervalReport("60");

        // Sends the field contents as uname and pwd, with a progress dialog tied to mContext shown
        // while the request runs.
        XxHttpUtils.getInstance().postBASE_URL().addDo("reg")
                .addParams("uname", accountEdit.getText().toString())
                .addParams("pwd", passwordEdit.getText().toString())
                .isShowprogressDia(true, mContext)
                .build()
                .execute(new CallBackAdapter(LoginReturn.class) {
                    @Override
                    protected void onNext(BaseData obj) {
                        onRegisterSuccess((LoginReturn) obj);
                    }

                    protected void onRegisterSuccess(LoginReturn result) {
                        /**
                         * 用户名登陆
                         */
                        SdkSessionHelper.getInstance().restartLogin(mContext, accountEdit.getText().toString(), passwordEdit.getText().toString(), result.getSessionid(), true);

                        /**
                         * 注册成功
                         */
                        LogReportUtils.getDefault().onRegisterSuccReport(result);
                        PointUtils.reportPointStub("Register_success", "");

                        /**
                         * 关闭注册界面
                         */
                        EventBus.getDefault().post(new EventString("close_login_dialog"));
                        dismissAllowingStateLoss();
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        ToastUtils.toastShow(mContext, msg);
                        PointUtils.reportPointStub("Register_error", "");
                    }

                    @Override
                    public void onFailWithTip(int errorCode, String errmsg) {
                        super.onFailWithTip(errorCode, errmsg);
                        PointUtils.reportPointStub("Register_error", "");
                        if (mContext != null && !mContext.isFinishing()) {
                            String content = "亲爱的玩家，您好！注册异常，如有需要请联系客服\n错误码：" + errorCode + "\n" + errmsg;
                            DialogManager.getDefault().showCommonDialog(mContext, "登录提示", content, true, true, true, new ClickCallback() {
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
        // Reached only after all three checks pass, so "Register_click" counts attempts that
        // actually sent a request.
        PointUtils.reportPointStub("Register_click", "");
    }

    @Override
    public String getLayoutId() {
        return "slg_xinxin_register_quick_account";
    }

    @Override
    public void initView(View rootView) {

        this.rootView = rootView;
        bindViews();
        // bindViews must run first, because the account callback writes into accountEdit and
        // passwordEdit.
        requestAccount();
    }

    @Override
    public void onClick(View v) {
        if (v == closeImage) {
            // Opens the account login dialog only when stored accounts can be loaded and the list
            // is empty. A null list or one with any saved account skips straight to dismissing.
            if (AccountStore.loadAccounts() != null && AccountStore.loadAccounts().size() == 0) {
                if (loginDialog == null) {
                    loginDialog = new LoginAccountDialog();
                }
                FragmentManager fm = mContext.getFragmentManager();
                // Adds the dialog only if it is not yet attached or being removed and has no tag.
                // Once added under "logindialog" its tag is set, so a repeated close click does
                // not add it a second time.
                if (!loginDialog.isAdded() && !loginDialog.isVisible() && !loginDialog.isRemoving() && loginDialog.getTag() == null) {
                    fm.beginTransaction().add(loginDialog, "logindialog").commitAllowingStateLoss();
                }
            }
            // Runs on every close click, whether or not the login dialog was opened.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            if (getDialog() != null && getDialog().getWindow() != null) {
                // In landscape the screen height is the shorter side, so both sizes derive from
                // it. For example, a 1920x1080 landscape screen gives 918x972, and a 1080x1920
                // portrait screen gives the same 918x972.
                if (dm.widthPixels > dm.heightPixels) {    //横屏
                    getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.85), (int) (dm.heightPixels * 0.9));
                } else {//竖屏
                    getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.85), (int) (dm.widthPixels * 0.9));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}

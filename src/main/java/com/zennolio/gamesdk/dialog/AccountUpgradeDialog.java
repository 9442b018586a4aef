/*
 * Account-upgrade form that collects a new account name, password and phone verification code and
 * submits them to the server. The get-code button sends "accountUpCode" with the entered name and
 * password. Result 1 starts the button's countdown, and -16 opens AccountUpgradeHintDialog. The
 * upgrade button checks that all three fields are filled, then posts "accountUp". On success the
 * stored account list is switched to the new name, the global session name and upgrade flag are
 * updated, and an AccountUpgradeEvent is posted before the dialog closes. Both click paths call
 * CallThrottle.isCalledWithin(300L) to drop rapid repeat clicks.
 */
package com.zennolio.gamesdk.dialog;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.UpdaMobileCode;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.AccountStore;
import com.zennolio.gamesdk.utils.CallThrottle;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.AccountUpgradeEvent;
import de.greenrobot.event.EventBus;

/**
 * 账号升级
 */
public class AccountUpgradeDialog extends BaseDialog implements View.OnClickListener {

    private ImageView closeView;
    private EditText accountEdit, passwordEdit, codeEdit;
    private Button upgradeButton;
    private CountDownTimerButton getCodeButton;
    private CheckBox showPasswordCheckBox;

    @Override
    public void initView(View view) {
        closeView = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        closeView.setOnClickListener(this);

        accountEdit = (EditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_account_input_account"));
        passwordEdit = (EditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_et_ungraccount_password"));
        codeEdit = (EditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_verificationcode_input"));

        getCodeButton = (CountDownTimerButton) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_getverificationcode"));
        getCodeButton.setOnClickListener(this);
        upgradeButton = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_upgrade_account"));
        upgradeButton.setOnClickListener(this);

        showPasswordCheckBox = (CheckBox) view.findViewById(XxUtils.addRInfo("id", "xinxin_cb_upgrade_hide_show"));
        // Checked shows the password as plain text and unchecked masks it. After swapping the
        // transformation, the cursor is put back at the end of the text.
        showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                passwordEdit.setSelection(passwordEdit.length());
            }
        });

        // Back presses and outside touches cannot dismiss this form; only the close icon or a
        // successful upgrade does.
        setCancelable(false);
        addViewInflateFinishReport(view, "230");
    }

    /**
     * 账号升级
     */
    private void upgradeAccount(final String uname, final String pwd, String phone_code) {
        // Here the throttle runs after onClick has checked the fields, whereas the get-code branch
        // checks the throttle before validating.
        if (CallThrottle.isCalledWithin(300L)) {
            Log.e("xinxin", "多次点击，返回...................");
            return;
        }
        // A missing token or uid is sent as an empty string instead of being rejected; the "type"
        // parameter is fixed at "2".
        String phpsessid = "";
        if (XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
            phpsessid = XXSDK.getInstance().getUser().getToken();
        }
        String uid = "";
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid())) {
            uid = XxBaseInfo.gSessionObj.getUid();
        }
        LogReportUtils.getDefault().onIntervalReport("250");
        XxHttpUtils.getInstance().postBASE_URL()
                .isShowprogressDia(true, mContext, "正在升级账号")
                .addDo("accountUp")
                .addParams("type", "2")
                .addParams("uname", uname)
                .addParams("pwd", pwd)
                .addParams("phpsessid", phpsessid)
                .addParams("phone_code", phone_code)
                .addParams("uid", uid)
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {

                    @Override
                    protected void onError(int code, String msg) {
                        Log.e("xinxin", "accountUp onError： " + msg);
                        ToastUtils.toastShow(mContext, msg);
                    }

                    @Override
                    protected void onNext(BaseData mBaseData) {

                        //账号升级成功，清除当前账号，记录新账号
                        AccountStore.removeAccount(XxBaseInfo.gSessionObj.getUname());
                        AccountStore.saveAccount(mContext, uname, pwd, true);
                        XxBaseInfo.isHaveAccountUpgrade = 0;
                        XxBaseInfo.gSessionObj.setUname(uname);
                        EventBus.getDefault().post(new AccountUpgradeEvent(uname));
                        dismissAllowingStateLoss();
                    }
                });
    }


    @Override
    public void onClick(View v) {

        // Fields are checked in the order account, password, code, and only the first empty one is
        // reported. Values are trimmed, so input made only of whitespace counts as empty and the
        // trimmed text is what gets submitted.
        if (v == upgradeButton) {
            if (TextUtils.isEmpty(accountEdit.getText().toString().trim())) {
                ToastUtils.toastShow(getActivity(), "请输入账号");
                return;
            }

            if (TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
                ToastUtils.toastShow(getActivity(), "请输入密码");
                return;
            }

            if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                ToastUtils.toastShow(getActivity(), "请输入手机验证码");
                return;
            }
            upgradeAccount(accountEdit.getText().toString().trim(), passwordEdit.getText().toString().trim(), codeEdit.getText().toString().trim());
        } else if (v == getCodeButton) { //获取验证码
            // The code request needs only account and password; the verification code field is not
            // checked here.
            if (CallThrottle.isCalledWithin(300L)) {
                Log.e("xinxin", "多次点击，返回...................");
                return;
            }
            if (TextUtils.isEmpty(accountEdit.getText().toString().trim())) {
                ToastUtils.toastShow(getActivity(), "请输入账号");
                return;
            }

            if (TextUtils.isEmpty(passwordEdit.getText().toString().trim())) {
                ToastUtils.toastShow(getActivity(), "请输入密码");
                return;
            }

            requestVerificationCode(accountEdit.getText().toString().trim(), passwordEdit.getText().toString().trim());
        } else if (closeView == v) {
            dismiss();
        }
    }

    /**
     * 获取手机验证码
     */
    private void requestVerificationCode(final String uname, final String pwd) {
        // Unlike upgradeAccount, the token and uid are read here with no empty-string fallback, so
        // a logged-in user and session are expected. The "log" parameter is fixed at "14".
        LogReportUtils.getDefault().onIntervalReport("240");
        XxHttpUtils.getInstance().postBASE_URL()
                .isShowprogressDia(true, mContext, "正在获取验证码")
                .addDo("accountUpCode")
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .addParams("log", "14")
                .addParams("uid", XxBaseInfo.gSessionObj.getUid())
                .addParams("uname", uname)
                .addParams("pwd", pwd)
                .build()
                .execute(new Callback(UpdaMobileCode.class) {

                    @Override
                    protected void onNext(BaseData mBaseData) {
                        handleUpgradeCodeResult((UpdaMobileCode) mBaseData);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        Log.e("xinxin", "accountUpCode onError： " + msg);
                        ToastUtils.toastShow(getActivity(), msg);
                    }

                    protected void handleUpgradeCodeResult(UpdaMobileCode updaMobileCode) {
                        if (updaMobileCode.getRet() == -16)//未绑定手机
                        {
                            new AccountUpgradeHintDialog().show(getFragmentManager(), "XxAccountUpgradeHintDialog");
                        }else if (updaMobileCode.getRet() == 1) {
                            getCodeButton.startCountDown();
                            ToastUtils.toastShow(mContext, updaMobileCode.getMsg());
                        } else {
                            ToastUtils.toastShow(mContext, updaMobileCode.getMsg());
                        }
                    }
                });
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_account_upgrade";
    }
}

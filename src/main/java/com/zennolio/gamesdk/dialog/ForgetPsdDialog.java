/*
 * Runs a password-recovery flow against the SDK HTTP helper. The get-code button checks account
 * and phone, then posts getpwd_mobile_code; on success it starts the button countdown and keeps
 * the returned session id. The confirm button posts getpwd_mobile_check with account, code, phone
 * and that session id. On success it opens ChangePsdDialog, which closes this dialog once the
 * change succeeds. Errors from either request are logged and shown as a toast.
 */
package com.zennolio.gamesdk.dialog;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zennolio.gamesdk.callback.ChangePsdCallBack;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.logreport.LogReportUtils;

public class ForgetPsdDialog extends BaseDialog implements View.OnClickListener {
    private CustomEditText accountInput;
    private Button bindPhoneButton;
    private CustomEditText codeInput;
    private CountDownTimerButton getCodeButton;
    private ImageView closeImage;
    private CustomEditText phoneInput;
    /**
     * Null until a code request succeeds. Both the check request and ChangePsdDialog read it, so
     * the get-code step has to finish first for them to receive a session.
     */
    private String sessionId;

    @Override
    public void initView(View contentView) {
        this.accountInput = (CustomEditText) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_input_account"));
        this.phoneInput = (CustomEditText) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_input_phone"));
        this.codeInput = (CustomEditText) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_et_input_code"));
        this.getCodeButton = (CountDownTimerButton) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_get_code"));
        this.getCodeButton.setOnClickListener(this);
        this.bindPhoneButton = (Button) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_bind_phone"));
        this.bindPhoneButton.setOnClickListener(this);
        this.closeImage = (ImageView) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        this.closeImage.setOnClickListener(this);
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_forget_psd";
    }

    /**
     * One handler serves all three views, and each branch compares the clicked view by identity.
     */
    @Override
    public void onClick(View v) {
        if (this.getCodeButton == v) {
            // Fields are checked in order, account then phone, so only the first empty one is
            // toasted.
            if (TextUtils.isEmpty(this.accountInput.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入用户名");
                return;
            }
            if (TextUtils.isEmpty(this.phoneInput.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入手机号");
                return;
            } else {
                // The emptiness checks look at untrimmed text while the values sent are trimmed. A
                // field holding only spaces therefore passes the check and is sent as an empty
                // string.
                requestSmsCode(this.accountInput.getText().toString().trim(), this.phoneInput.getText().toString().trim());
            }
        }
        if (this.bindPhoneButton == v) {
            if (TextUtils.isEmpty(this.accountInput.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入用户名");
            } else if (TextUtils.isEmpty(this.phoneInput.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入手机号");
            } else if (TextUtils.isEmpty(this.codeInput.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入验证码");
            } else {
                checkAccountCode();
            }
        }
        if (v == this.closeImage) {
            dismiss();
        }
    }

    /**
     * All three inputs are read when the request is built. Text edited after the code was
     * requested is what gets checked.
     */
    private void checkAccountCode() {
        LogReportUtils.getDefault().onIntervalReport("120");
        // A progress dialog is requested for the duration of the call. On success the parsed
        // BaseData is not read; only the next dialog is opened.
        XxHttpUtils.getInstance().postBASE_URL().addDo("getpwd_mobile_check").addParams("uname", this.accountInput.getText().toString().trim()).addParams("code", this.codeInput.getText().toString().trim()).addParams("phone", this.phoneInput.getText().toString().trim()).addParams("phpsessid", this.sessionId).isShowprogressDia(true, this.mContext).build().execute(new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData mBaseData) {
                ForgetPsdDialog.this.showChangePsdDialog();
            }

            @Override
            protected void onError(int code, String message) {
                Log.e("xinxin", "toChangePsd onError： " + message);
                ToastUtils.toastShow(ForgetPsdDialog.this.getActivity(), message);
            }
        });
    }

    /**
     * The new dialog receives the trimmed account and the stored session id. This dialog is
     * dismissed only from changePsdSucceed.
     */
    private void showChangePsdDialog() {
        ChangePsdDialog mDialog = new ChangePsdDialog();
        mDialog.setData(this.accountInput.getText().toString().trim(), this.sessionId, new ChangePsdCallBack() {
            @Override
            public void changePsdSucceed() {
                ForgetPsdDialog.this.dismiss();
            }
        });
        mDialog.show(getFragmentManager(), "XxSetPsdDialog");
    }

    private void requestSmsCode(String username, String phone) {
        // The raw Callback is built with CommenHttpResult.class, and onNext casts the BaseData it
        // receives to that type to read the session id.
        XxHttpUtils.getInstance().postBASE_URL().addDo("getpwd_mobile_code").addParams("uname", username).addParams("phone", phone).isShowprogressDia(true, this.mContext, "正在获取验证码...").build().execute(new Callback(CommenHttpResult.class) {
            @Override
            protected void onNext(BaseData mBaseData) {
                onSmsSent((CommenHttpResult) mBaseData);
            }

            @Override
            protected void onError(int code, String message) {
                Log.e("xinxin", "getpwd_mobile_code onError： " + message);
                ToastUtils.toastShow(ForgetPsdDialog.this.getActivity(), message);
            }

            // A new session id overwrites any earlier one here, and the countdown restarts on each
            // successful request.
            protected void onSmsSent(CommenHttpResult baseData) {
                ToastUtils.toastShow(ForgetPsdDialog.this.getActivity(), "验证码发送成功");
                ForgetPsdDialog.this.getCodeButton.startCountDown();
                ForgetPsdDialog.this.sessionId = baseData.getSessionid();
            }
        });
    }
}

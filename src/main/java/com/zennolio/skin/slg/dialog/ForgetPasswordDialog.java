/*
 * Lets a user reset a forgotten password by phone verification, in two steps. First a code is
 * requested for an account name and phone number. Then that code and a new password are submitted.
 * sendVerifyCode stores the session id from its response in sessionId, and resetPassword posts it
 * back, so a code request must succeed in the same dialog instance before a reset can carry a
 * session. onClick routes the three buttons and checks the required fields before either request.
 * onStart makes the window fill the screen.
 */
package com.zennolio.skin.slg.dialog;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.BaseDialog;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.logreport.LogReportUtils;

public class ForgetPasswordDialog extends BaseDialog implements View.OnClickListener {
    private CountDownTimerButton getCodeButton;
    private EditText accountInput;
    private EditText phoneInput;
    private EditText codeInput;
    private EditText newPsdInput;
    private Button resetButton;
    /**
     * Stays null until a code request succeeds. It is overwritten by each later success, so a
     * reset always sends the session of the most recent code.
     */
    private String sessionId;
    private TextView titleView;
    private ImageView closeButton;

    @Override
    public void initView(View rootView) {
        // Views and the animation are looked up by passing a resource type and a name string to
        // XxUtils.addRInfo. These names must match the layout named in getLayoutId.
        getDialog().getWindow().setWindowAnimations(XxUtils.addRInfo("style", "slg_xinxin_dialogWindowAnim"));
        titleView = (TextView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_top_title_slg"));
        titleView.setText("忘记密码");
        phoneInput = (EditText) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_input_phone"));
        accountInput = (EditText) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_input_account"));
        codeInput = (EditText) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_et_input_code"));
        newPsdInput = (EditText) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_input_newpsd"));
        getCodeButton = (CountDownTimerButton) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_get_code"));
        getCodeButton.setOnClickListener(this);
        resetButton = (Button) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_bind_phone"));
        resetButton.setOnClickListener(this);
        closeButton = (ImageView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Buttons are matched by view identity. Each branch checks its fields in order and returns
        // at the first empty one, so at most one toast is shown. The check uses the raw text while
        // the values sent are trimmed, so a field holding only spaces passes the check and is sent
        // as an empty string.
        if (getCodeButton == view) {
            if (TextUtils.isEmpty(accountInput.getText())){
                ToastUtils.toastShow(getActivity(), "请输入用户名");
                return ;
            }
            if (TextUtils.isEmpty(phoneInput.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入手机号");
                return;
            }
            sendVerifyCode(accountInput.getText().toString().trim(), phoneInput.getText().toString().trim());
        }
        // Needs all four fields. sessionId is not checked here; it holds whatever the last
        // successful code request stored, or null if none has succeeded.
        if (resetButton==view){
            if (TextUtils.isEmpty(accountInput.getText())){
                ToastUtils.toastShow(getActivity(), "请输入用户名");
                return ;
            }
            if (TextUtils.isEmpty(phoneInput.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入手机号");
                return;
            }
            if (TextUtils.isEmpty(codeInput.getText())){
                ToastUtils.toastShow(getActivity(), "请输入验证码");
                return ;
            }
            if (TextUtils.isEmpty(newPsdInput.getText())){
                ToastUtils.toastShow(getActivity(), "请输入新密码");
                return ;
            }
            resetPassword();
        }
        if (view == closeButton) {
            dismiss();
        }
    }
    private void resetPassword() {
//        用户点击重置密码按钮重置密码
        LogReportUtils.getDefault().onIntervalReport("120");
        // Posts the trimmed inputs with action "getpwd_mobile_reset_with_code" and the stored
        // session id, and shows a progress dialog while the request runs.
        XxHttpUtils.getInstance().postBASE_URL()
                .isShowprogressDia(true,getActivity())
                .addDo("getpwd_mobile_reset_with_code")
                .addParams("uname", accountInput.getText().toString().trim())
                .addParams("code", codeInput.getText().toString().trim())
                .addParams("phone", phoneInput.getText().toString().trim())
                .addParams("newpwd", newPsdInput.getText().toString().trim())
                .addParams("phpsessid",sessionId)
                .build().execute(new Callback<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData data) {
                ToastUtils.toastShow(getActivity(), "密码重置成功");
                dismiss();
            }

            @Override
            protected void onError(int code, String message) {
                Log.e("xinxin", "toChangePsd onError： " + message);
                ToastUtils.toastShow(getActivity(), message);
            }
        });
    }

    /**
     * Receives values that are already trimmed. The progress dialog here uses mContext, while the
     * toasts use getActivity().
     */
    private void sendVerifyCode(String uname, String phone) {
        /*用户点击获取验证码，获取验证码 */
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("getpwd_mobile_code")
                .addParams("uname", uname)
                .addParams("phone", phone)
                .isShowprogressDia(true, mContext, "正在获取验证码...")
                .build().execute(new Callback(CommenHttpResult.class) {
            @Override
            protected void onNext(BaseData data) {
                onCodeSent((CommenHttpResult) data);
            }

            @Override
            protected void onError(int code, String message) {
                Log.e("xinxin", "getpwd_mobile_code onError： " + message);
                ToastUtils.toastShow(getActivity(), message);
            }

            // Starts the button countdown and records the session id only on success. A failed
            // request leaves the earlier sessionId in place.
            protected void onCodeSent(CommenHttpResult data) {
                ToastUtils.toastShow(getActivity(), "验证码发送成功");
                getCodeButton.startCountDown();
                // session id is sent back with the reset request
                sessionId=data.getSessionid();
            }
        });
    }

    /**
     * Measures the display on each start. Both orientation branches apply the same full-screen
     * layout.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public String getLayoutId() {
        return "slg_xinxin_dialog_forget_psd";
    }
}

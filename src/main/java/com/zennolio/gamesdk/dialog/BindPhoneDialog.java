/*
 * Binds a phone number to the logged-in account in two requests. bind_phone_code sends a
 * verification code to the entered number and starts the countdown on the code button, then
 * bind_phone submits the code with the session user name and token. A successful bind notifies
 * SdkController, posts a BindPhoneEvent and marks both the global session and the SDK user as
 * bound. The isForce argument makes the dialog non-cancellable and turns the close icon into a
 * logout, so a forced dialog leaves the screen only through binding or logging out.
 */
package com.zennolio.gamesdk.dialog;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.core.SdkController;
import com.zennolio.gamesdk.callback.UnLoginServiceCallback;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LogoutHelper;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.BindPhoneEvent;
import de.greenrobot.event.EventBus;

public class BindPhoneDialog extends BaseDialog implements View.OnClickListener {

    private ImageView closeButton;

    private CustomEditText phoneInput;

    private CustomEditText codeInput;

    private CountDownTimerButton getCodeButton;

    private Button bindButton;

    /**
     * Read once in initView; it stays false when no arguments are given, which produces an
     * ordinary dismissible dialog.
     */
    private boolean isForce;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_binding_phone";
    }

    @Override
    public void initView(View view) {
        closeButton = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        closeButton.setOnClickListener(this);

        phoneInput = view.findViewById(XxUtils.addRInfo("id", "xinxin_account_phone"));
        codeInput = view.findViewById(XxUtils.addRInfo("id", "xinxin_et_input_code"));

        getCodeButton = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_get_code"));
        getCodeButton.setOnClickListener(this);

        bindButton = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_bind_phone"));
        bindButton.setOnClickListener(this);
        // Report action for the inflate-finish report; forced mode replaces this default tag, and
        // the report is sent in both modes.
        String action = "310";
        if (getArguments() != null) {
            isForce = getArguments().getBoolean("isForce");
            if (isForce) {
                action = "140";
                // Only the back key is blocked here; this class does not change how touches
                // outside the dialog are handled.
                setCancelable(false);
            }

        }
        addViewInflateFinishReport(view, action);

    }

    @Override
    public void onClick(View v) {
        // Requesting a code needs only the phone field. Binding checks the phone field first and
        // then the code field, and shows the hint of the first empty field as a toast.
        if (v == getCodeButton) {
            if (TextUtils.isEmpty(phoneInput.getText())) {
                ToastUtils.toastShow(mContext, phoneInput.getHint().toString());
                return;
            }
            requestBindCode();
        } else if (v == bindButton) {
            if (TextUtils.isEmpty(phoneInput.getText())) {
                ToastUtils.toastShow(mContext, phoneInput.getHint().toString());
                return;
            }
            if (TextUtils.isEmpty(codeInput.getText())) {
                ToastUtils.toastShow(mContext, codeInput.getHint().toString());
                return;
            }
            bindPhone();
        } else if (v == closeButton) {
            // Forced mode closes only once the logout succeeds.
            if (isForce) {
                logout();
            } else {
                dismissAllowingStateLoss();
            }
        }

    }

    /**
     * On success the SDK host receives result code 8, automatic login is switched off in
     * preferences and the dialog closes; on failure the dialog stays open and shows a toast.
     */
    private void logout() {
        LogoutHelper.logout(mContext, new UnLoginServiceCallback() {
            @Override
            public void onNext() {
                XXSDK.getInstance().onResult(8, "logout success");
                SPUtils.put(mContext, "isautologin", false);
                dismissAllowingStateLoss();
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.toastShow(mContext, msg);
            }
        });
    }

    private void bindPhone() {
        // Without a session an empty user name is sent; the request is not skipped.
        String uname = "";
        if (XxBaseInfo.gSessionObj == null) {
            uname = "";
        } else {
            uname = XxBaseInfo.gSessionObj.getUname();
        }
        LogReportUtils.getDefault().onIntervalReport("330");
        // This request carries the user name, the code and the session token; the phone number
        // itself is sent only in the earlier bind_phone_code request.
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("bind_phone")
                .addParams("uname", uname)
                .isShowprogressDia(true, mContext,"正在绑定手机...")
                .addParams("code", codeInput.getText().toString().trim())
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        ToastUtils.toastShow(mContext, "手机绑定成功");
                        // The controller receives the server's ret value and message exactly as
                        // they came back.
                        SdkController.getInstance().onBindPhoneSuccess(data.getRet(), data.getMsg());
                        EventBus.getDefault().post(new BindPhoneEvent(true));
                        // The session and the local user are marked as bound so later checks do
                        // not show this dialog again.
                        XxBaseInfo.gSessionObj.setBindPhone("1");
                        // The SDK user is updated only if one exists.
                        if(XXSDK.getInstance().getUser()!=null){
                            XXSDK.getInstance().getUser().setBindPhone("1");
                        }
                        dismissAllowingStateLoss();
                    }

                    @Override
                    protected void onError(int errorno, String msg) {
                        ToastUtils.toastShow(mContext, msg);
                        SdkController.getInstance().onBindPhoneError(errorno, msg);
                    }
                });
    }

    /**
     * Uses the same user-name fallback as bindPhone: an empty string when there is no session.
     */
    private void requestBindCode() {
        String uname = "";
        if (XxBaseInfo.gSessionObj == null) {
            uname = "";
        } else {
            uname = XxBaseInfo.gSessionObj.getUname();
        }
        LogReportUtils.getDefault().onIntervalReport("320");
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("bind_phone_code")
                .addParams("uname", uname)
                .isShowprogressDia(true, mContext,"正在获取验证码...")
                .addParams("phone", phoneInput.getText().toString().trim())
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        ToastUtils.toastShow(getActivity(), "验证码已发送");
                        // The countdown starts only after the server accepts the request, so a
                        // failed request does not start it.
                        getCodeButton.startCountDown();
                    }

                    @Override
                    protected void onError(int errorno, String msg) {
                        Log.e("xinxin", "bind_phone_code onError： " + msg);
                        ToastUtils.toastShow(getActivity(), msg);
                    }
                });
    }
}

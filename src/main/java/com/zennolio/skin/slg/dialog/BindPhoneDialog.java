/*
 * Binds a phone number to the account, or replaces an existing one, by switching visibility among
 * five panels inside one layout. initView shows the empty panel or the already-bound panel,
 * depending on whether gSessionObj.getBindPhone() is "1". From the empty panel the user opens the
 * bind form. From the already-bound panel the user opens the change panel, and a code verified by
 * checkChangeBindPhoneCode there also leads to the bind form. In the bind form, requestBindCode
 * must succeed before bindPhone can use the code. A successful bind updates the session and SDK
 * user and shows the success panel. The "isForce" argument makes the dialog non-cancelable and
 * turns the close button into a logout.
 */
package com.zennolio.skin.slg.dialog;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.core.SdkController;
import com.zennolio.gamesdk.callback.UnLoginServiceCallback;
import com.zennolio.gamesdk.dialog.BaseDialog;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LogoutHelper;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.logreport.LogReportUtils;

public class BindPhoneDialog extends BaseDialog implements View.OnClickListener {
    private TextView                      titleView, emptyBindButton, successBackButton, changeBindButton;
    private ImageView                     closeButton;
    private EditText                      phoneInput, codeInput, changeCodeInput;
    private CountDownTimerButton          getCodeButton, getChangeCodeButton;
    private TextView                      bindButton, bindChangeButton, phoneText, phoneTextChange;
    /**
     * Read from the "isForce" argument and left false when no arguments are passed.
     */
    private boolean                       forceBind;
    /**
     * Set only after a bind-code request succeeds, so it holds the number the server actually sent
     * the code to, even if the input field is edited afterwards.
     */
    private String                        codePhone;
    /**
     * initView only ever makes emptyLayout or alreadyLayout visible. The other three panels keep
     * the visibility set in the layout file until a click or a server response changes them.
     */
    private LinearLayout                  emptyLayout, successLayout, alreadyLayout, bindLayout, changeLayout;

    @Override
    public void initView(View view) {
        getDialog().getWindow().setWindowAnimations(XxUtils.addRInfo("style", "slg_xinxin_dialogWindowAnim"));
        titleView = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_top_title_slg"));
        phoneText = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_phone_text"));
        phoneTextChange = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_phone_text_change"));
        titleView.setText("绑定手机");
        emptyBindButton = (TextView) view.findViewById(XxUtils.addRInfo("id", "btn_bind_phone_empty"));
        successBackButton = (TextView) view.findViewById(XxUtils.addRInfo("id", "btn_success_back"));

        changeBindButton = (TextView) view.findViewById(XxUtils.addRInfo("id", "btn_bind_phone_change"));
        emptyBindButton.setOnClickListener(this);
        successBackButton.setOnClickListener(this);
        changeBindButton.setOnClickListener(this);
        closeButton = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        closeButton.setOnClickListener(this);
        phoneInput = (EditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_account_phone"));
        codeInput = (EditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_et_input_code"));
        getCodeButton = (CountDownTimerButton) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_get_code"));
        getCodeButton.setOnClickListener(this);
        bindButton = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_bind_phone"));
        bindButton.setOnClickListener(this);
        addViewInflateFinishReport(view, "310");

        bindChangeButton = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_bind_phone_change"));
        changeCodeInput = (EditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_et_input_code_change"));
        getChangeCodeButton = (CountDownTimerButton) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_get_code_change"));
        bindChangeButton.setOnClickListener(this);
        getChangeCodeButton.setOnClickListener(this);
        emptyLayout = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "ll_bind_phone_empty"));
        successLayout = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "ll_bind_phone_success"));
        alreadyLayout = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "ll_bind_phone_already"));
        bindLayout = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "ll_bind_phone"));
        changeLayout = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "ll_bind_phone_change"));
        if (getArguments() != null) {
            forceBind = getArguments().getBoolean("isForce");
            if (forceBind) {
                // Blocks back-press and outside-tap dismissal. bindPhone re-enables cancellation
                // once binding succeeds.
                setCancelable(false);
            }
        }
        // A null session or an empty flag shows the empty panel. Only the exact value "1" counts
        // as bound. For example, "0" also falls through to the empty panel.
        if (XxBaseInfo.gSessionObj == null || TextUtils.isEmpty(XxBaseInfo.gSessionObj.getBindPhone())) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            if (XxBaseInfo.gSessionObj.getBindPhone().equals("1")) {
                emptyLayout.setVisibility(View.GONE);
                alreadyLayout.setVisibility(View.VISIBLE);
                phoneText.setText(XxBaseInfo.gSessionObj.getMobile());
                // Shows the stored mobile as it is. After a bind made through this dialog that
                // value is the masked form, such as 138*****678.
                phoneTextChange.setText("验证码将发送到"+ XxBaseInfo.gSessionObj.getMobile());
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == getCodeButton) {
            // The hint text of the empty field is reused as the prompt. The number is trimmed only
            // when it is sent.
            if (TextUtils.isEmpty(phoneInput.getText())) {
                ToastUtils.toastShow(mContext, phoneInput.getHint().toString());
                return;
            }
            requestBindCode(phoneInput.getText().toString().trim());
        } else if (v == bindButton) {
            if (TextUtils.isEmpty(phoneInput.getText())) {
                ToastUtils.toastShow(mContext, phoneInput.getHint().toString());
                return;
            }
            if (TextUtils.isEmpty(codeInput.getText())) {
                ToastUtils.toastShow(mContext, codeInput.getHint().toString());
                return;
            }
            // The phone field must be non-empty here even though bindPhone itself does not send
            // it.
            bindPhone();
        } else if (v == closeButton) {
            // Closing a forced bind starts logout, and the dialog closes only once logout succeeds.
            if (forceBind) {
                logout();
            } else {
                dismissAllowingStateLoss();
            }
        } else if (v == successBackButton) {
            dismissAllowingStateLoss();
        } else if (v == emptyBindButton) {
            // Moves from the "no phone" panel to the bind form.
            emptyLayout.setVisibility(View.GONE);
            bindLayout.setVisibility(View.VISIBLE);
        } else if (v == changeBindButton) {
            // Replacing a bound number starts with proving ownership of the current one through a
            // code sent by requestSelfCode.
            changeLayout.setVisibility(View.VISIBLE);
            alreadyLayout.setVisibility(View.GONE);
        } else if (v == bindChangeButton) {
            verifyChangePhoneCode();
        } else if (v == getChangeCodeButton) {
            requestSelfCode();
        }
    }

    /**
     * 验证本机手机验证码
     */
    private void verifyChangePhoneCode() {
        if (TextUtils.isEmpty(changeCodeInput.getText())) {
            ToastUtils.toastShow(mContext, "请输入验证码");
            return;
        }
        // On success the change panel is swapped for the bind form, so the new number goes through
        // the same bind_phone_code and bind_phone path as a first binding. On error the change
        // panel stays.
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("checkChangeBindPhoneCode")
                .addParams("code", changeCodeInput.getText().toString().trim())
                .isShowprogressDia(true, mContext)
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        changeLayout.setVisibility(View.GONE);
                        bindLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        ToastUtils.toastShow(getActivity(), msg);
                    }
                });
    }

    /**
     * Unlike AuthenticationDialog's logout, success here only sets "isautologin" to false before
     * dismissing. On failure it shows a toast and a forced dialog stays open.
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
    /**
     * 绑定手机号
     */
    private void bindPhone() {
        LogReportUtils.getDefault().onIntervalReport("330");
        // The request sends no phone parameter, so the server ties the code to the number used in
        // requestBindCode, and that number is the one masked below.
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("bind_phone")
                .addParams("uname", XxBaseInfo.gSessionObj.getUname())
                .isShowprogressDia(true, mContext, "正在绑定手机...")
                .addParams("code", codeInput.getText().toString().trim())
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        // SdkController receives the server's ret and msg before any panel
                        // changes.
                        SdkController.getInstance().onBindPhoneSuccess(data.getRet(), data.getMsg());

                        // With the close button hidden and cancellation turned back on, a
                        // previously forced dialog is now left by back-press or successBackButton.
                        closeButton.setVisibility(View.GONE);
                        setCancelable(true);
                        successLayout.setVisibility(View.VISIBLE);
                        bindLayout.setVisibility(View.GONE);
                        // The session flag and the SDK user flag are kept in step, so reopening
                        // the dialog shows the already-bound panel.
                        XxBaseInfo.gSessionObj.setBindPhone("1");
                        if (XXSDK.getInstance().getUser() != null) {
                            XXSDK.getInstance().getUser().setBindPhone("1");
                        }
                        // The number the code was sent to; the field holds it when that code came
                        // from an earlier opening of this dialog.
                        String phone = codePhone != null ? codePhone : phoneInput.getText().toString();
                        // Masks digits 3 to 7 of an 11-digit number, e.g. 13812345678 becomes
                        // 138*****678.
                        XxBaseInfo.gSessionObj.setMobile(phone.substring(0, 3) + "*****" + phone.substring(8, phone.length()));
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        ToastUtils.toastShow(mContext, msg);
                        // The bind form stays visible, so a corrected code can be resubmitted.
                        SdkController.getInstance().onBindPhoneError(code, msg);
                    }
                });
    }

    /**
     * 请求本机手机验证码
     */
    private void requestSelfCode() {
        // Only the session token is sent, so the server decides which number receives the code.
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("get_self_phone_code")
                .isShowprogressDia(true, mContext, "正在获取验证码...")
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        ToastUtils.toastShow(getActivity(), "验证码已发送");
                        // The countdown starts only after a successful send, so a failed request
                        // can be retried at once.
                        getChangeCodeButton.startCountDown();
                    }
                    @Override
                    protected void onError(int code, String msg) {
                        Log.e("xinxin", "bind_phone_code onError： " + msg);
                        ToastUtils.toastShow(getActivity(), msg);
                    }
                });
    }
    /**
     * 请求绑定手机号验证码
     */
    private void requestBindCode(String phone) {
        // The trimmed number is captured by the callback and stored in codePhone only on success.
        LogReportUtils.getDefault().onIntervalReport("320");
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("bind_phone_code")
                .addParams("uname", XxBaseInfo.gSessionObj.getUname())
                .isShowprogressDia(true, mContext, "正在获取验证码...")
                .addParams("phone", phone)
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        ToastUtils.toastShow(getActivity(), "验证码已发送");
                        codePhone = phone;
                        getCodeButton.startCountDown();
                    }
                    @Override
                    protected void onError(int code, String msg) {
                        Log.e("xinxin", "bind_phone_code onError： " + msg);
                        ToastUtils.toastShow(getActivity(), msg);
                    }
                });
    }

    @Override
    public void onStart() {
        // Both branches fill the screen, and this is applied again on every start.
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
        // A layout resource name string, not a numeric id.
        return "slg_xinxin_dialog_binding_phone";
    }

}

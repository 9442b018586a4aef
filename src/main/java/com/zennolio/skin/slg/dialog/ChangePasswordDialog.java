/*
 * Changes the account password using the old password, the new password entered twice and an SMS
 * code. getCodeButton requests that code through get_self_phone_code, sending only the session
 * token, and starts a countdown on success. Submit checks all four fields in order, compares the
 * trimmed new password with its confirmation, and posts changePasswordWithCode with the session
 * user name and token. On success it dismisses and posts a ChangePasswordEvent on the default
 * EventBus.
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

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.dialog.BaseDialog;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.ChangePasswordEvent;
import de.greenrobot.event.EventBus;

public class ChangePasswordDialog extends BaseDialog implements View.OnClickListener {

    private TextView       titleView;
    private ImageView      closeButton;
    private EditText       oldPwdInput, newPwdInput, confirmPwdInput, codeInput;
    private Button         submitButton;
    private CountDownTimerButton getCodeButton;

    @Override
    public void initView(View view) {
        getDialog().getWindow().setWindowAnimations(XxUtils.addRInfo("style", "slg_xinxin_dialogWindowAnim"));
        getCodeButton = (CountDownTimerButton) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_get_code"));
        getCodeButton.setOnClickListener(this);
        oldPwdInput = (EditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_old_psd"));
        codeInput = (EditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_get_code"));
        newPwdInput = (EditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_new_psd"));
        confirmPwdInput = (EditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_again_new_psd"));
        closeButton = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        closeButton.setOnClickListener(this);
        submitButton = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_login_account"));
        submitButton.setOnClickListener(this);
        titleView = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_top_title_slg"));
        titleView.setText("密码管理");
        addViewInflateFinishReport(view, "280");
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            // Fields are checked in the order old, new, confirm, code. The first empty one stops
            // the submit and shows its own hint.
            if (TextUtils.isEmpty(oldPwdInput.getText())) {
                ToastUtils.toastShow(getActivity(), oldPwdInput.getHint().toString());
                return;
            }
            if (TextUtils.isEmpty(newPwdInput.getText())) {
                ToastUtils.toastShow(getActivity(), newPwdInput.getHint().toString());
                return;
            }
            if (TextUtils.isEmpty(confirmPwdInput.getText())) {
                ToastUtils.toastShow(getActivity(), confirmPwdInput.getHint().toString());
                return;
            }
            if (TextUtils.isEmpty(codeInput.getText())) {
                ToastUtils.toastShow(getActivity(), codeInput.getHint().toString());
                return;
            }
            // The comparison and the request both use trimmed values. For example, "abc " and
            // "abc" match and are sent as "abc".
            String oldPwd = oldPwdInput.getText().toString().trim();
            String newPwd = newPwdInput.getText().toString().trim();
            String newPwdConfirm = confirmPwdInput.getText().toString().trim();
            // A mismatch returns before any report or request is made.
            if (!newPwd.equals(newPwdConfirm)) {
                ToastUtils.toastShow(getActivity(), "您两次输入的密码不一致!");
                return;
            }
            LogReportUtils.getDefault().onIntervalReport("290");
            // XxBaseInfo.gSessionObj and XXSDK's user are dereferenced for uname and phpsessid, so
            // a logged-in session is required.
            XxHttpUtils.getInstance().postBASE_URL().addDo("changePasswordWithCode")
                    .isShowprogressDia(true, getActivity(), "密码修改中...")
                    .addParams("uname", XxBaseInfo.gSessionObj.getUname())
                    .addParams("pwd", oldPwd)
                    .addParams("newpwd", newPwd)
                    .addParams("code", codeInput.getText().toString().trim())
                    .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                    .build().execute(new Callback<BaseData>(BaseData.class) {
                @Override
                protected void onNext(BaseData data) {
                    ToastUtils.toastShow(getActivity(), "修改密码成功,请重新登录");
                    // dismiss() commits the removal normally, which throws IllegalStateException
                    // if the host's state is already saved, unlike the dismissAllowingStateLoss()
                    // used by the other dialogs. The event is posted after the dialog has been
                    // dismissed.
                    dismiss();
                    EventBus.getDefault().post(new ChangePasswordEvent());
                }

                @Override
                protected void onError(int code, String msg) {
                    // The dialog stays open after an error, keeping the entered fields for another
                    // attempt.
                    ToastUtils.toastShow(getActivity(), msg);
                }
            });
        } else if (closeButton == v) {
            // There is no forced mode here, so the close button always just dismisses.
            dismiss();
        } else if (v == getCodeButton) {
            requestCode();
        }
    }

    /**
     * 请求本机手机验证码
     */
    private void requestCode() {
        // Sends the same request as BindPhoneDialog.requestSelfCode, with no phone parameter.
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("get_self_phone_code")
                .isShowprogressDia(true, mContext, "正在获取验证码...")
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        ToastUtils.toastShow(getActivity(), "验证码已发送");
                        // The countdown runs only after a successful send. A failure leaves the
                        // button ready to retry.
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
        // Recomputes the display metrics on every start and fills the screen in either
        // orientation.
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

    /**
     * 返回布局文件的id
     */
    @Override
    public String getLayoutId() {
        return "slg_xinxin_dialog_changepsd";
    }
}

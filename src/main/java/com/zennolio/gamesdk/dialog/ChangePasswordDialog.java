/*
 * Lets the logged-in user change the account password. The old, new and repeated new passwords are
 * checked locally, then sent with the session user name and token as the password request. On
 * success the dialog closes, posts a ChangePasswordEvent and shows a toast asking the user to log
 * in again; on failure it stays open and shows the server message.
 */
package com.zennolio.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.ChangePasswordEvent;
import de.greenrobot.event.EventBus;

/**
 * Function: 修改密码
 */
public class ChangePasswordDialog extends BaseDialog implements View.OnClickListener {

    private CustomEditText oldPasswordInput;
    private ImageView closeButton;

    private CustomEditText newPasswordInput;

    private CustomEditText confirmPasswordInput;

    private Button confirmButton;

    @Override
    public void initView(View view) {
        oldPasswordInput = view.findViewById(XxUtils.addRInfo("id", "xinxin_old_psd"));
        newPasswordInput = view.findViewById(XxUtils.addRInfo("id", "xinxin_new_psd"));
        confirmPasswordInput = view.findViewById(XxUtils.addRInfo("id", "xinxin_again_new_psd"));
        closeButton = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        closeButton.setOnClickListener(this);

        confirmButton = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_login_account"));
        confirmButton.setOnClickListener(this);

        addViewInflateFinishReport(view, "280");
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_changepsd";
    }

    @Override
    public void onClick(View v) {
        // Checks run in field order and stop at the first empty field, showing that field's hint
        // as the toast.
        if (v == confirmButton) {
            if (TextUtils.isEmpty(oldPasswordInput.getText())) {
                ToastUtils.toastShow(getActivity(), oldPasswordInput.getHint().toString());
                return;
            }
            if (TextUtils.isEmpty(newPasswordInput.getText())) {
                ToastUtils.toastShow(getActivity(), newPasswordInput.getHint().toString());
                return;
            }
            if (TextUtils.isEmpty(confirmPasswordInput.getText())) {
                ToastUtils.toastShow(getActivity(), confirmPasswordInput.getHint().toString());
                return;
            }
            // Values are trimmed before they are compared and sent, so "abc " and "abc" count as
            // the same password.
            String oldPwd = oldPasswordInput.getText().toString().trim();
            String newPwd = newPasswordInput.getText().toString().trim();
            String confirmPassword = confirmPasswordInput.getText().toString().trim();
            // Only the new password and its repetition are compared here; the old password is only
            // sent to the server as pwd.
            if (!newPwd.equals(confirmPassword)) {
                ToastUtils.toastShow(getActivity(), "您两次输入的密码不一致!");
                return;
            }


            LogReportUtils.getDefault().onIntervalReport("290");
            XxHttpUtils.getInstance().postBASE_URL()
                    .addDo("password")
                    .isShowprogressDia(true, getActivity(), "密码修改中...")
                    .addParams("uname", XxBaseInfo.gSessionObj.getUname())
                    .addParams("pwd", oldPwd)
                    .addParams("newpwd", newPwd)
                    .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                    .build()
                    .execute(new Callback<BaseData>(BaseData.class) {
                        @Override
                        protected void onNext(BaseData data) {
                            ToastUtils.toastShow(getActivity(), "修改密码成功,请重新登录");
                            // The dialog is dismissed before the event is posted, so subscribers
                            // run after the dismiss has been requested.
                            dismiss();
                            EventBus.getDefault().post(new ChangePasswordEvent());
                        }

                        @Override
                        protected void onError(int errorno, String msg) {
                            ToastUtils.toastShow(getActivity(), msg);
                        }
                    });
        } else if (closeButton == v) {
            // Closing sends no request and posts no event.
            dismiss();
        }
    }

}

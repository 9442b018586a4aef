/*
 * Lets a user set a new password. Both input fields must be filled and must match after trimming
 * before submitNewPsd posts the value together with the user name and session id given to setData.
 * setData has to be called before the button is pressed, since the request reads those fields. On
 * success a toast is shown, the optional ChangePsdCallBack is told, and the dialog closes. On
 * failure the server message is toasted and the dialog stays open for another try.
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
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CustomEditText;

public class ChangePsdDialog extends BaseDialog implements View.OnClickListener{
    private String userName;
    private String sessionId;
    private CustomEditText newPsdInput;
    private CustomEditText newPsdAgainInput;
    private Button setPsdButton;
    private ImageView closeButton;

    private ChangePsdCallBack changePsdCallBack;

    public void setData(String userName, String sessionId, ChangePsdCallBack changePsdCallBack) {
        this.userName = userName;
        this.sessionId = sessionId;
        this.changePsdCallBack = changePsdCallBack;
    }

    @Override
    public void initView(View view) {
        newPsdInput = view.findViewById(XxUtils.addRInfo("id", "xinxin_input_newpsd"));
        newPsdAgainInput = view.findViewById(XxUtils.addRInfo("id", "xinxin_input_newpsd_again"));
        setPsdButton = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_set_psd"));
        setPsdButton.setOnClickListener(this);
        closeButton = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == setPsdButton) {

            // The toast text is the field's hint, so the layout has to give each input a hint for
            // getHint().toString() to work.
            if (TextUtils.isEmpty(newPsdInput.getText())) {
                ToastUtils.toastShow(getActivity(), newPsdInput.getHint().toString());
                return;
            }
            if (TextUtils.isEmpty(newPsdAgainInput.getText())) {
                ToastUtils.toastShow(getActivity(), newPsdAgainInput.getHint().toString());
                return;
            }
            // The comparison uses trimmed text, so "abc " and "abc" count as equal, and the
            // trimmed value is what gets sent.
            if (!newPsdInput.getText().toString().trim().equals(newPsdAgainInput.getText().toString().trim())) {
                ToastUtils.toastShow(getActivity(), "您两次输入的密码不一致!");
                return;
            } else {
                submitNewPsd();
            }
        }
        // The close button is checked separately, so it dismisses without any validation.
        if (v == closeButton) {
            dismiss();
        }
    }
    //设置新密码
    private void submitNewPsd() {
        // Posts do=getpwd_mobile_reset with uname, the trimmed newpwd and phpsessid, and shows a
        // progress dialog on the host activity while the request runs.
        XxHttpUtils.getInstance().postBASE_URL().isShowprogressDia(true, getActivity()).addDo("getpwd_mobile_reset").addParams("uname", userName)
                .addParams("newpwd", newPsdInput.getText().toString().trim()).addParams("phpsessid", sessionId)
                .build().execute(new Callback<BaseData>(BaseData.class) {

            @Override
            protected void onNext(BaseData baseData) {
                ToastUtils.toastShow(getActivity(), "密码重置成功");
                if(changePsdCallBack != null){
                    changePsdCallBack.changePsdSucceed();
                }
                // Dismissal happens only here, so an error leaves the entered passwords in place.
                dismiss();
            }

            @Override
            protected void onError(int error_code, String error_message) {
                // Errors are logged and toasted without calling the callback, so the caller only
                // hears about success.
                Log.e("xinxin", "toChangePsd onError： " + error_message);
                ToastUtils.toastShow(getActivity(), error_message);
            }

        });
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_set_psd";
    }
}

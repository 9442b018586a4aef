/*
 * Collects a real name and ID-card number and posts them, with the session user name and token, as
 * the setFcm request. On success it marks the global session as verified, stores the returned
 * adult value, broadcasts an AuthenticationEvent and reports the result through SdkController.
 * Fragment arguments choose the mode: when type is 35 the dialog cannot be cancelled, and the
 * close icon logs out or ends the process according to exitType instead of just dismissing.
 * initView must run before onClick, because it binds the views and reads the type and exitType
 * values that the click handler branches on.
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
import com.zennolio.gamesdk.net.model.AuthenticationBean;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LogoutHelper;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.AuthenticationEvent;
import de.greenrobot.event.EventBus;

public class AuthenticationDialog extends BaseDialog implements View.OnClickListener {

    private ImageView closeButton;

    private CustomEditText realNameInput;

    private CustomEditText idCardInput;

    private Button submitButton;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_authentication";
    }

    /**
     * Report action tag taken from the arguments; the inflate-finish report is sent only when this
     * tag is non-empty.
     */
    private String action;
    /**
     * Mode taken from the arguments, where a missing key reads as 0; only the value 35 is handled
     * specially, making the dialog non-cancellable and redirecting the close icon.
     */
    private int type;

    @Override
    public void initView(View view) {
        closeButton = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        closeButton.setOnClickListener(this);

        realNameInput = view.findViewById(XxUtils.addRInfo("id", "xinxin_et_authentication"));
        idCardInput = view.findViewById(XxUtils.addRInfo("id", "xinxin_et_input_id"));

        submitButton = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_submit"));
        submitButton.setOnClickListener(this);

        if (getArguments() != null) {
            action = getArguments().getString("action");
            type = getArguments().getInt("type");
            // A missing or zero exitType falls back to 1, so a dialog opened with only type 35
            // logs out on close, while an explicit 2 is kept as 2.
            exitType = getArguments().getInt("exitType") == 0 ? 1 : getArguments().getInt("exitType");
            if (!TextUtils.isEmpty(action)) {
                addViewInflateFinishReport(view, action);
            }
            // Both calls are needed: setCancelable blocks the back key, while touches outside the
            // window are controlled separately on the underlying Dialog.
            if (type == 35) {
                setCancelable(false);
                getDialog().setCanceledOnTouchOutside(false);
            }
        }
    }

    /**
     * Defaults to 1 even when no arguments are passed, because initView overwrites it only inside
     * the arguments check.
     */
    private int exitType = 1;//1注销用户  2退出游戏

    /**
     * Ends the session through LogoutHelper. On success the SDK host receives result code 8, the
     * stored user info and the controller's user are cleared, and the dialog closes. On failure
     * only a toast is shown and the dialog stays open.
     */
    private void logout() {
        LogoutHelper.logout(mContext, new UnLoginServiceCallback() {
            @Override
            public void onNext() {
                XXSDK.getInstance().onResult(8, "logout success");
                SPUtils.remove(mContext, "game_usr_info");
                SdkController.getInstance().clearUser();
                dismissAllowingStateLoss();
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.toastShow(mContext, msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            // In type-35 mode the close icon never simply dismisses: exitType 1 logs out, exitType
            // 2 finishes the activity and exits the process, and any other value does nothing.
            if (type == 35) {
                switch (exitType) {
                    case 1:
                        logout();
                        break;
                    case 2:
                        // System.exit also runs in the catch block, so the process ends even if
                        // finishing the host activity throws, for example when getActivity returns
                        // null.
                        try {
                            getActivity().finish();
                            System.exit(0);
                        } catch (Exception e) {
                            System.exit(0);
                        }

                        break;
                }


            } else {
                dismissAllowingStateLoss();
            }
        } else if (v == submitButton) {
            // An empty field is rejected with that field's hint text as the toast message; both
            // values are trimmed only when the request is built.
            if (TextUtils.isEmpty(realNameInput.getText())) {
                ToastUtils.toastShow(mContext, realNameInput.getHint().toString());
                return;
            }
            if (TextUtils.isEmpty(idCardInput.getText())) {
                ToastUtils.toastShow(mContext, idCardInput.getHint().toString());
                return;
            }
            LogReportUtils.getDefault().onIntervalReport("360");
            XxHttpUtils.getInstance().postBASE_URL()
                    .addDo("setFcm")
                    .addParams("uname", XxBaseInfo.gSessionObj.getUname())
                    .isShowprogressDia(true, mContext)
                    .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                    .addParams("idcard", idCardInput.getText().toString().trim())
                    .addParams("truename", realNameInput.getText().toString().trim())
                    .build()
                    .execute(new Callback(AuthenticationBean.class) {
                        @Override
                        protected void onNext(BaseData data) {
                            handleAuthentication((AuthenticationBean) data);

                        }

                        protected void handleAuthentication(AuthenticationBean data) {

                            // Session fields are updated only when both the session and the
                            // response data exist; the event, toast, controller callback and
                            // dismiss happen either way.
                            if (XxBaseInfo.gSessionObj != null && data.getData() != null) {
                                XxBaseInfo.gSessionObj.setFcm("1");
                                XxBaseInfo.gSessionObj.setAdult(data.getData().getAdult());
                                // An adult value of 2 also triggers the session-start report.
                                if (data.getData().getAdult() == 2) {
                                    LogReportUtils.getDefault().onReport("SDK_SESSION_START", null);
                                }
                            }
                            EventBus.getDefault().post(new AuthenticationEvent());
                            ToastUtils.toastShow(mContext, "认证成功");
                            // When the response has no data, the controller receives an adult
                            // value of 0.
                            SdkController.getInstance().onRealNameSuccess(data.getData() != null ? data.getData().getAdult() : 0, data.getMsg());
                            dismissAllowingStateLoss();
                        }

                        @Override
                        protected void onError(int errorno, String msg) {
                            Log.e("xinxin", "setFcm onError： " + msg);
                            SdkController.getInstance().onRealNameError(errorno, msg);
                            ToastUtils.toastShow(mContext, msg);
                        }
                    });
        }
    }
}

/*
 * Collects a real name and an ID card number, checks that neither is blank, and posts them to the
 * server's "setFcm" action with the session user name and token. On success it updates the shared
 * session in XxBaseInfo.gSessionObj, posts an AuthenticationEvent, reports to SdkController and
 * dismisses itself. initView must run before any click, because onClick tells the buttons apart by
 * comparing against fields it sets and branches on the type and exitType it reads from the
 * arguments. For type 35 the close button either logs out or ends the process, while any other
 * type simply dismisses.
 */
package com.zennolio.skin.slg.dialog;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.core.SdkController;
import com.zennolio.gamesdk.callback.UnLoginServiceCallback;
import com.zennolio.gamesdk.dialog.BaseDialog;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.AuthenticationBean;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LogoutHelper;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.AuthenticationEvent;
import de.greenrobot.event.EventBus;

/**
 *  Description: 实名认证
 * <p>
 * Real-name verification dialog. Type 35 makes it mandatory: it cannot be cancelled, and
 * closing it either logs out or exits the game depending on exitType.
 */
public class AuthenticationDialog extends BaseDialog implements View.OnClickListener {
    private TextView          titleView;
    private ImageView         closeButton;
    private TextView          submitButton;
    private EditText          nameInput;
    private EditText          idCardInput;
    private String            action;
    /**
     * Only 35 changes behaviour: it locks cancellation in initView and reroutes the close button
     * in onClick. Any other value, including 0 when no arguments are passed, gives an ordinary
     * dismissable dialog.
     */
    private int               type;
    private int                 exitType = 1;   // 1 注销，2 退出游戏

    @Override
    public void initView(View view) {
        // The animation style and every view are looked up by resource type and name string
        // through XxUtils.addRInfo, so these strings must match names in the layout and resources.
        getDialog().getWindow().setWindowAnimations(XxUtils.addRInfo("style", "slg_xinxin_dialogWindowAnim"));
        titleView = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_top_title_slg"));
        titleView.setText("游戏用户实名登记通知");
        closeButton = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        closeButton.setOnClickListener(this);

        nameInput = view.findViewById(XxUtils.addRInfo("id", "xinxin_et_authentication"));
        idCardInput = view.findViewById(XxUtils.addRInfo("id", "xinxin_et_input_id"));
        submitButton = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_submit"));
        submitButton.setOnClickListener(this);

        if (getArguments() != null) {
            action = getArguments().getString("action");
            type = getArguments().getInt("type");
            // 未传 exitType 时默认为 1
            exitType = getArguments().getInt("exitType") == 0 ? 1 : getArguments().getInt("exitType");
            Log.i("xinxin", "initView: " + exitType);
            if (!TextUtils.isEmpty(action)) {
                addViewInflateFinishReport(view, action);
            }
            /**
             * type 35: 强制认证，不可取消
             */
            if (type == 35) {
                // Together these block both back-press and outside-tap dismissal, so a forced
                // dialog can be left only through the close button or a successful submit.
                setCancelable(false);
                getDialog().setCanceledOnTouchOutside(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            if (type == 35) {
                switch (exitType) {
                    case 1:
                        logout();
                        break;
                    case 2:
                        // If finish() throws, for example because getActivity() returned null, the
                        // exception is caught and System.exit(0) still runs, so the process ends
                        // either way.
                        try {
                            getActivity().finish();
                            System.exit(0);
                        } catch (Exception e) {
                            System.exit(0);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                dismissAllowingStateLoss();
            }
        } else if (v == submitButton) {
            // Trimming means whitespace-only input counts as empty. The field's own hint text is
            // reused as the prompt.
            if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                ToastUtils.toastShow(mContext, nameInput.getHint().toString());
                return;
            }
            if (TextUtils.isEmpty(idCardInput.getText().toString().trim())) {
                ToastUtils.toastShow(mContext, idCardInput.getHint().toString());
                return;
            }
            LogReportUtils.getDefault().onIntervalReport("360");
            // Both fields are trimmed before sending, as the emptiness check above reads them.
            XxHttpUtils.getInstance().postBASE_URL()
                    .addDo("setFcm")
                    .addParams("uname", XxBaseInfo.gSessionObj.getUname())
                    .isShowprogressDia(true, mContext)
                    .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                    .addParams("idcard", idCardInput.getText().toString().trim())
                    .addParams("truename", nameInput.getText().toString().trim())
                    .build()
                    .execute(new Callback(AuthenticationBean.class) {
                        @Override
                        protected void onNext(BaseData data) {
                            handleAuthentication((AuthenticationBean) data);
                        }

                        @Override
                        protected void onError(int code, String msg) {
                            Log.e("xinxin", "setFcm onError： " + msg);
                            // On error the dialog stays open, so the user can correct the fields
                            // and submit again.
                            SdkController.getInstance().onRealNameError(code, msg);
                            ToastUtils.toastShow(mContext, msg);
                        }
                    });
        }
    }

    /**
     * On success it reports to XXSDK, removes the saved "game_usr_info" entry, clears
     * SdkController's user and only then dismisses. On failure it shows a toast, and a forced
     * dialog stays on screen.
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

    /**
     * 处理实名认证结果
     *
     * @param data
     */
    protected void handleAuthentication(AuthenticationBean data) {
        // The session flags are updated only when both the session and the response payload exist,
        // but the event, toast, success callback and dismiss below run in every case.
        if (XxBaseInfo.gSessionObj != null && data.getData() != null) {
            XxBaseInfo.gSessionObj.setFcm("1");
            XxBaseInfo.gSessionObj.setAdult(data.getData().getAdult());
            if (data.getData().getAdult() == 2) {
                LogReportUtils.getDefault().onReport("SDK_SESSION_START", null);
            }
        }
        // 通知实名状态变更
        EventBus.getDefault().post(new AuthenticationEvent());
        ToastUtils.toastShow(mContext, "认证成功");
        // A response without a payload reports adult 0.
        SdkController.getInstance().onRealNameSuccess(data.getData() != null ? data.getData().getAdult() : 0, data.getMsg());
        dismissAllowingStateLoss();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the full-screen size is applied again each time the dialog
        // returns to the foreground.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Both branches set full-screen layout, so orientation currently makes no difference.
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public String getLayoutId() {
        return "slg_xinxin_dialog_authentication";
    }

}

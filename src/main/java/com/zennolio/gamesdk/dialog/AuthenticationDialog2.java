/*
 * Shows a blocking notice about real-name verification whose text and buttons come from the
 * HeartArrivedBean passed in the arguments. initView turns the list of button codes into two
 * values: submitAction, which picks what the submit button does, and exitType, which picks what
 * the cancel button does. onClick then acts on those two values, either quitting the process,
 * logging out, closing the dialog, or opening the verification flow for the current flavor.
 * onStart makes the dialog ignore back presses and outside touches, so the user has to press one
 * of its buttons.
 */
package com.zennolio.gamesdk.dialog;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.core.SdkController;
import com.zennolio.gamesdk.callback.UnLoginServiceCallback;
import com.zennolio.gamesdk.net.model.HeartArrivedBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.redpacket.XxWebActivity_redpacket;
import com.zennolio.gamesdk.redpacket.jscommands.RedPacketJsCommands;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LogoutHelper;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.skin.slg.dialog.AuthenticationDialog;

public class AuthenticationDialog2 extends BaseDialog implements View.OnClickListener {

    private TextView tipsView;
    private Button submitButton,cancelButton;
    private String[] smButtons;
    private String smMessage;
    private HeartArrivedBean heartArrivedBean;
    private int submitAction;
    /**
     * Compile-time constants, so onClick can use them as switch case labels next to the literal
     * codes 34, 35 and 36.
     */
    private final int dismissAction = 32;
    private final int logoutAction = 33;
    private int exitType;           //退出类型，0不退出，1登出，2退出游戏，

    @Override
    public String getLayoutId() {
        // Only the "ui_sanguo" flavor gets its own layout name. Every other flavor, including a
        // null-free unknown one, falls to the default name.
        switch (XxBaseInfo.gFlavorName) {
            default:
                return "xinxin_dialog_authenticationtips";
            case "ui_sanguo":
                return "slg_xinxin_dialog_authenticationtips";
        }
    }

    @Override
    public void initView(View view) {
        cancelButton = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_cancel"));
        cancelButton.setOnClickListener(this);

        tipsView = view.findViewById(XxUtils.addRInfo("id", "tvTips"));
        tipsView.setMovementMethod(ScrollingMovementMethod.getInstance());
        submitButton = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_submit"));
        submitButton.setOnClickListener(this);
        // Default label, kept when the button list is missing or a single code matches no case.
        submitButton.setText("立即实名");
        if(getArguments() != null) {
            heartArrivedBean = (HeartArrivedBean)getArguments().getSerializable("HeartArrivedBean");
            smButtons = heartArrivedBean.getInfo().getSm_buttons();
            smMessage = heartArrivedBean.getInfo().getSm_message();
            // Concatenating with "" turns a null message into the text "null" instead of passing
            // null to setText.
            tipsView.setText(""+smMessage);
        }
        // With no button codes, submitAction stays 0, which matches no case in onClick, so submit
        // does nothing and cancel just dismisses (exitType 0).
        if (smButtons == null) {
            return;
        }
        // Lists of any length other than 1 or 2 leave both buttons as inflated and submitAction at
        // 0.
        switch (smButtons.length) {
            case 1:
                cancelButton.setVisibility(View.GONE);
                switch(smButtons[0]) {
                    case "btn_autonym"://实名
                        submitButton.setText("立即实名");
                        submitAction = 35;
                        break;
                    case "btn_submit_logout"://退出登录
                        submitButton.setText("确认");
                        submitAction = logoutAction;
                        break;
                    case "btn_submit_close_dialog"://提示
                        submitButton.setText("确认");
                        submitAction = dismissAction;
                        break;
                    case "btn_submit_quit"://强制退出
                        submitButton.setText("退出游戏");
                        submitAction = 36;
                        break;
                }
                break;
            case 2:
                cancelButton.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                // 34 is the default for a two-button list. It becomes 35 only if a logout or quit
                // code is present.
                submitAction = 34;


                // Each code overwrites the cancel label and exitType, so the last matching code
                // wins. For example, ["btn_wait_autonym", "btn_submit_logout"] ends with cancel
                // "退出登录", exitType 1 and submitAction 35.
                for (String button : smButtons) {
                    switch( button ) {
                        case "btn_wait_autonym"://稍后实名
                            cancelButton.setText("稍后实名");
                            exitType = 0;
                            break;
                        case "btn_submit_logout"://退出登录
                            //直接进入实名，点击取消登出
                            submitAction = 35;
                            cancelButton.setText("退出登录");
                            //无实名登出
                            exitType = 1;
                            break;
                        case "btn_submit_quit"://强制退出
                            submitAction = 35;
                            cancelButton.setText("退出游戏");
                            //无实名退出游戏
                            exitType = 2;
                            break;
                    }
                }
                break;
        }

    }

    /**
     * Finishes the host activity and then ends the process. If getActivity() is null or finish
     * throws, the catch still calls System.exit(0), so the process ends either way.
     */
    private void exitApp() {
        //退出游戏
        try {
            getActivity().finish();
            System.exit(0);
        }catch(Exception ex) {
            System.exit(0);
        }
    }

    /**
     * Runs the logout request. Only on success does it report result code 8 to the SDK, drop the
     * stored "game_usr_info" entry, clear the in-memory user and close the dialog. On error the
     * message is toasted and the dialog stays open so the user can retry.
     */
    private void logout() {
        LogoutHelper.logout(mContext, new UnLoginServiceCallback() {
            @Override
            public void onNext() {
                XXSDK.getInstance().onResult(8, "logout success");
                SPUtils.remove(mContext, "game_usr_info");
                SdkController.getInstance().clearUser();
                //关闭窗口
                dismissAllowingStateLoss();
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.toastShow(mContext, msg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The cancel button acts on exitType, which initView sets only for two-button lists.
        if(view == cancelButton) {
            if(exitType == 1) {
                logout();
            }else if(exitType == 2) {
                exitApp();
            }else {
                dismiss();
            }
        }else if(view == submitButton){
            switch(submitAction) {
                case 36://退出游戏
                    exitApp();
                    break;
                case dismissAction:
                    dismiss();
                    break;
                case logoutAction:
                    logout();
                    break;
                // Both codes open the verification flow and carry submitAction and exitType along.
                // The flow then knows whether the user may postpone (34) or must verify (35), and
                // what to do if they back out.
                case 35:
                case 34:
                    switch (XxBaseInfo.gFlavorName) {
                        default:
                            Bundle bundles = new Bundle();
                            bundles.putString("action", "130");
                            bundles.putInt("type", submitAction);
                            bundles.putInt("exitType", exitType);
                            DialogManager.getDefault().showVerifyDialog(mContext, bundles);
                            break;
                        case "ui_sanguo":
                            if(XxBaseInfo.SDK_ENTER_BY_URL){
                                XxWebActivity_redpacket.startForceWebActivity(mContext, XxBaseInfo.MIXED_SDK_URL,
                                        RedPacketJsCommands.realNameAuthCall,
                                        submitAction == 35);
                            }else{
                                AuthenticationDialog dialog = new AuthenticationDialog();
                                Bundle bundle = new Bundle();
                                bundle.putString("action", "130");
                                bundle.putInt("type", submitAction);
                                bundle.putInt("exitType", exitType);
                                dialog.setArguments(bundle);
                                dialog.show(getFragmentManager(), "AuthenticationDialog");
                            }
                            break;
                    }
                    // Runs after either branch, so this notice closes once the verification UI has
                    // been requested.
                    dismiss();
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() can be null when the fragment is shown embedded rather than as a dialog, so
        // the flags are set only when a dialog exists.
        if(getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().setCancelable(false);
        }
    }

}

/*
 * Confirms a QR-code login for the token passed in as "qr_token", on behalf of the user logged in
 * on this device. Pressing the button shows a loading dialog and sends an "affirm" request. While
 * the server answers 101 or 102, the request is repeated as "poll" every two seconds through
 * pollHandler. A 100 answer closes everything and notifies the success listener, and any other
 * answer closes with the server message. A separate 60-second timer marks the code expired, after
 * which the button only closes the dialog. Whichever of onDismiss, onDestroyView or onDestroy runs
 * first clears and nulls both handlers, which also stops further polling.
 */
package com.zennolio.gamesdk.dialog;

import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.callback.QrLoginSuccessListener;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.QRLoginBean;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.WeakListenerDialog;

public class QrLoginDialog extends BaseDialog implements View.OnClickListener {


    private TextView topContentView;
    private Button qrLoginButton;
    private ImageView closeView;
    /**
     * Set once by the expiry timer and never reset, so an expired dialog can only be closed.
     */
    private boolean expired;
    private Handler expireHandler;
    private Handler pollHandler;
    private WeakListenerDialog loadingDialog;
    private QrLoginSuccessListener loginSuccessListener;
    private String qrToken;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_qr_login";
    }

    @Override
    public void initView(View view) {
        // getDialog() is null if the fragment is not shown as a dialog, and the catch lets setup
        // continue in that case.
        try {
            getDialog().setCanceledOnTouchOutside(false);
        }catch(Exception ex) {

        }
        // Without arguments there is no token to confirm, so the dialog toasts and closes before
        // any view or timer is set up.
        if(getArguments() == null){
            ToastUtils.toastShow(mContext, "获取token失败，请重新扫码");
            dismissAllowingStateLoss();
            return;
        }
        qrToken = getArguments().getString("qr_token");
        LogUtil.i("token:" +qrToken);

        topContentView = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_top_content"));

        qrLoginButton = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_qr_login"));
        qrLoginButton.setOnClickListener(this);

        closeView = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        closeView.setOnClickListener(this);

        // The handler binds to the looper of the thread running initView, normally the main
        // thread, so the delayed runnable runs there.
        expireHandler = new Handler();
        //60秒后二维码过期
        expireHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        expired = true;
                        topContentView.setText("二维码已过期，请重新扫码登录");
                        qrLoginButton.setText("确定");
                    }
                });
            }
        }, 60 * 1000);

        // Created here but first used when a 101/102 answer arrives. Its being null later is the
        // signal that the dialog has closed.
        pollHandler = new Handler();

    }

    /**
     * Sends the token, the step name and the current user's name and session token. The answer is
     * handed to handleScanResult, and a transport or server error toasts, hides the loading dialog
     * and closes.
     */
    private void queryScanStatus(String step) {
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("scanQrOpt")
                .addParams("token", qrToken)
                .addParams("step", step)
                .addParams("uname", XXSDK.getInstance().getUser().getUsername())
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .build()
                .execute(new Callback(QRLoginBean.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        handleScanResult((QRLoginBean) data);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        ToastUtils.toastShow(mContext, msg);
                        hideLoading();
                        dismiss();
                    }

                    protected void handleScanResult(QRLoginBean data) {
                        //100成功 101、102等待 其他失败
                        int status = data.getData().getScanStatus();
                        LogUtil.i("qr scanStatus:" + status);
                        // For example, a 102 answer schedules another "poll" call after 2000 ms.
                        // That repeats until the status becomes 100 or another value, or the
                        // dialog closes.
                        if ( status == 100 ) {
                            LogUtil.i("qr login success");
                            ToastUtils.toastShow(mContext, "扫码登录成功，本机账号已退出登录");
                            hideLoading();
                            dismiss();
                            if(loginSuccessListener != null) {
                                loginSuccessListener.qrLoginSuccess();
                            }
                        }else if ( status == 101 || status == 102 ) {
                            LogUtil.i("qr login wait, request");
                            //窗口关闭后不再轮询
                            if (pollHandler == null) {
                                return;
                            }
                            pollHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    queryScanStatus("poll");
                                }
                            }, 2000);
                        }else{
                            LogUtil.i("qr login fail");
                            ToastUtils.toastShow(mContext, data.getMsg());
                            hideLoading();
                            dismiss();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if(v == qrLoginButton) {
            // Disabled for good after the first press, so a second press cannot send a second
            // "affirm" while one is pending. The dialog closes on every outcome anyway.
            qrLoginButton.setEnabled(false);
            if(expired) {
                //过期，直接关闭
                dismiss();
            }else{
                showLoading();
                queryScanStatus("affirm");
                LogUtil.i("qr login");
            }
        }else if(v == closeView) {
            dismiss();
        }
    }

    /**
     * Builds a new loading dialog on each call from the layout and style found by resource name.
     * Back press can cancel it, but an outside touch cannot.
     */
    private void showLoading() {
        View loadView = LayoutInflater.from(mContext).inflate(XxUtils.addRInfo(mContext, "layout", "xinxin_dialog_loading"), null);
        TextView tvMsg = (TextView) loadView.findViewById(XxUtils.addRInfo(mContext, "id", "tv_loadview_msg"));
        tvMsg.setText("正在登录，请稍候...");

        loadingDialog = new WeakListenerDialog(mContext, XxUtils.addRInfo(mContext, "style", "tw_CustomDialog"));
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(loadView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        loadingDialog.show();
    }

    private void hideLoading() {
        // Nulling the field makes repeat calls from the success and failure paths do nothing.
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    public void setLoginSuccessListener(QrLoginSuccessListener loginSuccessListener){
        this.loginSuccessListener = loginSuccessListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Removing all callbacks drops both a pending expiry and a pending poll. Nulling the
        // handler makes handleScanResult stop scheduling new polls for responses still in flight.
        if(expireHandler != null) {
            expireHandler.removeCallbacksAndMessages(null);
            expireHandler = null;
        }
        if(pollHandler != null) {
            pollHandler.removeCallbacksAndMessages(null);
            pollHandler = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(expireHandler != null) {
            expireHandler.removeCallbacksAndMessages(null);
            expireHandler = null;
        }
        if(pollHandler != null) {
            pollHandler.removeCallbacksAndMessages(null);
            pollHandler = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(expireHandler != null) {
            expireHandler.removeCallbacksAndMessages(null);
            expireHandler = null;
        }
        if(pollHandler != null) {
            pollHandler.removeCallbacksAndMessages(null);
            pollHandler = null;
        }
    }
}

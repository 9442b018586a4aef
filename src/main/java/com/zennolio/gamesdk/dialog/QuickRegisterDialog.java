/*
 * Shows a newly created account name and password from the arguments, then saves an image of the
 * dialog's view to the gallery and closes. For the "ui_maoxian", "ui_mori" and "ui_gaoda" flavors
 * this happens when a 5-second countdown on the enter button finishes or when any button is
 * clicked. For other flavors it happens after a 5-second delay through a Handler, or when the
 * close icon is clicked. onDismiss and onDestroy both cancel whichever timer was started, so no
 * capture runs after the dialog has gone.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.ScreenshotSaver;
import com.zennolio.gamesdk.utils.XxUtils;

public class QuickRegisterDialog extends BaseDialog implements View.OnClickListener {

    private TextView accountHint;
    private TextView passwordHint;
    private ImageView closeView;
    private Button enterButton;
    private CountDownTimer countDownTimer;
    private View contentView;


    /**
     * Bundle keys that initView reads the account and password from. A missing value leaves the
     * matching text view empty.
     */
    public static String accountKey = "account";
    public static String passwordKey = "psd";

    private String account;
    private String password;

    private Handler handler;
    private Runnable screenshotTask;

    @Override
    public String getLayoutId() {

        return "xinxin_dialog_register_quick";
    }

    @Override
    public void initView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            account = bundle.getString(accountKey);
            password = bundle.getString(passwordKey);
        }
        // Kept so the countdown and click paths can capture the same view that the handler path
        // captures through its local parameter.
        contentView = view;

        accountHint = view.findViewById(XxUtils.addRInfo("id", "xinxin_account_hint"));
        accountHint.setText(account);

        passwordHint = view.findViewById(XxUtils.addRInfo("id", "xinxin_psd_hint"));
        passwordHint.setText(password);

        closeView = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        closeView.setOnClickListener(this);

        switch (XxBaseInfo.gFlavorName) {
            //maoxian mori gaoda
            case "ui_maoxian":
            case "ui_mori":
            case "ui_gaoda":
                // Only these flavors look up the enter button. For the others enterButton stays
                // null, and clicks come only from the close icon.
                enterButton = view.findViewById(XxUtils.addRInfo("id", "btn_go"));
                enterButton.setOnClickListener(this);
                startCountdown();
                break;
            default:
                //五秒后保存截图
                screenshotTask = new Runnable() {
                    @Override
                    public void run() {
                        try{
                            // Turns on the view's drawing cache and reads it as a bitmap, which is
                            // then saved through ScreenshotSaver. XxBaseInfo.gContext must be an
                            // Activity here, or the cast throws and is caught below.
                            view.setDrawingCacheEnabled(true);
                            view.buildDrawingCache();
                            Bitmap bitmap = view.getDrawingCache();
                            ScreenshotSaver.saveBitmapToGallery((Activity) XxBaseInfo.gContext, bitmap);
                        }catch(Exception ex) {
                            ex.printStackTrace();
                        }
                        // Runs even if the capture failed, and the state-loss variant lets it
                        // close while the host activity's state is already saved.
                        dismissAllowingStateLoss();
                    }
                };
                handler = new Handler();
                handler.postDelayed(screenshotTask, 5000);
                break;
        }

    }

    private void startCountdown() {
        countDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining time, for example 3999 ms left shows
                // "进入游戏(3)".
                enterButton.setText("进入游戏(" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                try {
                    contentView.setDrawingCacheEnabled(true);
                    contentView.buildDrawingCache();
                    Bitmap bitmap = contentView.getDrawingCache();
                    ScreenshotSaver.saveBitmapToGallery((Activity) XxBaseInfo.gContext, bitmap);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                dismissAllowingStateLoss();
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        // Any click, whether on the close icon or the enter button, saves the same capture before
        // closing, so the account details are stored however the dialog is left.
        try {
            contentView.setDrawingCacheEnabled(true);
            contentView.buildDrawingCache();
            Bitmap bitmap = contentView.getDrawingCache();
            ScreenshotSaver.saveBitmapToGallery((Activity) XxBaseInfo.gContext, bitmap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Cancels the pending capture so it cannot fire after the fragment is destroyed. The
            // try keeps a failure here from breaking the rest of the teardown.
            if (handler != null && screenshotTask != null) {
                handler.removeCallbacks(screenshotTask);
            }
        }catch(Exception ex) {
            ex.printStackTrace();
        }
        if(countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The same cleanup as onDestroy, repeated because dismissal can come first. Nulling
        // countDownTimer makes the later call skip it.
        if (handler != null && screenshotTask != null) {
            handler.removeCallbacks(screenshotTask);
        }
        if(countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


}

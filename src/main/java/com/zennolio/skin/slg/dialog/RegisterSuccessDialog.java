/*
 * Shows a newly registered account name and password passed in through the fragment arguments, in
 * a dialog that cannot be cancelled by back or outside touches. Four seconds after initView, or on
 * a click of the close icon, it captures the root view's drawing cache as a bitmap, saves it to
 * the gallery through ScreenshotSaver with XxBaseInfo.gContext cast to an Activity, and dismisses.
 * The pending timer task is removed on dismiss and on destroy.
 */
package com.zennolio.skin.slg.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.BaseDialog;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.ScreenshotSaver;
import com.zennolio.gamesdk.utils.XxUtils;

public class RegisterSuccessDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Argument keys callers use for the account and password. Without a bundle both stay null and
     * the hint views show no text.
     */
    public static String ACCOUNT_KEY = "account";
    public static String PASSWORD_KEY = "psd";

    private String account;
    private String password;

    private TextView accountHintView;
    private TextView passwordHintView;

    private ImageView closeImage;

    private Runnable autoCloseTask;
    private Handler handler;
    private View rootView;

    @Override
    public String getLayoutId() {
        return "slg_xinxin_dialog_register_success";
    }

    @Override
    public void initView(final View view) {
        try {
            // A failure here, such as a missing dialog, is only printed, and the dialog then keeps
            // its default cancelable behavior.
            getDialog().setCanceledOnTouchOutside(false);
            setCancelable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bundle bundle = getArguments();

        if (bundle != null) {
            account = bundle.getString(ACCOUNT_KEY);
            password = bundle.getString(PASSWORD_KEY);
        }

        this.rootView = view;
        accountHintView = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_account_hint"));
        accountHintView.setText(account);

        passwordHintView = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_psd_hint"));
        passwordHintView.setText(password);

        closeImage = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        closeImage.setOnClickListener(this);

        // Does the same capture as onClick. A failed capture or save is printed, and the dialog
        // still dismisses.
        autoCloseTask = new Runnable() {
            @Override
            public void run() {
                try {
                    view.setDrawingCacheEnabled(true);
                    view.buildDrawingCache();
                    Bitmap bitmap = view.getDrawingCache();
                    //保存截屏图
                    ScreenshotSaver.saveBitmapToGallery((Activity) XxBaseInfo.gContext, bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissAllowingStateLoss();
            }
        };

        handler = new Handler();
        // Runs the capture-and-close task 4000 ms after the view is set up.
        handler.postDelayed(autoCloseTask, 4000);

    }

    /**
     * Only the close icon uses this listener. It saves the screenshot at once, and the dismissal
     * then cancels the pending timer so the image is not saved twice.
     */
    @Override
    public void onClick(View view) {
        try {
            rootView.setDrawingCacheEnabled(true);
            rootView.buildDrawingCache();
            Bitmap bitmap = rootView.getDrawingCache();

            //保存截屏图
            ScreenshotSaver.saveBitmapToGallery((Activity) XxBaseInfo.gContext, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // If initView never ran, handler is null, and the resulting exception is caught and
            // printed.
            handler.removeCallbacks(autoCloseTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (handler != null) {
            handler.removeCallbacks(autoCloseTask);
        }
    }

}

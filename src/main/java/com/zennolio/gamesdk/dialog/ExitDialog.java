/*
 * Shows an exit-confirmation dialog. The layout and the window height both depend on the global
 * flavor name XxBaseInfo.gFlavorName. initView wires two buttons. The left one reports an event,
 * calls exitSuccess(54) on the listener passed to the constructor, and dismisses. The right one
 * reports an event and dismisses. onStart then sizes the window from the display width.
 */
package com.zennolio.gamesdk.dialog;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.zennolio.gamesdk.callback.XxExitListener;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.LogReportUtils;

public class ExitDialog extends BaseDialog {
    /**
     * Stays null when the no-arg constructor is used. Every step of the left button's handler sits
     * inside the null check, so that button then neither reports nor dismisses.
     */
    private XxExitListener exitListener;
    private TextView leftButton;
    private TextView rightButton;

    public ExitDialog() {
    }

    public ExitDialog(XxExitListener exitListener) {
        this.exitListener = exitListener;
    }

    @Override
    public String getLayoutId() {
        // Only the exact name "ui_sanguo" selects the slg layout.
        switch (XxBaseInfo.gFlavorName) {
            case "ui_sanguo":
                return "slg_xinxin_dialog_exit";
            default:
                return "xinxin_dialog_exit";
        }
    }

    @Override
    public void initView(View contentView) {
        this.leftButton = (TextView) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_dialog_lift"));
        this.rightButton = (TextView) contentView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_dialog_right"));
        this.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ExitDialog.this.exitListener != null) {
                    LogReportUtils.getDefault().onIntervalReport("660");
                    ExitDialog.this.exitListener.exitSuccess(54);
                    ExitDialog.this.dismiss();
                }
            }
        });
        this.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogReportUtils.getDefault().onIntervalReport("650");
                ExitDialog.this.dismiss();
            }
        });
        addViewInflateFinishReport(contentView, "640");
    }

    @Override
    public void onStart() {
        double heightRatio;
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        // The metrics are read before the dialog and window check, so getActivity() must already
        // be non-null when onStart runs.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        // Only the exact flavor ui_maoxian gets a height ratio of 0.4; every other flavor gets
        // 0.5.
        switch (XxBaseInfo.gFlavorName) {
            case "ui_maoxian":
                heightRatio = 0.4d;
                break;
            default:
                heightRatio = 0.5d;
                break;
        }
        // Both orientations take width and height from widthPixels. On a display 1080 pixels wide,
        // the window is 918 by 540 pixels at ratio 0.5, or 918 by 432 at ratio 0.4.
        if (dm.widthPixels > dm.heightPixels) {
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.85d), (int) (dm.widthPixels * heightRatio));
        } else {
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.85d), (int) (dm.widthPixels * heightRatio));
        }
    }
}

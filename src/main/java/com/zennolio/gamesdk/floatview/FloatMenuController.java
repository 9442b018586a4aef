/*
 * Opens and closes the two side menus attached to the floating button. onClick either hands off to
 * a dialog or web page, depending on XxBaseInfo.gFlavorName, or finds the button's on-screen
 * position and toggles the menu for the current sideCode. Each FloatMenuWindow is created lazily
 * the first time its side is toggled. sideCode comes from setSideCode, and its values 10026 and
 * 10022 are the same what codes FloatViewDragger.snapToEdge produces when the button settles on
 * the left or right edge. After a toggle, a message goes out through the shared handler.
 */
package com.zennolio.gamesdk.floatview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;

import com.zennolio.gamesdk.dialog.AccountCenterDialog;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.redpacket.XxWebActivity_redpacket;
import com.zennolio.gamesdk.utils.DensityUtils;
import com.zennolio.gamesdk.utils.DisplayUtils;
import com.zennolio.gamesdk.utils.NotchUtils;
import com.zennolio.logreport.LogReportUtils;

public class FloatMenuController implements View.OnClickListener {
    private Context context;
    private Handler handler;
    private FloatMenuWindow leftMenu; //左侧菜单窗口
    private FloatMenuWindow rightMenu; //右侧菜单窗口
    private ImageButton anchorButton; //悬浮按钮
    private View rootView;  //根视图
    private boolean dismissPending = false;
    private int[] screenLocation; //悬浮按钮屏幕位置
    /**
     * Picks which menu onClick toggles: 10026 the left one, 10022 the right one. Any other value
     * opens neither menu but still sends the handler message. It starts at 10026.
     */
    private int sideCode = 10026;

    public void setSideCode(int sideCode) {
        this.sideCode = sideCode;
    }

    /**
     * 构造方法
     */
    public FloatMenuController(Context context, Handler handler, ImageButton anchorButton, View rootView) {
        this.context = context;
        this.handler = handler;
        this.anchorButton = anchorButton;
        this.rootView = rootView;
    }

    /**
     * 关闭所有菜单
     *
     * @param resetPending 为true时重置dismissPending
     */
    public void dismissMenusAndReset(boolean resetPending) {
        // Clears the flag before closing, so callers can close the menus and reset in one step;
        // with false this behaves like dismissMenus.
        if (resetPending) {
            dismissPending = false;
        }

        // The null checks cover menus that were never created, since each one is built only on its
        // first toggle.
        if (leftMenu != null && leftMenu.isShowing()) {
            leftMenu.dismiss();
        }

        if (rightMenu != null && rightMenu.isShowing()) {
            rightMenu.dismiss();
        }
    }

    /**
     * 关闭所有菜单
     */
    public void dismissMenus() {
        if (leftMenu != null && leftMenu.isShowing()) {
            leftMenu.dismiss();
        }

        if (rightMenu != null && rightMenu.isShowing()) {
            rightMenu.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Some flavors never reach the menus: the listed names open AccountCenterDialog and
        // return. ui_sanguo opens the page at MIXED_SDK_URL when SDK_ENTER_BY_URL is set; in every
        // other case control falls through to the menu toggle.
        switch (XxBaseInfo.gFlavorName) {
            case "ui_maoxian":
            case "":
            case "ui_mori":
                AccountCenterDialog accountCenterDialog = new AccountCenterDialog();
                // The cast requires the context passed to the constructor to be an Activity.
                accountCenterDialog.show(((Activity)context).getFragmentManager(), "XxUserCenterDialog");
               return;
            case "ui_sanguo":
                if (XxBaseInfo.SDK_ENTER_BY_URL) {
                    XxWebActivity_redpacket.startWebActivity(context, XxBaseInfo.MIXED_SDK_URL, "");
                    return;
                }
                default :
        }
        //计算屏幕位置
        computeScreenLocation();

        // The position is recomputed on every click because the button may have been dragged since
        // the last one. The message is obtained here and sent after the switch; in the dismiss
        // branches, and for an unmatched sideCode, its what and obj stay as obtained.
        Message message = handler.obtainMessage();
        switch (sideCode) {
            case 10026:
                if (leftMenu == null) {
                    leftMenu = new FloatMenuWindow(context, handler, anchorButton, FloatMenuWindow.sideLeft);
                }

                if (leftMenu != null && leftMenu.isShowing()) {
                    leftMenu.dismiss();
                } else {
                    LogReportUtils.getDefault().onIntervalReport("150");
                    Log.e("", screenLocation[1] + "");

                    // The left menu's x is half the button width, so its left edge sits under the
                    // button's center when the button rests at x 0. Its y matches the button's top
                    // after the notch adjustment.
                    leftMenu.showAtLocation(rootView, Gravity.TOP|Gravity.LEFT, anchorButton.getWidth() / 2, screenLocation[1]);
                    message.obj = true;
                    message.what =  10020;
                }
                break;
            case 10022:
                if (rightMenu == null) {
                    rightMenu = new FloatMenuWindow(context, handler, anchorButton, FloatMenuWindow.sideRight);
                }

                if (rightMenu != null && rightMenu.isShowing()) {
                    rightMenu.dismiss();
                } else {
                    LogReportUtils.getDefault().onIntervalReport("150");
                    // The content is measured first so that getMeasuredWidth is valid before the
                    // window has been shown.
                    rightMenu.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    // Aligns the menu's right edge with the button's center: with the button at x
                    // 1000, a width of 120 and a menu 400 wide, x = 1000 + 60 - 400 = 660.
                    rightMenu.showAtLocation(rootView, Gravity.TOP|Gravity.LEFT, screenLocation[0] + anchorButton.getWidth() / 2 - rightMenu.getContentView().getMeasuredWidth()
                            , screenLocation[1]);

                    message.obj = true;
                    message.what = 10020;
                }
                break;
            default:
        }
        handler.sendMessage(message);
    }

    /**
     * 计算屏幕位置
     */
    private void computeScreenLocation() {
        screenLocation = new int[2];
        // A fresh array is made on each call, and getLocationOnScreen fills it with the button's x
        // and y in screen pixels.
        anchorButton.getLocationOnScreen(screenLocation);

        //满足条件时纵坐标减去刘海高度
        if (Configuration.ORIENTATION_PORTRAIT == DisplayUtils.getOrientation(context) && NotchUtils.isNotch(context) && !DensityUtils.shouldSkipNotchOffset()) {
            // In portrait on a notched screen, unless DensityUtils says to skip, y is moved up by
            // the notch height; for example, y 300 with an 80 px notch becomes 220.
            screenLocation[1] -= NotchUtils.getNotch(context);
        }
    }
}

/*
 * Fills a dialog laid out from a resource named by string. initView resolves the title, content
 * and three button views by id name through XxUtils.addRInfo. It copies into them the text,
 * handlers and visibility flags that setContent stored in fields. Once the dialog is shown,
 * onStart sizes the window from the screen's shorter side, so the dialog keeps one size when the
 * device rotates.
 */
package com.zennolio.skin.slg.dialog;

import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.BaseLayoutDialog;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * Dialog whose three buttons keep fixed labels; only title, content, content alignment, button
 * visibility and click handlers are configurable through setContent.
 */
public class CommonWhiteDialog extends BaseLayoutDialog {


    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_left;
    private TextView tv_center;
    private TextView tv_right;
    private String title;
    private String content;
    private View.OnClickListener leftCallBack;
    private View.OnClickListener rightCallBack;
    private View.OnClickListener centerCallBack;
    /**
     * The three flags start false, and initView only ever sets a button VISIBLE, never GONE. A
     * false flag therefore leaves that button at whatever visibility the layout gives it.
     */
    private boolean isLeftVisiable = false;
    private boolean isRightVisiable = false;
    private boolean isCenterVisiable = false;
    /**
     * Read only in initView: true centers the content both ways, false puts it on the left while
     * keeping it vertically centered.
     */
    private boolean isCenter = true;


    /**
     * Reads fields set by setContent, so that call must come before the view is built or the
     * dialog shows null title and content with no handlers.
     */
    @Override
    public void initView(View view) {
        tv_title = (TextView) view.findViewById(XxUtils.addRInfo(getActivity(), "id", "xinxin_tv_dialog_title"));
        tv_title.setText(title);
        tv_content = (TextView) view.findViewById(XxUtils.addRInfo(getActivity(), "id", "xinxin_tv_dialog_content"));
        tv_content.setText(content);
        if (isCenter) {
            tv_content.setGravity(Gravity.CENTER);
        } else {
            tv_content.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        tv_left = (TextView) view.findViewById(XxUtils.addRInfo(getActivity(), "id", "xinxin_tv_dialog_lift"));
        tv_left.setText("稍后绑定");
        // With a null handler no listener is set here, so the button gets no click behaviour from
        // this class.
        if (null != leftCallBack) {
            tv_left.setOnClickListener(leftCallBack);
        }
        tv_right = (TextView) view.findViewById(XxUtils.addRInfo(getActivity(), "id", "xinxin_tv_dialog_right"));
        tv_right.setText("实名认证");
        if (null != rightCallBack) {
            tv_right.setOnClickListener(rightCallBack);
        }
        tv_center = (TextView) view.findViewById(XxUtils.addRInfo(getActivity(), "id", "xinxin_tv_dialog_center"));
        if (null != centerCallBack) {
            tv_center.setOnClickListener(centerCallBack);
        }
        tv_center.setText("立即绑定");
        if (isLeftVisiable) {
            tv_left.setVisibility(View.VISIBLE);
        }
        if (isCenterVisiable) {
            tv_center.setVisibility(View.VISIBLE);
        }
        if (isRightVisiable) {
            tv_right.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getLayoutId() {
        return "slg_xinxin_dialog_commom_white";
    }


    /**
     * Only stores values: the cancel handler goes to the left button, center to the middle one and
     * ok to the right one. Calling this after initView has run does not change the view already
     * shown.
     */
    public void setContent(String title, String content, boolean isLeftVisiable,
                              boolean isCenterVisiable, boolean isRightVisiable, View.OnClickListener cancel, View.OnClickListener center, View.OnClickListener ok) {
        this.title = title;
        this.content = content;
        this.isLeftVisiable = isLeftVisiable;
        this.isCenterVisiable = isCenterVisiable;
        this.isRightVisiable = isRightVisiable;
        this.leftCallBack = cancel;
        this.centerCallBack = center;
        this.rightCallBack = ok;
    }


    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        //调整dialog背景大小
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Both branches size from the shorter side. Landscape 2400x1080 gives 1080*0.75 = 810
            // wide by 1080*0.5 = 540 high, and portrait 1080x2400 gives the same 810 by 540. The
            // int cast drops any fraction.
            if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
                getDialog().getWindow().setLayout((int) (displayMetrics.heightPixels * 0.75), (int) (displayMetrics.heightPixels * 0.5));
            } else {
                getDialog().getWindow().setLayout((int) (displayMetrics.widthPixels * 0.75), (int) (displayMetrics.widthPixels * 0.5));
            }
        }
    }

}

/*
 * A generic two-button prompt. setConfig stores the title, content, click listeners and layout
 * options, and initView later applies them to the inflated view, so setConfig has to be called
 * before the dialog is shown. The layout name depends on XxBaseInfo.gFlavorName, and "ui_sanguo"
 * gets its own layout.
 */
package com.zennolio.gamesdk.dialog;

import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

public class XxCommomDialog extends BaseDialog {

    private String title;
    private String content;
    private boolean isShowOneBtn = false;
    /**
     * Content is centered unless the six-argument setConfig passes false; the five-argument form
     * leaves this value unchanged.
     */
    private boolean isGravity=true;
    private TextView titleView, contentView, leftButton, rightButton;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener rightClickListener;

    @Override
    public String getLayoutId() {
        switch (XxBaseInfo.gFlavorName) {
            case "ui_sanguo":
                return "slg_xinxin_dialog_commom";
            default:
                return "xinxin_dialog_commom";
        }
    }

    @Override
    public void initView(View view) {
        titleView = view.findViewById(XxUtils.addRInfo(getActivity(), "id", "xinxin_tv_dialog_title"));
        titleView.setText(title);
        contentView = view.findViewById(XxUtils.addRInfo(getActivity(), "id", "xinxin_tv_dialog_content"));
        // Scrolling lets long content move inside the TextView instead of being cut off.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentView.setText(content);
        if (isGravity) {
            contentView.setGravity(Gravity.CENTER);
        } else {
            contentView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        }
        leftButton = view.findViewById(XxUtils.addRInfo(getActivity(), "id", "xinxin_tv_dialog_lift"));
        // Both button labels are fixed here and cannot be changed through setConfig.
        leftButton.setText( "取消");
        // With a null listener, the button gets no click handler, so tapping it does not close the
        // dialog.
        if (leftClickListener != null) {
            leftButton.setOnClickListener(leftClickListener);
        }
        rightButton = view.findViewById(XxUtils.addRInfo(getActivity(), "id", "xinxin_tv_dialog_right"));
        rightButton.setText("确定");
        if (rightClickListener != null) {
            rightButton.setOnClickListener(rightClickListener);
        }
        // Single-button mode hides only the left button, leaving the right one and its listener
        // active.
        if (isShowOneBtn) {
            leftButton.setVisibility(View.GONE);
        }
    }

    public void setConfig(String title, String content, boolean isShowOneBtn, View.OnClickListener leftClickListener, View.OnClickListener rightClickListener) {
        this.title = title;
        this.content = content;
        this.isShowOneBtn = isShowOneBtn;
        this.leftClickListener = leftClickListener;
        this.rightClickListener = rightClickListener;
    }

    /**
     * Same as the five-argument form, but it also sets whether the content is centered.
     */
    public void setConfig(String title, String content, boolean isShowOneBtn, View.OnClickListener leftClickListener, View.OnClickListener rightClickListener,boolean isGravity) {
        this.title = title;
        this.content = content;
        this.isShowOneBtn = isShowOneBtn;
        this.leftClickListener = leftClickListener;
        this.rightClickListener = rightClickListener;
        this.isGravity=isGravity;
    }
}

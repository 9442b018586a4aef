package com.zennolio.gamesdk.dialog;

import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * Two-button message dialog whose layout depends on the flavor; the left button can be hidden.
 */
public class XxCommomDialog extends BaseDialog {

    private String title;
    private String content;
    private boolean isShowOneBtn = false;
    /**
     * Content is centered unless the six-argument setConfig turns this off.
     */
    private boolean gravite=true;
    private TextView xinxin_tv_dialog_title, xinxin_tv_dialog_content, xinxin_tv_dialog_lift, xinxin_tv_dialog_right;
    private View.OnClickListener liftClickListener;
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
        xinxin_tv_dialog_title = view.findViewById(XxUtils.addRInfo(getActivity(), "id", "xinxin_tv_dialog_title"));
        xinxin_tv_dialog_title.setText(title);
        xinxin_tv_dialog_content = view.findViewById(XxUtils.addRInfo(getActivity(), "id", "xinxin_tv_dialog_content"));
        // Scrolling movement lets long content scroll inside a fixed-height text view.
        xinxin_tv_dialog_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        xinxin_tv_dialog_content.setText(content);
        if (gravite) {
            xinxin_tv_dialog_content.setGravity(Gravity.CENTER);
        } else {
            // Left-aligned but still vertically centered.
            xinxin_tv_dialog_content.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        }
        xinxin_tv_dialog_lift = view.findViewById(XxUtils.addRInfo(getActivity(), "id", "xinxin_tv_dialog_lift"));
        // Left button label is fixed as cancel and the right as confirm; setConfig cannot change
        // them.
        xinxin_tv_dialog_lift.setText( "取消");
        if (liftClickListener != null) {
            xinxin_tv_dialog_lift.setOnClickListener(liftClickListener);
        }
        xinxin_tv_dialog_right = view.findViewById(XxUtils.addRInfo(getActivity(), "id", "xinxin_tv_dialog_right"));
        xinxin_tv_dialog_right.setText("确定");
        if (rightClickListener != null) {
            xinxin_tv_dialog_right.setOnClickListener(rightClickListener);
        }
        // Hiding only the left button keeps the confirm action available.
        if (isShowOneBtn) {
            xinxin_tv_dialog_lift.setVisibility(View.GONE);
        }
    }

    /**
     * Values are read in initView, so setConfig must be called before the dialog is shown.
     */
    public void setConfig(String title, String content, boolean isShowOneBtn, View.OnClickListener liftClickListener, View.OnClickListener rightClickListener) {
        this.title = title;
        this.content = content;
        this.isShowOneBtn = isShowOneBtn;
        this.liftClickListener = liftClickListener;
        this.rightClickListener = rightClickListener;
    }

    public void setConfig(String title, String content, boolean isShowOneBtn, View.OnClickListener liftClickListener, View.OnClickListener rightClickListener,boolean gravite) {
        this.title = title;
        this.content = content;
        this.isShowOneBtn = isShowOneBtn;
        this.liftClickListener = liftClickListener;
        this.rightClickListener = rightClickListener;
        this.gravite=gravite;
    }
}

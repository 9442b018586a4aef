/*
 * Non-cancelable prompt, opened by both the account center and the upgrade form when the server
 * returns -16, whose button opens the bind-phone dialog through DialogManager and then closes the
 * prompt, while the close icon only closes it.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 账号升级提示
 */

public class AccountUpgradeHintDialog extends BaseDialog implements View.OnClickListener {

    private ImageView closeView;
    private Button upgradeButton;
    private TextView hintView;

    @Override
    public void initView(View view) {

        upgradeButton = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_upgrade_account"));
        upgradeButton.setOnClickListener(this);
        closeView = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        closeView.setOnClickListener(this);
        hintView = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_hint"));
        // With cancel disabled, back presses and outside touches are ignored, so the user must
        // choose one of the two buttons.
        setCancelable(false);
        addViewInflateFinishReport(view, "220");
    }

    @Override
    public void onClick(View v) {

        if (v == upgradeButton) {
            DialogManager.getDefault().showBindPhone(mContext, null);
            dismiss();
        } else if (v == closeView) {
            dismiss();
        }
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_account_upgrade_hint";
    }
}

/*
 * Shows a gift code that was passed in through the constructor, along with the dates it is handed
 * out. The copy button puts the code on the clipboard, shows a toast and closes the dialog. The
 * close button only closes it. onStart sizes the window to a fraction of the screen width,
 * depending on orientation.
 */
package com.zennolio.skin.slg.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolio.gamesdk.dialog.BaseDialog;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;

public class GiftCodeDialog extends BaseDialog implements View.OnClickListener {

    private TextView giftCodeView;
    private TextView dateView;
    private TextView copyButton;
    private String giftCode = "";
    private TextView closeButton;
    private String startDate = "";
    private String endDate = "";

    public GiftCodeDialog(String code, String startDate, String endDate) {
        this.giftCode = code;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public void initView(View rootView) {
        closeButton = (TextView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        closeButton.setOnClickListener(this);
        giftCodeView = (TextView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_giftcode"));
        dateView = (TextView) rootView.findViewById(XxUtils.addRInfo("id", "tv_data"));
        giftCodeView.setText(this.giftCode);
        // The text is the label, then startDate, " - " and endDate. A null date argument would
        // appear as "null".
        dateView.setText("发放日期：" + this.startDate + " - " + this.endDate);
        copyButton = (TextView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_getgiftcode_copy"));
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("xinxin_getgiftcode_copy", "code=" + giftCode);
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // The clipboard entry is labelled "kkk" and contains only the code. The dialog
                // closes right after the copy.
                clipboard.setPrimaryClip(ClipData.newPlainText("kkk", giftCode));
                ToastUtils.toastShow(getActivity(), "复制成功！");
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // This listener is set only on closeButton, so every call dismisses the dialog.
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Landscape uses half the width and portrait 80%, and the height wraps the content.
            // For example, 1920x1080 gives a width of 960 and 1080x1920 gives 864.
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.5), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }


    @Override
    public String getLayoutId() {
        return "slg_xinxin_dialog_getgift_code";
    }
}

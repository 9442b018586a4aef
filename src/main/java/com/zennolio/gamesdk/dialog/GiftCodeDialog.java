/*
 * Shows a claimed gift code and lets the user copy it to the clipboard. The code comes from the
 * constructor. For three flavors, arguments, when present, supply the code, gift name, usage and
 * end date instead. Copying puts the code on the primary clip, shows a toast and closes the
 * dialog.
 */
package com.zennolio.gamesdk.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 获取到礼包码
 */

public class GiftCodeDialog extends BaseDialog implements View.OnClickListener {

    private TextView codeText,usageText,endTimeText,giftNameText;
    private String code;
    private Button copyButton;
    private ImageView closeButton;
    private String giftName="";
    private String usage="";


    /**
     * The code is kept in a field and shown as given here, unless the flavor branch in initView
     * replaces it.
     */
    public GiftCodeDialog(String code){
        this.code = code;
    }

    @Override
    public void initView(View view) {

        closeButton = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        closeButton.setOnClickListener(this);
        codeText = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_giftcode"));
        copyButton = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_getgiftcode_copy"));
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("xinxin_getgiftcode_copy", "code=" + code);
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("kkk", code));
                ToastUtils.toastShow(getActivity(),"复制成功！");
                dismiss();

            }
        });
        switch (XxBaseInfo.gFlavorName){
            case "ui_gaoda":
            case "ui_maoxian":
            case "ui_mori":{
                // These views are looked up only for these three flavors and stay null for all
                // others.
                usageText = (TextView)view.findViewById(XxUtils.addRInfo("id", "tv_gift_text"));
                giftNameText = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_giftname_detail"));
                endTimeText = (TextView)view.findViewById(XxUtils.addRInfo("id", "xixnin_tv_end_time"));
                // With arguments, the bundle values override the constructor's code, and a key
                // absent from the bundle leaves that text null. Without arguments only the code
                // text is filled.
                if(getArguments()!=null) {
                    code=getArguments().getString("code");
                    giftName=getArguments().getString("gift_name");
                    usage=getArguments().getString("usage");
                    giftNameText.setText(giftName);
                    usageText.setText(usage);
                    endTimeText.setText(getArguments().getString("e_date"));

                }
                break;
            }
        }
        codeText.setText(code);

    }

    @Override
    public void onClick(View v) {
            // Only the close button is registered with this listener, so any click that arrives
            // here closes the dialog.
            dismiss();


    }



    @Override
    public String getLayoutId() {
        return "xinxin_dialog_getgift_code";
    }
}

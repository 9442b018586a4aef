/*
 * Shows the details of one GiftDatas passed to the constructor: icon, name, remaining count,
 * deadline, content and usage, plus a close button. initView looks up each view and fills it
 * straight from that object.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.defineview.XxRoundCornerImageView;
import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.utils.XxUtils;
import com.bumptech.glide.Glide;

/**
 * 礼包详情
 */

public class GiftDetailDialog extends BaseDialog implements View.OnClickListener {

    private XxRoundCornerImageView giftIcon;
    private TextView nameText, surplusText, deadlineText, lookButton, contentText, usageText;
    /**
     * Supplied only through the constructor. initView reads it directly, so it must be non-null
     * before the dialog's view is built.
     */
    private GiftDatas giftDatas;
    private ImageView closeButton;

    public GiftDetailDialog(GiftDatas giftDatas){
        this.giftDatas = giftDatas;
    }

    @Override
    public void initView(View view) {

        giftIcon = (XxRoundCornerImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_gift_gameicon_detail"));
        // Glide loads the image given by getImg asynchronously into the rounded icon view.
        Glide.with(mContext).load(giftDatas.getImg()).into(giftIcon);
        nameText = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_gift_name_detail"));
        nameText.setText(giftDatas.getName());
        surplusText = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_gift_surplus_detail"));
        // Appending an empty string turns the value into text before setText.
        surplusText.setText(giftDatas.getNum() + "");
        deadlineText = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_gift_deadline_detail"));
        deadlineText.setText(giftDatas.getE_date());
        lookButton = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_lookforgamecode"));
        contentText = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_gift_content_detail"));
        contentText.setText(giftDatas.getContent());
        usageText = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_gift_getgift_detail"));
        usageText.setText(giftDatas.getUsage());
        closeButton = (ImageView)view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener.
        if(v==closeButton){
            dismiss();
        }
    }




    @Override
    public String getLayoutId() {
        return "xinxin_dialog_gift_content";
    }
}

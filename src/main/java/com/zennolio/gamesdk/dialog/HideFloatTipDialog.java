/*
 * Asks the player whether to hide the floating window and shows an animated hint image. Cancel
 * removes the saved HIDEFLOAT preference and stops the sensor watcher. Hide works only when the
 * device sensor is supported: it hides the float window, saves HIDEFLOAT, and registers a listener
 * that sets the window's hidden state on each flip. BaseDialog lets this dialog's height wrap its
 * content.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.floatview.FloatWindow;
import com.zennolio.gamesdk.utils.FloatHideManager;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class HideFloatTipDialog extends BaseDialog {

    private TextView cancelText;
    private TextView hideText;
    private ImageView tipImage;

    @Override
    public void initView(View view) {
        cancelText  = (TextView) view.findViewById(XxUtils.addRInfo("id","xinxin_tv_dialog_cancel"));
        hideText  = (TextView) view.findViewById(XxUtils.addRInfo("id","xinxin_tv_dialog_hide"));
        tipImage  = (ImageView) view.findViewById(XxUtils.addRInfo("id","iv_tishi_gif"));
        // The hint image is a local drawable loaded by resource id through Glide, which can play
        // the animation in an ImageView.
        Glide.with(mContext)
                .load(XxUtils.addRInfo("drawable", "xinxin_shoushi"))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(tipImage);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SPUtils.remove(mContext,"HIDEFLOAT");
                FloatHideManager.getInstance().unregisterSensor();
                dismissAllowingStateLoss();
            }
        });
        hideText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On devices without the sensor, nothing is changed or saved and the dialog just
                // closes.
                if (FloatHideManager.getInstance().isSensorSupported(mContext)) {
                    FloatWindow.getInstance().setHidden(true);
                    SPUtils.put(mContext,"HIDEFLOAT",true);
                    // Reversed mode is set before registering so the first flip reports are read
                    // that way.
                    FloatHideManager.getInstance().setReversed(true);
                    FloatHideManager.getInstance().registerSensor(new FloatHideManager.FloatStateListener() {
                        @Override
                        public void onFlip(boolean state) {
                            // Each flip passes its state straight to the float window's hidden
                            // flag.
                            FloatWindow.getInstance().setHidden(state);
                        }
                    });
                }
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_turn_hide_tip";
    }
}

/*
 * Shows a logging-in notice for an account, with a switch-account button, and runs a short
 * countdown after which it closes and reports a timeout. setLoginCallback must be called before
 * the dialog is shown, because initView reads accountName and both the click and the timeout call
 * the callback. A java.util.Timer posts one message per second to a Handler, and the Handler
 * lowers loginTime. The button and the timeout both stop the timer before calling the callback.
 */
package com.zennolio.gamesdk.dialog;

import android.app.FragmentManager;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.callback.XxSwiAccountCallBack;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.DisplayUtils;
import com.zennolio.gamesdk.utils.NotchUtils;
import com.zennolio.gamesdk.utils.XxUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SwiAccountLoadingDialog extends BaseDialog implements View.OnClickListener{
    private XxSwiAccountCallBack callBack;
    private Button accountButton;
    private TextView loadingText;
    private String accountName;
    private Timer timer;
    private TimerTask timerTask;
    private LinearLayout topLayout;
    /**
     * Example: the first tick comes at once and leaves 1000, the second leaves 0, and the third
     * gives -1000, which triggers the timeout about two seconds after start.
     */
    private long loginTime = 2000;

    public void setLoginCallback(XxSwiAccountCallBack callback,String accountName) {
        callBack = callback;
        this.accountName = accountName;
    }

    @Override
    public void initView(View view) {
        topLayout = (LinearLayout) view.findViewById(XxUtils.addRInfo("id","ll_top"));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        // These three flavors only clear the background dim; every other flavor sets a top margin
        // instead.
        switch (XxBaseInfo.gFlavorName){
            case "ui_maoxian":
            case "ui_mori":
            case "ui_gaoda":
                getDialog().getWindow().setDimAmount(0);
                break;
            default:
            // In portrait on a notched screen the margin is the notch height plus 16 px, and every
            // other case uses 16 px.
            if (mContext != null) {
                // Only portrait gets the notch offset; every other case falls back to a fixed 16 px
                // top margin.
                if (DisplayUtils.getScreenOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
                    if (NotchUtils.isNotch(mContext)) {
                        int notchInScreenHeight = NotchUtils.getNotch(mContext);
                        layoutParams.topMargin = notchInScreenHeight + 16;
                    } else
                        layoutParams.topMargin = 16;

                } else
                    layoutParams.topMargin = 16;
            } else
                layoutParams.topMargin = 16;
            break;
        }
        topLayout.setLayoutParams(layoutParams);
        accountButton = (Button) view.findViewById(XxUtils.addRInfo("id","xinxin_btn_swi_account"));
        accountButton.setVisibility(View.VISIBLE);
        accountButton.setOnClickListener(this);
        loadingText = (TextView) view.findViewById(XxUtils.addRInfo("id","xinxin_tv_loading_text"));
        // The name is concatenated as it is, so a missing setLoginCallback call shows "null".
        loadingText.setText("亲爱的"+ accountName + "，登陆中");
        startTimer();
    }

    @Override
    public void onClick(View view) {
        // The timer stops first so that no further tick can trigger the timeout while switching.
        stopTimer();
        if (callBack != null)
            callBack.swiAccount();
        dismiss();
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_swiaccountloading";
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    /**
     * The Handler binds to the looper of the thread that creates the dialog, so the countdown and
     * dismissal run there while the timer thread only sends messages.
     */
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            loginTime = loginTime - 1000;
            Log.i("startTimer","startTimer"+loginTime);
            if (loginTime < 0){
                stopTimer();
                dismissAllowingStateLoss();
                if (callBack != null)
                    callBack.timeOutLogin();
            }

        }
    };

    //创建定时器
    public void startTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            public void run() {
                timeoutHandler.sendEmptyMessage(1);
            }
        };
        //建立一个一秒执行一次的定时器 TimerTask task, long delay, long period
        timer.schedule(timerTask, 0, 1000);
    }

    //停止定时器
    private void stopTimer() {
        // Each reference is cleared after cancelling, so a second stop does nothing more.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void onStart() {
        super.onStart();
        try {
            DisplayMetrics outMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int width;
            int height;
            switch (XxBaseInfo.gFlavorName){
                case "ui_maoxian":
                case "ui_mori":
                case "ui_gaoda":
                    width = outMetrics.widthPixels;
                    height = WindowManager.LayoutParams.MATCH_PARENT;
                    break;
                default:
                    width = (int) (0.8 * outMetrics.widthPixels);
                    height = outMetrics.heightPixels;
                    break;
            }

            // Landscape ignores the flavor sizes and uses half the width with the full height;
            // portrait on a default flavor, for example 1080x1920, gives 864x1920.
            if (outMetrics.widthPixels > outMetrics.heightPixels) {
                getDialog().getWindow().setLayout((int) (0.5 * outMetrics.widthPixels), outMetrics.heightPixels);
            } else {
                getDialog().getWindow().setLayout(width, height);
            }
        }catch (Exception e){
            // A failure while sizing is printed, and the window keeps the size set by
            // BaseDialog.onStart.
            e.printStackTrace();
        }
    }
}

/*
 * Shows a draggable floating button in a PopupWindow over the host activity and shrinks it to a
 * small edge style once 30 ticks of 100 ms (3 s) pass after the countdown was last started.
 * attach() inflates the view and makes FloatMenuController the click listener and the
 * FloatViewDragger singleton the touch listener. It then shows the popup and starts a
 * java.util.Timer. Both helpers are given the shared Handler, whose message codes hide or reshow
 * the button, freeze or resume the countdown, and record which screen edge the button sits on. The
 * Timer runs on its own thread and hands style and position changes to the UI thread through
 * floatButton.post. reset() dismisses the popup and stops the timer, so attach() is needed again
 * to show it.
 */
package com.zennolio.gamesdk.floatview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.FloatHideManager;
import com.zennolio.gamesdk.utils.FloatHideManager.FloatStateListener;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.SdkConfig;
import com.zennolio.gamesdk.utils.XxUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Timer;
import java.util.TimerTask;

public class FloatWindow extends PopupWindow {
    private ImageButton floatButton;
    private View rootView;
    private FloatMenuController clickListener;
    private Activity activity;
    /**
     * Lazily created singleton that is never cleared here, so a later attach() reuses the same
     * window with a new activity.
     */
    private static FloatWindow instance;
    private View floatView;
    private TimerTask timerTask;
    /**
     * True until the first startTimer call, which skips setPendingEvent(true) on the dragger;
     * every later call sets it.
     */
    private boolean isFirstShow = true;
    private Timer timer;
    private ImageView redDot;

    /**
     * Message codes reused as modes: 10026 marks the button docked at the left edge and 10022 at
     * the right edge, matching the handler cases of the same values.
     */
    private final int leftSideMode = 10026;
    private final int rightSideMode = 10022;
    private int currentMode = leftSideMode;
    /**
     * Only ever cleared, by message 10021; while true, message 10017 reshows the button without
     * restarting the countdown.
     */
    private boolean isPendingHide;
    /**
     * Set by message 10022 and cleared by 10026; when true, each style change recomputes x so the
     * button stays against the right screen edge.
     */
    private boolean isOnRightSide = false;
    /**
     * Set by 10020 and cleared by 10025; while true, the check after the switch cancels any timer
     * a case has just started.
     */
    private boolean isTimerStopped;

    public static FloatWindow getInstance() {
        if (instance == null) {
            instance = new FloatWindow();
        }
        return instance;
    }

    public void hideRedDot() {
        if (redDot != null) {
            redDot.setVisibility(View.GONE);
        }
    }

    /**
     * Handed to FloatMenuController and FloatViewDragger in initView; each case adjusts
     * visibility, dragger flags or the countdown.
     */
    private Handler handler = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10017:
                    // show the float button again
                    if (!isPendingHide) {
                        startTimer();
                    }
                    floatView.setVisibility(View.VISIBLE);
                    clickListener.dismissMenusAndReset(false);
                    FloatViewDragger.getInstance().setFrozen(false);
                    break;
                case 10002:
                    // hide the float button
                    floatView.setVisibility(View.GONE);
                    clickListener.dismissMenusAndReset(true);
                    break;
                case 10021:
                    // Restores the full-size style and normal red dot; for a right-docked button x
                    // becomes screen width minus content width, e.g. 1080 - 162 = 918, keeping the
                    // right edge flush.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            applyNormalStyle();
                            redDot.setImageResource(XxUtils.addRInfo("drawable", "xinxin_red_dot"));
                            if (isOnRightSide) {
                                update(XxUtils.getScreenWidth(activity) - getContentView().getWidth(), FloatViewDragger.getInstance().offsetY, -1, -1);
                            }
                        }
                    });
                    // Clears the pending hide and unlocks dragging, then restarts the three-second
                    // countdown.
                    isPendingHide = false;
                    FloatViewDragger.getInstance().setLocked(false);
                    startTimer();
                    break;
                case 10020:
                    // Freezes the dragger and stops the countdown until message 10025 arrives.
                    isTimerStopped = true;
                    FloatViewDragger.getInstance().setFrozen(true);
                    stopTimer();
                    break;
                case 10025:
                    isTimerStopped = false;
                    FloatViewDragger.getInstance().setFrozen(false);
                    startTimer();
                    break;
                case 10023:
                    stopTimer();
                    break;
                case 10024:
                    FloatViewDragger.getInstance().setFrozen(false);
                    break;
                case 10026:
                    isOnRightSide = false;
                    clickListener.setSideCode(leftSideMode);
                    startTimer();
                    break;
                case 10022:
                    isOnRightSide = true;
                    clickListener.setSideCode(rightSideMode);
                    startTimer();
                    break;
            }
            // Runs after every case, so the codes that call startTimer (10017, 10021, 10026,
            // 10022) cannot resume the countdown while 10020 holds it frozen.
            if (isTimerStopped) {
                stopTimer();
            }
        }
    };
    /**
     * Counts 100 ms ticks since startTimer; the timer task acts at 28 and at 30.
     */
    private int tickCounter;

    /**
     * Sets the activity and views that setHidden, show and the handler cases dereference, so it
     * must run before them.
     */
    public void attach(Activity activity) {
        this.activity = activity;
        initView();
        startTimer();
    }

    /**
     * Hiding also closes open menus through dismissMenusAndReset(false); showing only makes the
     * view visible and leaves the timer as it is.
     */
    public void setHidden(boolean isHidden) {
        if (isHidden) {
            floatView.setVisibility(View.GONE);
            clickListener.dismissMenusAndReset(false);
        } else {
            floatView.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        floatView = LayoutInflater.from(activity).inflate(XxUtils.addRInfo("layout", "xinxin_service_floatwindow"), null, false);
        floatButton = (ImageButton) floatView.findViewById(XxUtils.addRInfo("id", "img_floatwindows"));
        redDot = (ImageView) floatView.findViewById(XxUtils.addRInfo("id", "xinxin_red_dot_float"));
        // Needs floatButton and activity set above, since it sets the button background or loads
        // the event icon into it.
        applyNormalStyle();
        // The first child of the decor view is the popup's anchor; show() does nothing while it is
        // null.
        rootView = ((ViewGroup) activity.getWindow().getDecorView()).getChildAt(0);
        clickListener = new FloatMenuController(activity, handler, floatButton, rootView);
        // The dragger singleton receives this window and the handler before it becomes the
        // button's touch listener.
        FloatViewDragger.getInstance().init(activity, handler, this);
        floatButton.setOnTouchListener(FloatViewDragger.getInstance());
        floatButton.setOnClickListener(clickListener);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(floatView);
        show();

        // The red dot shows only when the config's red tip value equals 1; any other value hides
        // it.
        if (SdkConfig.getInstance().getRedTip() == 1) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }

        // With the HIDEFLOAT preference on and the sensor supported, each flip passes its new
        // state to setHidden, where true hides the button.
        if ((boolean) SPUtils.get(activity, "HIDEFLOAT", false)) {
            if (FloatHideManager.getInstance().isSensorSupported(activity)) {
                FloatHideManager.getInstance().registerSensor(new FloatStateListener() {
                    @Override
                    public void onFlip(boolean newState) {
                        setHidden(newState);
                    }
                });
            }
        }
    }

    /**
     * Returns without action while rootView is null or the popup is already showing; the position
     * mode is read with key XINXIN_FLOATVIEW into XxBaseInfo.gFloatViewPosition on each call.
     */
    public void show() {
        if (rootView != null && !isShowing()) {
            int width = 0;
            int height = 0;
            XxBaseInfo.gFloatViewPosition = XXHttpUtils.getIntFromMateData(activity, "XINXIN_FLOATVIEW");
            // Mode 2 places the popup at x = screen width and y = half the screen height, e.g.
            // 1080 and 960 on a 1080x1920 screen, and seeds the dragger with the same base x and y
            // offset.
            if (XxBaseInfo.gFloatViewPosition == 2) {
                width = XxUtils.getScreenWidth(activity);
                height = XxUtils.getScreenHeight(activity) / 2;
                FloatViewDragger.getInstance().setBaseX(XxUtils.getScreenWidth(activity));
                FloatViewDragger.getInstance().setOffsetY(XxUtils.getScreenHeight(activity) / 2);
            }
            // On API 24 and above, unless the mode is 1, x and y are offsets from the top-left
            // corner; otherwise gravity is LEFT alone and y is 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && XxBaseInfo.gFloatViewPosition != 1) {
                showAtLocation(rootView, Gravity.TOP | Gravity.LEFT, width, height);
            } else {
                showAtLocation(rootView, Gravity.LEFT, width, 0);
            }
        }
    }

    /**
     * Restarts the countdown from zero by unlocking the dragger, cancelling any running timer and
     * scheduling a task every 100 ms with no initial delay. At tick 28 (2.8 s) the dragger is made
     * clickable and locked; from tick 30 (3 s) it is made unclickable and the button takes the
     * small style.
     */
    @SuppressLint("NewApi")
    private void startTimer() {
        FloatViewDragger.getInstance().setLocked(false);
        tickCounter = 0;
        if (timer != null) {
            timer.cancel();
        }
        if (!isFirstShow) {
            FloatViewDragger.getInstance().setPendingEvent(true);
        } else {
            isFirstShow = false;
        }
        // A fresh Timer is created on each call because a cancelled java.util.Timer cannot
        // schedule new tasks.
        final Timer ownTimer = timer = new Timer();
        timer.schedule(timerTask = new TimerTask() {
            @Override
            public void run() {
                tickCounter++;
                if (tickCounter == 28) {
                    FloatViewDragger.getInstance().setClickable(true);
                    FloatViewDragger.getInstance().setLocked(true);
                }
                if (tickCounter >= 30) {
                    FloatViewDragger.getInstance().setClickable(false);
                    // The task runs on the Timer thread, so the view changes are posted to the
                    // button's UI thread.
                    floatButton.post(new Runnable() {
                        @Override
                        public void run() {
                            applySmallStyle();
                            redDot.setImageResource(XxUtils.addRInfo("drawable", "xinxin_red_dot_small"));
                            if (isOnRightSide) {
                                getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                                // Multiplication comes before division, so with a measured width
                                // of 162 px on a 1080 px screen, x = 1080 - 162 * 80 / 162 = 1000.
                                update(XxUtils.getScreenWidth(activity) - getContentView().getMeasuredWidth() * 80 / 162, FloatViewDragger.getInstance().offsetY, -1, -1);
                            }
                        }
                    });
                    // Stops only this task's own timer: the fields may already hold a newer one
                    // started on the UI thread.
                    ownTimer.cancel();
                }
            }
        }, 0, 100);
    }

    /**
     * Cancels and nulls both timer and task so the next startTimer begins from a clean state; with
     * nothing running, it only zeroes tickCounter.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        tickCounter = 0;
    }

    /**
     * Returns the window to its default left-edge state, dismisses it and stops the timer;
     * attach() is needed to show it again.
     */
    public void reset() {
        // clickListener stays null until attach() has run, hence both null checks.
        if (clickListener != null) {
            clickListener.dismissMenus();
        }
        if (isShowing()) {
            dismiss();
        }
        if (clickListener != null) {
            clickListener.setSideCode(leftSideMode);
        }
        currentMode = leftSideMode;
        // The dragger is a shared singleton, so its frozen flag and state are cleared explicitly
        // here.
        FloatViewDragger.getInstance().setFrozen(false);
        FloatViewDragger.getInstance().reset();
        stopTimer();
    }

    /**
     * Chooses the full-size drawable by XxBaseInfo.gFlavorName, with ui_sanguo further split on
     * SDK_ENTER_BY_URL; gFlavorName must not be null, because a switch on a null String throws
     * NullPointerException.
     */
    private void applyNormalStyle() {
        Resources resources = this.activity.getResources();
        Drawable drawable;
        switch (XxBaseInfo.gFlavorName) {
            case "ui_sanguo":
                if (XxBaseInfo.SDK_ENTER_BY_URL) {
                    drawable = resources.getDrawable(XxUtils.addRInfo("drawable", "redpacket_xinxin_toolbar_normalbtn"));
                } else {
                    drawable = resources.getDrawable(XxUtils.addRInfo("drawable", "slg_xinxin_toolbar_normalbtn"));
                }
                break;
            case "ui_maoxian":
                drawable = resources.getDrawable(XxUtils.addRInfo("drawable", "mx_xinxin_toolbar_normalbtn"));
                break;
            case "ui_mori":
                drawable = resources.getDrawable(XxUtils.addRInfo("drawable", "mr_xinxin_toolbar_normalbtn"));
                break;
            default:
                drawable = resources.getDrawable(XxUtils.addRInfo("drawable", "xinxin_toolbar_normalbtn"));
                break;
        }
        // In event status the chosen drawable goes unused: the button becomes a 55 dp square and
        // Glide loads the event icon from the login data, showing the placeholder until it loads.
        if (SdkConfig.getInstance().isEventStatus()) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    XxUtils.dip2px(activity, 55.0f),
                    XxUtils.dip2px(activity, 55.0f)
            );
            floatButton.setLayoutParams(layoutParams);
            Glide.with(this.activity)
                    .load(SdkConfig.getInstance().getLoginData().getEventInfo().getIcon())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(XxUtils.addRInfo("drawable", "xinxin_redpacket_icon"))
                    .into(this.floatButton);
        } else {
            floatButton.setBackground(drawable);
        }
    }

    /**
     * Used after the countdown ends, with the same flavor choice as applyNormalStyle but the _left
     * drawables, and a 35 dp square for the event icon.
     */
    private void applySmallStyle() {
        Resources resources = this.activity.getResources();
        Drawable drawable;
        switch (XxBaseInfo.gFlavorName) {
            case "ui_sanguo":
                if (XxBaseInfo.SDK_ENTER_BY_URL) {
                    drawable = resources.getDrawable(XxUtils.addRInfo("drawable", "redpacket_xinxin_toolbar_normalbtn_left"));
                } else {
                    drawable = resources.getDrawable(XxUtils.addRInfo("drawable", "slg_xinxin_toolbar_normalbtn_left"));
                }
                break;
            case "ui_maoxian":
                drawable = resources.getDrawable(XxUtils.addRInfo("drawable", "mx_xinxin_toolbar_normalbtn_left"));
                break;
            case "ui_mori":
                drawable = resources.getDrawable(XxUtils.addRInfo("drawable", "mr_xinxin_toolbar_normalbtn_left"));
                break;
            default:
                drawable = resources.getDrawable(XxUtils.addRInfo("drawable", "xinxin_toolbar_normalbtn_left"));
                break;
        }
        if (SdkConfig.getInstance().isEventStatus()) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    XxUtils.dip2px(activity, 35.0f),
                    XxUtils.dip2px(activity, 35.0f)
            );
            floatButton.setLayoutParams(layoutParams);
            Glide.with(this.activity)
                    .load(SdkConfig.getInstance().getLoginData().getEventInfo().getIcon())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .dontAnimate()
                    .placeholder(XxUtils.addRInfo("drawable", "xinxin_redpacket_icon"))
                    .into(this.floatButton);
        } else {
            floatButton.setBackground(drawable);
        }
    }
}

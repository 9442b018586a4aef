/*
 * Turns touches on the floating button into drags, edge snapping and clicks, and reports each
 * outcome as a message on the handler given to init. One shared instance holds the drag state:
 * baseX and offsetY are where the popup rests, downRawX and downRawY are where the finger went
 * down, and newX and newY hold the latest computed position. init must run before any touch
 * arrives, because onTouch uses the handler, popup and context directly. On release, the popup
 * snaps to the nearer side, and the message's what is 10026 for left or 10022 for right.
 */
package com.zennolio.gamesdk.floatview;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 拖动悬浮按钮
 */
public class FloatViewDragger implements View.OnTouchListener {
    private int baseX;
    public int offsetY;
    private int newY;
    /**
     * locked blocks dragging from the next press until the release. frozen only blocks movement,
     * so presses and releases still go through.
     */
    private boolean locked = false;
    private boolean frozen = false;
    private int downRawX;
    private int downRawY;
    private int newX;
    /**
     * When set, the next move sends 10023 once and then clears the flag.
     */
    private boolean pendingEvent = false;
    private boolean dragEnabled = true; //是否可拖动
    private FloatWindow popup;
    private static FloatViewDragger instance;
    private boolean clickable;
    private Handler handler;
    private int[] screenLocation = new int[2];
    private Context context;

    /**
     * 获取单例
     *
     * @return 单例
     */
    public static FloatViewDragger getInstance() {
        if (instance == null) {
            instance = new FloatViewDragger();
        }
        return instance;
    }

    /**
     * 初始化,前提条件
     */
    public void init(Context context, Handler handler, FloatWindow popup) {
        this.handler = handler;
        this.popup = popup;
        this.context = context;
    }

    /**
     * 是否锁住
     *
     * @param locked true为锁住
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * 基准横坐标
     */
    public void setBaseX(int baseX) {
        this.baseX = baseX;
    }

    /**
     * 偏移纵坐标
     */
    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        // newY is set as well, so a release without any move stores this offset rather than a
        // stale value.
        this.newY = offsetY;
    }

    /**
     * 是否冻结悬浮窗位置
     */
    public void setFrozen(boolean frozen) {
        this.frozen = frozen;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            //手指按下
            //1.记录当前手指位置(x,y坐标)
            case MotionEvent.ACTION_DOWN:
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                // A locked press sends 10021 with false, turns dragging off until the matching
                // ACTION_UP, and consumes the event.
                if (locked) {
                    Message msg = handler.obtainMessage();
                    msg.what = 10021;
                    msg.obj = false;
                    handler.sendMessage(msg);
                    dragEnabled = false;
                    return true;
                }
                break;
            //手指移动
            //1.计算手指滑动了多少
            case MotionEvent.ACTION_MOVE:
                if (pendingEvent) {
                    Message msg = handler.obtainMessage();
                    msg.what = 10023;
                    handler.sendMessage(msg);
                    pendingEvent = false;
                }

                if (!dragEnabled) {
                    return false;
                }

                if (frozen) {
                    return false;
                }

                //获取手指按下的距离与移动后的距离
                newX = (int) event.getRawX() - downRawX + baseX;
                newY = (int) event.getRawY() - downRawY + offsetY;
                // From API 24, when gFloatViewPosition is 0, y is kept on screen. With a content
                // height of 100, top is 50, so y 30 becomes 0; on a 1920 px screen, y 1850 becomes
                // 1820.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && XxBaseInfo.gFloatViewPosition == 0) {
                    //获取contentView的尺寸
                    popup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    int top = popup.getContentView().getHeight() / 2;
                    int bottom = top;
                    if (newY < top) {
                        newY = 0;
                    }
                    if (newY > XxUtils.getScreenHeight(context) - bottom * 2) {
                        newY = XxUtils.getScreenHeight(context) - bottom * 2;
                    }
                }

                // Passing -1 for width and height keeps the popup's current size.
                popup.update(newX, newY, -1, -1);
                break;
            //手指松开
            //1.获取当前坐标判断是否处于屏幕左右两边中的某边
            //2.移动到较近的一边
            case MotionEvent.ACTION_UP:
                dragEnabled = true;
                // The last y becomes the resting offset that the next drag starts from.
                offsetY = newY;
                Message message = handler.obtainMessage();
                // Snapping happens on every release, taps included, so the message always carries
                // a side code.
                message = snapToEdge(popup.getContentView(), event, message);
                //移动距离很小时按点击处理
                if (Math.abs((int) event.getRawX() - downRawX) < 10 && Math.abs((int) event.getRawY() - downRawY) < 10) {
                    message.obj = false;
                    handler.sendMessage(message);
                    return false;
                }
                message.obj = true;
                handler.sendMessage(message);
                return true;
        }
        return false;
    }

    /**
     * 靠边
     */
    private Message snapToEdge(View v, MotionEvent event, Message message) {
        v.getLocationOnScreen(screenLocation);
        // Compares the content view's left x with half the screen width; for example, x 500 on a
        // 1080 px screen is below 540, so the popup snaps left to x 0.
        if (screenLocation[0] < XxUtils.getScreenWidth(context) >> 1) {
            baseX = 0;
            popup.update(baseX, offsetY, -1, -1);
            message.what = 10026;
            return message;
        }
        popup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // On the right side, baseX becomes the screen width while the popup is placed at the
        // screen width minus the content width. The next drag's newX therefore starts from the
        // screen width.
        baseX = XxUtils.getScreenWidth(context);
        popup.update(XxUtils.getScreenWidth(context) - popup.getContentView().getWidth(), offsetY, -1, -1);
        message.what = 10022;
        return message;
    }

    /**
     * 发送消息
     */
    public void sendStatus(boolean status, int what) {
        // Does nothing until init has supplied a handler.
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.obj = status;
            msg.what = what;
            handler.sendMessage(msg);
        }
    }

    /**
     * 设置待处理事件
     */
    public void setPendingEvent(boolean pendingEvent) {
        this.pendingEvent = pendingEvent;
    }

    /**
     * 重置
     */
    public void reset() {
        // Clears only the positions; the handler, popup, lock, frozen and pending flags are kept.
        baseX = 0;
        offsetY = 0;
        newX = 0;
        newY = 0;
        downRawX = 0;
        downRawY = 0;
    }
}

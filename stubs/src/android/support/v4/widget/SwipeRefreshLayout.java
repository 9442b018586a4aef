/*
 * Refreshes on the move event that crosses the threshold, whereas the library's layout waits for
 * the finger to lift.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the support library's SwipeRefreshLayout (served only as an AAR): a FrameLayout that
 * calls its listener when its content, scrolled to the top, is pulled down by 64dp; no spinner is drawn.
 */
public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private boolean refreshing;
    private float downY;

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        // This only sets a flag, since no spinner is shown or hidden here.
        this.refreshing = refreshing;
    }

    private boolean pulled(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        }
        View child = getChildAt(0);
        if (!isEnabled() || refreshing || child == null || child.canScrollVertically(-1)
                || ev.getActionMasked() != MotionEvent.ACTION_MOVE
                || ev.getY() - downY < 64 * getResources().getDisplayMetrics().density) {
            return false;
        }
        refreshing = true;
        if (listener != null) {
            listener.onRefresh();
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pulled(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        pulled(ev);
        return true;
    }
}

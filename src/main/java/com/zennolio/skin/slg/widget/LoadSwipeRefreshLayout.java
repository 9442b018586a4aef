/*
 * Swipe-to-refresh container that also drives paging for a list child. After inflation it installs
 * itself as the scroll listener of each direct AbsListView child. When scrolling settles with the
 * last row visible, it sets its loading flag and calls the load listener. The owner must call
 * setLoading(false) once the page has arrived, and keep setCanLoadMore and setItemCount up to
 * date, because these values gate the next load.
 */
package com.zennolio.skin.slg.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;

/**
 * Pull-to-refresh around a list that also asks for the next page when a scroll stops at the end
 * of a list that holds at least a page (item count) and more can be loaded.
 */
public class LoadSwipeRefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {
    private OnLoadListener loadListener;
    private boolean loading;
    private boolean canLoadMore;
    private int itemCount;

    public interface OnLoadListener {
        void onLoad();
    }

    public LoadSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only direct children are searched, so a list nested deeper gets no listener and never
        // triggers loading.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AbsListView) {
                ((AbsListView) getChildAt(i)).setOnScrollListener(this);
            }
        }
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && loadListener != null && canLoadMore && !loading
                && view.getCount() >= itemCount && view.getLastVisiblePosition() == view.getCount() - 1) {
            // Set before the callback, so repeated idle states at the end do not load again until
            // the owner calls setLoading(false).
            loading = true;
            loadListener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

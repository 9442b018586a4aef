package com.zennolio.skin.slg.widget;

import android.support.v7.widget.RecyclerView;

public abstract class QuickAdapter<T> extends RecyclerView.Adapter<QuickAdapter.VH> {

    protected static class VH extends RecyclerView.ViewHolder {

        /**
         * This holder is given a null item view, so instances are not bound to a real view.
         */
        protected VH() {
            super(null);
        }
    }
}

package com.zennolio.skin.slg.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class QuickAdapter<T> extends RecyclerView.Adapter<QuickAdapter.VH> {

    protected static class VH extends RecyclerView.ViewHolder {

        /**
         * The holder is bound to the item view that the subclass inflated.
         */
        protected VH(View itemView) {
            super(itemView);
        }
    }
}

package android.support.v7.widget;

import android.view.View;

/** Stand-in for the support library's RecyclerView (served only as an AAR): the two nested types the SDK's list adapter extends. */
public class RecyclerView {

    public abstract static class Adapter<VH extends ViewHolder> {
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            // A null itemView is kept; the support library throws IllegalArgumentException.
            this.itemView = itemView;
        }
    }
}

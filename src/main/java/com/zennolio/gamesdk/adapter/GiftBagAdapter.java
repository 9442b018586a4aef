/*
 * The adapter keeps its own list, filled by setData or addData, each refreshing the list view;
 * getView reuses a recycled row with its tagged ViewHolder and hands both to the subclass's
 * convert along with the item.
 */
package com.zennolio.gamesdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** List adapter that inflates one row layout and lets the subclass fill each row through a {@link ViewHolder}. */
public abstract class GiftBagAdapter<T> extends BaseAdapter {
    /**
     * context and mContext hold the same Context; the public one is the one used for inflating.
     */
    public Context context;
    protected Context mContext;
    private final int layoutId;
    private final List<T> data = new ArrayList<>();

    public GiftBagAdapter(Context context, int layoutId) {
        this.context = context;
        this.mContext = context;
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, T item, int position, View convertView);

    /**
     * Replaces the content: clear, then addData copies the elements and notifies once; a null list
     * leaves it empty.
     */
    public void setData(List<T> list) {
        data.clear();
        addData(list);
    }

    public void addData(List<T> list) {
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is made only for a freshly inflated row; recycled rows keep theirs in the tag,
        // so convert must set every view state or a reused row shows old values.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        convert((ViewHolder) convertView.getTag(), getItem(position), position, convertView);
        return convertView;
    }
}

package com.velmevo.xyaq.school_tongren.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Row holder of CommonAdapter: keeps the row's views by id so a recycled row is not searched again.
 */
public class MyViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private int position;

    private MyViewHolder(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get() finds this holder again when the row is recycled.
        convertView.setTag(this);
    }

    /** The holder of a recycled row, or of a newly inflated one. */
    static MyViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A convertView not made here carries no MyViewHolder tag, and the cast fails.
        MyViewHolder holder = convertView == null
                ? new MyViewHolder(context, parent, layoutId) : (MyViewHolder) convertView.getTag();
        // Updated on every reuse, since a recycled row can show a different index.
        holder.position = position;
        return holder;
    }

    View getConvertView() {
        return convertView;
    }

    /** Index of the row this holder shows now. */
    public int getPosition() {
        return position;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // A missing id is stored as null, so it is searched for again next time.
            views.put(viewId, view);
        }
        // The caller's type is not checked here. A wrong type fails with ClassCastException where
        // the result is assigned.
        return (T) view;
    }

    public MyViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }
}

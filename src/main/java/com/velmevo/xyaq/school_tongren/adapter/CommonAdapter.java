package com.velmevo.xyaq.school_tongren.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List/grid adapter over a list of items and one row layout; subclasses fill a row in convert.
 * The list is kept by reference, so callers change it and call notifyDataSetChanged. A null list
 * shows no rows.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context context;
    private final List<T> datas;
    private final int layoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is never asked for a row.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row brings back its old holder and views, so convert must set every view it
        // changes.
        MyViewHolder holder = MyViewHolder.get(context, convertView, parent, layoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /** Fills one row; holder.getPosition() is the row's index. */
    public abstract void convert(MyViewHolder holder, T item);
}

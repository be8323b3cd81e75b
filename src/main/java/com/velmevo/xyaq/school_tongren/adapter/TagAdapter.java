package com.velmevo.xyaq.school_tongren.adapter;

import android.view.View;

import com.velmevo.xyaq.school_tongren.view.FlowLayout;

import java.util.List;

/**
 * Gives a TagFlowLayout one view per item; the position of a view is the index used in the
 * layout's selection set.
 */
public abstract class TagAdapter<T> {
    private final List<T> datas;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        // A null list gives no tags.
        return datas == null ? 0 : datas.size();
    }

    /**
     * Only for positions below getCount. With a null list this throws.
     */
    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}

package com.velmevo.xyaq.school_tongren.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holder of a view built by a ViewBuilderDelegate: inflates the layout, sets itself as the view's
 * tag and keeps the looked-up child views by id.
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;

    public ViewHolder(LayoutInflater inflater, ViewGroup parent, int layoutId) {
        convertView = inflater.inflate(layoutId, parent, false);
        // The tag is how a builder gets this holder back from the view.
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            // Each id is looked up only once. A missing id stays null and is looked up again.
            views.put(viewId, view);
        }
        return view;
    }
}

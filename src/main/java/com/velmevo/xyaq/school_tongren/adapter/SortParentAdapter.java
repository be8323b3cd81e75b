package com.velmevo.xyaq.school_tongren.adapter;

import android.content.Context;

import com.velmevo.xyaq.school_tongren.model.SortModel;

import java.util.List;

/**
 * The single-choice sort list (SortChildAdapter) given its rows at construction: the top level
 * of the category popups.
 */
public class SortParentAdapter extends SortChildAdapter {

    public SortParentAdapter(Context context, List<SortModel> sort) {
        super(context);
        // The rows are set right after the parent constructor, so the list shows them from the
        // start.
        setDatas(sort);
    }
}

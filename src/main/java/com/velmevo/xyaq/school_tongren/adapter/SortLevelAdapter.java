package com.velmevo.xyaq.school_tongren.adapter;

import android.content.Context;

/**
 * The single-choice sort list (SortChildAdapter) for the level row of the category popup.
 */
public class SortLevelAdapter extends SortChildAdapter {

    /**
     * Adds nothing to SortChildAdapter. Unlike SortParentAdapter, it gets no rows here.
     */
    public SortLevelAdapter(Context context) {
        super(context);
    }
}

/*
 * Fills itself with one view per adapter item and keeps the selected positions in a set that each
 * tag's click listener toggles. setSelectedLists replaces the set and the views' selected states
 * together; getSelectedList hands out a copy.
 */
package com.velmevo.xyaq.school_tongren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.velmevo.xyaq.school_tongren.adapter.TagAdapter;

import java.util.HashSet;
import java.util.Set;

/**
 * A FlowLayout of tags from a TagAdapter; a tap toggles a tag's selection (shown through
 * View.setSelected) while the layout is enabled.
 */
public class TagFlowLayout extends FlowLayout {
    private final Set<Integer> selected = new HashSet<Integer>();

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        // Replacing the adapter drops the old views and selection, so set positions line up with
        // child indexes.
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            @SuppressWarnings("unchecked")
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isEnabled()) return;
                    // Set.remove takes an object, so the boxed position is removed by value: the
                    // first tap adds it and the next removes it.
                    if (!selected.remove(position)) selected.add(position);
                    v.setSelected(selected.contains(position));
                }
            });
            addView(tag);
        }
    }

    public void setSelectedLists(Set<Integer> positions) {
        selected.clear();
        // Positions with no matching child are ignored and not kept.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(positions.contains(i));
            if (positions.contains(i)) selected.add(i);
        }
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<Integer>(selected);
    }
}

/*
 * Accepts a plain ListAdapter by wrapping it in an expandable adapter with one childless group per
 * item. It forwards the adapter's data changes and routes group clicks to the list's
 * OnItemClickListener. An ExpandableListAdapter passed in goes straight to the platform method.
 */
package com.velmevo.xyaq.school_tongren.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;

/**
 * The programme list of layout activity_school, shared by both broadcast screens: SchoolFragment2
 * gives it an ExpandableListAdapter; the older SchoolFragment a plain ListAdapter, shown here as
 * groups without children whose clicks go to the OnItemClickListener.
 */
public class SchoolListView extends ExpandableListView {

    public SchoolListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(final ListAdapter adapter) {
        // Groups mirror the wrapped adapter's count, items, ids and row views; every child method
        // reports none.
        final BaseExpandableListAdapter rows = new BaseExpandableListAdapter() {
            public int getGroupCount() {
                return adapter.getCount();
            }

            public int getChildrenCount(int g) {
                return 0;
            }

            public Object getGroup(int g) {
                return adapter.getItem(g);
            }

            public Object getChild(int g, int c) {
                return null;
            }

            public long getGroupId(int g) {
                return adapter.getItemId(g);
            }

            public long getChildId(int g, int c) {
                return 0;
            }

            public boolean hasStableIds() {
                return adapter.hasStableIds();
            }

            public View getGroupView(int g, boolean expanded, View convert, ViewGroup parent) {
                return adapter.getView(g, convert, parent);
            }

            public View getChildView(int g, int c, boolean last, View convert, ViewGroup parent) {
                return null;
            }

            public boolean isChildSelectable(int g, int c) {
                return false;
            }
        };
        // Without this observer the wrapper would keep its old group count after the wrapped
        // adapter changes.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                rows.notifyDataSetChanged();
            }
        });
        setGroupIndicator(null);
        // The click is passed on with the group index as the position, and the listener is read at
        // click time, so it may be set before or after; returning true stops the group from
        // expanding.
        setOnGroupClickListener(new OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int g, long id) {
                if (getOnItemClickListener() != null) {
                    getOnItemClickListener().onItemClick(parent, v, g, id);
                }
                return true;
            }
        });
        // rows is an ExpandableListAdapter and not a ListAdapter, so this calls the platform
        // overload rather than recursing into this method.
        setAdapter(rows);
    }
}

/*
 * Binds the activity's title bar and expandable list fields to views found by resource id, and
 * clears both fields again on unbind.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class CampusMonitorHKActivity$$ViewBinder<T extends CampusMonitorHKActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted description names the target field in any error raised by the lookup or the
        // cast.
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBarView'");
        target.titleBarView = finder.castView(view, R.id.title_bar, "field 'titleBarView'");
        view = finder.findRequiredView(source, R.id.listview_job, "field 'listView'");
        target.listView = finder.castView(view, R.id.listview_job, "field 'listView'");
    }

    @Override
    public void unbind(T target) {
        // Nulling both fields drops the view references once the activity is unbound.
        target.titleBarView = null;
        target.listView = null;
    }
}

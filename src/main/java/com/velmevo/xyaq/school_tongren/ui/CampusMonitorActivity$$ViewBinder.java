/*
 * Generated view binding for CampusMonitorActivity: bind finds the title bar, expandable list,
 * loading view and empty view by layout id and stores each, cast to its field type, in the
 * activity's package-visible fields. unbind clears those four fields again.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class CampusMonitorActivity$$ViewBinder<T extends CampusMonitorActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing from the
    // inflated layout, so a layout without these ids cannot bind.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBarView'");
    target.titleBarView = (TitleBarView) finder.castView(view, R.id.title_bar, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.listview_job, "field 'listView'");
    target.listView = (ExpandableListView) finder.castView(view, R.id.listview_job, "field 'listView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = (LoadingView) finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = (EmptyView) finder.castView(view, R.id.empty_view, "field 'emptyView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the references lets the views be released once the activity is unbound.
    target.titleBarView = null;
    target.listView = null;
    target.loadingView = null;
    target.emptyView = null;
  }
}

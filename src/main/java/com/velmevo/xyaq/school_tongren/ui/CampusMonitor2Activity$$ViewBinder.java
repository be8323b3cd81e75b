/*
 * Connects a CampusMonitor2Activity's title bar, grid, loading view and empty view fields to the
 * views with ids title_bar, base_listview, loading_view and empty_view. bind finds each required
 * view in the source and casts it to its field's type, so the listView field receives the view
 * under base_listview as a GridView. unbind sets all four fields back to null.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class CampusMonitor2Activity$$ViewBinder<T extends CampusMonitor2Activity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.title_bar, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.base_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.base_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
  }

  @Override public void unbind(T target) {
    target.titleBarView = null;
    target.listView = null;
    target.loadingView = null;
    target.emptyView = null;
  }
}

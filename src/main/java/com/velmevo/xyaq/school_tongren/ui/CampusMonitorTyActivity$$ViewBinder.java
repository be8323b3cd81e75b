/*
 * Binds four views of the activity by id. bind looks up each required view in the source and casts
 * it into the matching target field. unbind sets the same four fields back to null so the target
 * stops holding them.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class CampusMonitorTyActivity$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.ui.CampusMonitorTyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView gets a field description to report when the id is missing from the source,
    // and castView converts the found View to the field's declared type.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.title_bar, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.base_listview, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.base_listview, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
  }

  @Override
  public void unbind(T target) {
    target.titleBarView = null;
    target.gridView = null;
    target.loadingView = null;
    target.emptyView = null;
  }
}

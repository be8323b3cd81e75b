/*
 * Binds the four views that NoticeActivity uses to its fields, looking each one up by id in the
 * given source, and clears those fields again on unbind. Each lookup passes the field's name so
 * that a failure can say which field could not be bound. bind has to run before the activity
 * touches any of these views.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class NoticeActivity$$ViewBinder<T extends NoticeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is missing from source, and
    // castView then casts to the field's declared type, naming the field if the cast fails.
    view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBarView'");
    target.titleBarView = (TitleBarView) finder.castView(view, R.id.title_bar, "field 'titleBarView'");
    view = (View) finder.findRequiredView(source, R.id.base_listview, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.base_listview, "field 'listView'");
    view = (View) finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = (LoadingView) finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = (View) finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = (EmptyView) finder.castView(view, R.id.empty_view, "field 'emptyView'");
  }

  /**
   * Only the references are dropped, and the views themselves are left alone; after this the
   * activity's view fields are null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.titleBarView = null;
    target.listView = null;
    target.loadingView = null;
    target.emptyView = null;
  }
}

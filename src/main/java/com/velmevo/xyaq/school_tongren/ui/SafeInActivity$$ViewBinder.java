/*
 * Fills SafeInActivity's title bar, list, loading view and empty view from the source by id, and
 * nulls them in unbind. findRequiredView throws when an id is missing, naming the field, and
 * castView checks the type. The layout must therefore supply, for example, a ListView at
 * base_listview.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

// Generated code from Butter Knife. Do not modify!
public class SafeInActivity$$ViewBinder<T extends SafeInActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.base_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.base_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
  }

  /**
   * Clears the same four fields that bind set, so the finished activity keeps no view references.
   */
  @Override public void unbind(T target) {
    target.mTitleBarView = null;
    target.listView = null;
    target.loadingView = null;
    target.emptyView = null;
  }
}

/*
 * Connects GroupMemberActivity's title bar, list, loading indicator and empty-state view to their
 * ids in the inflated layout, and clears those fields on unbind. Each lookup fails when its id is
 * missing, so all four views must exist in the layout.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;

public class GroupMemberActivity$$ViewBinder<T extends GroupMemberActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.title_bar, "field 'titleBarView'");
    // The list uses the shared base_listview id, so the layout is expected to include that list.
    view = finder.findRequiredView(source, R.id.base_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.base_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
  }

  /**
   * Clears only the four references; no listener is set in bind, so none is removed.
   */
  @Override
  public void unbind(T target) {
    target.titleBarView = null;
    target.listView = null;
    target.loadingView = null;
    target.emptyView = null;
  }
}

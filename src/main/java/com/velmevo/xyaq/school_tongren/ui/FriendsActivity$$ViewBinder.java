/*
 * Copies four views of the friends layout into the target activity's fields and clears them again.
 * bind finds each view by resource id through the finder and casts it to the field's type; the
 * quoted text names the field in the error raised when a view is missing. unbind nulls the same
 * four fields.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class FriendsActivity$$ViewBinder<T extends FriendsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBarView'");
    target.titleBarView = (TitleBarView) finder.castView(view, R.id.title_bar, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.base_listview, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.base_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = (LoadingView) finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = (EmptyView) finder.castView(view, R.id.empty_view, "field 'emptyView'");
  }

  /**
   * Leaves every bound field null, so the target must not touch these views after this call.
   */
  @Override public void unbind(T target) {
    target.titleBarView = null;
    target.listView = null;
    target.loadingView = null;
    target.emptyView = null;
  }
}

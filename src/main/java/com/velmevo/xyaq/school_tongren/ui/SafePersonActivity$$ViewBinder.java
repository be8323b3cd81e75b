/*
 * Looks up four required views by id in the source, casts each into the matching field of a
 * SafePersonActivity, and clears those fields again on unbind.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class SafePersonActivity$$ViewBinder<T extends SafePersonActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The quoted "field '...'" text is passed to the finder as the description of the field being
    // bound for that id.
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = (TitleBarView) finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = (LoadingView) finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = (EmptyView) finder.castView(view, R.id.empty_view, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.base_listview, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.base_listview, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the target's references to its views, so the activity must not
    // touch them after unbind.
    target.mTitleBarView = null;
    target.loadingView = null;
    target.emptyView = null;
    target.listView = null;
  }
}

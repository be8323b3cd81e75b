/*
 * Binds EmeRecordActivity's title bar, loading view and empty view into its fields and sets them
 * back to null on unbind. findRequiredView throws if an id is missing from the inflated layout.
 * castView casts each view to the field type and puts the quoted field text in any error.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class EmeRecordActivity$$ViewBinder<T extends EmeRecordActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
  }

  /**
   * Releases the same three references that bind set, so the views are not kept alive through the
   * activity.
   */
  @Override
  public void unbind(T target) {
    target.mTitleBarView = null;
    target.loadingView = null;
    target.emptyView = null;
  }
}

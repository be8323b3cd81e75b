/*
 * Binds EmeMessageActivity's loading, empty and title bar views from the layout into its
 * package-visible fields, and sets them back to null on unbind. Each lookup uses findRequiredView,
 * which throws when the id is absent. castView then casts the view to the field's type and uses
 * the quoted field text in its error message.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class EmeMessageActivity$$ViewBinder<T extends EmeMessageActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.title_bar, "field 'titleBarView'");
  }

  /**
   * Clears exactly the three fields bind filled, so the activity stops holding its views; any use
   * of them after this sees null.
   */
  @Override
  public void unbind(T target) {
    target.loadingView = null;
    target.emptyView = null;
    target.titleBarView = null;
  }
}

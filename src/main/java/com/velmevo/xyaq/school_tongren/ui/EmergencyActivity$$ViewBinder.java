/*
 * Binds EmergencyActivity's title bar, loading view, empty view and plan ListView into its fields.
 * unbind sets all four back to null. Each view is fetched with findRequiredView, which throws when
 * the id is absent from the source. castView then casts it to the field's type and uses the quoted
 * field text in any error message.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class EmergencyActivity$$ViewBinder<T extends EmergencyActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.title_bar, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
    // The activity uses this ListView directly for its empty view, item clicks and adapter, so its
    // binding must succeed before initView runs.
    view = finder.findRequiredView(source, R.id.eme_list, "field 'eme_list'");
    target.eme_list = finder.castView(view, R.id.eme_list, "field 'eme_list'");
  }

  /**
   * Nulls all four bound fields, so later access from the activity sees null.
   */
  @Override
  public void unbind(T target) {
    target.titleBarView = null;
    target.loadingView = null;
    target.emptyView = null;
    target.eme_list = null;
  }
}

/*
 * ButterKnife binder for NewsDetailActivity: bind looks up the title bar and the progress web view
 * by id in the given source and assigns them to the activity's fields, failing if either view is
 * missing. unbind nulls both fields so the views can be released.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.ProgressWebView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class NewsDetailActivity$$ViewBinder<T extends NewsDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.info_web, "field 'info_web'");
    target.info_web = finder.<ProgressWebView>castView(view, R.id.info_web, "field 'info_web'");
  }

  @Override public void unbind(T target) {
    target.mTitleBarView = null;
    target.info_web = null;
  }
}

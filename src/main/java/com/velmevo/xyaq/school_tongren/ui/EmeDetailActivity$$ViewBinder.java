/*
 * Binds and unbinds the title bar for EmeDetailActivity. bind looks up the view with id title_bar,
 * fails if it is absent, casts it to TitleBarView and stores it in titleBarView. unbind sets that
 * field back to null.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class EmeDetailActivity$$ViewBinder<T extends EmeDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBarView'");
    target.titleBarView = (TitleBarView) finder.castView(view, R.id.title_bar, "field 'titleBarView'");
  }

  @Override public void unbind(T target) {
    target.titleBarView = null;
  }
}

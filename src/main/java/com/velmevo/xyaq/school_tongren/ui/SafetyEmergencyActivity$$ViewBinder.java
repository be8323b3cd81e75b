/*
 * Butter Knife binder for the emergency screen: bind finds the required title_bar view in source,
 * casts it and stores it in titleBarView, and unbind sets that field back to null.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;

public class SafetyEmergencyActivity$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.ui.SafetyEmergencyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.title_bar, "field 'titleBarView'");
  }

  @Override public void unbind(T target) {
    target.titleBarView = null;
  }
}

/*
 * Butter Knife binder for the safety education screen: bind looks up the title bar and the
 * horizontal menu by id in source, casts each view and stores it in its activity field, and unbind
 * clears both fields to null.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;

public class SafetyEducationNewActivity$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.ui.SafetyEducationNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source and names the field in its message.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.hsm_container, "field 'hsm_container'");
    target.hsm_container = finder.castView(view, R.id.hsm_container, "field 'hsm_container'");
  }

  @Override public void unbind(T target) {
    target.mTitleBarView = null;
    target.hsm_container = null;
  }
}

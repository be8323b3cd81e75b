/*
 * Wires AboutXGActivity's title bar field: bind finds the required title_bar view in the source,
 * casts it and assigns it, and unbind sets the field back to null.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

// Generated code from Butter Knife. Do not modify!
public class AboutXGActivity$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.ui.AboutXGActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is a required lookup, so a layout without title_bar fails here rather than leaving the
    // field null.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
  }

  @Override public void unbind(T target) {
    target.mTitleBarView = null;
  }
}

/*
 * Looks up the radio group and the pager in the source view by id, casts each to its field's type
 * and stores it on the target fragment; unbind sets both fields back to null.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;

public class NewsFragment$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.fragment.NewsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.cv_viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.cv_viewpager, "field 'viewpager'");
  }

  @Override public void unbind(T target) {
    target.radioGroup = null;
    target.viewpager = null;
  }
}

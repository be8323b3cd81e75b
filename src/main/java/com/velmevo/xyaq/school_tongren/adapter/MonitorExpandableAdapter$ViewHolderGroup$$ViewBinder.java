/*
 * Binds a monitor group row's title: bind finds the required tv_title view in source, casts it and
 * stores it in groupTitle, and unbind sets that field back to null.
 */
package com.velmevo.xyaq.school_tongren.adapter;

import android.view.View;

import com.velmevo.xyaq.school_tongren.R;

public class MonitorExpandableAdapter$ViewHolderGroup$$ViewBinder<T extends MonitorExpandableAdapter.ViewHolderGroup> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'groupTitle'");
    target.groupTitle = finder.castView(view, R.id.tv_title, "field 'groupTitle'");
  }

  @Override public void unbind(T target) {
    target.groupTitle = null;
  }
}

/*
 * Binds SelectPeopleActivity's expandable list and title bar from the inflated layout by id,
 * failing inside the Finder if either view is missing or of the wrong type; unbind nulls both
 * fields again.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;

public class SelectPeopleActivity$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.ui.SelectPeopleActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.peo_listview, "field 'expListView'");
    target.expListView = finder.castView(view, R.id.peo_listview, "field 'expListView'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
  }

  @Override public void unbind(T target) {
    target.expListView = null;
    target.mTitleBarView = null;
  }
}

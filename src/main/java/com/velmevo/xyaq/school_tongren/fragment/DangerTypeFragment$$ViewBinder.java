/*
 * Binds the fragment's list view and pie chart from the inflated layout by id, and clears both
 * references on unbind. Each view is looked up as required, so a layout missing either id fails at
 * bind time.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;

public class DangerTypeFragment$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.fragment.DangerTypeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.base_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.base_listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.pieChart, "field 'pieChart'");
    target.pieChart = finder.castView(view, R.id.pieChart, "field 'pieChart'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.pieChart = null;
  }
}

/*
 * Fills SafetyResourcesFragment.listView from the base_listview id with a required lookup and a
 * cast. unbind clears that field again.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;

public class SafetyResourcesFragment$$ViewBinder<T extends SafetyResourcesFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.base_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.base_listview, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
  }
}

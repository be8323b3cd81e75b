/*
 * Wires the organisation fragment's layout and expandable list from its inflated view and sends
 * clicks on the hint view to its layoutHint method. unbind clears only the two stored views.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmevo.xyaq.school_tongren.R;

public class MyGroupFragment$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.fragment.MyGroupFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout, "field 'layout'");
    // The orz_listview id is stored in the expListView field, so the id and the field name differ
    // here.
    view = finder.findRequiredView(source, R.id.orz_listview, "field 'expListView'");
    target.expListView = finder.castView(view, R.id.orz_listview, "field 'expListView'");
    // The hint view is used only for its click listener, with quick repeat taps dropped, and is
    // not stored.
    view = finder.findRequiredView(source, R.id.layout_hint, "method 'layoutHint'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.layoutHint(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.layout = null;
    target.expListView = null;
  }
}

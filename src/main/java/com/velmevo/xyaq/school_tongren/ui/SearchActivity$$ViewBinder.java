/*
 * Connects SearchActivity to its layout: bind stores the search field and the list from their ids
 * in edSearch and listView, and gives the cancel view a debouncing click listener that calls
 * target.tvCancel. unbind clears the two field references and leaves the listener in place.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmevo.xyaq.school_tongren.R;

public class SearchActivity$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.ui.SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_search, "field 'edSearch'");
    target.edSearch = finder.castView(view, R.id.ed_search, "field 'edSearch'");
    view = finder.findRequiredView(source, R.id.base_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.base_listview, "field 'listView'");
    // A missing id makes findRequiredView fail with the quoted description.
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'tvCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvCancel(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.edSearch = null;
    target.listView = null;
  }
}

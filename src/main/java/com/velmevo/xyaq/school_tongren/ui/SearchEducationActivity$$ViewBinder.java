/*
 * Connects SearchEducationActivity to its layout. bind looks up the search box, list and title
 * view by id in source and casts each one into the matching target field. It also makes a click on
 * the cancel view call target.tvCancel. unbind clears the three view fields but leaves the click
 * listener on the cancel view.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.SearchEditText;

public class SearchEducationActivity$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.ui.SearchEducationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_search, "field 'edSearch'");
    target.edSearch = finder.castView(view, R.id.ed_search, "field 'edSearch'");
    view = finder.findRequiredView(source, R.id.base_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.base_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tv_search'");
    target.tv_search = finder.castView(view, R.id.tv_search, "field 'tv_search'");
    // The cancel view is looked up only to attach the click handler, so it gets no field and
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'tvCancel'");
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so fast
    // double taps call tvCancel once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.tvCancel(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.edSearch = null;
    target.listView = null;
    target.tv_search = null;
  }
}

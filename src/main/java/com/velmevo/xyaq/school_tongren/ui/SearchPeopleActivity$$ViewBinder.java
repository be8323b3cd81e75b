/*
 * Connects SearchPeopleActivity to its layout. bind finds the search box, list, title, loading
 * view and empty view by id in source and casts each one into the target field. A click on the
 * cancel view calls target.tvCancel through a DebouncingOnClickListener, which ignores quick
 * repeat clicks. unbind nulls the five view fields and leaves the listener in place. If an id is
 * missing, findRequiredView fails with the given field or method description.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.SearchEditText;

public class SearchPeopleActivity$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.ui.SearchPeopleActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ed_search, "field 'edSearch'");
    target.edSearch = finder.castView(view, R.id.ed_search, "field 'edSearch'");
    view = finder.findRequiredView(source, R.id.base_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.base_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tv_search'");
    target.tv_search = finder.castView(view, R.id.tv_search, "field 'tv_search'");
    // The activity calls hideLoading on loadingView and sets up emptyView as soon as its views are
    // initialised, so both must be found here.
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'tvCancel'");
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
    target.loadingView = null;
    target.emptyView = null;
  }
}

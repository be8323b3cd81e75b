/*
 * Connects SafetyClassActivity's annotated fields and click handlers to the views of its layout.
 * bind looks up each id in source through the Finder, casts the view to the field's type and
 * stores it on the target. It then attaches click listeners to the three tab containers, which
 * call layout_level, layout_type and layout_toast on the activity. bind must run before any of
 * those fields are read, and unbind clears the fields again.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmevo.xyaq.school_tongren.R;

public class SafetyClassActivity$$ViewBinder<T extends SafetyClassActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup. Each quoted description names the field or method in the
    // error ButterKnife raises when a required id is missing or its view has the wrong type.
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.base_gridview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.base_gridview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.iv_index_1, "field 'ivIndex1'");
    target.ivIndex1 = finder.castView(view, R.id.iv_index_1, "field 'ivIndex1'");
    view = finder.findRequiredView(source, R.id.iv_index_2, "field 'ivIndex2'");
    target.ivIndex2 = finder.castView(view, R.id.iv_index_2, "field 'ivIndex2'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'layout'");
    target.layout = finder.castView(view, R.id.refresh_view, "field 'layout'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'tv_level'");
    target.tv_level = finder.castView(view, R.id.tv_level, "field 'tv_level'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.tv_toast, "field 'tv_toast'");
    target.tv_toast = finder.castView(view, R.id.tv_toast, "field 'tv_toast'");
    view = finder.findRequiredView(source, R.id.loadmore_view, "field 'loadmore_view'");
    target.loadmore_view = finder.castView(view, R.id.loadmore_view, "field 'loadmore_view'");
    view = finder.findRequiredView(source, R.id.head_view, "field 'refreshView'");
    target.refreshView = finder.castView(view, R.id.head_view, "field 'refreshView'");
    // The id named view is stored in the field line, which the activity uses as the anchor its
    // filter popup drops below.
    view = finder.findRequiredView(source, R.id.view, "field 'line'");
    target.line = finder.castView(view, R.id.view, "field 'line'");
    view = finder.findRequiredView(source, R.id.layout_level, "method 'layout_level'");
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself on the
    // next main-thread pass, so a fast double tap runs layout_level only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layout_level(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_type, "method 'layout_type'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.layout_type(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_toast, "method 'layout_toast'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // layout_toast takes no View, so the clicked view is not passed on here.
        target.layout_toast();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the three click listeners stay attached to their views.
    target.mTitleBarView = null;
    target.recyclerView = null;
    target.loadingView = null;
    target.emptyView = null;
    target.ivIndex1 = null;
    target.ivIndex2 = null;
    target.layout = null;
    target.tv_level = null;
    target.tv_type = null;
    target.tv_toast = null;
    target.loadmore_view = null;
    target.refreshView = null;
    target.line = null;
  }
}

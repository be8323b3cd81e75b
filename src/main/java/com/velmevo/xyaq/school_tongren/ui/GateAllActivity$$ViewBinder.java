/*
 * Wires GateAllActivity's views into its fields and sends clicks to its index method. bind looks
 * up each id in source, casts the view to the field's type and stores it on target. The date text,
 * both arrow icons and the change-class text each get a debouncing click listener that calls
 * target.index with the clicked view. unbind sets the six view fields back to null, so bind must
 * run first.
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
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

/**
 * The type bound lets one binder serve GateAllActivity or any subclass of it.
 */
public class GateAllActivity$$ViewBinder<T extends GateAllActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.tv_class, "field 'tvClass'");
    target.tvClass = finder.castView(view, R.id.tv_class, "field 'tvClass'");
    // The tv_date view is both stored in mDate and given a click listener, so this one lookup's
    // description names the field and the method.
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mDate' and method 'index'");
    target.mDate = finder.castView(view, R.id.tv_date, "field 'mDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.index(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.base_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.base_listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
    // These three ids are looked up only to attach listeners; no field holds them, so unbind has
    // nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.iv_left_index, "method 'index'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.index(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_right_index, "method 'index'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.index(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_change_class, "method 'index'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.index(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners attached in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mTitleBarView = null;
    target.tvClass = null;
    target.mDate = null;
    target.mListView = null;
    target.loadingView = null;
    target.emptyView = null;
  }
}

/*
 * Connects the activity's fields to the views in its layout, wires two click handlers, and later
 * clears those fields again. bind looks up each view by id through the finder, casts it to the
 * field's type and stores it on the target. The two arrow views also get listeners that forward to
 * the target's index method. unbind is meant to follow bind and drops every reference bind set, so
 * the activity no longer holds its views.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;

/**
 * The binder writes the target's fields directly, so those fields in the activity must not be
 * private and must stay visible from this package.
 */
public class SafetyPatrolOfficerActivity$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.ui.SafetyPatrolOfficerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup and cast passes a text naming the field, so the library can report which binding
    // failed if the view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.title_btn_left, "field 'btnLeft'");
    target.btnLeft = (ImageButton) finder.castView(view, R.id.title_btn_left, "field 'btnLeft'");
    view = finder.findRequiredView(source, R.id.title_btn_right, "field 'btnRight'");
    target.btnRight = (ImageButton) finder.castView(view, R.id.title_btn_right, "field 'btnRight'");
    view = finder.findRequiredView(source, R.id.title_btn_date, "field 'btnDate'");
    target.btnDate = (ImageButton) finder.castView(view, R.id.title_btn_date, "field 'btnDate'");
    view = finder.findRequiredView(source, R.id.title_txt, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title_txt, "field 'title'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mDate'");
    target.mDate = (TextView) finder.castView(view, R.id.tv_date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.base_listview, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.base_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = (LoadingView) finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = (EmptyView) finder.castView(view, R.id.empty_view, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.rb_call, "field 'tv1'");
    target.tv1 = (TextView) finder.castView(view, R.id.rb_call, "field 'tv1'");
    view = finder.findRequiredView(source, R.id.rb_cal2, "field 'tv2'");
    target.tv2 = (TextView) finder.castView(view, R.id.rb_cal2, "field 'tv2'");
    view = finder.findRequiredView(source, R.id.rb_cal3, "field 'tv3'");
    target.tv3 = (TextView) finder.castView(view, R.id.rb_cal3, "field 'tv3'");
    view = finder.findRequiredView(source, R.id.rb_call_1, "field 'tv_index1'");
    target.tv_index1 = (TextView) finder.castView(view, R.id.rb_call_1, "field 'tv_index1'");
    view = finder.findRequiredView(source, R.id.rb_call_2, "field 'tv_index2'");
    target.tv_index2 = (TextView) finder.castView(view, R.id.rb_call_2, "field 'tv_index2'");
    view = finder.findRequiredView(source, R.id.rb_call_3, "field 'tv_index3'");
    target.tv_index3 = (TextView) finder.castView(view, R.id.rb_call_3, "field 'tv_index3'");
    // The left arrow is both a field and a click source, so its lookup text names the field and
    // the index method together.
    view = finder.findRequiredView(source, R.id.iv_left_index, "field 'iv_left_index' and method 'index'");
    target.iv_left_index = (TextView) finder.castView(view, R.id.iv_left_index, "field 'iv_left_index'");
    // The listener holds the final target and passes on the clicked view, so index can tell the
    // two arrows apart by id. The right arrow below is wired the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.index(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_right_index, "field 'iv_right_index' and method 'index'");
    target.iv_right_index = (TextView) finder.castView(view, R.id.iv_right_index, "field 'iv_right_index'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.index(p0);
      }
    });
  }

  /**
   * Clears the same sixteen fields that bind set, in the same order. Any later use of them in the
   * activity would find null.
   */
  @Override
  public void unbind(T target) {
    target.btnLeft = null;
    target.btnRight = null;
    target.btnDate = null;
    target.title = null;
    target.mDate = null;
    target.listView = null;
    target.loadingView = null;
    target.emptyView = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv_index1 = null;
    target.tv_index2 = null;
    target.tv_index3 = null;
    target.iv_left_index = null;
    target.iv_right_index = null;
  }
}

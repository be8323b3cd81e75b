/*
 * Connects SafetyPatrolNewActivity's fields and click handler to its inflated layout. bind looks
 * up six views by id, casts each one to its target field's type and stores it there. It then puts
 * a debouncing click listener on six other views, and each listener passes the tapped view to
 * target.onclick, which tells them apart by id. unbind clears the six field references so the
 * activity no longer holds those views; the click listeners stay on the views.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmevo.xyaq.school_tongren.R;

public class SafetyPatrolNewActivity$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.ui.SafetyPatrolNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id,
    // so every id bound here must exist in the layout that source holds.
    view = finder.findRequiredView(source, R.id.tv_1, "field 'tv_1'");
    target.tv_1 = finder.castView(view, R.id.tv_1, "field 'tv_1'");
    view = finder.findRequiredView(source, R.id.tv_2, "field 'tv_2'");
    target.tv_2 = finder.castView(view, R.id.tv_2, "field 'tv_2'");
    view = finder.findRequiredView(source, R.id.tv_3, "field 'tv_3'");
    target.tv_3 = finder.castView(view, R.id.tv_3, "field 'tv_3'");
    view = finder.findRequiredView(source, R.id.tv_day, "field 'tv_day'");
    target.tv_day = finder.castView(view, R.id.tv_day, "field 'tv_day'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
    target.tv_count = finder.castView(view, R.id.tv_count, "field 'tv_count'");
    view = finder.findRequiredView(source, R.id.ib_calendar, "field 'ib_calendar'");
    target.ib_calendar = finder.castView(view, R.id.ib_calendar, "field 'ib_calendar'");
    // The same local variable is reused; from here on the looked-up views are not stored in
    // fields, they only get listeners.
    view = finder.findRequiredView(source, R.id.layout1, "method 'onclick'");
    // DebouncingOnClickListener drops further taps on any debounced view until the main thread
    // runs again after the first tap, so a quick double tap runs onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout2, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout3, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout4, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.erweima, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_back, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tv_1 = null;
    target.tv_2 = null;
    target.tv_3 = null;
    target.tv_day = null;
    target.tv_count = null;
    target.ib_calendar = null;
  }
}

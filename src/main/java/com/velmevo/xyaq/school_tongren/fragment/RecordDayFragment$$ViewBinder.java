/*
 * Binds the seven views that RecordDayFragment displays, from the list and the progress circle to
 * the count and date labels. Each view is found by id in the source view, cast to the field's type
 * and assigned to the target. Every lookup is required, and the quoted field name labels the error
 * raised when an id is missing. unbind sets all seven fields back to null so the fragment keeps no
 * views after release.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;

public class RecordDayFragment$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.fragment.RecordDayFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.base_listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.base_listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.circleProgressbar, "field 'mCircleBar'");
    target.mCircleBar = finder.castView(view, R.id.circleProgressbar, "field 'mCircleBar'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tv_number, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.tv_count_inspect, "field 'mInspect'");
    target.mInspect = finder.castView(view, R.id.tv_count_inspect, "field 'mInspect'");
    view = finder.findRequiredView(source, R.id.tv_day, "field 'tv_day'");
    target.tv_day = finder.castView(view, R.id.tv_day, "field 'tv_day'");
    view = finder.findRequiredView(source, R.id.tv_count_off, "field 'mOff'");
    target.mOff = finder.castView(view, R.id.tv_count_off, "field 'mOff'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.mCircleBar = null;
    target.tvNumber = null;
    target.scrollView = null;
    target.mInspect = null;
    target.tv_day = null;
    target.mOff = null;
  }
}

/*
 * Connects the view fields of a StatisticalDangerFragment to views inside a layout source, and
 * sends clicks from two date views to the fragment. bind looks up each required id, casts the view
 * to the field's type and stores it in the target. The two date-picker ids get no field; they only
 * get listeners that call target.onClicks. unbind clears the ten field references again. It does
 * not remove the listeners set on the views.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.MyCircle;
import com.velmevo.xyaq.school_tongren.view.RiseNumberTextView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;

public class StatisticalDangerFragment$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.fragment.StatisticalDangerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife fails with an error that includes the quoted text if the id is missing from the
    // layout, so that text names the field to check. castView does the same when the view has the
    // wrong type.
    view = (View) finder.findRequiredView(source, R.id.circleProgressbar, "field 'mCircleBar'");
    target.mCircleBar = (MyCircle) finder.castView(view, R.id.circleProgressbar, "field 'mCircleBar'");
    view = (View) finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = (RiseNumberTextView) finder.castView(view, R.id.tv_number, "field 'tvNumber'");
    view = (View) finder.findRequiredView(source, R.id.barChart, "field 'barChart'");
    target.barChart = (BarChart) finder.castView(view, R.id.barChart, "field 'barChart'");
    view = (View) finder.findRequiredView(source, R.id.pieChart, "field 'pieChart'");
    target.pieChart = (PieChart) finder.castView(view, R.id.pieChart, "field 'pieChart'");
    view = (View) finder.findRequiredView(source, R.id.tv_month, "field 'tvMonth'");
    target.tvMonth = (TextView) finder.castView(view, R.id.tv_month, "field 'tvMonth'");
    view = (View) finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = (TextView) finder.castView(view, R.id.tv_count, "field 'tvCount'");
    view = (View) finder.findRequiredView(source, R.id.tv_treatment, "field 'tvTreatment'");
    target.tvTreatment = (TextView) finder.castView(view, R.id.tv_treatment, "field 'tvTreatment'");
    view = (View) finder.findRequiredView(source, R.id.tv_expire, "field 'tvExpire'");
    target.tvExpire = (TextView) finder.castView(view, R.id.tv_expire, "field 'tvExpire'");
    view = (View) finder.findRequiredView(source, R.id.tv_approved, "field 'tvApproved'");
    target.tvApproved = (TextView) finder.castView(view, R.id.tv_approved, "field 'tvApproved'");
    view = (View) finder.findRequiredView(source, R.id.tv_danger_day, "field 'tvDangerDay'");
    target.tvDangerDay = (TextView) finder.castView(view, R.id.tv_danger_day, "field 'tvDangerDay'");
    // This view is not stored anywhere. It only receives a listener, and onClicks tells the two
    // date views apart by id.
    view = (View) finder.findRequiredView(source, R.id.barChart_date, "method 'onClicks'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a quick double tap opens one picker, not two.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClicks(p0);
        }
      });
    // Same routing as the bar-chart date view. Both ids lead to one onClicks method.
    view = (View) finder.findRequiredView(source, R.id.circle_date, "method 'onClicks'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClicks(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the ten fields are cleared here. The click listeners set in bind stay attached to their
    // views.
    target.mCircleBar = null;
    target.tvNumber = null;
    target.barChart = null;
    target.pieChart = null;
    target.tvMonth = null;
    target.tvCount = null;
    target.tvTreatment = null;
    target.tvExpire = null;
    target.tvApproved = null;
    target.tvDangerDay = null;
  }
}

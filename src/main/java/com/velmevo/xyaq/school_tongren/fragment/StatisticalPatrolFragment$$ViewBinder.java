/*
 * Connects a StatisticalPatrolFragment to its inflated layout. bind finds each required view by id
 * in the given source, casts it to the type of the matching fragment field and stores it there. It
 * then gives the two date views click handlers that forward to the fragment's onClicks. unbind
 * clears the nine view fields that bind set, but the click listeners stay on the views.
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

public class StatisticalPatrolFragment$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.fragment.StatisticalPatrolFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each findRequiredView is followed at once by the
    // cast or listener that uses it.
    View view;
    // The description string, such as field 'mCircleBar', names the member the view is for and
    // appears in the error raised when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.circleProgressbar, "field 'mCircleBar'");
    target.mCircleBar = finder.castView(view, R.id.circleProgressbar, "field 'mCircleBar'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tv_number, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.barChart, "field 'barChart'");
    target.barChart = finder.castView(view, R.id.barChart, "field 'barChart'");
    view = finder.findRequiredView(source, R.id.pieChart, "field 'pieChart'");
    target.pieChart = finder.castView(view, R.id.pieChart, "field 'pieChart'");
    view = finder.findRequiredView(source, R.id.tv_month, "field 'tvMonth'");
    target.tvMonth = finder.castView(view, R.id.tv_month, "field 'tvMonth'");
    view = finder.findRequiredView(source, R.id.tv_count_patrol, "field 'tvCountPatrol'");
    target.tvCountPatrol = finder.castView(view, R.id.tv_count_patrol, "field 'tvCountPatrol'");
    view = finder.findRequiredView(source, R.id.tv_count_participate, "field 'tv_count_participate'");
    target.tv_count_participate = finder.castView(view, R.id.tv_count_participate, "field 'tv_count_participate'");
    view = finder.findRequiredView(source, R.id.tv_rate, "field 'tvRate'");
    target.tvRate = finder.castView(view, R.id.tv_rate, "field 'tvRate'");
    view = finder.findRequiredView(source, R.id.tv_patrol_day, "field 'tvPatrolDay'");
    target.tvPatrolDay = finder.castView(view, R.id.tv_patrol_day, "field 'tvPatrolDay'");
    // Both date views go to the same onClicks method, which tells them apart by view id, so no
    // field is stored for them.
    view = finder.findRequiredView(source, R.id.barChart_date, "method 'onClicks'");
    // The debouncing listener stops a burst of rapid taps from calling onClicks more than once, so
    // one tap does not open the date picker twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClicks(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.circle_date, "method 'onClicks'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onClicks(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.mCircleBar = null;
    target.tvNumber = null;
    target.barChart = null;
    target.pieChart = null;
    target.tvMonth = null;
    target.tvCountPatrol = null;
    target.tv_count_participate = null;
    target.tvRate = null;
    target.tvPatrolDay = null;
  }
}

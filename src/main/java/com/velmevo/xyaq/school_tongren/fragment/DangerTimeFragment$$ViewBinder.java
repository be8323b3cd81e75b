/*
 * Binds DangerTimeFragment's radio group, type label, the two bar charts and the list view to
 * views in the source found by id, casting each to its field's type. unbind sets all five fields
 * back to null, so the fragment holds no views after it.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.MyListView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;

public class DangerTimeFragment$$ViewBinder<T extends DangerTimeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes the field's name so that ButterKnife can name it in the error it raises
    // when a required id is missing from the layout.
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.barChart1, "field 'mBarChart'");
    target.mBarChart = finder.castView(view, R.id.barChart1, "field 'mBarChart'");
    view = finder.findRequiredView(source, R.id.barChart2, "field 'mHorizontalBarChart'");
    target.mHorizontalBarChart = finder.castView(view, R.id.barChart2, "field 'mHorizontalBarChart'");
    view = finder.findRequiredView(source, R.id.base_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.base_listview, "field 'listView'");
  }

  @Override
  public void unbind(T target) {
    target.radioGroup = null;
    target.tv_type = null;
    target.mBarChart = null;
    target.mHorizontalBarChart = null;
    target.listView = null;
  }
}

/*
 * Connects a StatisticalGateFragment to its inflated views for ButterKnife: bind looks up six
 * required views by id and stores each in the matching field of the target, and unbind clears
 * those same fields. The text passed with each lookup names the field in any error the finder
 * reports.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.github.mikephil.charting.charts.PieChart;

public class StatisticalGateFragment$$ViewBinder<T extends StatisticalGateFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each id is looked up in source and cast to the field's declared type; a required view that
     * cannot be found stops binding at that lookup.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv_gate, "field 'myListView'");
        target.myListView = finder.castView(view, R.id.lv_gate, "field 'myListView'");
        view = finder.findRequiredView(source, R.id.pieChart, "field 'pieChart'");
        target.pieChart = finder.castView(view, R.id.pieChart, "field 'pieChart'");
        view = finder.findRequiredView(source, R.id.tv_treatment, "field 'tv_treatment'");
        target.tv_treatment = finder.castView(view, R.id.tv_treatment, "field 'tv_treatment'");
        view = finder.findRequiredView(source, R.id.tv_expire, "field 'tv_expire'");
        target.tv_expire = finder.castView(view, R.id.tv_expire, "field 'tv_expire'");
        view = finder.findRequiredView(source, R.id.circle_date, "field 'circle_date'");
        target.circle_date = finder.castView(view, R.id.circle_date, "field 'circle_date'");
        view = finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
        target.tv_count = finder.castView(view, R.id.tv_count, "field 'tv_count'");
    }

    /**
     * Nulls every field that bind set, so the fragment keeps no view references once its views are
     * released.
     */
    @Override
    public void unbind(T target) {
        target.myListView = null;
        target.pieChart = null;
        target.tv_treatment = null;
        target.tv_expire = null;
        target.circle_date = null;
        target.tv_count = null;
    }
}

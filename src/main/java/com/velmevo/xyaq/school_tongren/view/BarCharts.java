package com.velmevo.xyaq.school_tongren.view;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;

/**
 * The app's one look for bar charts (labels below, no grid, no zoom), and the colours the charts
 * of the statistics pages take their bars and slices from.
 */
public class BarCharts {
    /** chart colours; pie charts read the first ten */
    public static String[] color = {"#4a90e2", "#f5a623", "#7ed321", "#d0021b", "#9013fe",
            "#50e3c2", "#f8e71c", "#8b572a", "#417505", "#bd10e0", "#9b9b9b", "#4a4a4a"};

    public void showBarChart(Context context, BarChart barChart, BarData barData) {
        // An empty description, so no description text is drawn on the chart.
        barChart.setDescription("");
        // Text the chart draws when it has no data.
        barChart.setNoDataText("暂无数据");
        barChart.setDrawGridBackground(false);
        barChart.setDrawBorders(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        // Scaling and pinch zoom are both off, so the chart stays at its laid-out size.
        barChart.setScaleEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setBorderColor(Color.TRANSPARENT);
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setSpaceBetweenLabels(1);
        barChart.getAxisLeft().setDrawGridLines(false);
        // Only the left axis shows values; the legend is hidden too.
        barChart.getAxisRight().setEnabled(false);
        barChart.getLegend().setEnabled(false);
        barChart.setData(barData);
        // The data must be set first; the bars then grow up over 1000 ms.
        barChart.animateY(1000);
    }
}

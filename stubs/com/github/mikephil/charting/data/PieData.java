// Stand-in for MPAndroidChart (2.x API): pie chart data (one data set; x labels name the slices).
package com.github.mikephil.charting.data;

import java.util.List;

public class PieData extends ChartData<PieDataSet> {

    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals, one(dataSet));
    }
}

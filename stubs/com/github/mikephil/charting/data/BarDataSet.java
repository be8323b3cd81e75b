// Stand-in for MPAndroidChart (2.x API): the bars of one series.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    public BarDataSet(List<BarEntry> yVals, String label) {
        super(yVals, label);
    }

    /** Drawing setting; the placeholder draws no shadows. */
    public void setBarShadowColor(int color) {
    }
}

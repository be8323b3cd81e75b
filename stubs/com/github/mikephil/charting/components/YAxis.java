// Stand-in for MPAndroidChart (2.x API): a y axis; the placeholder draws no labels, so its
// formatter is accepted and not used.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends AxisBase {

    public void setValueFormatter(YAxisValueFormatter f) {
    }
}

// Stand-in for MPAndroidChart (2.x API): a y axis and the formatter of its labels.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends AxisBase {
    private YAxisValueFormatter valueFormatter;

    public void setValueFormatter(YAxisValueFormatter f) {
        valueFormatter = f;
    }

    public YAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}

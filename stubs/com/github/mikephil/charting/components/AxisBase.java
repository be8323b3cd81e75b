// Stand-in for MPAndroidChart (2.x API): the settings both axes share.
package com.github.mikephil.charting.components;

public class AxisBase extends ComponentBase {

    // Drawing settings; the placeholder draws no axes.

    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }
}

// Stand-in for MPAndroidChart (2.x API): the x axis (labels come from the chart data's x values).
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    // Drawing settings; the placeholder draws no labels.

    public void setPosition(XAxisPosition pos) {
    }

    public void setSpaceBetweenLabels(int characters) {
    }

    public void setLabelsToSkip(int count) {
    }

    public void setAvoidFirstLastClipping(boolean enabled) {
    }
}

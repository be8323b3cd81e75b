// Stand-in for MPAndroidChart (2.x API): the settings every chart part (axis, legend) shares.
package com.github.mikephil.charting.components;

public class ComponentBase {

    // Drawing settings; the placeholder draws no axes and no legend.

    public void setEnabled(boolean enabled) {
    }

    public void setTextSize(float size) {
    }

    public void setTextColor(int color) {
    }
}

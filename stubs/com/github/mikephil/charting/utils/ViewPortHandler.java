// Stand-in for MPAndroidChart (2.x API): the chart's zoom/scroll matrix; the placeholder neither
// zooms nor scrolls, so a new matrix only redraws the chart.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

public class ViewPortHandler {

    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        if (invalidate) {
            chart.invalidate();
        }
        return newMatrix;
    }
}

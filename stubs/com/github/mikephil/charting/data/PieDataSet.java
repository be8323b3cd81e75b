// Stand-in for MPAndroidChart (2.x API): the slices of a pie.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<Entry> {

    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    // Drawing settings: the placeholder draws no slices.

    public void setSliceSpace(float space) {
    }

    public void setSelectionShift(float shift) {
    }
}

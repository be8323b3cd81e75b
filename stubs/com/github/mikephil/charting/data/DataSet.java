// Stand-in for MPAndroidChart (2.x API): a labelled list of entries; colours and value labels are
// drawing settings that the placeholder chart accepts and does not draw.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class DataSet<T extends Entry> {
    private List<T> yVals;

    public DataSet(List<T> yVals, String label) {
        this.yVals = yVals == null ? new ArrayList<T>() : yVals;
    }

    public List<T> getYVals() {
        return yVals;
    }

    /** The first entry at this x index (entries need not be in x order), or null. */
    public T getEntryForXIndex(int xIndex) {
        for (T e : yVals) {
            if (e.getXIndex() == xIndex) {
                return e;
            }
        }
        return null;
    }

    // Drawing settings.

    public void setLabel(String label) {
    }

    public void setColor(int color) {
    }

    public void setColors(List<Integer> colors) {
    }

    public void setColors(int[] colors) {
    }

    public void setValueFormatter(ValueFormatter f) {
    }

    public void setValueTextColor(int color) {
    }

    public void setValueTextSize(float size) {
    }

    public void setDrawValues(boolean enabled) {
    }
}

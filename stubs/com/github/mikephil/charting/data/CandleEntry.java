// Stand-in for MPAndroidChart (2.x API): a candle (high, low, open, close); its value is the middle.
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {
    private float high;

    public CandleEntry(int xIndex, float high, float low, float open, float close) {
        super((high + low) / 2f, xIndex);
        // Only high is kept; MPAndroidChart also keeps low, open and close with getters.
        this.high = high;
    }

    public float getHigh() {
        return high;
    }
}

// Stand-in for MPAndroidChart (2.x API): a chart view that keeps its data, marker and listener;
// it draws no chart (only the no-data text), and a tap selects the value under it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    private String noDataText = "No chart data available.";
    private boolean touchEnabled = true;
    private MarkerView markerView;
    private OnChartValueSelectedListener listener;
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setMarkerView(MarkerView v) {
        markerView = v;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        listener = l;
    }

    public Legend getLegend() {
        return legend;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    // Drawing settings and animations: the placeholder shows values at once and draws no chart.

    public void setDescription(String desc) {
    }

    public void setDescriptionTextSize(float size) {
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void animateX(int durationMillis) {
    }

    public void animateY(int durationMillis) {
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
    }

    /** Selects the entry at this x index of this data set and tells the listener, as a tap does. */
    public void highlightValue(int xIndex, int dataSetIndex) {
        highlightValue(new Highlight(xIndex, dataSetIndex));
    }

    /**
     * Selects the entry h points at: the marker view is refreshed with it, and the listener gets
     * onValueSelected (or onNothingSelected where no entry is there).
     */
    private void highlightValue(Highlight h) {
        Entry e = mData == null ? null : mData.getEntryForHighlight(h);
        // The marker is only refreshed, never placed or drawn; MPAndroidChart draws it at the
        // selected value, moved by getXOffset and getYOffset.
        if (e != null && markerView != null) {
            markerView.refreshContent(e, h);
        }
        if (listener != null) {
            if (e == null) {
                listener.onNothingSelected();
            } else {
                listener.onValueSelected(e, h.getDataSetIndex(), h);
            }
        }
        invalidate();
    }

    /** A tap selects by x index: the placeholder lays the x values out in equal columns. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || mData == null) {
            return false;
        }
        int count = mData.getXValCount();
        if (event.getAction() == MotionEvent.ACTION_UP && count > 0 && getWidth() > 0) {
            int x = (int) (event.getX() * count / getWidth());
            // Always data set 0; MPAndroidChart picks the data set whose value lies nearest the
            // touch.
            highlightValue(new Highlight(Math.max(0, Math.min(x, count - 1)), 0));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null) {
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
        }
    }
}

/*
 * Draws a full ring in a track colour, then an arc over it in a second colour, running clockwise
 * from twelve o'clock at 3.6 degrees per percent, and writes the percent centred inside;
 * setProgress clamps to 0-100 and redraws.
 */
package com.velmevo.xyaq.school_tongren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise to a percent (0-100), with the percent written in its middle.
 */
public class RoundProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public RoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Ring thickness and inset scale with the width; e.g. width 120 gives a 10 px stroke on an
        // oval from 10 to 110.
        float stroke = getWidth() / 12f;
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#e0e0e0"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#42bd56"));
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
        // The shared paint was set to STROKE for the arcs, so it has to switch to FILL before the
        // text is drawn.
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getHeight() / 5f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
    }
}

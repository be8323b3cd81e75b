/*
 * Draws a filled circle, centred and as wide as the view's shorter side, clipped to a band along
 * the bottom whose height is the stored fraction of the view; setPercent clamps the fraction and
 * redraws.
 */
package com.velmevo.xyaq.school_tongren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round vessel filled up to a level: setPercent(0..1) sets how full it is.
 */
public class MySinkingView extends View {

    private float percent;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MySinkingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF3BA9F0);
    }

    public void setPercent(float percent) {
        this.percent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        canvas.save();
        // e.g. percent 0.25 in a 200 px tall view clips from y 150 downwards, so only the lowest
        // 50 px of the circle show.
        canvas.clipRect(0, h * (1 - percent), w, h);
        canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
        canvas.restore();
    }
}

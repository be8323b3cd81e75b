package com.velmevo.xyaq.school_tongren.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A label whose characters are spread evenly over its width (e.g. "时  间" as wide as "开始时间"),
 * so that labels of different lengths line up in a form.
 */
public class JustifyTextView extends TextView {

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Gives this label the width that the title of the other label takes. */
    public void setTitleWidth(JustifyTextView other) {
        float w = other.getPaint().measureText(other.getText().toString());
        setWidth((int) Math.ceil(w) + getPaddingLeft() + getPaddingRight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText().toString();
        if (text.length() < 2) {
            super.onDraw(canvas);
            return;
        }
        Paint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        float left = getPaddingLeft();
        float width = getWidth() - left - getPaddingRight();
        float gap = (width - paint.measureText(text)) / (text.length() - 1);
        float y = getBaseline();
        for (int i = 0; i < text.length(); i++) {
            String c = String.valueOf(text.charAt(i));
            canvas.drawText(c, left, y, paint);
            left += paint.measureText(c) + gap;
        }
    }
}

/*
 * Draws 27 index labels in equal slots down its height. Every touch event maps the finger's y to a
 * slot and reports that label, with isTouched false only on lift or cancel. It consumes every
 * touch it receives.
 */
package com.velmevo.xyaq.school_tongren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical A-Z (and #) index; touching or sliding over it reports the letter under the finger,
 * and lifting the finger reports it once more with isTouched false.
 */
public class SlideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchLetterChangeListenner listener;

    public interface OnTouchLetterChangeListenner {
        void onTouchLetterChange(boolean isTouched, String s);
    }

    public SlideBar(Context context) {
        this(context, null);
    }

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchLetterChangeListenner(OnTouchLetterChangeListenner listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each slot is a 27th of the height; the text is 0.8 of a slot tall, with its baseline 0.2
        // of a slot above the slot's bottom.
        float h = (float) getHeight() / LETTERS.length;
        paint.setTextSize(h * 0.8f);
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, h * (i + 1) - h * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // e.g. height 540 and y 100 give 100/540*27 = 5, label F; a y above or below the view
        // clamps to A or #, and a zero height falls back to A.
        int i = getHeight() == 0 ? 0 : (int) (event.getY() / getHeight() * LETTERS.length);
        String letter = LETTERS[Math.max(0, Math.min(LETTERS.length - 1, i))];
        boolean up = event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL;
        if (listener != null) listener.onTouchLetterChange(!up, letter);
        return true;
    }
}

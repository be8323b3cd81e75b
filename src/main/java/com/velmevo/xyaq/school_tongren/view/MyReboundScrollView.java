/*
 * Lets the single child be dragged past either scroll end and eases it back. A touch-down records
 * the finger's y. A move at an end shifts the child's translationY by half the finger's travel and
 * consumes the event. Lifting or cancelling animates the translation to zero, while the ScrollView
 * goes on handling the rest.
 */
package com.velmevo.xyaq.school_tongren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView whose content can be pulled past its top or bottom end (by half the finger's
 * travel) and springs back when released.
 */
public class MyReboundScrollView extends ScrollView {
    private float lastY;

    public MyReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getChildAt(0);
        if (content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is the travel since the previous event, not since the press, so each move
                // adds only its own step; e.g. a 40 px pull at the top moves the child 20 px.
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                boolean atTop = getScrollY() == 0;
                boolean atBottom = getScrollY() + getHeight() >= content.getHeight();
                float moved = content.getTranslationY();
                if ((atTop && (dy > 0 || moved > 0)) || (atBottom && (dy < 0 || moved < 0))) {
                    content.setTranslationY(moved + dy / 2);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                content.animate().translationY(0).setDuration(300).start();
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}

/*
 * Stretches an attached header ImageView while the user drags down with the scroll already at the
 * top. The first such move records the finger's y and the image's height. Later moves set the
 * height to that base plus half the downward distance and consume the event. A release or cancel
 * restores the base height. With no image set, touches go straight to ScrollView.
 */
package com.velmevo.xyaq.school_tongren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

/**
 * A ScrollView whose header image stretches (at half the finger's pull) when pulled down at the
 * top, and springs back on release.
 */
public class DampView extends ScrollView {
    private ImageView imageView;
    private int baseHeight;
    /**
     * -1 means no pull is being tracked; any value of 0 or above is the y where the current pull
     * began.
     */
    private float startY = -1;

    public DampView(Context context) {
        super(context);
    }

    public DampView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (imageView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    // Only when scrolled to the very top. Example: start y 100 and finger at 260
                    // give dy 160, so the image grows by 80 px.
                    if (getScrollY() == 0) {
                        if (startY < 0) {
                            startY = ev.getY();
                            baseHeight = imageView.getHeight();
                        }
                        float dy = ev.getY() - startY;
                        // A move at or above the start point is passed on to the ScrollView.
                        if (dy > 0) {
                            setImageHeight(baseHeight + (int) (dy / 2));
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Restores only if a pull was tracked; startY is reset so the next pull
                    // records a fresh base height.
                    if (startY >= 0) {
                        setImageHeight(baseHeight);
                        startY = -1;
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private void setImageHeight(int height) {
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.height = height;
        imageView.setLayoutParams(lp);
    }
}

/*
 * Runs its own long-press timer in dispatchTouchEvent. A down on an item with dragging on posts
 * pickUp after the system long-press timeout; a move beyond the touch slop, a release or a cancel
 * removes it. When pickUp fires it sets dragPosition. onInterceptTouchEvent then claims the
 * gesture from child views, and onTouchEvent reports each move into a different item as
 * onChange(from, to), then treats that item as the dragged one. While no drag is active, events go
 * to GridView unchanged.
 */
package com.velmevo.xyaq.school_tongren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.GridView;

/**
 * A GridView whose items, while dragging is on, are picked up by a long press and moved by the
 * finger: each time the finger enters another item, the listener is told to move from -> to.
 * The press is timed here, since items with buttons get no long click from the grid.
 */
public class DragGridView extends GridView {
    private boolean isDrag;
    /**
     * Grid position under the last ACTION_DOWN, or INVALID_POSITION when the down landed outside
     * any item.
     */
    private int downPosition = INVALID_POSITION;
    private float downX;
    private float downY;
    /**
     * INVALID_POSITION while nothing is picked up; otherwise the position the dragged item
     * currently occupies.
     */
    private int dragPosition = INVALID_POSITION;
    private OnChanageListener listener;

    /**
     * Runs on the UI thread after the timeout and copies downPosition, so the item picked up is
     * the one under the original down, not under the finger now.
     */
    private final Runnable pickUp = new Runnable() {
        @Override
        public void run() {
            dragPosition = downPosition;
        }
    };

    public interface OnChanageListener {
        void onChange(int from, int to);
    }

    public DragGridView(Context context) {
        super(context);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsDrag(boolean isDrag) {
        this.isDrag = isDrag;
    }

    public void setOnChangeListener(OnChanageListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                downX = ev.getX();
                downY = ev.getY();
                if (isDrag && downPosition != INVALID_POSITION) {
                    // The timer starts only on an item and only while dragging is enabled, so a
                    // down on empty space never picks anything up.
                    postDelayed(pickUp, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragPosition == INVALID_POSITION) {
                    // The slop check applies only before pick-up; once a drag is active, moving
                    // the finger is the gesture itself.
                    int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                    if (Math.abs(ev.getX() - downX) > slop || Math.abs(ev.getY() - downY) > slop) {
                        removeCallbacks(pickUp);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Removing the callback here stops a press released before the timeout from
                // picking up an item afterwards.
                removeCallbacks(pickUp);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once pickUp has fired, the grid intercepts so children such as buttons stop getting the
        // gesture and onTouchEvent receives the moves.
        return dragPosition != INVALID_POSITION || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                // A move that lands on 3 and then on 4 while dragging item 2 yields onChange(2, 3)
                // then onChange(3, 4); moves over gaps report nothing.
                if (to != INVALID_POSITION && to != dragPosition) {
                    if (listener != null) {
                        listener.onChange(dragPosition, to);
                    }
                    dragPosition = to;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPosition = INVALID_POSITION;
                break;
        }
        // Every event is consumed while dragging, so the grid neither scrolls nor clicks.
        return true;
    }
}

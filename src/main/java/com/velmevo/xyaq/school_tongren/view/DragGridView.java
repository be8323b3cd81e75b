package com.velmevo.xyaq.school_tongren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A GridView whose items, while dragging is on, are picked up by a long press and moved by the
 * finger: each time the finger enters another item, the listener is told to move from -> to.
 */
public class DragGridView extends GridView {
    private boolean isDrag;
    private int dragPosition = INVALID_POSITION;
    private OnChanageListener listener;

    public interface OnChanageListener {
        void onChange(int from, int to);
    }

    public DragGridView(Context context) {
        this(context, null);
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isDrag) {
                    return false;
                }
                dragPosition = position;
                return true;
            }
        });
    }

    public void setIsDrag(boolean isDrag) {
        this.isDrag = isDrag;
    }

    public void setOnChangeListener(OnChanageListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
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
        return true;
    }
}

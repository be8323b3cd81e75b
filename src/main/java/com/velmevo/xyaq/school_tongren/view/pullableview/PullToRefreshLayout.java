/*
 * Moves a single content view up and down under a vertical drag, with a text tip kept just above
 * it and another just below it. A small state machine drives it: a move past the touch slop, made
 * while the content cannot scroll further that way, starts a pull. Releasing past the trigger
 * distance parks the content and calls the listener. refreshFinish or loadmoreFinish returns to
 * idle and moves the content back after a short delay. onFinishInflate must run before any touch
 * or moveTo, since it sets the content and both tips.
 */
package com.velmevo.xyaq.school_tongren.view.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.util.Util;

/**
 * Wraps one content view (a list or scroll view). Pulling it down while it is at its top, past
 * the trigger distance, calls onRefresh; pulling it up while it is at its bottom calls onLoadMore.
 * The content stays moved aside until the caller reports refreshFinish/loadmoreFinish.
 */
public class PullToRefreshLayout extends FrameLayout {
    /**
     * Only this value picks the success text in refreshFinish and loadmoreFinish; any other int
     * shows the failure text.
     */
    public static final int SUCCEED = 0;

    /**
     * A new pull can start only in IDLE; REFRESHING and LOADING keep the content parked and block
     * startPull until finish() resets the state.
     */
    private static final int IDLE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    private static final int REFRESHING = 3;
    private static final int LOADING = 4;

    /**
     * Both callbacks come from release() on the touch thread; the caller must later call
     * refreshFinish or loadmoreFinish, or the content stays parked.
     */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener listener;
    private View content;
    private TextView head;
    private TextView foot;
    /**
     * trigger is both the height of each tip and the offset a pull must reach before release
     * starts a refresh or load.
     */
    private final int trigger;
    private final int touchSlop;
    /**
     * Set on ACTION_DOWN; every dy is measured from this point, not from the previous move.
     */
    private float downY;
    /**
     * Current translation of the content: positive when pulled down, negative when pulled up.
     */
    private float offset;
    private int state = IDLE;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        trigger = Util.dip2px(context, 60);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        // The content has to be read as child 0 before the tips are added, because addView appends
        // the tips after it; moveTo(0) then sets the tips' starting positions.
        super.onFinishInflate();
        // The first child from the layout is the content; the tips sit hidden above and below it.
        content = getChildAt(0);
        head = addTip(Gravity.TOP);
        foot = addTip(Gravity.BOTTOM);
        moveTo(0);
    }

    private TextView addTip(int gravity) {
        TextView tip = new TextView(getContext());
        tip.setGravity(Gravity.CENTER);
        addView(tip, new LayoutParams(LayoutParams.MATCH_PARENT, trigger, gravity));
        return tip;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down event is not intercepted, so the child still gets the gesture and can scroll or
        // click normally.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            return false;
        }
        // A move is taken from the child only when startPull switches to a pull; after that,
        // onTouchEvent receives the rest of the gesture.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startPull(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Covers a gesture that reaches this layout directly, when no child consumed the
                // down event, so the pull starts here rather than in onInterceptTouchEvent.
                if (state == IDLE) {
                    startPull(dy);
                }
                if (state == PULL_DOWN) {
                    // The content follows half the finger distance, clamped at 0. With a 300 px
                    // drag, offset becomes 150; if trigger is 120, the tip shows the release text.
                    moveTo(Math.max(dy, 0) / 2);
                    head.setText(offset >= trigger ? R.string.pull_release_refresh : R.string.pull_to_refresh);
                } else if (state == PULL_UP) {
                    // This mirrors the pull-down: a −300 px drag gives offset −150, and -offset is
                    // compared with trigger.
                    moveTo(Math.min(dy, 0) / 2);
                    foot.setText(-offset >= trigger ? R.string.pull_release_load : R.string.pull_up_load);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    /** Starts a pull when the move passes the slop and the content cannot scroll that way. */
    private boolean startPull(float dy) {
        // There is no pull without a content child, or while a pull, refresh or load is already
        // under way.
        if (content == null || state != IDLE) {
            return false;
        }
        // canScrollVertically(-1) being false means the content is at its top. With a slop of 8
        // px, a 10 px downward move at the top starts PULL_DOWN.
        if (dy > touchSlop && !content.canScrollVertically(-1)) {
            state = PULL_DOWN;
        } else if (dy < -touchSlop && !content.canScrollVertically(1)) {
            state = PULL_UP;
        }
        return state != IDLE;
    }

    private void release() {
        // If no listener is set, the state stays REFRESHING until refreshFinish is called from
        // elsewhere.
        if (state == PULL_DOWN && offset >= trigger) {
            state = REFRESHING;
            moveTo(trigger);
            head.setText(R.string.pull_refreshing);
            if (listener != null) {
                listener.onRefresh(this);
            }
        } else if (state == PULL_UP && -offset >= trigger) {
            state = LOADING;
            moveTo(-trigger);
            foot.setText(R.string.pull_loading);
            if (listener != null) {
                listener.onLoadMore(this);
            }
        } else if (state == PULL_DOWN || state == PULL_UP) {
            state = IDLE;
            moveTo(0);
        }
    }

    /** Ends a refresh: shows the result (SUCCEED, else failed) briefly, then moves the content back. */
    public void refreshFinish(int refreshResult) {
        head.setText(refreshResult == SUCCEED ? R.string.pull_refresh_succeed : R.string.pull_refresh_fail);
        finish();
    }

    /** Ends a load-more the same way. */
    public void loadmoreFinish(int refreshResult) {
        foot.setText(refreshResult == SUCCEED ? R.string.pull_load_succeed : R.string.pull_load_fail);
        finish();
    }

    /**
     * The state becomes IDLE at once so a new pull can begin. The delayed move back is skipped if
     * a pull started within the 300 ms, so the content is not snapped away under the finger.
     */
    private void finish() {
        state = IDLE;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (state == IDLE) {
                    moveTo(0);
                }
            }
        }, 300);
    }

    /**
     * The head has top gravity, so y − trigger puts its bottom edge on the content's top edge; the
     * foot, with bottom gravity, sits at y + trigger, just under the content.
     */
    private void moveTo(float y) {
        offset = y;
        content.setTranslationY(y);
        head.setTranslationY(y - trigger);
        foot.setTranslationY(y + trigger);
    }
}

/*
 * A ViewPager whose swiping can be turned off with setSwiped; while it is off, the pager does not
 * steal touches from its children and does not page.
 */
package com.velmevo.xyaq.school_tongren.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {
    public MyViewPager(Context context) {
        this(context,null);
    }
    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private boolean mSwiped = true;
    public void setSwiped(boolean swiped) {
        mSwiped = swiped;
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false lets child views receive the whole gesture.
        return mSwiped ? super.onInterceptTouchEvent(ev) : false;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes the event without paging, so the event does not pass on to the
        // parent.
        return mSwiped ? super.onTouchEvent(event) : true;
    }
}

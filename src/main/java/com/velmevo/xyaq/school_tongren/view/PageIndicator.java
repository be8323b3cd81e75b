package com.velmevo.xyaq.school_tongren.view;

import android.support.v4.view.ViewPager;

/**
 * The indicator listens to page changes itself, so setViewPager is expected to register it on the
 * pager.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    /**
     * initialPosition selects the starting page.
     */
    void setViewPager(ViewPager view, int initialPosition);

    void notifyDataSetChanged();

    /**
     * Set the current page of both the ViewPager and indicator.
     */
    void setCurrentItem(int item);

    /**
     * Set a page change listener.
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}

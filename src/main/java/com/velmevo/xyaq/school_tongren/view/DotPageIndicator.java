/*
 * Keeps a row of plain Views in step with a ViewPager. setViewPager registers this view as the
 * pager's page-change listener, rebuilds one dot per adapter page and selects the starting page.
 * The index in current decides which dot gets the lit background. It changes both on
 * setCurrentItem and when the pager reports a selected page, and every page callback is passed on
 * to the optional listener.
 */
package com.velmevo.xyaq.school_tongren.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.velmevo.xyaq.school_tongren.R;

/**
 * PageIndicator drawn as a row of dots, one per page of its ViewPager, the current one lit.
 */
public class DotPageIndicator extends LinearLayout implements PageIndicator {
    private ViewPager pager;
    /**
     * Extra listener that receives every pager callback forwarded from this view.
     */
    private ViewPager.OnPageChangeListener listener;
    private int current;

    public DotPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Starts on page 0.
        setViewPager(view, 0);
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        pager = view;
        // Registering before the rebuild means later swipes reach onPageSelected.
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
        setCurrentItem(initialPosition);
    }

    @Override
    public void notifyDataSetChanged() {
        removeAllViews();
        // No pager or no adapter yields zero dots. The page count is read only here, so the dots
        // show the old count until this is called again after the adapter changes.
        int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            // Size and margins are raw pixels, not dp.
            LayoutParams lp = new LayoutParams(12, 12);
            lp.setMargins(4, 4, 4, 4);
            addView(dot, lp);
        }
        light();
    }

    @Override
    public void setCurrentItem(int item) {
        current = item;
        // pager.setCurrentItem may also lead to onPageSelected, which stores the same index again.
        if (pager != null) pager.setCurrentItem(item);
        light();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void light() {
        for (int i = 0; i < getChildCount(); i++) {
            // An index outside 0 to count-1 lights no dot.
            getChildAt(i).setBackgroundResource(i == current ? R.drawable.circle_bt2 : R.drawable.circle_bt1);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        current = position;
        light();
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}

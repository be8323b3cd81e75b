/*
 * Builds a white bar holding a horizontally scrolling strip of tab TextViews and a menu button,
 * above a MyViewPager that takes the remaining height. setAdapter reads the tab names and page
 * views from a MyViewPageAdapter and rebuilds the tabs. It gives the pager a PagerAdapter that
 * adds and removes those views directly. A page change, whether from a tab tap through
 * initCheckItems or from the pager, runs check to colour the tabs and scroll the chosen one into
 * view, then calls adapter.onPageChanged. The first page is reported during setAdapter with false
 * as the last argument, later ones with true.
 */
package com.velmevo.xyaq.school_tongren.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.MyViewPageAdapter;
import com.velmevo.xyaq.school_tongren.util.Util;

import java.util.List;

/**
 * A sideways-scrolling row of menu tabs with a menu button at its end, over a pager with one
 * content page per tab. A tab tap or a swipe shows that page and calls the adapter's
 * onPageChanged; the menu button calls onMenuChanged.
 */
public class HorizontalScrollMenu extends LinearLayout {
    private final LinearLayout tabs;
    private final HorizontalScrollView scroll;
    /**
     * Swiping is switched through setSwiped, which passes its flag to MyViewPager.
     */
    private final MyViewPager pager;
    private MyViewPageAdapter adapter;
    /**
     * The list returned by getContentViews. Tab i selects pager page i, so tab names and page
     * views are paired by index.
     */
    private List<View> pages;

    public HorizontalScrollMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.WHITE);
        scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        scroll.addView(tabs);
        // Zero width with weight 1 lets the scrolling strip take all of the bar's width left after
        // the menu button.
        bar.addView(scroll, new LayoutParams(0, Util.dip2px(context, 44), 1));
        TextView menu = new TextView(context);
        menu.setId(R.id.hsm_menu);
        menu.setGravity(Gravity.CENTER);
        menu.setPadding(Util.dip2px(context, 12), 0, Util.dip2px(context, 12), 0);
        menu.setText(R.string.edu_all_sorts);
        menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    // Menu taps before setAdapter are ignored.
                    adapter.onMenuChanged(v);
                }
            }
        });
        bar.addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pager = new MyViewPager(context);
        pager.setId(R.id.hsm_pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                check(position);
                // This fires only once the pager has an adapter, and setAdapter installs it only
                // after assigning adapter and pages.
                adapter.onPageChanged(pages.get(position), position, true);
            }
        });
        // Zero height with weight 1 gives the pager all vertical space below the bar.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setSwiped(boolean swiped) {
        pager.setSwiped(swiped);
    }

    /** Builds the tabs and pages from the adapter and opens the first page. */
    public void setAdapter(MyViewPageAdapter adapter) {
        this.adapter = adapter;
        // Gives the adapter a reference back to this menu before its lists are read.
        adapter.setHorizontalScrollMenu(this);
        pages = adapter.getContentViews();
        // Old tabs are cleared so a repeated call, as notifyDataSetChanged makes, does not append
        // duplicates.
        tabs.removeAllViews();
        List<String> names = adapter.getMenuItems();
        for (int i = 0; i < names.size(); i++) {
            // Copied to a final local so each click listener keeps its own tab index.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(names.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(Util.dip2px(getContext(), 12), 0, Util.dip2px(getContext(), 12), 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    initCheckItems(index);
                }
            });
            tabs.addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // A new PagerAdapter is made on each call. Pages are the adapter's own views, used as
        // their keys, and addView throws if a page view is still attached to another parent.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Page 0 is marked and reported here directly, with false where pager selections pass
        // true. An empty page list leaves every tab unmarked.
        if (!pages.isEmpty()) {
            check(0);
            adapter.onPageChanged(pages.get(0), 0, false);
        }
    }

    public void notifyDataSetChanged(MyViewPageAdapter adapter) {
        setAdapter(adapter);
    }

    /** Shows page index and marks its tab (the adapter hears of it when the page changes). */
    public void initCheckItems(int index) {
        // Tapping the tab already shown only re-marks it; the adapter is not called because the
        // page does not change.
        if (index == pager.getCurrentItem()) {
            check(index);
        } else {
            // Other tabs go through the pager, whose onPageSelected marks the tab and calls the
            // adapter.
            pager.setCurrentItem(index);
        }
    }

    private void check(int index) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(Color.parseColor(i == index ? "#42bd56" : "#3f3f3f"));
        }
        // The range check keeps a position without a matching tab from throwing. smoothScrollTo
        // brings the chosen tab's left edge to the strip's start, as far as the scroll range
        // allows.
        if (index >= 0 && index < tabs.getChildCount()) {
            scroll.smoothScrollTo(tabs.getChildAt(index).getLeft(), 0);
        }
    }
}

/*
 * update copies the items in. instantiateItem has the delegate inflate and bind a view, adds it to
 * the container and returns the view itself as the page key. isViewFromObject compares that key by
 * identity. destroyItem removes the view and lets the delegate release it.
 */
package com.velmevo.xyaq.school_tongren.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter whose pages a ViewBuilderDelegate builds, one per item. With forceUpdate on,
 * update() rebuilds the pages on screen too (POSITION_NONE).
 */
public class SimpleViewPagerAdapter<E> extends PagerAdapter {
    private final ViewBuilderDelegate<E> delegate;
    /**
     * The adapter's own copy, so later changes to the caller's list show only after another
     * update.
     */
    private final List<E> items = new ArrayList<E>();
    private boolean forceUpdate;

    public SimpleViewPagerAdapter(ViewBuilderDelegate<E> delegate) {
        this.delegate = delegate;
    }

    public void update(List<E> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        E item = items.get(position);
        View view = delegate.newView(LayoutInflater.from(container.getContext()), container, item);
        delegate.bindView(view, position, item);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // After an update shrinks the list, a page being destroyed can lie past the end, for
        // example position 4 when 5 items become 3; its release is then skipped.
        if (position < items.size()) delegate.releaseView((View) object, items.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged;
        // with POSITION_UNCHANGED, existing pages stay as they were.
        return forceUpdate ? POSITION_NONE : POSITION_UNCHANGED;
    }
}

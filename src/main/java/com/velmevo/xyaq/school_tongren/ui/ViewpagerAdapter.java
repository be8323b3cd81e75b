/*
 * Serves a ready list of image views as pager pages. instantiateItem adds the stored view, and
 * destroyItem removes it, so the same view can be added again later.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Pages of the first-run guide: one image each.
 */
public class ViewpagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<ImageView> images;

    public ViewpagerAdapter(Context context, ArrayList<ImageView> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so this relies on destroyItem having removed it before
        // the page is shown again.
        container.addView(images.get(position));
        return images.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

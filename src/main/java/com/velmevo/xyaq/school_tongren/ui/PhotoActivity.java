/*
 * Shows the bitmaps from the static list in a pager, starting at the page given by extra "ID" (0
 * by default). Each page is a fresh ImageView, and a tap on it finishes the screen. The list is
 * static and shared, so it has to be filled before this activity starts, and its contents outlive
 * the activity.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over the pictures a screen put in the static bitmap list, opened at the
 * index in extra "ID"; a tap closes it. Callers clear and fill the list themselves.
 */
public class PhotoActivity extends BaseActivity {
    /**
     * Read on every getCount and instantiateItem call rather than copied.
     */
    public static List<Bitmap> bitmap = new ArrayList<Bitmap>();

    public PhotoActivity() {
        super(R.layout.activity_photo);
    }

    @Override
    public int getTitleName() {
        // No title resource; initView sets up no title bar.
        return 0;
    }

    @Override
    public void initView() {
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return bitmap.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(mContext);
                iv.setImageBitmap(bitmap.get(position));
                iv.setOnClickListener(PhotoActivity.this);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Without the extra the pager opens on the first picture; ViewPager clamps an index past
        // the end to the last page.
        pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        defaultFinish(SkipType.RIGHT_OUT);
    }
}

/*
 * Presents the hidden-danger analysis for one year as three swipeable fragments, by time, by
 * address and by type, with a radio group acting as the tab bar. initView reads the year from the
 * starting intent, builds the fragments through getFragmentForPage, and hands them to the view
 * pager. Two listeners then keep the checked radio button and the current page in step.
 * currentIndex records the page either listener last moved to.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.FragmentsAdapter;
import com.velmevo.xyaq.school_tongren.base.BaseFragmentActivity;
import com.velmevo.xyaq.school_tongren.fragment.DangerAddressFragment;
import com.velmevo.xyaq.school_tongren.fragment.DangerTimeFragment;
import com.velmevo.xyaq.school_tongren.fragment.DangerTypeFragment;
import com.velmevo.xyaq.school_tongren.view.CustomViewPager;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

//隐患分析
public class DangerAnalysisActivity extends BaseFragmentActivity {

    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.cv_viewpager)
    CustomViewPager viewpager;
    /**
     * Pages in pager order: time, address, type.
     */
    private List<Fragment> views;
    /**
     * Each is created on first request by getFragmentForPage and the same instance is reused
     * afterwards.
     */
    private Fragment timeFragment, addressFragment, typeFragment;
    private int currentIndex = 0;
    private String year;

    public DangerAnalysisActivity() {
        super(R.layout.activity_danger_analysis);
    }

    @Override
    public int getTitleName() {
        return R.string.title_danger_analysis;
    }

    @Override
    public void initView() {
        // The year must be read before the fragments are built, since each copies it into its
        // arguments at creation; the starting intent has to carry extras with a "year" string.
        year = getIntent().getExtras().getString("year");
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
        mTitleBarView.setTitleText(getTitleName());
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setImageBtnRight(R.mipmap.icon_fenlei);
        mTitleBarView.setImageBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });
        views = new ArrayList<>();
        views.add(getFragmentForPage(0));
        views.add(getFragmentForPage(1));
        views.add(getFragmentForPage(2));
        // A limit of 2 with three pages keeps every fragment alive while swiping between them.
        viewpager.setOffscreenPageLimit(2);
        viewpager.setAdapter(new FragmentsAdapter(mContext.getSupportFragmentManager(), views));
        viewpager.setCurrentItem(currentIndex);
        // The page follows the checked button's position in the group, so the buttons must be the
        // group's children in page order; e.g. checking the second child gives index 1 and shows
        // the address page.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) mContext.findViewById(checkedId);
                rb.setChecked(true);
                currentIndex = group.indexOfChild(rb);
                viewpager.setCurrentItem(currentIndex);
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Maps page 0, 1, 2 to rb1, rb2, rb3 and checks that button; the group listener then
            // sets the pager to the page it already shows.
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                RadioButton rb = null;
                switch (position + 1) {
                    case 1:
                        rb = (RadioButton) mContext.findViewById(R.id.rb1);
                        break;
                    case 2:
                        rb = (RadioButton) mContext.findViewById(R.id.rb2);
                        break;
                    case 3:
                        rb = (RadioButton) mContext.findViewById(R.id.rb3);
                        break;
                }
                rb.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Returns the cached fragment for pos 0, 1 or 2, creating it with a "year" argument on the
     * first call; any other pos returns null.
     */
    public Fragment getFragmentForPage(int pos) {
        Fragment frag = null;
        if (pos == 0) {
            if (timeFragment == null) {
                timeFragment = new DangerTimeFragment();
                Bundle bundle = new Bundle();
                bundle.putString("year", year);
                timeFragment.setArguments(bundle);
            }
            frag = timeFragment;
        } else if (pos == 1) {
            if (addressFragment == null) {
                addressFragment = new DangerAddressFragment();
                Bundle bundle = new Bundle();
                bundle.putString("year", year);
                addressFragment.setArguments(bundle);
            }
            frag = addressFragment;
        } else if (pos == 2) {
            if (typeFragment == null) {
                typeFragment = new DangerTypeFragment();
                Bundle bundle = new Bundle();
                bundle.putString("year", year);
                typeFragment.setArguments(bundle);
            }
            frag = typeFragment;
        }
        return frag;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        v.getId();
    }
}

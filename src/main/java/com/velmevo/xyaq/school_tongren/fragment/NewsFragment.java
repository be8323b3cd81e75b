/*
 * Shows three child pages in a swipeable pager under a radio-button tab strip and keeps the two in
 * step. initView gets the pages from getFragmentForPage, which creates each page once and caches
 * it, and hands them to FragmentAdapter. It then adds a listener on each widget: checking a button
 * moves the pager, and selecting a page checks the matching button. Both listeners write
 * currentIndex, which records the page on show, and any arguments on the fragment make it open on
 * the third page.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseFragment;
import com.velmevo.xyaq.school_tongren.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment {

    // 切换控件
    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.cv_viewpager)
    CustomViewPager viewpager;

    private int currentIndex = 0; // 当前页
    private List<Fragment> views; // 切换布局集合
    private Fragment view1, view2, view3;  // 切换布局


    public NewsFragment() {
        super(R.layout.fragment_news);
    }

    @Override
    protected int getTitleName() {
        return R.string.tab_new;
    }

    @Override
    protected void initView(View view) {

        views = new ArrayList<Fragment>();
        views.add(getFragmentForPage(0));
        views.add(getFragmentForPage(1));
        views.add(getFragmentForPage(2));
        // With three pages, a limit of two keeps every page alive from any position, so switching
        // tabs never rebuilds a page.
        viewpager.setOffscreenPageLimit(2);
        // Uses this fragment's child manager rather than the activity's fragment manager, so the
        // pages are nested in this fragment.
        viewpager.setAdapter(new FragmentAdapter(getChildFragmentManager(), views));
        viewpager.setCurrentItem(currentIndex);


        // 有参数时直接显示第三页
        Bundle bundle = getArguments();
        // This runs before the listeners below are attached, so neither of them fires here and the
        // pager has to be moved explicitly; it also relies on the group's third child being the
        // third tab button.
        if (bundle != null) {
            currentIndex = 2;
            radioGroup.check(radioGroup.getChildAt(currentIndex).getId());
            viewpager.setCurrentItem(currentIndex);
        }


        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The button is found through mContext rather than the group, and its position
                // among the group's children becomes the page index, so child order must match
                // page order.
                RadioButton rb = (RadioButton) mContext.findViewById(checkedId);   //获得被选中的RadioButton对象
                rb.setChecked(true);
                currentIndex = radioGroup.indexOfChild(rb);
                viewpager.setCurrentItem(currentIndex);              //把被选中的RadioButton的序号赋值给ViewPager
            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                RadioButton rb = null;
                // Shifted by one so page 0 maps to rb_call, page 1 to rb_broadcast and page 2 to
                // rb_recording; these ids must stay in page order.
                switch (currentIndex + 1) {
                    case 1: {
                        rb = (RadioButton) mContext.findViewById(R.id.rb_call);
                        break;
                    }
                    case 2: {
                        rb = (RadioButton) mContext.findViewById(R.id.rb_broadcast);
                        break;
                    }
                    case 3: {
                        rb = (RadioButton) mContext.findViewById(R.id.rb_recording);
                        break;
                    }
                }
                rb.setChecked(true);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public class FragmentAdapter extends FragmentPagerAdapter {
        List<Fragment> fragmentList = new ArrayList<Fragment>();

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // The list is the fragment's own views list, since the constructor stores the
            // reference it is given rather than a copy.
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }


    }

    /****
     * 选择要显示的布局
     */
    public Fragment getFragmentForPage(int position) {
        // Pages 0 to 2 map to MyNewsFragment, MyFriendFragment and MyGroupFragment, each made on
        // first request and reused after that; any other position yields null.
        Fragment fragment = null;
        if (position == 0) {
            if (view1 == null) {
                view1 = new MyNewsFragment();
            }
            fragment = view1;
        } else if (position == 1) {
            if (view2 == null) {
                view2 = new MyFriendFragment();
            }
            fragment = view2;
        } else if (position == 2) {
            if (view3 == null) {
                view3 = new MyGroupFragment();
            }
            fragment = view3;
        }
        return fragment;
    }





    @Override
    public void onClick(View v) {
    }


    @Override
    public void onResume() {
        super.onResume();
    }


}

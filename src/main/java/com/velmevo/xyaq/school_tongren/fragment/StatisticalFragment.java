/*
 * Statistics screen that pairs a four-page ViewPager with four image tabs and a title bar whose
 * right button opens the ranking activity. initView builds the pages through getFragmentForPage,
 * which creates each page fragment once and caches it, then hands them to FragmentAdapter.
 * currentIndex is the shared state: tab clicks set it and move the pager, page swipes set it and
 * repaint the tabs, and setTab and resetTab switch each icon between its normal and pressed image.
 * initView must run before onClick or the page listener, since it sets the pager and registers
 * both.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseFragment;
import com.velmevo.xyaq.school_tongren.ui.SkipType;
import com.velmevo.xyaq.school_tongren.ui.StatisticalRankingActivity;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计页面
 */
public class StatisticalFragment extends BaseFragment {

    @Bind(R.id.title_bar)
    TitleBarView titleBarView;
    /**
     * Found by id in initView rather than bound, so it stays null until initView runs.
     */
    private ViewPager viewpager;
    // 存放Fragment的集合
    private List<Fragment> views;

    /**
     * Page fragments cached by getFragmentForPage for pages 0 to 3 in that order.
     */
    private Fragment view1, view2, view3, view4;

    /**
     * Index of the selected page, 0 to 3, kept in step with both the pager and the highlighted
     * tab.
     */
    private int currentIndex = 0;
    @Bind(R.id.iv_danger)
    ImageView mDanger;
    @Bind(R.id.iv_patrol)
    ImageView mPatrol;
    @Bind(R.id.iv_rehearse)
    ImageView mRehearse;
    @Bind(R.id.iv_gate)
    ImageView mGate;

    public StatisticalFragment() {
        super(R.layout.fragment_statistical);
    }

    @Override
    protected void initView(View view) {
        titleBarView.setCommonTitle(View.GONE, View.VISIBLE, View.VISIBLE);
        titleBarView.setTitleText(getTitleName());
        titleBarView.setBtnRight(R.string.title_ranking);
        // The right title button opens the ranking screen with the RIGHT_IN skip type.
        titleBarView.setBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip(StatisticalRankingActivity.class, SkipType.RIGHT_IN);
            }
        });
        viewpager = (ViewPager) view.findViewById(R.id.viewpager);

        // List order is the page order that onClick and setTab assume: index 0 goes with mDanger,
        // 1 with mPatrol, 2 with mRehearse and 3 with mGate.
        views = new ArrayList<Fragment>();

        views.add(getFragmentForPage(0));
        views.add(getFragmentForPage(1));
        views.add(getFragmentForPage(2));
        views.add(getFragmentForPage(3));

        // The child fragment manager is used because the pages live inside this fragment.
        FragmentManager fm = getChildFragmentManager();
        FragmentAdapter adapter = new FragmentAdapter(fm, views);
        viewpager.setAdapter(adapter);
        // With four pages, a limit of 3 keeps every page loaded on both sides of any selection, so
        // switching tabs does not recreate page fragments.
        viewpager.setOffscreenPageLimit(3);
        viewpager.setCurrentItem(currentIndex);
        // Tab clicks are routed to this fragment's onClick.
        mDanger.setOnClickListener(this);
        mPatrol.setOnClickListener(this);
        mRehearse.setOnClickListener(this);
        mGate.setOnClickListener(this);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping updates the shared index and then repaints the tab icons to match.
                currentIndex = position;
                viewpager.setCurrentItem(currentIndex);
                setTab();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected int getTitleName() {
        return R.string.tab_statistical;
    }



    @Override
    public void onClick(View v) {
        // Clearing all icons first leaves exactly one pressed icon after the switch. When the
        // index changes, setCurrentItem also fires onPageSelected, which runs setTab and sets the
        // same icons again.
        resetTab();
        switch (v.getId()) {
            case R.id.iv_danger:
                currentIndex = 0;
                viewpager.setCurrentItem(currentIndex);
                mDanger.setImageResource(R.mipmap.ic_sta_drager_pressed);
                break;
            case R.id.iv_patrol:
                currentIndex = 1;
                viewpager.setCurrentItem(currentIndex);
                mPatrol.setImageResource(R.mipmap.ic_sta_patrol_pressed);
                break;
            case R.id.iv_rehearse:
                currentIndex = 2;
                viewpager.setCurrentItem(currentIndex);
                mRehearse.setImageResource(R.mipmap.ic_sta_rehearse_pressed);
                break;
            case R.id.iv_gate:
                currentIndex = 3;
                viewpager.setCurrentItem(currentIndex);
                mGate.setImageResource(R.mipmap.ic_sta_gate_pressed);
                break;
        }
    }

    /**
     * Returns the cached fragment for pages 0 to 3, creating it on first request; repeated calls
     * give the same instance, and any other position returns null. For example, the first
     * getFragmentForPage(2) stores a new StatisticalRehearseFragment in view3, and later calls
     * return that same object.
     */
    public Fragment getFragmentForPage(int position) {
        if (position == 0) {
            if (view1 == null) {
                view1 = new StatisticalDangerFragment();
            }
            return view1;
        } else if (position == 1) {
            if (view2 == null) {
                view2 = new StatisticalPatrolFragment();
            }
            return view2;
        } else if (position == 2) {
            if (view3 == null) {
                view3 = new StatisticalRehearseFragment();
            }
            return view3;
        } else if (position == 3) {
            if (view4 == null) {
                view4 = new StatisticalGateFragment();
            }
            return view4;
        }
        return null;
    }



    /**
     * Repaints the tabs from currentIndex: all four are reset to normal, then the one at the index
     * is marked pressed; an index outside 0 to 3 leaves all of them normal.
     */
    private void setTab() {
        resetTab();
        switch (currentIndex) {
            case 0:
                mDanger.setImageResource(R.mipmap.ic_sta_drager_pressed);
                break;
            case 1:
                mPatrol.setImageResource(R.mipmap.ic_sta_patrol_pressed);
                break;
            case 2:
                mRehearse.setImageResource(R.mipmap.ic_sta_rehearse_pressed);
                break;
            case 3:
                mGate.setImageResource(R.mipmap.ic_sta_gate_pressed);
                break;
        }
    }

    /**
     * Puts all four tab icons back to their normal images.
     */
    private void resetTab() {
        mDanger.setImageResource(R.mipmap.ic_sta_drager_normal);
        mPatrol.setImageResource(R.mipmap.ic_sta_patrol_normal);
        mRehearse.setImageResource(R.mipmap.ic_sta_rehearse_normal);
        mGate.setImageResource(R.mipmap.ic_sta_gate_normal);
    }

    /**
     * Adapter over a fixed list of page fragments; getItem returns the list's instance instead of
     * creating one, so the pager shows the fragments cached by getFragmentForPage.
     */
    public class FragmentAdapter extends FragmentStatePagerAdapter {
        List<Fragment> fragmentList = new ArrayList<Fragment>();

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            // The constructor keeps the caller's list itself, so the adapter and views share one
            // list.
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The page count follows the list size, which is four here.
            return fragmentList.size();
        }
    }

}

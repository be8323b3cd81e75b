/*
 * Presents two pages in a ViewPager, HotNewsFragment first and SafedynamicFragment second, under
 * two tab labels with indicator views. A tab is selected the same way whether the user taps a
 * label, swipes a page, or the activity starts with the intent extra state set to 1. clear first
 * resets both tabs, then the chosen label turns green at 18sp and its indicator gets the common
 * background. FragmentAdapter serves the fragments from the list that initView builds.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseFragmentActivity;
import com.velmevo.xyaq.school_tongren.fragment.HotNewsFragment;
import com.velmevo.xyaq.school_tongren.fragment.SafedynamicFragment;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;

/**
 * 安全动态 热点消息
 */
public class SafeNewsActivity extends BaseFragmentActivity {

    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.main_viewPager)
    ViewPager viewPager;

    @Bind(R.id.text1)
    TextView text1;
    @Bind(R.id.text2)
    TextView text2;
    @Bind(R.id.view1)
    View view1;
    @Bind(R.id.view2)
    View view2;
    /**
     * Holds the page fragments in page order. Index 0 must stay HotNewsFragment and index 1
     * SafedynamicFragment, because the tab handlers and onPageSelected hard-code those positions.
     */
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private FinalHttp fh = new FinalHttp();
    private int state=0;
    private String accountid,host,pid;


    public SafeNewsActivity() {
        super(R.layout.activity_safe_news);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getTitleName() {
        return R.string.safe_news;
    }

    @Override
    public void initView() {
        state= getIntent().getIntExtra("state", 0);
        host= AppShareData.getHost();
        pid= AppShareData.getUserId();
        accountid= AppShareData.getEnterpriseId();
        mTitleBarView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_bg_w));
        mTitleBarView.setBtnLeft(R.mipmap.ic_back1, TitleBarView.Orientation.LEFT);
        mTitleBarView.setCommonTitle(0,0,8);
        mTitleBarView.setTitleText(getTitleName());
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });
        text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
                text1.setTextColor(Color.parseColor("#42bd56"));
                text1.setTextSize(18);
                view1.setBackgroundResource(R.color.common_bg);
                viewPager.setCurrentItem(0);
            }
        });
        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
                text2.setTextColor(Color.parseColor("#42bd56"));
                text2.setTextSize(18);
                view2.setBackgroundResource(R.color.common_bg);
                viewPager.setCurrentItem(1);
            }
        });
        // 添加 fragment
        fragments.add(new HotNewsFragment());
        fragments.add(new SafedynamicFragment());
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        // The starting page is styled here by hand because the page-change listener is added only
        // afterwards. With any state other than 1, the pager starts on page 0 and the tabs keep
        // the layout's styling.
        if(state==1){
            clear();
            text2.setTextColor(Color.parseColor("#42bd56"));
            text2.setTextSize(18);
            view2.setBackgroundResource(R.color.common_bg);
            viewPager.setCurrentItem(1);
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Every index other than 0 highlights text2, which matches the two pages the
                // adapter holds.
                clear();
                if( i == 0) {
                    text1.setTextColor(Color.parseColor("#42bd56"));
                    text1.setTextSize(18);
                    view1.setBackgroundResource(R.color.common_bg);
                }
                else {
                    text2.setTextColor(Color.parseColor("#42bd56"));
                    text2.setTextSize(18);
                    view2.setBackgroundResource(R.color.common_bg);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }
    /**
     * Puts both tabs in the unselected look: grey text at 16sp and a transparent indicator. Each
     * selection path calls this first, so only one tab stays highlighted.
     */
    private void clear(){
        text1.setTextColor(Color.parseColor("#3f3f3f"));
        text2.setTextColor(Color.parseColor("#3f3f3f"));
        text1.setTextSize(16);
        text2.setTextSize(16);
        view1.setBackgroundResource(R.color.transparent_sina);
        view2.setBackgroundResource(R.color.transparent_sina);
    }

    @Override
    public void initData() {

    }
    /**
     * Hands out only the fragments it is given. FragmentPagerAdapter calls getItem only for
     * positions the FragmentManager holds no fragment for yet.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {


        List<Fragment> fragmentList = new ArrayList<Fragment>();


        public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            // The caller's list is kept by reference, not copied.
            this.fragmentList=fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);

        }

        @Override
        public int getCount() {
            // The page count follows the list size, which is two as initView fills it.
            return fragmentList.size();
        }

    }


}

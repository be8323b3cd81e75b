/*
 * Switches three statistics pages inside fl_content according to the checked radio button. The
 * group's listener turns each check into a fragment replace. initData checks the day button after
 * initView has installed that listener, and the check goes through the listener to put up the
 * first page.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.fragment.RecordDayFragment;
import com.velmevo.xyaq.school_tongren.fragment.RecordMeFragment;
import com.velmevo.xyaq.school_tongren.fragment.RecordMonthFragment;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

/**
 * The leader's patrol statistics: tabs for the day (ranking), the month (people) and the leader's own
 * records, one fragment each.
 */
public class RecordStatisticalActivity extends BaseActivity {

    private TitleBarView titleBarView;
    private RadioGroup radioGroup;

    public RecordStatisticalActivity() {
        super(R.layout.activity_record_statistical);
    }

    @Override
    public int getTitleName() {
        return R.string.title_record;
    }

    @Override
    public void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        titleBarView.setTitleText(getTitleName());
        titleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        titleBarView.setBtnLeftOnclickListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                show(checkedId);
            }
        });
    }

    @Override
    public void initData() {
        // Must run after initView has set the listener, because only the listener puts a page into
        // fl_content.
        radioGroup.check(R.id.rb_day);
    }

    // a new page each time a tab is picked, so it loads afresh
    private void show(int checkedId) {
        Fragment page;
        // Any id other than the month or me buttons falls back to the day page.
        if (checkedId == R.id.rb_month) {
            page = new RecordMonthFragment();
        } else if (checkedId == R.id.rb_me) {
            page = new RecordMeFragment();
        } else {
            page = new RecordDayFragment();
        }
        // replace drops the previous page; allowing state loss avoids an exception when a tab
        // change lands after the activity saved its state, at the cost of that change not being
        // restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, page).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_btn_left) {
            defaultFinish(SkipType.RIGHT_OUT);
        }
    }
}

/*
 * Emergency safety screen that sets up its title bar and nothing more. BaseActivity gets the
 * layout through the constructor, and initView shows the title from getTitleName beside a back
 * button. initData and onClick are empty.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

/**
 * 应急
 */
public class SafetyEmergencyActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBarView titleBarView;

    public SafetyEmergencyActivity() {
        super(R.layout.activity_safety_emergency);
    }

    @Override
    public int getTitleName() {
        return R.string.title_safety_emergency;
    }

    @Override
    public void initView() {
        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        titleBarView.setTitleText(getTitleName());
        titleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        // The back button finishes the screen with the right-out transition, the same exit the
        // education screen uses.
        titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {

    }

}

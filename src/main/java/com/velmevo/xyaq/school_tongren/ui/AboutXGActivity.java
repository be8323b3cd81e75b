/*
 * Shows an about screen: the constructor hands its layout to BaseActivity, and initView sets up
 * the title bar with a back icon and this activity as the left-button listener. onClick closes the
 * screen with SkipType.RIGHT_OUT for clicks from the title_btn_left id.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class AboutXGActivity extends BaseActivity {

    /**
     * Left package-private so the generated binder can assign it; it stays null until binding
     * runs.
     */
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;

    @Override
    public int getTitleName() {
        return R.string.title_about;
    }

    public AboutXGActivity() {
        super(R.layout.activity_about_xg);
    }

    @Override
    public void initView() {
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(getTitleName());
        mTitleBarView.setBtnLeftOnclickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Clicks from any view id other than title_btn_left fall through the switch with no
        // effect.
        switch (v.getId()) {
            case R.id.title_btn_left:
                this.defaultFinish(SkipType.RIGHT_OUT);
                break;
        }
    }
}

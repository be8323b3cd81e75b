/*
 * Shows an account security menu whose two rows lead to other screens. initView sets up the title
 * bar and registers the activity as the left button's listener, so onClick handles going back. The
 * rows' clicks arrive through the binder at onclick: layout_1 opens VerifyPhoneActivity, and
 * layout_2 opens UpdatePassWordActivity.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

/**
 * 账户安全
 */
public class AccountSecurityActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;


    @Override
    public int getTitleName() {
        return R.string.title_account_security;
    }
    public AccountSecurityActivity() {
        super(R.layout.activity_account_security);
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_btn_left:
                defaultFinish(SkipType.RIGHT_OUT);
                break;
        }
    }

    /**
     * Both rows share this handler, and the view id picks the target screen. Any other id does
     * nothing.
     */
    @OnClick({R.id.layout_1, R.id.layout_2})
    public  void  onclick(View view){
        switch (view.getId()) {
            case R.id.layout_1:
                skip(VerifyPhoneActivity.class, SkipType.RIGHT_IN);
                break;
            case R.id.layout_2:
                skip(UpdatePassWordActivity.class, SkipType.RIGHT_IN);
                break;
        }
    }
}

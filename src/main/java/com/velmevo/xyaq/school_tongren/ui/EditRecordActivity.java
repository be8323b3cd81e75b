/*
 * Shows a screen holding only a title bar, with a back button and a title taken from a string
 * resource. Tapping back finishes the activity with the right-out transition; initData and onClick
 * do nothing.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

/**
 * 修改记录
 */
public class EditRecordActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBarView titleBarView;

    public EditRecordActivity() {
        super(R.layout.activity_edit_record);
    }

    @Override
    public int getTitleName() {
        return R.string.title_edit_record;
    }

    @Override
    public void initView() {
        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        titleBarView.setTitleText(getTitleName());
        titleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        // The back button has its own listener, which is why the activity's onClick stays empty.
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

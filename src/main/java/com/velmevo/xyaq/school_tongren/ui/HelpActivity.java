/*
 * Shows one of several help texts, chosen by an integer "index" extra in the launching intent.
 * initView reads that index, sets the title and, for the known values, the body text, and routes
 * the title bar's left button to the activity's own onClick, which closes the screen.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class HelpActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;

    @Bind(R.id.tv_help_content)
    TextView tv_help_content;
    /**
     * Defaults to 0, which selects the general help title.
     */
    private int pageIndex = 0;

    public HelpActivity() {
        super(R.layout.activity_help);
    }

    @Override
    public int getTitleName() {
        // Returns no string resource because initView sets the title itself for each page.
        return 0;
    }

    @Override
    public void initView() {
        try {
            // Launching without extras makes getExtras return null; the exception is caught and
            // the page stays at index 0.
            pageIndex = getIntent().getExtras().getInt("index", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unlike the group screens, all three title bar parts are made visible here.
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);

        switch (pageIndex) {
            case 1:
                mTitleBarView.setTitleText(R.string.title_get_code);
                tv_help_content.setText(R.string.tv_code_content);
                break;
            case 2:
                mTitleBarView.setTitleText(R.string.title_integral);
                tv_help_content.setText(R.string.tv_integral_content);
                break;
            // Any index other than 1 or 2 sets only the general title, so the content view keeps
            // its layout text.
            default:
                mTitleBarView.setTitleText(R.string.title_help);
                break;
        }

        // The activity itself receives the left button's clicks, and onClick filters them by id.
        mTitleBarView.setBtnLeftOnclickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        // Only the title bar's left button closes the page; other clicks are ignored.
        if (view.getId() == R.id.title_btn_left) {
            defaultFinish(SkipType.RIGHT_OUT);
        }
    }
}

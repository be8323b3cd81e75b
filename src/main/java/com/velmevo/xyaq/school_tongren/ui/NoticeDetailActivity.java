package com.velmevo.xyaq.school_tongren.ui;

import com.velmevo.xyaq.school_tongren.R;

/**
 * A notice's page (extra "link") in the web view of PreviewActivity, titled 通知详情 when the
 * caller passes no "title".
 */
public class NoticeDetailActivity extends PreviewActivity {

    @Override
    public void initView() {
        super.initView();
        // The fallback title is used only without a "title" extra; otherwise the title left by
        // super.initView stands.
        if (getIntent().getStringExtra("title") == null) {
            mTitleBarView.setTitleText(R.string.title_notice_detail);
        }
    }
}

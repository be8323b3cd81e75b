/*
 * Shows the safety-situation collection and feedback page in a web view, under a title bar with a
 * back button. initView sets up the title bar and initData loads the page. The left button's own
 * listener closes the activity.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.view.ProgressWebView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

//安全情况收集反馈
public class CollectionActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.info_web)
    ProgressWebView info_web;

    public CollectionActivity() {
        super(R.layout.activity_news_detail);
    }

    private boolean isShow = false;

    @Override
    public void onClick(View v) {
        // Handles clicks passed to the activity by id: title_btn_left reloads the page and then
        // closes with the right-out transition, and scroll flips isShow between true and false.
        switch (v.getId()) {
            case R.id.title_btn_left:
                info_web.reload();
                defaultFinish(SkipType.RIGHT_OUT);
                break;
            case R.id.scroll:
                if (isShow) {
                    isShow = false;
                } else {
                    isShow = true;
                }
                break;
            default:

                break;
        }
    }

    @Override
    public int getTitleName() {
        return R.string.title_safety_collection;
    }

    @Override
    public void initView() {
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(getTitleName());
        // This listener calls plain finish(), without the right-out transition used in onClick.
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // The page is loaded only once, when the activity's data is initialised; its address is
        // the "collection_url" setting.
        info_web.loadUrl(PrefsHelper.getPrefsHelper().getPref("collection_url", "http://192.168.8.56:81/Api/kbm/collection.html"));
    }

}

/*
 * Shows a linked document in a web view: initView reads the link and title from the intent extras,
 * sets up the title bar and loads the link. Backing out, by the title bar's left button or the
 * system back key, reloads the web view and then finishes. The arrow buttons and the page-change
 * listener keep position, the pager and the indicator in step over list.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.SimpleViewPagerAdapter;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.DataListModel;
import com.velmevo.xyaq.school_tongren.view.MyViewPager;
import com.velmevo.xyaq.school_tongren.view.PageIndicator;
import com.velmevo.xyaq.school_tongren.view.ProgressWebView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件预览
 */
public class PreviewActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.webview)
    ProgressWebView webNotice;
    private String url;
    @Bind(R.id.activity_pager)
    MyViewPager activityPager;
    @Bind(R.id.activity_indicator)
    PageIndicator activityIndicator;
    SimpleViewPagerAdapter<DataListModel> activityAdapter = null;
    List<DataListModel> list = new ArrayList<>();
    int position = 0;

    /**
     * BaseActivity receives the layout id through this constructor.
     */
    public PreviewActivity() {
        super(R.layout.activity_preview);
    }

    @Override
    public int getTitleName() {
        return R.string.title_about;
    }

    @Override
    public void initView() {
        mTitleBarView.setCommonTitle(0, 0, 0);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setBtnLeftOnclickListener(this);
        // The extras are required; without them getString is called on null.
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString("link");
        String title = bundle.getString("title");
        mTitleBarView.setTitleText(title);
        initWebView();
    }

    @Override
    public void initData() {
    }

    public void initWebView() {
        webNotice.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_btn_left:
                // Reloads before leaving, then finishes with the right-out transition.
                webNotice.reload();
                defaultFinish(SkipType.RIGHT_OUT);
                break;
        }
    }

    @OnClick({R.id.ib_right, R.id.ib_left})
    public void ib(View view) {
        switch (view.getId()) {
            case R.id.ib_right:
                // The bound list.size() - 1 keeps position on an existing page; with an empty list
                // the bound is -1, so the right arrow does nothing.
                if (position < list.size() - 1) {
                    position++;
                    activityPager.setCurrentItem(position);
                    activityIndicator.setCurrentItem(position);
                }

                break;
            case R.id.ib_left:
                // The lower bound keeps position at 0 or above.
                if (position > 0) {
                    position--;
                    activityIndicator.setCurrentItem(position);
                    activityPager.setCurrentItem(position);
                }

                break;
        }
    }

    private final ViewPager.OnPageChangeListener activityOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int newPosition) {
            // Also updates position after a swipe, so the arrow buttons carry on from the page
            // that is shown.
            activityIndicator.setCurrentItem(newPosition);
            position = newPosition;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // While the pager is dragging or settling, parents are asked not to take the touch
            // stream, so an enclosing scrolling view cannot steal a horizontal swipe.
            activityPager.requestDisallowInterceptTouchEvent(state != ViewPager.SCROLL_STATE_IDLE);
        }
    };

    private void initActivityData() {
        DataListModel data;
        // Fills list with ten sample entries titled 标题0 to 标题9, then forces the adapter to refresh
        // and ties the indicator to the pager.
        for (int i = 0; i < 10; i++) {
            data = new DataListModel();
            data.setImage("http://images.example/uploads/ad/2017-04-29/5904b4869187c.png");
            data.setTitle("标题" + i);
            list.add(data);
        }
        activityAdapter.update(list);
        activityAdapter.setForceUpdate(true);
        activityIndicator.setViewPager(activityPager);
    }


    @Override
    public void onBackPressed() {
        webNotice.reload();
        super.onBackPressed();
    }

    /**
     * Apart from link handling, each override only defers to WebViewClient.
     */
    private class HelloWebViewClient extends WebViewClient {

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // 不调用系统浏览器或系统Acitivity处理指定的Url
            view.loadUrl(url);
            // Returning true after loading the url here tells the WebView the navigation has been
            // handled, so it is not passed to another app.
            return true;
        }
    }
}

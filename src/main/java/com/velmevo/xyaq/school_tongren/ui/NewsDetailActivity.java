/*
 * Shows one news or safety-education item in a progress web view. initView reads a serialized
 * SafetyEducationModel and a flag from the intent extras and sets up the title bar, then initData
 * loads the model's link. The left title button and the back key both reload the page before
 * leaving, while the right button builds an Umeng share panel from the same model on first use.
 * BuildingData asks the server for the item by id and fills in the model's image only when it is
 * empty. oldBean and id are set in initView and read by the later steps, so initView has to run
 * first.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.base.ServerAction;
import com.velmevo.xyaq.school_tongren.model.SafetyEducationModel;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.Constants;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.view.ProgressWebView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewsDetailActivity extends BaseActivity {
    @Bind(R.id.info_web)
    ProgressWebView info_web;
    private UMSocialService mController;
    private int rundomlike;
    private boolean iscollection;
    private EditText comment_cmt2;
    private TextView comment_cmt;
    private InputMethodManager inputMethodManager;
    private ScrollView scroll;
    /**
     * Format template with six placeholders, filled in order: host, port, item id, account id, pid
     * and a random value.
     */
    private static final String KNOWLEDGE_DETAILS_URL = "http://%s:%s/mobile/information/detail?id=%s&accountid=%s&pid=%s&rand=%s";

    private String id = "";
    private FinalHttp fh = new FinalHttp();
    int flag = 0;
    private String currentURL;
    /**
     * initView replaces this with the intent's "data" extra; it stays as this empty model only if
     * reading the extras throws before that assignment.
     */
    SafetyEducationModel oldBean = new SafetyEducationModel();
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    private boolean isShow=false;
    public NewsDetailActivity() {
        super(R.layout.activity_news_detail);
    }

    @Override
    public int getTitleName() {
        return R.string.title_safety_education;
    }

    @Override
    public void initView() {
        // Any exception while reading the extras is caught and printed, so the title bar setup
        // below still runs; fields not yet reached keep their defaults, for example flag 0 and id
        // "".
        try {
            Bundle bundle = getIntent().getExtras();
            oldBean = (SafetyEducationModel) bundle.getSerializable("data");
            flag = bundle.getInt("flag", 0);
            id = oldBean.getId();
            LogUtils.i("zsm--->地址", oldBean.getLink());
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        // getInt returns 0 when "flag" is absent, so the default safety-education title appears
        // unless a nonzero flag was passed.
        if (flag == 0) {
            mTitleBarView.setTitleText(getTitleName());
        } else {
            mTitleBarView.setTitleText("热点资讯");
        }
        mTitleBarView.setBtnRight2(R.mipmap.share2, TitleBarView.Orientation.RIGHT);
        mTitleBarView.setBtnLeftOnclickListener(this);
        // Both buttons send their clicks to this activity's onClick, which tells them apart by the
        // ids title_btn_left and title_btn_right.
        mTitleBarView.setBtnRightOnclickListener(this);
        scroll = (ScrollView) findViewById(R.id.scroll);
    }

    @Override
    public void initData() {
        // Loads the link from the model set in initView, so initView must have run before this.
        info_web.loadUrl(oldBean.getLink());
    }

    /**
     * Parses the HTML with Jsoup and sets width="100%" and height="auto" on every img, so images
     * scale to the view's width. Example: "<img src=a.png>" comes back as a full html/head/body
     * document with <img src="a.png" width="100%" height="auto"> inside the body.
     */
    private String getNewContent(String htmltext) {
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
        }
        LogUtils.i("VACK", doc.toString());

        return doc.toString();
    }

    /**
     * Builds the share controller once. The share text is the item's content and the image is the
     * app logo. The WeChat, WeChat Moments, QQ and QZone handlers all point at the item's link,
     * and the Sina and Tencent Weibo platforms are taken out of the panel.
     */
    private void initShare() {
        // 设置分享内容
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        mController.setShareContent(oldBean.getContent());
        mController.setShareMedia(new UMImage(mContext, BitmapFactory.decodeResource(
                getResources(), R.mipmap.icon_logo)));
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(mContext, Constants.WxAppId, Constants.WxAppSecret);
        wxHandler.setTitle(oldBean.getTitle());
        wxHandler.setTargetUrl(oldBean.getLink());
        wxHandler.addToSocialSDK();
        // 添加微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(mContext, Constants.WxAppId,
                Constants.WxAppSecret);
        wxCircleHandler.setTargetUrl(oldBean.getLink());
        wxCircleHandler.setTitle(oldBean.getTitle());
        // Both WeChat handlers use the same credentials; this flag is the only difference and
        // makes this one post to Moments.
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        // 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler((Activity) mContext, Constants.QQAppId,
                Constants.QQAppSecret);
        qqSsoHandler.setTitle(oldBean.getTitle());
        qqSsoHandler.setTargetUrl(oldBean.getLink());
        qqSsoHandler.addToSocialSDK();
        // 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP kEY.
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler((Activity) mContext, Constants.QQAppId,
                Constants.QQAppSecret);
        qZoneSsoHandler.setTargetUrl(oldBean.getLink());
        qZoneSsoHandler.addToSocialSDK();
        // 移除新浪微博和腾讯微博平台
        mController.getConfig().removePlatform(SHARE_MEDIA.SINA);
        mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT);

    }

    /**
     * Hides the soft keyboard for the focused view and does nothing when no view has focus or the
     * input method is not active.
     */
    private void hintKeyboard() {
        // 拿到当前获得焦点的view
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // 输入法处于激活状态时隐藏
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_left:
                // Reloads the page and then finishes with the right-out transition; onBackPressed
                // also reloads first, so both ways out behave the same.
                info_web.reload();
                defaultFinish(SkipType.RIGHT_OUT);
                break;
            case R.id.title_btn_right:
                // The controller is built on the first share click only; later clicks reuse it
                // with the platforms already registered.
                if (mController == null) {
                    initShare();
                }
                mController.openShare((Activity) v.getContext(), false);
                break;
            case R.id.scroll:
                if(isShow){
                    // Flips isShow on each click: false becomes true on the first click and false
                    // again on the second.
                    isShow=false;
                }else{
                    isShow=true;
                }
                break;
            default:
                break;
        }
    }

    public void show() {
        // Hides the keyboard with HIDE_NOT_ALWAYS. Unlike hintKeyboard there is no null check, so
        // some view must have focus when this is called.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void show2() {
        // The focus request comes first because showSoftInput acts on the view that currently has
        // focus.
        comment_cmt2.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) comment_cmt2.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(comment_cmt2, 0);
    }

    /**
     * 获取单个安全动态，图片为空时用返回的图片补上
     */
    public void BuildingData() {
        // Sends the enterprise id as AccountID, the user id as Pid and the item id read in
        // initView as arcId; ServerAction.getURL turns them into the request URL.
        Map<String, Object> map = new HashMap<>();
        map.put("AccountID", AppShareData.getEnterpriseId());
        map.put("Pid", AppShareData.getUserId());
        map.put("arcId", id);
        String url = ServerAction.getURL("/index.php/api/zxInfoApi/getArcContent", map);
        LogUtils.i("zsm--->获取单个安全动态", url);
        fh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                LogUtils.i("zsm--->获取单个安全动态", s);
                try {
                    JSONObject obt=new JSONObject(s);
                    // Only status 1 is handled; optInt gives 0 when "status" is missing, so such a
                    // reply and any other status leave the model unchanged.
                    if (obt.optInt("status")==1){
                        JSONObject ob2=obt.optJSONObject("data");
                        // An image that is already set is kept; only an empty one is replaced by
                        // the server's "image" value, which optString turns into "" when absent.
                        if(oldBean.getImage().length()==0)
                            oldBean.setImage(ob2.optString("image"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On failure the model is left as it was and only a network error toast is shown.
                toast(R.string.network_error);
            }
        });
    }

    @Override
    public void onBackPressed() {
        info_web.reload();
        super.onBackPressed();
    }

    /*****
     * 在当前WebView内打开链接
     */
    private class HelloWebViewClient extends WebViewClient {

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
            // Loads every link in this same WebView and returns true to tell WebView the URL has
            // already been handled.
            view.loadUrl(url);// 载入网页
            return true;
        }
    }
}

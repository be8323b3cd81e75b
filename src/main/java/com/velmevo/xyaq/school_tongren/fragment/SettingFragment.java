/*
 * Runs the settings screen. The base class receives the layout id, initView fills the name and
 * school labels from stored preferences, and onResume redraws the avatar each time the fragment
 * comes back. Taps on the nine bound views all reach on, which does one of three things: opens
 * another activity with a right-in transition, builds and opens the Umeng share panel, or starts a
 * Baidu update check. The update callback either turns a returned update into a VersionModel for
 * AppUpdateUtils or, when none is returned, shows a dialog with the running version name.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseFragment;
import com.velmevo.xyaq.school_tongren.model.VersionModel;
import com.velmevo.xyaq.school_tongren.ui.AboutXGActivity;
import com.velmevo.xyaq.school_tongren.ui.AccountSecurityActivity;
import com.velmevo.xyaq.school_tongren.ui.CollectionActivity;
import com.velmevo.xyaq.school_tongren.ui.FeedBackActivity;
import com.velmevo.xyaq.school_tongren.ui.MyDataActivity;
import com.velmevo.xyaq.school_tongren.ui.MyHeadActivity;
import com.velmevo.xyaq.school_tongren.ui.RankingActivity;
import com.velmevo.xyaq.school_tongren.ui.SkipType;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.AppUpdateUtils;
import com.velmevo.xyaq.school_tongren.util.Constants;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.util.Util;
import com.velmevo.xyaq.school_tongren.view.DampView;
import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

public class SettingFragment extends BaseFragment {

    /**
     * These two fields are filled by the generated ViewBinder and must already be bound when
     * initView writes to them.
     */
    @Bind(R.id.tv_user_name)
    TextView mUserName;
    @Bind(R.id.tv_school_name)
    TextView mSchool;
    /**
     * Found by hand in initView and filled with the avatar in onResume. Its clicks reach on
     * through the binder.
     */
    ImageView iv_header;


    public SettingFragment() {
        super(R.layout.fragment_setting);
    }

    DampView dampView;
    ImageView iv_setting;

    @Override
    protected void initView(View convertView) {
        iv_header = (ImageView) convertView.findViewById(R.id.iv_header);
        dampView = (DampView) convertView.findViewById(R.id.dampView);
        iv_setting = (ImageView) convertView.findViewById(R.id.iv_setting);
        // dampView and iv_setting come straight from findViewById, so both ids must be in
        // fragment_setting, or this call throws a NullPointerException.
        dampView.setImageView(iv_setting);
        // Both labels pass 校鸽 as the default to getPref. They are read only here, so a changed
        // name appears only when the view is built again.
        mUserName.setText(PrefsHelper.getPrefsHelper().getPref("xg_nickname_new", "校鸽"));
        mSchool.setText(PrefsHelper.getPrefsHelper().getPref("xg_enterprise_name", "校鸽"));
    }

    /**
     * This id list must match the binder's listeners. A listed id with no case below falls to
     * default and shows 无响应.
     */
    @OnClick({R.id.layout_1, R.id.layout_2, R.id.layout_25, R.id.layout_3, R.id.layout_4, R.id.layout_5, R.id.layout_6, R.id.layout_7, R.id.iv_header})
    public void on(View view) {
        switch (view.getId()) {
            case R.id.layout_1:
                skip(AccountSecurityActivity.class, SkipType.RIGHT_IN);
                break;
            case R.id.layout_2:
                skip(MyDataActivity.class, SkipType.RIGHT_IN);
                break;
            case R.id.iv_header:
                skip(MyHeadActivity.class, SkipType.RIGHT_IN);
                break;
            case R.id.layout_25:
                skip(CollectionActivity.class, SkipType.RIGHT_IN);
                break;
            case R.id.layout_3:
                skip(RankingActivity.class, SkipType.RIGHT_IN);
                break;
            case R.id.layout_4:
                skip(FeedBackActivity.class, SkipType.RIGHT_IN);
                break;
            // initShare runs on every tap, so mController and its platform handlers are rebuilt
            // before openShare shows the panel.
            case R.id.layout_5:
                initShare();
                mController.openShare(mContext, false);
                break;
            // The check result arrives later in MyCPCheckUpdateCallback; nothing is shown from
            // this branch.
            case R.id.layout_6:
                // 静默检查版本更新接口
                BDAutoUpdateSDK.cpUpdateCheck(mContext, new MyCPCheckUpdateCallback());
                break;
            case R.id.layout_7:

                skip(AboutXGActivity.class, SkipType.RIGHT_IN);
                break;
            default:
                toast("无响应");
                break;
        }


    }

    /**
     * 更新 结果回调
     */
    private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {
        /**
         * A non-null appUpdateInfo is treated as a newer version. Its name, link, short name and
         * change log go into a VersionModel that AppUpdateUtils receives together with the
         * activity. A null appUpdateInfo leads to the dialog instead.
         */
        @Override
        public void onCheckUpdateCallback(AppUpdateInfo appUpdateInfo, AppUpdateInfoForInstall appUpdateInfoForInstall) {
            Log.i("-----------------", "");
            Log.i("-----------------", "info: " + appUpdateInfo);
            Log.i("-----------------", "infoForInstall: " + appUpdateInfoForInstall);
            Log.i("-----------------", "");
            if (appUpdateInfo != null) {
                long appSize = appUpdateInfo.getAppSize();
                String appSName = appUpdateInfo.getAppSname();
                String appVersionName = appUpdateInfo.getAppVersionName();
                String appUrl = appUpdateInfo.getAppUrl();
                String appChangeLog = appUpdateInfo.getAppChangeLog();
                Log.i("-----------------", "appSize=" + appSize + "\n" +
                        "appSname=" + appSName + "\n" +
                        "appVersionName=" + appVersionName + "\n" +
                        "appUrl=" + appUrl + "\n" +
                        "appChangeLog=" + appChangeLog);
                //有新版本
                VersionModel version=new VersionModel();
                version.setVersion(appVersionName);
                version.setUpgrade_url(appUrl);
                // is_force is set to 1 here. tips puts the short name and the change log on two
                // lines, so name A with log B becomes "A", a line break, then "B".
                version.setIs_force(1);
                version.setTips(appSName+"\n"+appChangeLog);
                AppUpdateUtils.init(getActivity(), version, false, true);
                AppUpdateUtils.update();
            } else {
                //没有新版本 The app is a new version.
                StringBuffer sb=new StringBuffer();
                // The message is the running app's version name after 当前版本:, then a comma and a
                // line saying no update is needed.
                sb.append("当前版本:").append(Util.getVerName(getActivity())).append(",\n已是最新版,无需更新!");
                // The dialog is built on mContext, and its only button just dismisses it.
                AlertDialog ad = new AlertDialog.Builder(mContext)
                        .setTitle("提示")
                        .setMessage(sb.toString())
                        .setPositiveButton("确认",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create();
                ad.show();

            }
        }
    }
    /**
     * 更新 结果回调
     */
    private class MyUICheckUpdateCallback implements UICheckUpdateCallback {
        /**
         * Shows the running version name in a toast once a check completes.
         */
        @Override
        public void onCheckComplete() {

            toast("当前版本号:" + Util.getVerName(getActivity()));
        }
    }


    @Override
    protected int getTitleName() {
        // Zero is returned in place of a title resource id.
        return 0;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so an avatar URL changed while another screen was on top is
        // shown when the user comes back. The third argument is passed as true.
        ImageUtils.display(iv_header, AppShareData.getAvatarUrl(), true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * title and url are read by the two UMWXHandler setups in initShare. The QQ handlers use the
     * same text and link as literals.
     */
    String content = "分享";
    String title = "我发现了一款很好的软件,很不错！关注校园安全！赶快来试试吧！";
    String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.velmevo.xyaq.school";
    /**
     * Assigned only in initShare, which is why on calls initShare before openShare.
     */
    private UMSocialService mController;

    /**
     * Sets up one share session: first the text and logo image used by every platform, then a
     * handler for each platform, each registered with addToSocialSDK. Last, SINA and TENCENT are
     * removed from the controller's config.
     */
    private void initShare() {
        mController = UMServiceFactory.getUMSocialService("com.umeng.share");
        mController.setShareContent("校园安全领导者");
        // The logo is decoded from resources again on every call.
        Bitmap bt = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.icon_logo);
        mController.setShareMedia(new UMImage(getActivity(), bt));
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(getActivity(), Constants.WxAppId, Constants.WxAppSecret);
        wxHandler.setTitle(title);
        wxHandler.setTargetUrl(url);
        wxHandler.addToSocialSDK();
        wxHandler.showCompressToast(false);
        // 支持微信朋友圈
        UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(), Constants.WxAppId, Constants.WxAppSecret);
        wxCircleHandler.setTitle(title);
        wxCircleHandler.setTargetUrl(url);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        wxCircleHandler.showCompressToast(false);

        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(getActivity(), Constants.QQAppId, Constants.QQAppSecret);
        qqSsoHandler.setTitle("我发现了一款很好的软件,很不错！关注校园安全！赶快来试试吧！");
        qqSsoHandler.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.velmevo.xyaq.school");
        qqSsoHandler.addToSocialSDK();
        // 添加QQ空间
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(getActivity(), Constants.QQAppId, Constants.QQAppSecret);
        qZoneSsoHandler.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.velmevo.xyaq.school");
        qZoneSsoHandler.addToSocialSDK();
        // These removals come after the handlers are added, and they act on the config of the
        // controller just fetched.
        mController.getConfig().removePlatform(SHARE_MEDIA.SINA);
        mController.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
    }


}

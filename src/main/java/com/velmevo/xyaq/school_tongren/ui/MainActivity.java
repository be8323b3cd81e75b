/*
 * Runs the app's main screen: four bottom tabs, each backed by a fragment that is created on first
 * use and kept alive, switched by hiding the visible one and adding or showing the next. initView
 * requests runtime permissions and re-runs the server login in the background when a stored flag
 * allows it. It also wires the tab clicks, shows the first tab, logs into the IM service with a
 * stored signature, registers push aliases and starts an update check. State is shared through
 * preferences: the login response writes user id, department, identity and IM signature, which the
 * alias and IM code read back. The back key must be pressed twice within two seconds to exit.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.AppManager;
import com.velmevo.xyaq.school_tongren.base.BaseApplication;
import com.velmevo.xyaq.school_tongren.base.BaseFragmentActivity;
import com.velmevo.xyaq.school_tongren.fragment.ApplicationFragment;
import com.velmevo.xyaq.school_tongren.fragment.NewsFragment;
import com.velmevo.xyaq.school_tongren.fragment.SettingFragment;
import com.velmevo.xyaq.school_tongren.fragment.StatisticalFragment;
import com.velmevo.xyaq.school_tongren.im.utils.PushUtil;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.model.VersionModel;
import com.velmevo.xyaq.school_tongren.model.VideoModels;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.AppUpdateUtils;
import com.velmevo.xyaq.school_tongren.util.Constants;
import com.velmevo.xyaq.school_tongren.util.Des;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.util.ScreenUtil;
import com.velmevo.xyaq.school_tongren.util.Util;
import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;
import com.tencent.TIMUserStatusListener;
import com.tencent.qcloud.presentation.event.FriendshipEvent;
import com.tencent.qcloud.presentation.event.GroupEvent;
import com.tencent.qcloud.presentation.event.MessageEvent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseFragmentActivity {
    /**
     * Filled by the generated view binder; these fields are null before binding and again after
     * unbind.
     */
    @Bind(R.id.layout_application)
    RelativeLayout layout_application;
    @Bind(R.id.layout_new)
    LinearLayout layout_new;
    @Bind(R.id.layout_statistical)
    LinearLayout layout_statistical;
    @Bind(R.id.layout_setting)
    LinearLayout layout_setting;
    @Bind(R.id.tab_img_1)
    ImageView image1;
    @Bind(R.id.tab_img_2)
    ImageView image2;
    @Bind(R.id.tab_img_3)
    ImageView image3;
    @Bind(R.id.tab_img_4)
    ImageView image4;
    @Bind(R.id.tab_text_1)
    TextView tv1;
    @Bind(R.id.tab_text_2)
    TextView tv2;
    @Bind(R.id.tab_text_3)
    TextView tv3;
    @Bind(R.id.tab_text_4)
    TextView tv4;
    /**
     * Unread badge on the news tab; only updateMsgCount changes its visibility.
     */
    @Bind(R.id.tv_news_count)
    TextView tvCount;
    /**
     * Time of the last back press that showed the exit prompt. It starts at 0, so the first press
     * always prompts.
     */
    private long nowtime;
    private Fragment mTab_1;
    private Fragment mTab_2;
    private Fragment mTab_3;
    private Fragment mTab_4;
    /**
     * Fragment currently visible in main_reside. commit() sets it first, and commitFragments hides
     * it, so it must be non-null before any tab switch.
     */
    private Fragment fromfg;
    /**
     * Assigned in initLogin and used there for the device id.
     */
    TelephonyManager tm;

    /**
     * Hands the layout resource to BaseFragmentActivity.
     */
    public MainActivity() {
        super(R.layout.activity_main);
    }

    @Override
    public int getTitleName() {
        return R.string.title_main;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = 100)
    public void doSomething() {

    }

    /**
     * Runs when any permission requested with code 100 is refused. It shows a full-width dialog
     * whose confirm button opens this app's system settings page and whose cancel button only
     * closes it.
     */
    @PermissionFail(requestCode = 100)
    public void doFailSomething() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before setContentView because AlertDialog installs its own content
        // when first shown; setting the layout earlier would be replaced.
        dialog.show();
        dialog.getWindow().setContentView(R.layout.view_dialog);
        TextView txt_title = (TextView) dialog.getWindow().findViewById(R.id.txt_title);
        txt_title.setText("您已拒绝权限申请,这样可能会导致应用闪退，建议去设置界面打开");
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ScreenUtil.width;
        dialog.getWindow().setAttributes(params);
        TextView txt_sure = (TextView) dialog.getWindow().findViewById(R.id.txt_sure);
        txt_sure.setText("去设置");
        txt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The "package:" URI with this app's package name makes the settings screen open
                // this app's details page.
                intent.setData(Uri.parse("package:" + MainActivity.this.getPackageName()));
                startActivity(intent);
            }
        });
        dialog.getWindow().findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void initView() {
        // Requests storage, camera, microphone and phone-state access under code 100; the outcome
        // returns through onRequestPermissionsResult.
        PermissionGen.needPermission(this, 100, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE,
        });
        // "0" is written on forced logout and "1" after a successful login, so any stored value
        // other than "0" triggers the background re-login.
        if (!PrefsHelper.getPrefsHelper(mContext).getPref("xg_IsLogin").equals("0")) {
            LogUtils.i("login", "不是第一次登陆！");
            initLogin();
        }
        // xg_user_identity comes from the login response's isLead field. initLogin finishes
        // asynchronously, so this check sees the value saved before that request, and "0" hides
        // the statistics tab.
        if (PrefsHelper.getPrefsHelper().getPref("xg_user_identity").equals("0")) {
            layout_statistical.setVisibility(View.GONE);
        }
        ScreenUtil su = ScreenUtil.getInstance(mContext);
        LogUtils.i("zsm--->屏幕分辨率", su.getScreenWidth() + "*" + su.getScreenHeight());


        // All four tabs route to this activity's onClick, which switches on the clicked view's id.
        layout_application.setOnClickListener(this);
        layout_new.setOnClickListener(this);
        layout_statistical.setOnClickListener(this);
        layout_setting.setOnClickListener(this);
        // Must run before any tab click: it adds the first fragment and sets fromfg, which
        // commitFragments hides.
        commit();
        String loginname = AppShareData.getUsername();
        String sign = PrefsHelper.getPrefsHelper(mContext).getPref("xg_sign_im", "");
        FriendshipEvent.getInstance().init();
        GroupEvent.getInstance().init(); //初始化群资料
        // loginIm returns without calling either callback if the name or signature is null. The
        // push and message singletons are created only after the IM login succeeds.
        loginIm(loginname, sign, new TIMCallBack() {//回调
            @Override
            public void onError(int code, String desc) {
                //错误码code和错误描述desc，可用于定位请求失败原因
                toast("登陆聊天服务器失败");
            }

            @Override
            public void onSuccess() {
                System.out.println("imok");
                PushUtil.getInstance();
                MessageEvent.getInstance();
            }
        });
        // On forced offline, the login flag is reset to "0" so the next start skips auto-login,
        // then LoginActivity opens with request code 101 and this activity finishes. An expired
        // signature only shows a toast.
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {//被踢下线
                PrefsHelper.getPrefsHelper(mContext).savePref("xg_IsLogin", "0");
                skip(LoginActivity.class, 101);
                finish();
                toast("账号已在其他地方登录，请重新登录");
            }

            @Override
            public void onUserSigExpired() {
                //UserSig过期
                toast("IM票据过期，请重新登录");
            }
        });
        initUmeng();
        // MyCPCheckUpdateCallback receives the result and decides whether to show the update flow.
        BDAutoUpdateSDK.cpUpdateCheck(this, new MyCPCheckUpdateCallback());//百度更新
    }

    /**
     * Public entry point that switches to the news tab, with the same steps as tapping layout_new.
     */
    public void changeToClassifyFragment() {
        if (mTab_2 == null) {
            mTab_2 = new NewsFragment();
        }
        resetTab();
        commitFragments(mTab_2);
        setTab(image2, tv2, R.mipmap.tab_news_pressed);
    }

    /**
     * Enables push and tags this device with three aliases: enterprise id as type "school",
     * department id as "class" and user id as "pid". It reads them from preferences as they stand
     * now, which may predate the login response.
     */
    private void initUmeng() {
        final PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable(new IUmengCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
        // Reports the app start to the push service for this context.
        PushAgent.getInstance(this).onAppStart();
        String pid = PrefsHelper.getPrefsHelper().getPref("xg_user_id", "");
        String accountid = PrefsHelper.getPrefsHelper().getPref("xg_enterprise_id", "");
        String classid = PrefsHelper.getPrefsHelper(mContext).getPref("xg_Department_id");
        LogUtils.i("注册推送", pid + "**" + accountid + "==" + classid);
        mPushAgent.addAlias(accountid, "school", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {

            }
        });
        mPushAgent.addAlias(classid, "class", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {

            }
        });
        mPushAgent.addAlias(pid, "pid", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {

            }
        });
    }

    /**
     * Builds an IM user from the account type and app id constants, both passed as strings, plus
     * the given identifier, then logs in with the signature. A null identifier or signature
     * returns at once and no callback runs.
     */
    public static void loginIm(String identify, String usersig, TIMCallBack callBack) {
        if (identify == null || usersig == null) return;
        TIMUser user = new TIMUser();
        user.setAccountType(String.valueOf(Constants.ACCOUNT_TYPE));
        user.setAppIdAt3rd(String.valueOf(Constants.SDK_APPID));
        user.setIdentifier(identify);
        TIMManager.getInstance().login(Constants.SDK_APPID, user, usersig, callBack);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Grays every tab first so only the chosen one ends up highlighted. An unknown id leaves
        // all four gray with no fragment change.
        resetTab();
        switch (v.getId()) {
            case R.id.layout_application:
                // Each tab fragment is created on first selection and reused afterwards, so its
                // state survives switching.
                if (mTab_1 == null) {
                    mTab_1 = new ApplicationFragment();
                }
                commitFragments(mTab_1);
                setTab(image1, tv1, R.mipmap.tab_application_pressed);
                break;
            case R.id.layout_new:
                if (mTab_2 == null) {
                    mTab_2 = new NewsFragment();
                }
                commitFragments(mTab_2);
                setTab(image2, tv2, R.mipmap.tab_news_pressed);
                break;
            case R.id.layout_statistical:
                if (mTab_3 == null) {
                    mTab_3 = new StatisticalFragment();
                }
                commitFragments(mTab_3);
                setTab(image3, tv3, R.mipmap.tab_statistics_pressed);
                break;
            case R.id.layout_setting:
                if (mTab_4 == null) {
                    mTab_4 = new SettingFragment();
                }
                commitFragments(mTab_4);
                setTab(image4, tv4, R.mipmap.tab_setting_pressed);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the first tab only when it does not exist yet. Nothing is visible at this point, so it
     * adds without hiding, and then it records the fragment as fromfg.
     */
    private void commit() {
        if (mTab_1 == null) {
            mTab_1 = new ApplicationFragment();
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.add(R.id.main_reside, mTab_1);
            fromfg = mTab_1;
            trx.commit();
            setTab(image1, tv1, R.mipmap.tab_application_pressed);

        }
    }

    /**
     * Does nothing if the target is already shown. Otherwise it hides the current fragment and
     * then adds the target if it has never been added, or shows it if it has. Example: from
     * Application, tapping News for the first time hides Application and adds News; tapping
     * Application again hides News and shows the existing Application.
     */
    private void commitFragments(Fragment to) {
        if (fromfg != to) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {
                trx.hide(fromfg).add(R.id.main_reside, to).commit();
            } else {
                trx.hide(fromfg).show(to).commit();
            }
            // Updated in the same call, so the next switch hides the fragment that was just shown.
            fromfg = to;
        }
    }

    private void setSelect(int i) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        hidFragment(transaction);
        switch (i) {
            case 0:
                if (mTab_1 == null) {
                    mTab_1 = new ApplicationFragment();
                    transaction.add(R.id.main_reside, mTab_1);
                } else {
                    transaction.show(mTab_1);
                }
                setTab(image1, tv1, R.mipmap.tab_application_pressed);
                break;
            case 1:
                if (mTab_2 == null) {
                    mTab_2 = new NewsFragment();
                    transaction.add(R.id.main_reside, mTab_2);
                } else {
                    transaction.show(mTab_2);
                }
                setTab(image2, tv2, R.mipmap.tab_news_pressed);
                break;
            case 2:
                if (mTab_3 == null) {
                    mTab_3 = new StatisticalFragment();
                    transaction.add(R.id.main_reside, mTab_3);
                } else {
                    transaction.show(mTab_3);
                }
                setTab(image3, tv3, R.mipmap.tab_statistics_pressed);
                break;
            case 3:
                if (mTab_4 == null) {
                    mTab_4 = new SettingFragment();
                    transaction.add(R.id.main_reside, mTab_4);
                } else {
                    transaction.show(mTab_4);
                }
                setTab(image4, tv4, R.mipmap.tab_setting_pressed);
                break;
            default:
                break;
        }
        transaction.commit();
    }

    private void hidFragment(FragmentTransaction transaction) {
        if (mTab_1 != null) {
            transaction.hide(mTab_1);
        }
        if (mTab_2 != null) {
            transaction.hide(mTab_2);
        }
        if (mTab_3 != null) {
            transaction.hide(mTab_3);
        }
        if (mTab_4 != null) {
            transaction.hide(mTab_4);
        }
    }

    /**
     * Marks one tab as selected with its pressed icon and the common_bg text color; callers reset
     * the others first.
     */
    private void setTab(ImageView iv, TextView tv, int resId) {
        iv.setImageResource(resId);
        tv.setTextColor(ContextCompat.getColor(this, R.color.common_bg));
    }

    /**
     * Returns all four tabs to their normal icons and gray text.
     */
    private void resetTab() {
        image1.setImageResource(R.mipmap.tab_application_normal);
        image2.setImageResource(R.mipmap.tab_news_normal);
        image3.setImageResource(R.mipmap.tab_statistics_normal);
        image4.setImageResource(R.mipmap.tab_setting_normal);
        tv1.setTextColor(ContextCompat.getColor(this, R.color.gray));
        tv2.setTextColor(ContextCompat.getColor(this, R.color.gray));
        tv3.setTextColor(ContextCompat.getColor(this, R.color.gray));
        tv4.setTextColor(ContextCompat.getColor(this, R.color.gray));
    }

    /**
     * Handles only non-UP back events; UP events and every other key use the default dispatch.
     * Example: nowtime 0 and a press at 10000 ms gives 10000 > 2000, so it prompts and stores
     * 10000. A press at 11500 gives 1500 and exits; a press at 12500 instead gives 2500 and
     * prompts again.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isKey = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            if (System.currentTimeMillis() - nowtime > 2000) {
                nowtime = System.currentTimeMillis();
                toast("再次点击退出应用");
            } else {
                AppManager.getInstance().AppExit(this);
            }
        } else {
            isKey = super.dispatchKeyEvent(event);
        }
        return isKey;
    }

    /**
     * Only a positive count shows the badge; zero or a negative count hides it. The badge text is
     * not changed here.
     */
    public void updateMsgCount(int msgCount) {
        if (msgCount > 0) {
            tvCount.setVisibility(View.VISIBLE);
        } else {
            tvCount.setVisibility(View.GONE);
        }
    }

    /**
     * Reads this package's versionName; returns null if the package lookup throws
     * NameNotFoundException.
     */
    private String getVersionName() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = null;
        String version = null;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Logs in again in the background with the stored name and DES-encrypted password, platform
     * "1", device id and app version. Status "1" copies the returned profile into preferences and
     * sets the login flag to "1"; any other status toasts the server message, and a network
     * failure toasts server_error.
     */
    private void initLogin() {
        tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        final String host = PrefsHelper.getPrefsHelper().getPref("xg_IPhost", "");
        AjaxParams ap = new AjaxParams();
        ap.put("username", AppShareData.getLoginName());
        try {
            // If encryption throws, the stack trace is printed and the request goes out without a
            // password parameter.
            ap.put("password", Des.encryptDES(AppShareData.getLoginPwd(), "YOUR_DES_KEY"));
            LogUtils.i("zsm--->第二次登陆", host + "\n" +
                    "/index.php/api/user/schoolLogin" + "?username=" + AppShareData.getLoginName() + "&password=***" + "&platform=1&deviceid=" + tm.getDeviceId() + "&version=" + getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        ap.put("platform", "1");
        ap.put("deviceid", Util.getDeviceId(tm));
        ap.put("version", getVersionName());
        fh.post(host + "/index.php/api/user/schoolLogin", ap, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                LogUtils.i("zsm--->结果2", s);
                ResponseVO res = HttpUtils.getRes(s);
                // The status is compared as text, so only the exact value "1" counts as success.
                if (res.getStatus().toString().equals("1")) {
                    try {
                        // The response's host field carries the JSON profile that the following
                        // lines read.
                        JSONObject json = new JSONObject(res.getHost());
                        PrefsHelper.getPrefsHelper().savePref("last_time", new Date().getTime());
                        PrefsHelper.getPrefsHelper().savePref("xg_name_video", json.optString("video"));
                        PrefsHelper.getPrefsHelper().savePref("xg_sign_im", json.optString("sign"));
                        PrefsHelper.getPrefsHelper().savePref("xg_username", json.optString("LoginName"));      //登陆名称
                        PrefsHelper.getPrefsHelper().savePref("xg_user_id", json.optString("PID"));     //pid
                        PrefsHelper.getPrefsHelper().savePref("xg_enterprise_id", json.optString("AccountID"));//企业id
                        PrefsHelper.getPrefsHelper().savePref("xg_avatar_url", json.optString("avatar"));    //头像
                        // org.json's optString turns a JSON null into the text "null", so these
                        // checks store an empty string instead. The nickname falls back to a
                        // default name.
                        PrefsHelper.getPrefsHelper().savePref("xg_email_new", json.optString("email").equals("null") ? "" : json.optString("email"));    //邮箱
                        PrefsHelper.getPrefsHelper().savePref("xg_phone", json.optString("phone").equals("null") ? "" : json.optString("phone"));        //电话
                        PrefsHelper.getPrefsHelper().savePref("xg_iphone", json.optString("iphone").equals("null") ? "" : json.optString("iphone"));      //手机
                        PrefsHelper.getPrefsHelper().savePref("xg_nickname_new", json.optString("UserName").equals("null") ? "校鸽用户" : json.optString("UserName"));     //用户昵称
                        PrefsHelper.getPrefsHelper().savePref("xg_post_new", json.optString("job").equals("null") ? "" : json.optString("job"));         //职位
                        PrefsHelper.getPrefsHelper().savePref("xg_sex_new", json.optString("sex"));         //性别
                        PrefsHelper.getPrefsHelper().savePref("xg_enterprise_name", json.optString("AccountName"));
                        PrefsHelper.getPrefsHelper().savePref("xg_user_identity", json.optString("isLead"));  //部门等级
                        PrefsHelper.getPrefsHelper().savePref("xg_Department_id", json.optString("DepartmentID"));  //部门id
                        PrefsHelper.getPrefsHelper().savePref("xg_permission_login", json.optString("autharr"));  //部门权限
                        PrefsHelper.getPrefsHelper().savePref("xg_vender", json.optString("vender"));
                        PrefsHelper.getPrefsHelper().savePref("xg_ty_open", json.optString("ty_open"));
                        PrefsHelper.getPrefsHelper().savePref("video_url", json.optString("video_url"));
                        String ty_account = "demo_test_user";
                        String ty_password = "TY_PASSWORD_PLACEHOLDER";
                        PrefsHelper.getPrefsHelper().savePref("ty_account", ty_account);
                        PrefsHelper.getPrefsHelper().savePref("ty_password", ty_password);
                        // Refreshes the shared video address from the video_url just saved; the
                        // fallback applies only when that key has no value.
                        Constants.CAll_URL = PrefsHelper.getPrefsHelper().getPref("video_url", "203.0.113.10");
                        Constants.CAll_URL =  PrefsHelper.getPrefsHelper().getPref("video_url", "203.0.113.10");
                        // Vender "1" reads the list from "video1" and vender "2" from "videos";
                        // any other vender leaves the application's video list unchanged.
                        // getJSONArray throws if its key is missing, which jumps to the catch
                        // below.
                        if (PrefsHelper.getPrefsHelper().getPref("xg_vender").equals("1")) {
                            JSONArray jsonArray = json.getJSONArray("video1");
                            List<VideoModels> newData = new ArrayList<VideoModels>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each array entry becomes one VideoModels holding the entry's
                                // video_name and video_num.
                                JSONObject object = (JSONObject) jsonArray.opt(i);
                                VideoModels v = new VideoModels();
                                v.setVideoname(object.optString("video_name"));
                                v.setVideonum(object.optString("video_num"));
                                newData.add(v);
                            }
                            BaseApplication b = (BaseApplication) getApplication();
                            // Empties the existing list before setVideoData installs the new one,
                            // so entries from an earlier login do not remain.
                            if (b.getVideoData().size() > 0) {
                                BaseApplication.videoModels.clear();
                            }
                            b.setVideoData(newData);
                        } else if (PrefsHelper.getPrefsHelper().getPref("xg_vender").equals("2")) {
                            // Skips the list when "videos" is JSON null, leaving the earlier video
                            // data in place.
                            if (!json.optString("videos").equals("null") && json.optString("videos") != null) {
                                JSONArray jsonArray = json.getJSONArray("videos");
                                List<VideoModels> newData = new ArrayList<VideoModels>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = (JSONObject) jsonArray.opt(i);
                                    VideoModels v = new VideoModels();
                                    v.setVideoname(object.optString("video_name"));
                                    v.setVideonum(object.optString("video_num"));
                                    newData.add(v);
                                }
                                BaseApplication b = (BaseApplication) getApplication();
                                if (b.getVideoData().size() > 0) {
                                    BaseApplication.videoModels.clear();
                                }
                                b.setVideoData(newData);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MobclickAgent.onProfileSignIn(AppShareData.getLoginName());
                    // This flag makes the next initView run initLogin again.
                    PrefsHelper.getPrefsHelper().savePref("xg_IsLogin", "1");
                } else {
                    toast(res.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                toast(R.string.server_error);
            }
        });
    }

    /***
     * 自定义ui
     */
    private class MyUICheckUpdateCallback implements UICheckUpdateCallback {

        @Override
        public void onCheckComplete() {
            toast("检查当前版本");
        }
    }

    /***
     * 使用cp的自定义逻辑
     */
    private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {

        /**
         * When update info arrives, builds a VersionModel from its version name, download URL,
         * short name and change log, marks it forced with value 1 and starts AppUpdateUtils. With
         * null info it only logs.
         */
        @Override
        public void onCheckUpdateCallback(AppUpdateInfo appUpdateInfo, AppUpdateInfoForInstall appUpdateInfoForInstall) {
            Log.i("", "-----------------------------------------------------------");
            Log.i("", "info: " + appUpdateInfo);
            Log.i("", "infoForInstall: " + appUpdateInfoForInstall);
            Log.i("", "-----------------------------------------------------------");
            if (appUpdateInfo != null) {
                long size = appUpdateInfo.getAppSize();
                String sname = appUpdateInfo.getAppSname();
                String versionNmae = appUpdateInfo.getAppVersionName();
                String url = appUpdateInfo.getAppUrl();
                String content = appUpdateInfo.getAppChangeLog();
                LogUtils.i("zsm--->版本更新数据", "appSize=" + size + "\nappSname=" + sname + "\nappVersionName=" + versionNmae + "\nappUrl=" + url + "\nappChangeLog=" + content);
                VersionModel version = new VersionModel();
                version.setVersion(versionNmae);
                version.setUpgrade_url(url);
                version.setIs_force(1);
                version.setTips(sname + "\n" + content);
                AppUpdateUtils.init(mContext,version,true,true);
                AppUpdateUtils.update();
            }
        }
    }
}

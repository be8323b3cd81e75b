/*
 * Runs the login screen: after a two-second wait on a background thread, the handler sends
 * first-run users to SplashActivity and already-signed-in users to MainActivity, and otherwise
 * shows the login button. That button opens a popup that posts the username, the DES-encrypted
 * password, the platform, the device id and the app version to the base URL. A status "1" reply
 * supplies a host, which is saved as xg_IPhost. Usernames that pass Util.isMatchered go through
 * getAccount, which shows an account picker when more than one account comes back. Every other
 * path reaches initLogin, which repeats the post against the saved host, copies the profile and
 * video lists into preferences and the application, and opens MainActivity. Both requests share
 * the dialog field, and whichever callback finishes dismisses it.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.base.BaseApplication;
import com.velmevo.xyaq.school_tongren.model.BaseItem;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.model.VideoModels;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.Constants;
import com.velmevo.xyaq.school_tongren.util.DefaultDailog;
import com.velmevo.xyaq.school_tongren.util.Des;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.NetWorkUtil;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginActivity extends BaseActivity {

    /**
     * Stays in its layout state until the handler decides that no stored login exists, and is
     * shown again whenever the second login request fails.
     */
    private TextView login_tv;
    /**
     * A single FinalHttp client used by both the first login post and the host-specific post in
     * initLogin.
     */
    private FinalHttp fh = new FinalHttp();
    /**
     * Captured from the popup fields when login is tapped; initLogin persists these values only
     * after the second request succeeds.
     */
    private String loginname;
    private String password;
    private EditText loginname_l;
    private EditText password_l;
    private TextView remenber_pwd;
    /**
     * Used only to produce the deviceid parameter through Util.getDeviceId.
     */
    private TelephonyManager tm;
    private ImageView login_gif;

    /**
     * The login popup, built once in initPop and shown from login_tv, from the account picker, and
     * again after a picker choice.
     */
    private PopupWindow pop;
    /**
     * Overlay that is visible while the login popup is open; the popup's dismiss listener hides it
     * so the two stay paired.
     */
    private View login_view;
    private RelativeLayout pop_bk;
    private ImageView pop_back;
    private ImageView login_logo;
    /**
     * The multi-account picker, created anew on each initAccount call and dismissed when an item
     * is chosen.
     */
    PopupWindow pw;

    /**
     * Passes the layout resource to BaseActivity, which is expected to inflate it before initView
     * looks up views.
     */
    public LoginActivity() {

        super(R.layout.activity_login);
    }

    /**
     * Built during activity construction on the main thread, so handleMessage runs there and may
     * touch views; the message content is ignored and only its arrival matters.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads "0" unless a successful initLogin has stored "1".
            String islogin = PrefsHelper.getPrefsHelper(mContext).getPref("xg_IsLogin", "0");

            // The first-run check comes before the login check: a first launch clears the flag,
            // opens SplashActivity and finishes, so the login state is not examined on that
            // launch.
            Boolean first = PrefsHelper.getPrefsHelper(mContext).getPref("xg_isfirstin", true);
            if (first) {
                PrefsHelper.getPrefsHelper(mContext).savePref("xg_isfirstin", false);
                skip(SplashActivity.class, SkipType.RIGHT_IN);
                defaultFinish(null);
                return;
            }
            // "0" reveals the login button; any other stored value goes straight to MainActivity
            // without showing the popup.
            if (islogin.equals("0")) {
                login_tv.setVisibility(View.VISIBLE);
            } else {
                skip(MainActivity.class, SkipType.RIGHT_IN);
            }
        }
    };

    //密钥模式
    private int num = 0;
    /**
     * Progress dialog shared by the login click and both request callbacks; initLogin creates one
     * only while this field is still null.
     */
    Dialog dialog = null;

    @Override
    public void initView() {
        // The first login URL is built from Constants.Url_All, so it must be set from the
        // secreturl preference, or its fallback, before any login tap.
        Constants.Url_All = PrefsHelper.getPrefsHelper().getPref("secreturl", "http://user.school-login.example");


        tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        login_gif = (ImageView) findViewById(R.id.login_gif);
        login_tv = (TextView) findViewById(R.id.login_tv);
        login_view = findViewById(R.id.login_view);
        // Sleeps 2000 ms off the main thread and then signals the handler; if interrupted, no
        // message is sent and login_tv keeps its layout visibility.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    handler.sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public int getTitleName() {
        return 0;
    }

    @Override
    public void initData() {
        initPop();
        login_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login_view.setVisibility(View.VISIBLE);
                pop.showAtLocation(login_gif, Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * Inflates login_pop, wires the hidden logo counter, the back, forgot-password and login
     * buttons, prefills the saved credentials, and finally wraps the view in the pop field.
     */
    private void initPop() {

        View v = LayoutInflater.from(mContext).inflate(R.layout.login_pop, null);
        loginname_l = (EditText) v.findViewById(R.id.loginname_l);
        password_l = (EditText) v.findViewById(R.id.password_l);
        remenber_pwd = (TextView) v.findViewById(R.id.remenber_pwd);
        pop_bk = (RelativeLayout) v.findViewById(R.id.pop_bk);
        pop_back = (ImageView) v.findViewById(R.id.pop_back);
        login_logo = (ImageView) v.findViewById(R.id.login_logo);
        // Each logo tap raises num; only the tap that makes it exactly 10 opens SecretActivity and
        // finishes this screen, and later taps do nothing further.
        login_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num++;
                if (num == 10) {
                    skip(SecretActivity.class, SkipType.RIGHT_IN);
                    finish();
                }
            }
        });

        pop_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        // Routed to the activity's own onClick, which opens FindPwdActivity.
        remenber_pwd.setOnClickListener(this);
        // Prefills the credentials stored by a previous successful initLogin; appending "" forces
        // a String from the returned preference value.
        loginname_l.setText(PrefsHelper.getPrefsHelper().getPref("xg_login_name", "") + "");
        password_l.setText(PrefsHelper.getPrefsHelper().getPref("xg_login_pwd", "") + "");
        TextView login = (TextView) v.findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is shown before the network check, so without a network it is
                // dismissed again with no message.
                dialog = DefaultDailog.show(LoginActivity.this, "正在登陆", true, null);
                if (!NetWorkUtil.checkNetworkAvailable(mContext)) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    loginname = loginname_l.getText().toString();
                    password = password_l.getText().toString();
                    // Only a zero-length field is rejected; text made only of spaces passes and is
                    // sent.
                    if (loginname.length() == 0 || password.length() == 0) {
                        toast("用户名或密码不能为空");
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                    } else {
                        AjaxParams ap = new AjaxParams();
                        ap.put("username", loginname);
                        try {
                            // If encryption throws, the password parameter is left out and the
                            // request is still sent.
                            ap.put("password", Des.encryptDES(password, "YOUR_DES_KEY"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ap.put("platform", "1");
                        // Params are built once here and reused unchanged by getAccount and
                        // initLogin for the second post.
                        ap.put("deviceid", Util.getDeviceId(tm));
                        ap.put("version", getVersionName());
                        fh.post(Constants.Url_All + "/index.php/api/user/schoolLogin", ap, new AjaxCallBack<String>() {
                            @Override
                            public void onSuccess(String s) {
                                super.onSuccess(s);
                                LogUtils.i("zsm--->结果1", s);
                                // The first reply is parsed with getRes2; on status "1", its host
                                // value is saved and later read by initLogin as the server for the
                                // second post.
                                ResponseVO res = HttpUtils.getRes2(s);
                                if (res.getStatus().equals("1")) {
                                    PrefsHelper.getPrefsHelper().savePref("xg_IPhost", res.getHost());
                                    // Shared app data is cleared before either branch, so nothing
                                    // from a previous account remains.
                                    AppShareData.clear();
                                    // Usernames accepted by Util.isMatchered go through the
                                    // account lookup first; all others post straight to the saved
                                    // host.
                                    if (Util.isMatchered(loginname)) {
                                        getAccount(loginname, ap);
                                    } else {
                                        initLogin(ap);
                                    }
                                } else {
                                    toast(res.getMsg());
                                }
                                // Runs right after the first reply, so the dialog closes while
                                // getAccount or initLogin may still be in flight.
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onFailure(Throwable t, int errorNo, String strMsg) {
                                super.onFailure(t, errorNo, strMsg);
                                toast(R.string.server_error);
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                }
            }
        });

        // Focusable plus outside-touchable lets a tap outside the popup dismiss it, which also
        // fires the listener that hides login_view.
        pop = new PopupWindow(v, ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.popwin_anim_style);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                login_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 手机号选择账号
     */
    private void getAccount(String iphone, AjaxParams ap) {
        // Posts the entered number to AppShareData's host with xUtils and fills mAccount with the
        // accounts the server returns.
        String url = AppShareData.getHost() + "/api/user/chooseIphone";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("iphone", iphone);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                LogUtils.i(TAG, s);
                ResponseVO res = HttpUtils.getRes(s);
                // Emptied on every reply so repeated lookups never add to the previous result.
                if (mAccount.size() > 0) {
                    mAccount.clear();
                }
                if (res.getStatus().equals("1")) {
                    try {
                        // The host field carries a JSON array of accounts: PID maps to id,
                        // UserName to title, LoginName to count, and AccountName to area_ids. For
                        // example, two entries open the picker, while one or zero entries continue
                        // with initLogin using the original params.
                        JSONArray ar = new JSONArray(res.getHost());
                        for (int i = 0; i < ar.length(); i++) {
                            JSONObject obj = (JSONObject) ar.opt(i);
                            BaseItem bi = new BaseItem();
                            bi.setId(obj.optString("PID"));
                            bi.setTitle(obj.optString("UserName"));
                            bi.setCount(obj.optString("LoginName"));
                            bi.setArea_ids(obj.optString("AccountName"));
                            mAccount.add(bi);
                        }
                        if (mAccount.size() > 1) {
                            initAccount();
                        } else {
                            initLogin(ap);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    toast(res.getMsg());
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtils.i("error", throwable.toString());
                // Every xUtils error, not only a timeout, shows the time_out message.
                toast(R.string.time_out);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Filled by getAccount and read by the picker adapter and its click handler, which index into
     * it by row position.
     */
    List<BaseItem> mAccount = new ArrayList<BaseItem>();

    /**
     * Swaps the login popup for a picker. Choosing a row puts that account's LoginName into the
     * username field, clears the password and reopens the login popup, so the user must enter a
     * password and run the whole login again.
     */
    private void initAccount() {
        pop.dismiss();
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_listview, null);
        TextView tv_title = (TextView) v.findViewById(R.id.tv_item_title);
        tv_title.setText("多账号选择");
        ListView listView = (ListView) v.findViewById(R.id.base_listview);
        CommonAdapter<BaseItem> adapter = new CommonAdapter<BaseItem>(mContext, mAccount, R.layout.list_item_title) {
            @Override
            public void convert(MyViewHolder holder, BaseItem item) {
                // Each row reads as "AccountName-UserName".
                holder.setText(R.id.tv_item_title, item.getArea_ids() + "-" + item.getTitle());
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                loginname_l.setText("" + mAccount.get(i).getCount());
                password_l.setText("");
                pop.showAtLocation(login_gif, Gravity.CENTER, 0, 0);
                login_view.setVisibility(View.VISIBLE);
                pw.dismiss();
            }
        });

        // A fixed 280×300 dp window with a transparent background. Outside touches do not close
        // it, and the window behind is dimmed to 0.5 alpha until the dismiss listener restores it
        // to 1.
        pw = new PopupWindow(v, Util.dip2px(mContext, 280f),
                Util.dip2px(mContext, 300f));
        pw.setOutsideTouchable(false);
        pw.setFocusable(true);
        pw.update();
        ColorDrawable dw = new ColorDrawable(0);
        pw.setBackgroundDrawable(dw);
        pw.setAnimationStyle(R.style.pullup_bottom_int);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                Util.backgroundAlpha(LoginActivity.this, 1f);
            }
        });
        Util.backgroundAlpha(this, 0.5f);
        // Anchored to the R.id.main view of the activity layout and centred on it.
        pw.showAtLocation(findViewById(R.id.main), Gravity.CENTER, 0, 0);
    }

    /**
     * Second login stage: reposts the same params to the host saved from the first reply. On
     * status "1" it stores credentials, profile fields and video lists, then marks the user as
     * signed in.
     */
    private void initLogin(AjaxParams ap) {
        if (dialog == null) {
            dialog = DefaultDailog.show(mContext, "正在登陆...", true, null);
        }
        String host = PrefsHelper.getPrefsHelper().getPref("xg_IPhost", "");
        LogUtils.i("zsm--->第二次登陆", host);
        fh.post(host + "/index.php/api/user/schoolLogin", ap, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                LogUtils.i("zsm--->结果2", s);
                // This reply is parsed with getRes, unlike the first one, and its host field holds
                // a JSON object with the user profile.
                ResponseVO res2 = HttpUtils.getRes(s);
                if (res2.getStatus().toString().equals("1")) {
                    // Saved only on success and exactly as typed; initPop reads them back to
                    // prefill the fields on the next visit.
                    PrefsHelper.getPrefsHelper().savePref("xg_login_name", loginname);
                    PrefsHelper.getPrefsHelper().savePref("xg_login_pwd", password);
                    try {
                        JSONObject json = new JSONObject(res2.getHost());
                        PrefsHelper.getPrefsHelper().savePref("xg_name_video", json.optString("video"));
                        PrefsHelper.getPrefsHelper().savePref("xg_sign_im", json.optString("sign"));
                        PrefsHelper.getPrefsHelper().savePref("xg_username", json.optString("LoginName"));
                        PrefsHelper.getPrefsHelper().savePref("xg_user_id", json.optString("PID"));
                        PrefsHelper.getPrefsHelper().savePref("xg_enterprise_id", json.optString("AccountID"));
                        PrefsHelper.getPrefsHelper().savePref("xg_avatar_url", json.optString("avatar"));
                        // org.json's optString turns a JSON null into the text "null", so these
                        // fields map that text to an empty string, or to a default nickname for
                        // UserName.
                        PrefsHelper.getPrefsHelper().savePref("xg_email_new", json.optString("email").equals("null") ? "" : json.optString("email"));
                        PrefsHelper.getPrefsHelper().savePref("xg_phone", json.optString("phone").equals("null") ? "" : json.optString("phone"));
                        PrefsHelper.getPrefsHelper().savePref("xg_iphone", json.optString("iphone").equals("null") ? "" : json.optString("iphone"));
                        PrefsHelper.getPrefsHelper().savePref("xg_nickname_new", json.optString("UserName").equals("null") ? "校鸽用户" : json.optString("UserName"));
                        PrefsHelper.getPrefsHelper().savePref("xg_post_new", json.optString("job").equals("null") ? "" : json.optString("job"));
                        PrefsHelper.getPrefsHelper().savePref("xg_sex_new", json.optString("sex"));
                        PrefsHelper.getPrefsHelper().savePref("xg_enterprise_name", json.optString("AccountName"));
                        PrefsHelper.getPrefsHelper().savePref("xg_user_identity", json.optString("isLead"));
                        PrefsHelper.getPrefsHelper().savePref("xg_Department_id", json.optString("DepartmentID"));
                        PrefsHelper.getPrefsHelper().savePref("xg_permission_login", json.optString("autharr"));
                        PrefsHelper.getPrefsHelper().savePref("xg_vender", json.optString("vender"));

                        PrefsHelper.getPrefsHelper().savePref("xg_ty_open", json.optString("ty_open"));
                        PrefsHelper.getPrefsHelper().savePref("video_url", json.optString("video_url"));

                        //天翼云登陆
                        String ty_account = "YOUR_TY_ACCOUNT";
                        String ty_password = "YOUR_TY_PASSWORD";
                        PrefsHelper.getPrefsHelper().savePref("ty_account", ty_account);
                        PrefsHelper.getPrefsHelper().savePref("ty_password", ty_password);
                        Constants.CAll_URL = PrefsHelper.getPrefsHelper().getPref("video_url", "203.0.113.10");
                        Constants.CAll_URL = PrefsHelper.getPrefsHelper().getPref("video_url", "203.0.113.10");
                        // The vendor value saved just above picks the video source. For "1", the
                        // video1 array becomes VideoModels of name and number. Any JSONException
                        // jumps to the catch, skipping the rest of this block, but sign-in below
                        // still runs.
                        if (PrefsHelper.getPrefsHelper().getPref("xg_vender").equals("1")) {
                            JSONArray array = json.getJSONArray("video1");
                            List<VideoModels> videoData = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obt = (JSONObject) array.opt(i);
                                VideoModels model = new VideoModels();
                                model.setVideoname(obt.optString("video_name"));
                                model.setVideonum(obt.optString("video_num"));
                                videoData.add(model);

                            }
                            // The application's existing video list is cleared before the new list
                            // is set, so cameras from an earlier login do not stay behind.
                            BaseApplication application = (BaseApplication) getApplication();
                            if (application.getVideoData().size() > 0) {
                                application.videoModels.clear();
                            }

                            application.setVideoData(videoData);
                        } else if (PrefsHelper.getPrefsHelper().getPref("xg_vender").equals("2")) {
                            // For vendor "2", the videos array is read only when its text form is
                            // not "null", and is otherwise left as it was.
                            if (!json.optString("videos").equals("null") && json.optString("videos") != null) {
                                JSONArray array = json.getJSONArray("videos");
                                List<VideoModels> videoData = new ArrayList<>();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obt = (JSONObject) array.opt(i);
                                    LogUtils.i("萤石", obt.optString("video_name") + "--" + obt.optString("video_num"));
                                    VideoModels model = new VideoModels();
                                    model.setVideoname(obt.optString("video_name"));
                                    model.setVideonum(obt.optString("video_num"));
                                    videoData.add(model);

                                }
                                BaseApplication application = (BaseApplication) getApplication();
                                if (application.getVideoData().size() > 0) {
                                    application.videoModels.clear();
                                }
                                application.setVideoData(videoData);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MobclickAgent.onProfileSignIn(loginname);// 友盟账号统计
                    // Storing "1" makes the startup handler skip the login screen and open
                    // MainActivity on the next launch.
                    PrefsHelper.getPrefsHelper().savePref("xg_IsLogin", "1");
                    skip(MainActivity.class, SkipType.RIGHT_IN);
                } else {
                    // A rejected second login brings back the login button so the user can try
                    // again.
                    login_tv.setVisibility(View.VISIBLE);
                    toast(res2.getMsg());
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                login_tv.setVisibility(View.VISIBLE);
                toast(R.string.server_error);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Returns the installed versionName, or null if the package lookup fails; that value is sent
     * as the version parameter.
     */
    private String getVersionName() {
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo;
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
     * Only the forgot-password text is registered to this listener; other ids fall through the
     * switch untouched.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.remenber_pwd:
                skip(FindPwdActivity.class, SkipType.RIGHT_IN);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}

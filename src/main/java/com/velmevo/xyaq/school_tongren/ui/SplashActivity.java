/*
 * Shows a swipeable guide built from two bundled splash images, with one dot per page, and reveals
 * an entry button once the last page is selected; the button opens a login popup. Login runs in
 * two stages. A first post to the fixed Constants.Url_All returns a host, which is saved under
 * "xg_IPhost". initLogin then posts the same parameters to that host and stores the returned
 * profile in preferences before moving to MainActivity. When Util.isMatchered accepts the name,
 * getAccount fetches the linked accounts first and, if there are several, offers a chooser that
 * refills the login popup. initData relies on dots and ll from initView, so initView must run
 * first.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 欢迎页
 */
public class SplashActivity extends BaseActivity {

    /**
     * Refers to the activity itself; used for the pager adapter and FinalBitmap.
     */
    private Context context = this;
    private ViewPager viewpager;
    private LinearLayout ll;
    private TextView img;
    /**
     * Decoded splash bitmaps; the size of this list sets both the page count and the dot count.
     */
    private List<Bitmap> ls = new ArrayList<>();
    /**
     * Pages and dots are parallel lists: the page at index i is marked by the dot at index i.
     */
    private ArrayList<ImageView> images;
    private ArrayList<ImageView> dots;
    private ImageView dot1, dot2, dot3, dot4;
    private FinalBitmap fb;
    /**
     * One shared client for both the first-stage post and the second-stage post in initLogin.
     */
    private FinalHttp fh = new FinalHttp();
    /**
     * Built once in initpop. It is shown by the entry button and shown again after an account is
     * picked in the chooser.
     */
    private PopupWindow pop;
    private View login_view;
   //登陆
    private EditText loginname_l;
    private EditText password_l;
    /**
     * Read from the fields when the user submits, then used later by the async callbacks:
     * initLogin saves it, and it is passed to the analytics sign-in.
     */
    private String loginname;
    private String password;
    private DefaultDailog dialog;
    private RelativeLayout pop_bk;
    private ImageView pop_back;
    private TextView remenber_pwd;
    /**
     * Created anew on each initAccount call; picking an item dismisses it.
     */
    PopupWindow pw;  //多账号选择弹窗
    /**
     * Set in initView and passed to Util.getDeviceId when the login parameters are built.
     */
    private TelephonyManager tm;    //获取设备id

    /**
     * Hands the layout id to BaseActivity.
     */
    public SplashActivity() {
        super(R.layout.splash);
    }

    /**
     * Builds the login popup once. It wires the back, forgot-password and submit controls, and
     * prefills name and password from "xg_login_name"/"xg_login_pwd", which initLogin writes after
     * a successful login.
     */
    private void initpop() {
        //弹窗
        View v = LayoutInflater.from(mContext).inflate(R.layout.login_pop, null);
        loginname_l = (EditText) v.findViewById(R.id.loginname_l);
        password_l = (EditText) v.findViewById(R.id.password_l);
        remenber_pwd = (TextView) v.findViewById(R.id.remenber_pwd);

        pop_bk = (RelativeLayout) v.findViewById(R.id.pop_bk);
        pop_back = (ImageView) v.findViewById(R.id.pop_back);

        pop_back.setOnClickListener(new View.OnClickListener() {    //返回
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        // Handled by this activity's onClick, which opens FindPwdActivity.
        remenber_pwd.setOnClickListener(this);  //忘记密码


        loginname_l.setText(PrefsHelper.getPrefsHelper(mContext).getPref("xg_login_name", "") + "");
        password_l.setText(PrefsHelper.getPrefsHelper(mContext).getPref("xg_login_pwd", "") + "");
        TextView login = (TextView) v.findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {   //提交数据
            @Override
            public void onClick(View view) {
                // The dialog is shown before any check, so each early return below must dismiss it
                // itself.
                dialog = DefaultDailog.show(SplashActivity.this, "正在登陆", true, null);
                if (!NetWorkUtil.checkNetworkAvailable(mContext)) {
                    toast(R.string.network_error);
                    dialog.dismiss();
                    return;
                }
                loginname = loginname_l.getText().toString();
                password = password_l.getText().toString();

                // Both fields must be non-empty; otherwise a toast is shown and no request is
                // sent.
                if (loginname.length() != 0 && password.length() != 0) {
                    final AjaxParams ap = new AjaxParams();
                    ap.put("username", loginname);
                    try {
                        // The password is sent DES-encrypted. If encryption throws, the stack
                        // trace is printed, the "password" parameter stays unset, and the request
                        // still goes out.
                        ap.put("password", Des.encryptDES(password, "YOUR_DES_KEY"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // getVersionName can return null when the package lookup fails, and that null
                    // is what gets put here.
                    ap.put("platform", "1");
                    ap.put("deviceid", Util.getDeviceId(tm));
                    ap.put("version", getVersionName());

                    // Stage one always goes to the fixed base URL; the real server for stage two
                    // comes back in the response.
                    fh.post(Constants.Url_All + "/index.php/api/user/schoolLogin", ap, new AjaxCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            LogUtils.i("结果1：", s);
                            ResponseVO res = HttpUtils.getRes2(s);
                            if (res.getStatus().equals("1")) {
                                // Stores the returned host so that initLogin can build its URL
                                // from it.
                                PrefsHelper.getPrefsHelper(mContext).savePref("xg_IPhost", res.getHost());
                                AppShareData.clear();
                                // Matching names go through the account lookup, which may end in
                                // the chooser; all other names go straight to stage two with the
                                // same params.
                                if (Util.isMatchered(loginname)) {
                                    getAccount(loginname, ap);
                                } else {
                                    initLogin(ap);
                                }
                            } else {
                                toast(res.getMsg());
                            }
                            // The dialog closes as soon as stage one answers, so stage two and the
                            // account lookup run without it.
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
                } else {
                    toast("用户名或密码不能为空");
                    dialog.dismiss();
                }
            }
        });
        // The popup wraps its content and is focusable so its EditTexts receive keyboard input.
        // Its dismiss listener undoes the 0.8 dimming that the entry button applies.
        pop = new PopupWindow(v, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.popwin_anim_style);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.backgroundAlpha(SplashActivity.this, 1.0f);
            }
        });
    }

    /**
     * 获取当前版本名称
     *
     * @return versionName 版本名称
     */
    private String getVersionName() {
        // Returns this app's versionName, or null if the package lookup throws
        // NameNotFoundException.
        PackageManager packageManager = getPackageManager();
        String version = null;
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Stage two posts the same params to the host saved under "xg_IPhost". On status "1" it saves
     * the credentials and the profile fields from the JSON object in res2.getHost(), then marks
     * the user as logged in and opens MainActivity.
     */
    private void initLogin(final AjaxParams ap) {
        String url = PrefsHelper.getPrefsHelper(mContext).getPref("xg_IPhost", "");
        fh.post(url + "/index.php/api/user/schoolLogin", ap, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                ResponseVO res2 = HttpUtils.getRes(s);
                LogUtils.i("dev--->结果2", s);
                if (res2.getStatus().toString().equals("1")) {
                    PrefsHelper.getPrefsHelper().savePref("xg_login_name", loginname);
                    PrefsHelper.getPrefsHelper().savePref("xg_login_pwd", password);
                    // All profile parsing sits in one try. A JSONException stops the remaining
                    // saves, but the sign-in, the "xg_IsLogin" flag and the navigation after the
                    // catch still run.
                    JSONObject json = null;
                    try {
                        json = new JSONObject(res2.getHost());
                        PrefsHelper.getPrefsHelper().savePref("last_time", new Date().getTime());    //最后一次登录时间
                        PrefsHelper.getPrefsHelper().savePref("xg_name_video", json.optString("video"));
                        PrefsHelper.getPrefsHelper().savePref("xg_sign_im", json.optString("sign"));   //存储IM登陆的sign
                        PrefsHelper.getPrefsHelper().savePref("xg_username", json.optString("LoginName"));
                        PrefsHelper.getPrefsHelper().savePref("xg_user_id", json.optString("PID"));
                        PrefsHelper.getPrefsHelper().savePref("xg_enterprise_id", json.optString("AccountID"));
                        PrefsHelper.getPrefsHelper().savePref("xg_avatar_url", json.optString("avatar"));
                        // Android's optString yields the text "null" for a JSON null, so these
                        // checks store "" instead. The nickname falls back to a fixed default
                        // name.
                        PrefsHelper.getPrefsHelper().savePref("xg_email_new", json.optString("email").equals("null") ? "" : json.optString("email"));
                        PrefsHelper.getPrefsHelper().savePref("xg_phone", json.optString("phone").equals("null") ? "" : json.optString("phone"));
                        PrefsHelper.getPrefsHelper().savePref("xg_iphone", json.optString("iphone").equals("null") ? "" : json.optString("iphone"));
                        PrefsHelper.getPrefsHelper().savePref("xg_nickname_new", json.optString("UserName").equals("null") ? "校鸽用户" : json.optString("UserName"));
                        PrefsHelper.getPrefsHelper().savePref("xg_post_new", json.optString("job").equals("null") ? "" : json.optString("job"));
                        PrefsHelper.getPrefsHelper().savePref("xg_sex_new", json.optString("sex"));
                        PrefsHelper.getPrefsHelper().savePref("xg_enterprise_name", json.optString("AccountName"));    //企业名称
                        PrefsHelper.getPrefsHelper().savePref("xg_user_identity", json.optString("isLead"));    //用户身份
                        PrefsHelper.getPrefsHelper().savePref("xg_Department_id", json.optString("DepartmentID")); //部门ID
                        PrefsHelper.getPrefsHelper().savePref("xg_permission_login", json.optString("autharr")); //权限列表
                        PrefsHelper.getPrefsHelper().savePref("xg_vender", json.optString("vender"));

                        //保存ty账号密码
                        String ty_account = "YOUR_TY_ACCOUNT";
                        String ty_password = "YOUR_TY_PASSWORD";
                        PrefsHelper.getPrefsHelper().savePref("ty_account", ty_account);
                        PrefsHelper.getPrefsHelper().savePref("ty_password", ty_password);

                        // Reads back the "vender" value saved just above. When it is "1" the video
                        // list comes from "video1"; otherwise it comes from "videos".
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
                            BaseApplication application = (BaseApplication) getApplication();
                            // Empties the shared static list before setVideoData installs the new
                            // one.
                            if (application.getVideoData().size() > 0) {
                                BaseApplication.videoModels.clear();
                            }
                            application.setVideoData(videoData);
                        } else {
                            // "videos" is parsed only when its text is not "null"; otherwise the
                            // stored video data stays as it was.
                            if (!(json.optString("videos").equals("null")) && json.optString("videos") != null) {
                                JSONArray array = json.getJSONArray("videos");
                                List<VideoModels> videoData = new ArrayList<>();

                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obt = (JSONObject) array.opt(i);
                                    VideoModels model = new VideoModels();
                                    model.setVideoname(obt.optString("video_name"));
                                    model.setVideonum(obt.optString("video_num"));
                                    videoData.add(model);
                                }
                                BaseApplication application = (BaseApplication) getApplication();
                                if (application.getVideoData().size() > 0) {
                                    BaseApplication.videoModels.clear();
                                }
                                application.setVideoData(videoData);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // These run after the try/catch on every status-"1" response, whether or not
                    // the profile parsed fully.
                    MobclickAgent.onProfileSignIn(loginname);
                    PrefsHelper.getPrefsHelper().savePref("xg_IsLogin", "1");
                    skip(MainActivity.class, SkipType.RIGHT_IN);
                } else {
                    toast(res2.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                toast(R.string.time_out);
            }
        });
    }

    private void init() {
        // Pages come from images; the listener only reacts to page changes, so the first page's
        // dot is set by hand in initData.
        viewpager.setAdapter(new ViewpagerAdapter(context, images));
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // clear resets every dot and hides the button. The button shows again only on the
                // last page. With two pages, selecting index 1 shows it, and swiping back to index
                // 0 hides it.
                clear();
                dots.get(arg0).setImageResource(R.drawable.circle_bt2);
                if (arg0 == dots.size() - 1) {
                    img.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Marks every dot as unselected and hides the entry button. onPageSelected then highlights the
     * current dot.
     */
    private void clear() {
        for (ImageView view : dots) {
            view.setImageResource(R.drawable.circle_bt1);
        }
        img.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getTitleName() {
        return 0;
    }

    @Override
    public void initView() {
         /*
        获取设备id
         */
        tm = (TelephonyManager) this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);


        viewpager = (ViewPager) findViewById(R.id.splash_viewpager);
        ll = (LinearLayout) findViewById(R.id.splash_ll);
        img = (TextView) findViewById(R.id.splash_img);
        dots = new ArrayList<>();
        // Shows the login popup centred over the pager and dims the window to 0.8. The popup's
        // dismiss listener restores full opacity.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.showAtLocation(viewpager, Gravity.CENTER, 0, 0);
                Util.backgroundAlpha(SplashActivity.this, 0.8f);
            }
        });

        // Must run here so that pop exists before the entry button can be tapped.
        initpop();
    }

    @Override
    public void initData() {
        fb = FinalBitmap.create(context);
        // Order in ls is page order: splash1 is the first page and splash2 the second.
        Bitmap bt1 = BitmapFactory.decodeResource(getResources(), R.mipmap.splash1);
        Bitmap bt2 = BitmapFactory.decodeResource(getResources(), R.mipmap.splash2);
        ls.add(bt1);
        ls.add(bt2);

        images = new ArrayList<>();

        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams mParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // For each bitmap, adds a full-size CENTER_CROP page and a wrap-content dot with 15px
        // padding to the dot row ll.
        for (int i = 0; i < ls.size(); i++) {
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setLayoutParams(mParams);
            iv.setImageBitmap(ls.get(i));
            images.add(iv);
            //添加dot
            ImageView dot = new ImageView(this);
            dot.setLayoutParams(mParams2);
            dot.setImageResource(R.drawable.circle_bt1);
            dot.setPadding(15, 15, 15, 15);
            dots.add(dot);
            ll.addView(dot);
        }
        init();
        // The first dot is marked by hand because the page listener does not fire for the initial
        // page.
        dots.get(0).setImageResource(R.drawable.circle_bt2);
        // With one page, no page change could ever reach the last index, so the button is shown at
        // once.
        if (dots.size() == 1) {
            img.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the forgot-password view is handled; clicks on other views do nothing here.
        switch (v.getId()) {
            case R.id.remenber_pwd:
                skip(FindPwdActivity.class, SkipType.RIGHT_IN);
                break;
        }
    }

    // <------------------- 多账号逻辑 -------------------->
    List<BaseItem> mAccount = new ArrayList<BaseItem>();

    //获取对应账号列表
    private void getAccount(String iphone, final AjaxParams ap) {
        // Posts the login name as "iphone" through xUtils. On status "1" it parses the account
        // array. More than one account opens the chooser; zero or one continues to initLogin with
        // the original params. A JSONException ends the flow silently.
        String url = AppShareData.getHost() + "/api/user/chooseIphone";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("iphone", iphone);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i(TAG, s);
                ResponseVO res = HttpUtils.getRes(s);
                if (mAccount.size() > 0) {
                    mAccount.clear();
                }
                if (res.getStatus().equals("1")) {
                    try {
                        JSONArray ar = new JSONArray(res.getHost());
                        for (int i = 0; i < ar.length(); i++) {
                            JSONObject obj = (JSONObject) ar.opt(i);
                            BaseItem bi = new BaseItem();
                            // PID becomes id, UserName becomes title, LoginName becomes count and
                            // AccountName becomes area_ids. The chooser shows "area_ids-title",
                            // and a pick copies count into the login field.
                            bi.setId(obj.optString("PID"));
                            bi.setTitle(obj.optString("UserName"));
                            bi.setCount(obj.optString("LoginName"));
                            bi.setArea_ids(obj.optString("AccountName"));
                            mAccount.add(bi);

                        }
                        // For example, 2 accounts open the chooser, while 1 account logs in
                        // directly without asking.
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

    //多账号显示
    private void initAccount() {
        // The login popup is dismissed first, and its listener resets alpha to 1.0. The 0.5
        // dimming below is applied afterwards, so it is not overwritten.
        pop.dismiss();

        View v = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_listview, null);
        TextView tvtitle = (TextView) v.findViewById(R.id.tv_item_title);
        tvtitle.setText("多账号选择");

        ListView listView = (ListView) v.findViewById(R.id.base_listview);
        CommonAdapter<BaseItem> adapter = new CommonAdapter<BaseItem>(mContext, mAccount, R.layout.list_item_title) {
            @Override
            public void convert(MyViewHolder holder, BaseItem item) {
                holder.setText(R.id.tv_item_title, item.getArea_ids() + "-" + item.getTitle());
            }
        };
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Fills in the chosen LoginName and clears the password field. The user then
                // submits again, which restarts stage one for that account.
                loginname_l.setText(mAccount.get(i).getCount() + "");
                password_l.setText("");
                pop.showAtLocation(viewpager, Gravity.CENTER, 0, 0);
                // Dismissing pw runs its listener and resets alpha to 1.0, so the reopened login
                // popup appears undimmed.
                pw.dismiss();
            }
        });
        // The chooser is 280×300 dp, converted to pixels. Outside touches do not close it, and it
        // has a transparent background.
        pw = new PopupWindow(v, Util.dip2px(mContext, 280.0f), Util.dip2px(mContext, 300.0f));
        pw.setOutsideTouchable(false);
        pw.setFocusable(true);
        pw.update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        pw.setBackgroundDrawable(dw);
        pw.setAnimationStyle(R.style.pullup_bottom_int);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.backgroundAlpha(SplashActivity.this, 1.0f);
            }
        });
        Util.backgroundAlpha(this, 0.5f);
        pw.showAtLocation(viewpager, Gravity.CENTER, 0, 0);
    }
    // <------------------- 多账号逻辑 -------------------->
}

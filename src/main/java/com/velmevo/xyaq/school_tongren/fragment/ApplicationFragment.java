package com.velmevo.xyaq.school_tongren.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseFragment;
import com.velmevo.xyaq.school_tongren.db.DBHandler;
import com.velmevo.xyaq.school_tongren.model.AllApplicationModel;
import com.velmevo.xyaq.school_tongren.model.HomeModels;
import com.velmevo.xyaq.school_tongren.model.LocalDangerModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.model.SafePatrolModel;
import com.velmevo.xyaq.school_tongren.model.SafetyEducationModel;
import com.velmevo.xyaq.school_tongren.ui.AccidentUploadActivity;
import com.velmevo.xyaq.school_tongren.ui.AlarmVideoActivity;
import com.velmevo.xyaq.school_tongren.ui.AllApplicationActivity;
import com.velmevo.xyaq.school_tongren.ui.AttendanceActivity;
import com.velmevo.xyaq.school_tongren.ui.CampusActivitiesActivity;
import com.velmevo.xyaq.school_tongren.ui.CampusBroadcast2Activity;
import com.velmevo.xyaq.school_tongren.ui.CampusMonitor2Activity;
import com.velmevo.xyaq.school_tongren.ui.CampusMonitorActivity;
import com.velmevo.xyaq.school_tongren.ui.CampusMonitorDHActivity;
import com.velmevo.xyaq.school_tongren.ui.CampusMonitorHKActivity;
import com.velmevo.xyaq.school_tongren.ui.CampusMonitorTyActivity;
import com.velmevo.xyaq.school_tongren.ui.CanteenActivity;
import com.velmevo.xyaq.school_tongren.ui.DangerDetailActivity;
import com.velmevo.xyaq.school_tongren.ui.DangerManageActivity;
import com.velmevo.xyaq.school_tongren.ui.EmeMessageActivity;
import com.velmevo.xyaq.school_tongren.ui.EmergencyActivity;
import com.velmevo.xyaq.school_tongren.ui.GateAllActivity;
import com.velmevo.xyaq.school_tongren.ui.MainActivity;
import com.velmevo.xyaq.school_tongren.ui.NoticeActivity;
import com.velmevo.xyaq.school_tongren.ui.NoticeListActivity;
import com.velmevo.xyaq.school_tongren.ui.OrganizationalActivity;
import com.velmevo.xyaq.school_tongren.ui.PatrolRecordNewActivity;
import com.velmevo.xyaq.school_tongren.ui.SafeActivity;
import com.velmevo.xyaq.school_tongren.ui.SafeEvaluatingActivity;
import com.velmevo.xyaq.school_tongren.ui.SafeNewsActivity;
import com.velmevo.xyaq.school_tongren.ui.SafetyClassActivity;
import com.velmevo.xyaq.school_tongren.ui.SafetyEducationAllActivity;
import com.velmevo.xyaq.school_tongren.ui.SafetyPatrolNewActivity;
import com.velmevo.xyaq.school_tongren.ui.SkipType;
import com.velmevo.xyaq.school_tongren.ui.VisitorActivity;
import com.velmevo.xyaq.school_tongren.ui.WorkActivity;
import com.velmevo.xyaq.school_tongren.ui.barcodescan.CaptureActivity;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.CommonUtil;
import com.velmevo.xyaq.school_tongren.util.DateFormatEnum;
import com.velmevo.xyaq.school_tongren.util.DateUtils;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.view.MarqueeText;
import com.velmevo.xyaq.school_tongren.view.MyCircle;
import com.velmevo.xyaq.school_tongren.view.MyGridView;
import com.velmevo.xyaq.school_tongren.view.MyListView;
import com.velmevo.xyaq.school_tongren.view.RiseNumberTextView;
import com.velmevo.xyaq.school_tongren.view.pullableview.PullToRefreshLayout;
import com.velmevo.xyaq.school_tongren.view.pullableview.PullableScrollView;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 首页
 */
public class ApplicationFragment extends BaseFragment {

    @Bind(R.id.title_txt)
    MarqueeText mSchool;
    @Bind(R.id.title_btn_left)
    ImageButton btnLeft;
    @Bind(R.id.title_img_right)
    ImageButton btnRight;
    @Bind(R.id.btn_danger)
    ImageView btn_danger;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout refreshView;//页面滑动
    @Bind(R.id.gv_layout)
    MyGridView gv;//九宫格
    @Bind(R.id.lv)
    MyListView listView;//动态列表
    @Bind(R.id.scrollView)
    PullableScrollView scrollView;
    @Bind(R.id.circleProgressbar)
    MyCircle mCircleBar;//圆环
    @Bind(R.id.tv_count_inspect)
    TextView tv_count_inspect;
    @Bind(R.id.tv_count_off)
    TextView tv_count_off;
    @Bind(R.id.txt_calendar)
    TextView txt_calendar;
    @Bind(R.id.txt_danger_no)
    TextView txt_danger_no;
    @Bind(R.id.txt_danger_new)
    TextView txt_danger_new;
    @Bind(R.id.tv_number)
    RiseNumberTextView tvNumber;//圆环中间数字

    /**
     * The fields below hold the home page state; group is the unread count pushed to MainActivity
     * and is only changed by the refresh and item-click paths in this class.
     */
    private boolean isrefresh = true;//是否刷新
    private String pess = "";
    private String[] stringArr;
    private String mDates;
    private int group = 0;//信息个数
    MainActivity mainActivity;
    CommonAdapter<AllApplicationModel> adapter;
    CommonAdapter<HomeModels> adapterHome;
    List<SafetyEducationModel> safetyModels = null;//安全教育
    List<SafetyEducationModel> hotModels = null;//热点新闻
    List<AllApplicationModel> mainModel = null;//9宫格
    List<HomeModels> homeModel;//首页动态消息
    List<HomeModels> homeModelTemp;
    DBHandler dbHandler;
    float percentage = 0;//进度条百分比
    String text = "任务完成数";
    int doNum = 0;//已完成数
    int undoNum = 0;//未完成数
    int expireNum = 0;//已过期
    /**
     * Shared by the ring animation and the number count-up so they end together.
     */
    private static final int DURATION = 1000;//动画时间

    /**
     * 父类构造
     */
    public ApplicationFragment() {
        super(R.layout.fragment_appication);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public int getTitleName() {
        return R.string.app_name;
    }

    /**
     * 更新进度条
     */
    public void initProgress() {
        mCircleBar.setRoundProgressColor(R.color.roundProgressColor);
        mCircleBar.dodo(percentage, text, DURATION);
        AnimaText(tvNumber, doNum);

    }

    /**
     * Counts the view up to number over DURATION; the second argument to withNumber is passed as
     * an empty string.
     */
    public void AnimaText(RiseNumberTextView tv, int number) {
        tv.withNumber(number, "");
        tv.setDuration(DURATION);
        tv.start();
    }

    /**
     * 获取本地缓存
     */
    public void getTempData() {
        LogUtils.i("首页", "本地");
        mainModel = new ArrayList<>();
        dbHandler = DBHandler.getInstance(mContext);
        try {
            mainModel = dbHandler.loadMyAPP(AppShareData.getUserId());
            if (mainModel != null) {
                setAdapter();
            } else {
                LogUtils.i("首页", "无本地app");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i("首页", "出现异常");
        }
        homeModel = new ArrayList<HomeModels>();
        //安全巡查
        HomeModels mode1 = new HomeModels();
        mode1.setTag("3");
        mode1.setTitle("暂无消息");
        mode1.setId("-2");
        mode1.setCreate_time(DateUtils.getToDate(DateFormatEnum.ymd.getType()));
        homeModel.add(mode1);
        //安全隐患
        HomeModels mode2 = new HomeModels();
        mode2.setTag("2");
        mode2.setTitle("暂无消息");
        mode2.setId("-2");
        // The danger row's status label reads insp_id, so the placeholder sets it too: "-2"
        // matches no label and hides the status text.
        mode2.setInsp_id("-2");
        mode2.setCreate_time(DateUtils.getToDate(DateFormatEnum.ymd.getType()));
        homeModel.add(mode2);
        //安全演练
        HomeModels mode3 = new HomeModels();
        mode3.setTag("1");
        mode3.setTitle("暂无消息");
        mode3.setId("-2");
        mode3.setCreate_time(DateUtils.getToDate(DateFormatEnum.ymd.getType()));
        homeModel.add(mode3);
        setNewsAdapter();
    }

    /**
     * 加载九宫格
     */
    public void setAdapter() {
        adapter = new CommonAdapter<AllApplicationModel>(mContext, mainModel, R.layout.list_item_application) {
            @Override
            public void convert(MyViewHolder holder, AllApplicationModel mainModel) {
                holder.setText(R.id.home_item_tv, mainModel.getName());
                ImageView iv = holder.getView(R.id.home_item_iv);
                // getApp_id() must be non-null here or equals throws.
                if (mainModel.getApp_id().equals(100 + "")) {
                    iv.setImageResource(R.mipmap.home_icon_big_more);
                } else {
                    ImageUtils.display(holder.<ImageView>getView(R.id.home_item_iv), mainModel.getImg(), 0);
                }
            }
        };
        gv.setAdapter(adapter);
    }

    @Override
    protected void initView(View view) {
        mCircleBar.setTextColor(R.color.white);
        mCircleBar.dodo(percentage, text, 0);
        mainActivity = (MainActivity) getActivity();
        safetyModels = new ArrayList<SafetyEducationModel>();
        hotModels = new ArrayList<SafetyEducationModel>();
        //动画
        mCircleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initProgress();
            }
        });
        mDates = DateUtils.getToDate(DateFormatEnum.ymd.getType());
        // Comma-separated permission list from prefs; stringArr stays null when the pref is empty.
        pess = PrefsHelper.getPrefsHelper().getPref("xg_permission_login", "");
        if (!pess.equals("")) {
            stringArr = pess.split(",");
        }
        btn_danger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skip(DangerManageActivity.class, SkipType.RIGHT_IN);
            }
        });
        tv_count_inspect.setOnClickListener(this);
        tv_count_off.setOnClickListener(this);


        // Local cache is shown first; onResume then requests fresh data and replaces it.
        getTempData();
        //刷新
        refreshView.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // The refresh is delayed 1s, and the pull indicator is closed right after the
                // request is sent, not when it returns. Clearing both adapters first means the
                // response rebuilds them.
                refreshView.postDelayed(new Runnable() {

                                            @Override
                                            public void run() {
                                                adapter = null;
                                                adapterHome = null;
                                                RequestData();
                                                refreshView.refreshFinish(0);
                                            }
                                        },
                        1000);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // Load-more has nothing to fetch, so it closes at once.
                refreshView.loadmoreFinish(0);
            }
        });
        //设置学校名称
        String title = PrefsHelper.getPrefsHelper().getPref("xg_enterprise_name", "校鸽校园版");
        mSchool.setText(title);
        // Names longer than 10 characters scroll; shorter ones are centred and stay still.
        if (title.length() > 10) {
            mSchool.startScroll();
        } else {
            mSchool.setGravity(Gravity.CENTER);
        }
        //设置学校图像
        btnRight.setImageResource(R.mipmap.ic_erweima);
        btnLeft.setImageResource(R.mipmap.ic_logo);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        //设置日历
        txt_calendar.setText(DateUtils.getToDate(DateFormatEnum.yymmdd.getType()));
        txt_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        //右上角扫一扫
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skip(CaptureActivity.class, SkipType.RIGHT_IN);
            }
        });

        //九宫菜点击事件
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes mainModel, so the adapter must be built from the same
                // list; setAdapter runs after each reassignment for this reason. Integer.valueOf
                // throws on a non-numeric app id.
                String appid = mainModel.get(position).getApp_id();
                int auth = mainModel.get(position).getAuth();
                // Auth other than 1 blocks every tile, including "更多".
                if (auth == 1) {
                    switch (Integer.valueOf(appid)) {
                        //安全隐患
                        case 1:
                            skip(DangerManageActivity.class, SkipType.RIGHT_IN);
                            break;
                        //安全巡查
                        case 2:
                            skip(SafetyPatrolNewActivity.class, SkipType.RIGHT_IN);
                            break;
                        //校园广播
                        case 3:
                            skip(CampusBroadcast2Activity.class, SkipType.RIGHT_IN);
                            break;
                        //事故上报
                        case 4:
                            skip(AccidentUploadActivity.class, SkipType.RIGHT_IN);
                            break;
                        //应急演练
                        case 5:
                            skip(EmergencyActivity.class, SkipType.RIGHT_IN);
                            break;
                        //校园监控
                        case 6:
                            // Monitor screen depends on the xg_vender pref, "1" to "5"; any other
                            // value does nothing on tap.
                            if (PrefsHelper.getPrefsHelper().getPref("xg_vender").equals("1")) {
                                skip(CampusMonitor2Activity.class, SkipType.RIGHT_IN);
                            } else if (PrefsHelper.getPrefsHelper().getPref("xg_vender").equals("2")) {
                                skip(CampusMonitorActivity.class, SkipType.RIGHT_IN);
                            } else if (PrefsHelper.getPrefsHelper().getPref("xg_vender").equals("3")) {
                                skip(CampusMonitorTyActivity.class, SkipType.RIGHT_IN);
                            } else if (PrefsHelper.getPrefsHelper().getPref("xg_vender").equals("4")) {
                                skip(CampusMonitorDHActivity.class, SkipType.RIGHT_IN);
                            } else if (PrefsHelper.getPrefsHelper().getPref("xg_vender").equals("5")) {
                                skip(CampusMonitorHKActivity.class, SkipType.RIGHT_IN);
                            }
                            break;
                        //告警视频
                        case 7:
                            // Alarm video opens only when xg_ty_open is "1"; otherwise a toast is
                            // shown.
                            if (PrefsHelper.getPrefsHelper().getPref("xg_ty_open").equals("1")) {
                                skip(AlarmVideoActivity.class, SkipType.RIGHT_IN);
                            } else {
                                toast("无权限查看");
                            }
                            break;
                        //安全教育
                        case 8:
                            skip(SafetyEducationAllActivity.class, SkipType.RIGHT_IN);
                            break;
                        //安全课堂
                        case 9:
                            skip(SafetyClassActivity.class, SkipType.RIGHT_IN);
                            break;
                        //安全评测
                        case 10:
                            skip(SafeEvaluatingActivity.class, SkipType.RIGHT_IN);
                            break;
                        //安全新闻
                        case 11:
                            skip(SafeNewsActivity.class, SkipType.RIGHT_IN);
                            break;
                        //防溺水
                        case 12:
                            // Same news screen as case 11, but with state=1.
                            Bundle bd = new Bundle();
                            bd.putInt("state", 1);
                            skip(SafeNewsActivity.class, bd, SkipType.RIGHT_IN);
                            break;
                        //访客
                        case 13:
                            skip(VisitorActivity.class, SkipType.RIGHT_IN);
                            break;
                        //出入校管理
                        case 14:
                            skip(GateAllActivity.class, SkipType.RIGHT_IN);
                            break;
                        //工作助手
                        case 15:
                            skip(WorkActivity.class, SkipType.RIGHT_IN);
                            break;
                        //扫一扫
                        case 16:
                            skip(CaptureActivity.class, SkipType.RIGHT_IN);
                            break;
                        //校园通知
                        case 17:
                            skip(NoticeListActivity.class, SkipType.RIGHT_IN);
                            break;
                        //安全管理
                        case 18:
                            skip(SafeActivity.class, SkipType.RIGHT_IN);
                            break;
                        //组织架构
                        case 19:
                            skip(OrganizationalActivity.class, SkipType.RIGHT_IN);
                            break;
                        //餐厅管理
                        case 20:
                            skip(CanteenActivity.class, SkipType.RIGHT_IN);
                            break;
                        case 21:
                            skip(CampusActivitiesActivity.class, SkipType.RIGHT_IN);
                            break;
                        //人员考勤
                        case 22:
                            skip(AttendanceActivity.class, SkipType.RIGHT_IN);
                            break;
                        // Local "更多" entry added by RequestData after the server list.
                        case 100:
                            skip(AllApplicationActivity.class, SkipType.RIGHT_IN);
                            break;
                        // Unknown app ids are treated as having no access.
                        default:
                            toast("无访问权限!");
                            break;
                    }
                } else {
                    toast("暂无访问权限!");
                }
            }
        });
        //动态列表点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes homeModel, which always has exactly three rows in patrol,
                // danger, drill order.
                String tag = homeModel.get(position).getTag();
                if (homeModel.get(position).getTitle().length() > 0) {
                    String id1 = homeModel.get(position).getId();
                    if (id1.equals("-2")) {//数据默认值
                        toast(homeModel.get(position).getTitle());
                    } else {
                        //新消息，prefs数据处理
                        String isNew;
                        SharedPreferences sp = mContext.getSharedPreferences("new", Context.MODE_PRIVATE);

                        // Tag values: 1 drill, 2 danger, 3 patrol; no row built here uses tag 4.
                        switch (Integer.valueOf(tag)) {
                            //应急演练
                            case 1:
                                isNew = sp.getString("TYPE1", "-1");

                                if (!(isNew.equals("-1") || isNew.equals("0"))) {
                                    group--;
                                    SharedPreferences.Editor ed = sp.edit();
                                    ed.putString("TYPE1", "0");
                                    ed.commit();
                                    mainActivity.updateMsgCount(group);
                                }
                                Intent intent = new Intent(mContext, EmeMessageActivity.class);
                                intent.putExtra("id", id1);
                                startActivity(intent);
                                break;
                            //安全隐患
                            case 2:
                                isNew = sp.getString("TYPE2", "-1");
                                if (!(isNew.equals("-1") || isNew.equals("0"))) {
                                    group--;
                                    SharedPreferences.Editor ed = sp.edit();
                                    ed.putString("TYPE2", "0");
                                    ed.commit();
                                    mainActivity.updateMsgCount(group);
                                }
                                LocalDangerModel model = new LocalDangerModel();
                                // The danger id must be numeric here; Integer.valueOf throws
                                // otherwise.
                                model.setId(Integer.valueOf(id1));
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("data", model);
                                skip(DangerDetailActivity.class, bundle, SkipType.RIGHT_IN);
                                break;
                            //安全巡查
                            case 3:
                                isNew = sp.getString("TYPE3", "-1");
                                if (!(isNew.equals("-1") || isNew.equals("0"))) {
                                    group--;
                                    SharedPreferences.Editor ed = sp.edit();
                                    ed.putString("TYPE3", "0");
                                    ed.commit();
                                    mainActivity.updateMsgCount(group);
                                }
                                // Patrol rows open today's records at cursor 0 with flag=1 and the
                                // user's nickname.
                                Bundle bundles = new Bundle();
                                bundles.putInt("cursor", 0);
                                bundles.putString("date", DateUtils.getToDate(DateFormatEnum.ymd.getType()));
                                bundles.putInt("flag", 1);
                                bundles.putString("name", AppShareData.getNickName());
                                skip(PatrolRecordNewActivity.class, bundles, SkipType.RIGHT_IN);

                                break;
                            //校园通知
                            case 4:
                                skip(NoticeActivity.class, SkipType.RIGHT_IN);
                                break;

                            default:
                                break;
                        }
                    }
                } else {//暂无
                    toast("暂无信息");
                }
            }
        });

    }


    /**
     * 获取首页数据
     */
    public void RequestData() {
        String url = AppShareData.getHost() + "/api/user/indexv3";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", AppShareData.getUserId());
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
        LogUtils.i("--->首页", url + "?uid=" + AppShareData.getUserId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("--->首页result=", result);
                ResponseVO res = HttpUtils.getRes(result);
                mainModel = new ArrayList<AllApplicationModel>();
                if (res.getStatus().equals("1")) {
                    // The cached apps are deleted before parsing, so a parse failure leaves the
                    // cache empty until the next successful response.
                    dbHandler.deleteMyApp(AppShareData.getUserId());
                    try {
                        JSONObject obt = new JSONObject(res.getHost());
                        //设置logo
                        if (obt.optString("logo").length() > 0)
                            ImageUtils.display(btnLeft, obt.optString("logo"), true);

                        JSONObject total = new JSONObject(obt.optString("total"));
                        // Integer.valueOf throws NumberFormatException, which the JSONException
                        // catch does not cover, if any patrol count is missing or not numeric.
                        doNum = Integer.valueOf(total.optString("do_patrol"));
                        undoNum = Integer.valueOf(total.optString("undo_patrol"));
                        expireNum = Integer.valueOf(total.optString("expire_patrol"));
                        txt_danger_no.setText(total.optString("undo_danger"));
                        txt_danger_new.setText(total.optString("report_danger"));
                        tv_count_inspect.setText(total.optString("undo_patrol"));
                        tv_count_off.setText(total.optString("expire_patrol"));

                        // Percentage done with two decimals; for example do=3, undo=1, expire=0
                        // gives 3/4*100 = 75.00; a day with no patrols gives 0. The Formatter uses
                        // Locale.US, so Float.parseFloat gets a "." decimal separator.
                        double value = (doNum + undoNum + expireNum) == 0 ? 0 : (float) doNum / (doNum + undoNum + expireNum) * 100.0F;
                        percentage = Float.parseFloat(new Formatter(Locale.US).format("%.2f", value).toString());

                        initProgress();
                        //更新九宫格
                        mainModel.clear();
                        // Id "0" entries are removed from the server list before the "更多" entry is
                        // appended last, and the same list is written to the cache.
                        mainModel = JSON.parseArray(obt.optString("app"), AllApplicationModel.class);
                        Iterator<AllApplicationModel> iterator = mainModel.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().getApp_id().equals("0")) {
                                iterator.remove();
                            }
                        }
                        AllApplicationModel model = new AllApplicationModel();
                        model.setApp_id("100");
                        model.setName("更多");
                        model.setImg("");
                        model.setAuth(1);
                        mainModel.add(model);
                        for (int i = 0; i < mainModel.size(); i++) {
                            dbHandler.AddMyApp(mainModel.get(i));
                        }
                        setAdapter();
                        // Each section is either a real row or a "暂无消息" placeholder, in patrol,
                        // danger, drill order, to match the click handler.
                        homeModel = new ArrayList<HomeModels>();
                        //新消息，prefs数据处理
                        String isNew = null;
                        SharedPreferences sp = mContext.getSharedPreferences("new", Context.MODE_PRIVATE);

                        //安全巡查
                        if (obt.optString("inspection").length() == 0) {
                            HomeModels mode = new HomeModels();
                            mode.setTag("3");
                            mode.setTitle("暂无消息");
                            mode.setId("-2");
                            mode.setCreate_time(DateUtils.getToDate(DateFormatEnum.ymd.getType()));
                            homeModel.add(mode);
                        } else {
                            JSONObject ob1 = obt.optJSONObject("inspection");
                            HomeModels mode = new HomeModels();
                            mode.setTag("3");
                            mode.setId(ob1.optString("insp_id"));
                            mode.setInsp_id(ob1.optString("insp_id"));
                            mode.setTitle("您今天有新的巡查任务!");
                            mode.setCreate_time(ob1.optString("time"));
                            homeModel.add(mode);

                            isNew = sp.getString("TYPE3", "-1");

                            // A row counts as new only when its id differs from the stored id and
                            // the stored value is not "0". Storing the id keeps it from being
                            // counted again on the next refresh; for example, stored "12" and
                            // server id "12" adds nothing.
                            if (!(isNew.equals(mode.getId()) || isNew.equals("0"))) {
                                group++;
                                LogUtils.i("+++", "" + group);
                                SharedPreferences.Editor ed = sp.edit();
                                ed.putString("TYPE3", mode.getId());
                                ed.commit();
                            }
                        }
                        //安全隐患
                        if (obt.optString("danger").length() == 0) {
                            HomeModels mode = new HomeModels();
                            mode.setTag("2");
                            mode.setTitle("暂无消息");
                            mode.setId("-2");
                            mode.setInsp_id("-2");
                            mode.setCreate_time(DateUtils.getToDate(DateFormatEnum.ymd.getType()));
                            homeModel.add(mode);
                        } else {
                            JSONObject ob2 = obt.optJSONObject("danger");
                            HomeModels mode = new HomeModels();
                            mode.setTag("2");
                            mode.setId(ob2.optString("id"));
                            // Empty descriptions fall back to "发现新隐患". The danger status is kept
                            // in insp_id for the status label.
                            mode.setTitle(ob2.optString("description").length() > 0 ? ob2.optString("description") : "发现新隐患");
                            mode.setCreate_time(ob2.optString("time"));
                            mode.setInsp_id(ob2.optString("status"));
                            homeModel.add(mode);

                            isNew = sp.getString("TYPE2", "-1");

                            if (!(isNew.equals(mode.getId()) || isNew.equals("0"))) {
                                group++;
                                LogUtils.i("+++", "" + group);
                                SharedPreferences.Editor ed = sp.edit();
                                ed.putString("TYPE2", mode.getId());
                                ed.commit();
                            }
                        }
                        //安全演练
                        if (obt.optString("drill").length() == 0) {
                            HomeModels mode = new HomeModels();
                            mode.setTag("1");
                            mode.setTitle("暂无消息");
                            mode.setId("-2");
                            mode.setCreate_time(DateUtils.getToDate(DateFormatEnum.ymd.getType()));
                            homeModel.add(mode);
                        } else {
                            JSONObject ob3 = obt.optJSONObject("drill");
                            HomeModels mode = new HomeModels();
                            mode.setTag("1");
                            mode.setId(ob3.optString("plan_id"));
                            mode.setTitle(ob3.optString("title"));
                            mode.setCreate_time(ob3.optString("time"));
                            homeModel.add(mode);

                            isNew = sp.getString("TYPE1", "-1");

                            if (!(isNew.equals(mode.getId()) || isNew.equals("0"))) {
                                group++;
                                LogUtils.i("+++", "" + group);
                                SharedPreferences.Editor ed = sp.edit();
                                ed.putString("TYPE1", mode.getId());
                                ed.commit();
                            }
                        }
                        // group accumulates across refreshes in this fragment instance; it is
                        // never reset here.
                        mainActivity.updateMsgCount(group);
                        //更新首页动态
                        setNewsAdapter();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e("error--->", ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 设置首页动态
     */
    public void setNewsAdapter() {
        adapterHome = new CommonAdapter<HomeModels>(mContext, homeModel, R.layout.item_appication) {
            @Override
            public void convert(MyViewHolder holder, HomeModels mainModel) {
                holder.setText(R.id.tv_emergency_detail, mainModel.getTitle())
                        .setText(R.id.tv_emergency_time, mainModel.getCreate_time());
                TextView tv = holder.getView(R.id.tv_emergency_detail_status);
                ImageView imageView = holder.getView(R.id.iv_emergency);
                if (mainModel.getTag().equals("1")) {
                    holder.setText(R.id.tv_emergency, getResources().getString(R.string.home_emergency));
                    imageView.setImageResource(R.mipmap.icon_emergency);
                    tv.setVisibility(View.GONE);
                } else if (mainModel.getTag().equals("2")) {
                    holder.setText(R.id.tv_emergency, getResources().getString(R.string.home_hidden));
                    imageView.setImageResource(R.mipmap.icon_hidden);
                    tv.setVisibility(View.VISIBLE);
                    if (mainModel.getInsp_id().equals("0")) {
                        tv.setText("(已报告,待派发)");
                    } else if (mainModel.getInsp_id().equals("1")) {
                        tv.setText("(已指派,待处理)");
                    } else if (mainModel.getInsp_id().equals("3")) {
                        tv.setText("(已处理，待验收)");
                    } else {
                        tv.setVisibility(View.GONE);
                    }
                } else if (mainModel.getTag().equals("3")) {
                    tv.setVisibility(View.GONE);
                    holder.setText(R.id.tv_emergency, getResources().getString(R.string.home_patrol));
                    imageView.setImageResource(R.mipmap.icon_check);
                }
            }
        };
        listView.setAdapter(adapterHome);
    }

    @Override
    public void onClick(View v) {
        // Both counters open today's patrol records (mDates, set in initView): cursor 0 for
        // unfinished, 2 for expired.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            //未完成巡检
            case R.id.tv_count_inspect:
                bundle.putInt("cursor", 0);
                bundle.putString("date", mDates);
                skip(PatrolRecordNewActivity.class, bundle, SkipType.RIGHT_IN);
                break;
            //已过期巡查
            case R.id.tv_count_off:
                bundle.putInt("cursor", 2);
                bundle.putString("date", mDates);
                skip(PatrolRecordNewActivity.class, bundle, SkipType.RIGHT_IN);
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter = null;
        adapterHome = null;
        RequestData();
        postData();
        LogUtils.i("onResume", "请求一次");
    }

    public void postData() {
        List<SafePatrolModel> temp = dbHandler.loadSafePatrol();
        if (temp != null) {
            for (final SafePatrolModel model : temp) {
                String url = AppShareData.getHost() + "/index.php/Api/Inspection/saveinfo.html";
                RequestParams params = new RequestParams(url);
                params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
                params.addBodyParameter("pid", AppShareData.getUserId());
                params.addBodyParameter("insp_id", model.getInsp_id());
                params.addBodyParameter("itemids_arr", model.getArr_id());
                params.addBodyParameter("remark", model.getRemark());
                params.addBodyParameter("longitude", model.getLongitude());
                params.addBodyParameter("latitude", model.getLatitude());
                params.addBodyParameter("position", model.getPosition());
                // Each image column is sent re-encoded by CommonUtil.getImageContent, or as ""
                // when absent, so the server always receives img1 to img3.
                if (model.getImg1() != null) {
                    byte[] in = model.getImg1();
                    params.addBodyParameter("img1", CommonUtil.getImageContent((android.graphics.BitmapFactory.decodeByteArray(in, 0, in.length))));
                } else {
                    params.addBodyParameter("img1", "");
                }
                if (model.getImg2() != null) {
                    byte[] in = model.getImg2();
                    params.addBodyParameter("img2", CommonUtil.getImageContent(
                            (android.graphics.BitmapFactory.decodeByteArray(in, 0, in.length))));
                } else {
                    params.addBodyParameter("img2", "");
                }
                if (model.getImg3() != null) {
                    byte[] in = model.getImg3();
                    params.addBodyParameter("img3", CommonUtil.getImageContent(
                            (android.graphics.BitmapFactory.decodeByteArray(in, 0, in.length))));
                } else {
                    params.addBodyParameter("img3", "");
                }
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.i("巡查记录提交", s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String result = dbHandler.deletePatrol(model.getId());
                            LogUtils.i("db", "delete=" + result);
                        } catch (Exception e) {
                            LogUtils.e("db", e.toString());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {

                    }

                    @Override
                    public void onCancelled(Callback.CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        } else {
            LogUtils.i("巡查失败记录", "无");
        }
    }

    public interface Callbacks {
        void getString(String msg);
    }

    public void getString(Callbacks callback) {
        String msg = group + "";
        callback.getString(msg);
    }
}

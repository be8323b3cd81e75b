/*
 * Shows the user's clock-in schedule and today's punch records, and lets them punch in or out,
 * redo a punch or request a make-up punch. Each onResume calls initHttp, which reads the schedule
 * slots, workplace coordinates and allowed range from the server, fills data with records and
 * placeholder rows, and hands it to setAdapter. A location client started in initView fills
 * Latitude, Longitude and address. Its callback posts message 2 to the handler, so the rows
 * re-check the range through getDistance. Punch taps go through PostCard, whose success popup from
 * initPopOk reloads the list, while a one-second thread drives the live clock through handler
 * message 1.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.CardRecord;
import com.velmevo.xyaq.school_tongren.model.CardTimeModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.DateFormatEnum;
import com.velmevo.xyaq.school_tongren.util.DateUtils;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.ScreenUtil;
import com.velmevo.xyaq.school_tongren.util.TextUtil;
import com.velmevo.xyaq.school_tongren.util.Util;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.LocationSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 描述:考勤打卡
 */

public class AttendanceActivity extends BaseActivity implements LocationSource, AMapLocationListener {

    /**
     * Tapping this view is routed to onClick, which opens the statistics screen with the approver
     * data from the last load.
     */
    @Bind(R.id.iv_detail)
    TextView iv_detail;
    /**
     * Receives the schedule summary built in initHttp, for example
     * "您的考勤时间为：08:30:00-12:00:00\n14:00:00-18:00:00" when all four slots are set.
     */
    @Bind(R.id.textView12)
    TextView textView12;
    @Bind(R.id.tv_date)
    TextView tv_date;
    @Bind(R.id.base_listview)
    ListView listView;
    @Bind(R.id.loading_view)
    LoadingView loadingView;
    @Bind(R.id.empty_view)
    EmptyView emptyView;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    private LocationSource.OnLocationChangedListener mListener;
    // 声明 AMapLocationClient 类对象
    private AMapLocationClient mlocationClient;
    // 声明 AMapLocationClientOption 对象
    private AMapLocationClientOption mLocationOption;

    public AttendanceActivity() {
        super(R.layout.activity_attendance);
    }

    /**
     * Rows shown by the list: the server's punch records plus the placeholder rows inserted by
     * initHttp. It is cleared and refilled on each successful reply, and setAdapter wraps it in a
     * new adapter every time.
     */
    List<CardRecord> data = new ArrayList<>();
    CommonAdapter<CardRecord> adapter;

    /**
     * Holds each slot as digits only, so "08:30:00" is stored as "0830" and Integer.valueOf gives
     * 830 for comparison with the current time.
     */
    CardTimeModel timeModel = new CardTimeModel();//用于打卡接口
    /**
     * Holds each slot as "HH:mm", for example "08:30", for the row and button texts.
     */
    CardTimeModel timeModels = new CardTimeModel();//用于显示
   /**
    * Scheduled slot times as integers such as 830 or 1800, in the same order as timeType. initHttp
    * indexes it by slot and convert indexes it by row position.
    */
   List<Integer>listTime=new ArrayList<>();
    /**
     * Becomes true when the server's approver id equals the current user; the value is passed on
     * to the statistics screen.
     */
    boolean isAudit = false;//是否是审批人
    /**
     * Codes of the slots that are set today, in order: "1" morning in, "2" morning out, "3"
     * afternoon in, "4" afternoon out. An empty list makes initHttp show the rest-day tip.
     */
    List<String> timeType = null;

    @Override
    public int getTitleName() {
        return R.string.title_attendance;
    }

    @Override
    public void initView() {
        // The list falls back to emptyView while data is empty; initHttp may later swap this tip
        // for the rest-day text.
        emptyView.setEmptyTip(R.string.tv_default_card, 0);
        listView.setEmptyView(emptyView);
        iv_detail.setOnClickListener(this);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });

        // The header shows today's date and its weekday, separated by a tab.
        String mdate = DateUtils.getToDate(DateFormatEnum.ymd.getType());
        String date = DateUtils.getDayWeeks(mdate);
        tv_date.setText(mdate + "\t" + date);

        // Location starts once here, not on resume, so address may still be empty when the first
        // list loads; the rows refresh when a fix arrives.
        initGps();//获取定位信息
    }


    // 是否开启了定位功能
    public boolean isLocationEnabled() {
        int locationMode = 0;
        String locationProviders;
        boolean flag = true;
        // On API 19 and later the LOCATION_MODE setting decides, and both a mode of off and a
        // missing setting give false. Older versions count location as on when the
        // allowed-providers string is non-empty.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                locationMode = Settings.Secure.getInt(this.getContentResolver(), Settings.Secure.LOCATION_MODE);
                if (locationMode == Settings.Secure.LOCATION_MODE_OFF) {
                    flag = false;
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                flag = false;
            }
            return flag;
        } else {
            locationProviders = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Filled from the server's time block in initHttp, then forwarded to the statistics and
     * make-up screens.
     */
    String approver_id = "";//接收上级领导id
    String approver_name = "";//接收上级领导姓名
    /**
     * Schedule id returned by the server; it is sent with every punch and make-up request.
     */
    String time_id = "";
    private boolean isfirst = true;
    /**
     * Fetches today's schedule and punch records and rebuilds the list. It posts uid and
     * account_id. On a status "1" reply it parses the time block and the list array; any other
     * status only shows the message as a toast. setAdapter runs in both cases, and onFinished
     * hides the loading view.
     */
    public void initHttp() {
        loadingView.showLoading();
        LogUtils.i("考勤打卡","init");
        String url = AppShareData.getHost() + "/api/clockIn/index";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", AppShareData.getUserId());
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("考勤打卡",s);
                ResponseVO res = HttpUtils.getRes(s);
                // Clears the previous load's slots and rows, so repeated calls from onResume and
                // the popups don't stack duplicates.
                if (listTime!=null){
                    listTime.clear();
                }
                if (data!=null){
                    data.clear();
                }
                timeType=new ArrayList<>();
                if (res.getStatus().equals("1")) {
                    try {
                        JSONObject obj = new JSONObject(res.getHost());
                        JSONObject time = obj.optJSONObject("time");
                        approver_id =time.optString("approver");
                        approver_name = time.optString("username");
                        time_id = time.optString("time_id");
                        // Workplace latitude, longitude and allowed radius; getDistance compares
                        // its meter result against range.
                        lat = Double.valueOf(time.optString("latitude"));
                        lon = Double.valueOf(time.optString("longitude"));
                        range = Double.valueOf(time.optString("scope"));

                        if (approver_id.equals(AppShareData.getUserId())){
                            isAudit=true;
                        }

                        String title = "您的考勤时间为：";
                        // A slot of "00:00:00" means the slot is not scheduled and is skipped. As
                        // a result timeType, listTime and the title hold only the set slots, in
                        // morning-to-evening order.
                        if (!time.optString("am_in").equals("00:00:00")) {
                            String[]tmep= time.optString("am_in").split(":");
                            timeModels.setAm_in(time.optString("am_in").substring(0, 5));//用于显示
                            // Joins hour and minute without the colon, so "12:00:00" splits into
                            // "12" and "00", becomes "1200", and listTime receives 1200.
                            timeModel.setAm_in(tmep[0]+tmep[1]);//用于计算
                            listTime.add(Integer.valueOf(timeModel.getAm_in()));
                            timeType.add("1");
                            title = title + time.optString("am_in") + "-";
                        }
                        if (!time.optString("am_out").equals("00:00:00")) {
                            String[]tmep= time.optString("am_out").split(":");
                            timeModels.setAm_out(time.optString("am_out").substring(0, 5));//用于显示
                            timeModel.setAm_out(tmep[0]+ tmep[1]);//用于计算
                            listTime.add(Integer.valueOf(timeModel.getAm_out()));
                            timeType.add("2");
                            title = title + time.optString("am_out") + "\n";
                        }
                        if (!time.optString("pm_in").equals("00:00:00")) {
                            String[]tmep= time.optString("pm_in").split(":");
                            timeModels.setPm_in(time.optString("pm_in").substring(0, 5));//用于显示
                            timeModel.setPm_in( tmep[0]+ tmep[1]);//用于计算
                            listTime.add(Integer.valueOf(timeModel.getPm_in()));
                            timeType.add("3");
                            title = title +time.optString("pm_in") + "-";
                        }
                        if (!time.optString("pm_out").equals("00:00:00")) {
                            String[]tmep= time.optString("pm_out").split(":");
                            timeModels.setPm_out(time.optString("pm_out").substring(0, 5));//用于显示
                            timeModel.setPm_out(tmep[0]+tmep[1]);//用于计算
                            listTime.add(Integer.valueOf(timeModel.getPm_out()));
                            timeType.add("4");
                            title = title + time.optString("pm_out");
                        }
                        textView12.setText(title);

                        // Server records are appended in the order received. The merge below
                        // compares record i in data with slot i in timeType, so it relies on that
                        // order following the slot order.
                        JSONArray list = obj.optJSONArray("list");
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject ob = (JSONObject) list.opt(i);
                            CardRecord card = new CardRecord();
                            card.setId(ob.optString("id"));
                            card.setType(ob.optString("type"));
                            card.setTime(ob.optString("time"));
                            card.setStatus(ob.optString("status"));
                            card.setLocation(ob.optString("location"));
                            card.setLatitude(ob.optString("latitude"));
                            card.setLongitude(ob.optString("longitude"));
                            card.setResub_state(ob.optString("resub_state"));
                            data.add(card);//打卡记录
                        }
                        //根据时间 list ，重新给打卡记录排序
                        if (timeType.size()!=0){
                            boolean exit = false;
                            for (int i = 0; i < timeType.size(); i++) {
                                try {
                                    if (data.get(i).getType().equals(timeType.get(i))){
                                        LogUtils.i(TAG,"打卡记录存在 type="+(i+1));
                                    }else {
                                        CardRecord card=new CardRecord();//新添加的打卡记录
                                        card.setId("0");
                                        card.setType(timeType.get(i));
                                        card.setTime("");
                                        card.setLocation("");
                                        card.setLatitude("");
                                        card.setLongitude("");
                                        int times = 0;
                                        switch (Integer.valueOf(card.getType())) {
                                            case 1: times = Integer.valueOf(timeModel.getAm_in());break;
                                            case 2: times = Integer.valueOf(timeModel.getAm_out());break;
                                            case 3: times = Integer.valueOf(timeModel.getPm_in());break;
                                            case 4: times = Integer.valueOf(timeModel.getPm_out());break;
                                        }
                                        // Current time read as an integer in the same hour-minute
                                        // digit form as the slot values, for example 10:15
                                        // compared against morning-out 1200.
                                        int temp = Integer.valueOf(DateUtils.getToDate(DateFormatEnum.hm_.getType()));
                                        LogUtils.i("时间",temp+"   "+times);
                                        // The slot has not been reached yet, for example now 1015
                                        // against 1200. This row becomes the punch row and no
                                        // later slot is filled in.
                                        if (temp <= times){
                                            card.setStatus("0");//未打卡
                                            data.add(i, card);
                                            break;
                                        }else {
                                            if (i < listTime.size()) {
                                                // The slot has passed but the next slot hasn't, for
                                                // example now 1300 with 1200 and 1400, so this slot
                                                // stays punchable. When both have passed, the slot
                                                // counts as missed and gets "6".
                                                if ((temp > listTime.get(i) && temp < listTime.get(i + 1))) {
                                                    card.setStatus("0");
                                                    data.add(i, card);
                                                    break;
                                                } else {//非上下班时间段（非正常）
                                                    card.setStatus("6");
                                                    data.add(i, card);
                                                }
                                            } else {//补齐最后一次未打卡
                                                card.setStatus("0");
                                                data.add(i, card);
                                                break;
                                            }
                                        }
                                    }
                                }catch (Exception e){
                                    CardRecord card=new CardRecord();//新添加的打卡记录
                                    card.setId("0");
                                    card.setType(timeType.get(i));
                                    card.setTime("");
                                    card.setLocation("");
                                    card.setLatitude("");
                                    card.setLongitude("");
                                    int times = 0;
                                    switch (Integer.valueOf(card.getType())) {
                                        case 1: times = Integer.valueOf(timeModel.getAm_in());break;
                                        case 2: times = Integer.valueOf(timeModel.getAm_out());break;
                                        case 3: times = Integer.valueOf(timeModel.getPm_in());break;
                                        case 4: times = Integer.valueOf(timeModel.getPm_out());break;
                                    }
                                    int temp = Integer.valueOf(DateUtils.getToDate(DateFormatEnum.hm_.getType()));
                                    LogUtils.i("时间",temp+"   "+times);
                                    if (temp < times){
                                        card.setStatus("0");//未打卡
                                        exit = true;
                                    }else {
                                        // Worked example with slots 830, 1200, 1400 and 1800, only
                                        // the morning-in record, and now 1500. At i=1, 1500 is not
                                        // between 1200 and 1400, so morning-out gets "6". At i=2,
                                        // 1500 lies between 1400 and 1800, so afternoon-in gets
                                        // "0" and the loop stops.
                                        if (i < listTime.size()-1) {
                                            try {
                                                if ((temp > listTime.get(i) && temp < listTime.get(i + 1))) {
                                                    card.setStatus("0");
                                                    exit = true;
                                                } else {//非上下班时间段（非正常）
                                                    card.setStatus("6");
                                                }
                                            }catch (Exception e1){
                                                e1.printStackTrace();
                                                card.setStatus("6");
                                            }
                                        } else {//补齐最后一次未打卡
                                            card.setStatus("0");
                                            exit = true;
                                        }
                                    }
                                    // Inserting at index i keeps data in slot order for the
                                    // comparison at the next i.
                                    data.add(i, card);
                                    e.printStackTrace();
                                }
                                if (exit) {
                                    break;
                                }
                            }
                        }else {
                            // No slot is scheduled, so the empty view shows a rest-day tip instead
                            // of the default one.
                            emptyView.setEmptyTip("您当天休息!",0);
                            listView.setEmptyView(emptyView);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    toast(res.getMsg());
                }
                // Rebuilds the adapter whether or not the reply succeeded. After a non-"1" reply
                // data has already been cleared, so the empty view appears.
                setAdapter();

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtils.i("error", throwable.toString());
                toast(R.string.time_out);
                loadingView.hideLoading();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                loadingView.hideLoading();
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Today's date, captured when the activity is created and sent as "date" with make-up
     * requests; it is not refreshed on resume.
     */
    String date = DateUtils.getToDate(DateFormatEnum.ymd.getType());//获取当天日期

    /**
     * Only iv_detail is handled here. It passes isAudit and the approver id and name from the last
     * initHttp reply to the statistics screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_detail://考勤统计
                Bundle bundle = new Bundle();
                bundle.putBoolean("isAudit",isAudit);
                bundle.putString("approver_id",approver_id);
                bundle.putString("approver_name",approver_name);
                skip(AttendanceStatisticsActivity.class,bundle,SkipType.RIGHT_IN);
                break;
        }
    }

    //实时显示当前时间
    class myThread extends Thread {
        TextView tv;

        myThread(TextView t) {
            this.tv = t;
        }


        /**
         * Posts a message with what 1 every second, carrying the TextView; the handler writes the
         * time into it on the main thread. The loop ends only when an interrupt makes sleep throw,
         * which setAdapter and onDestroy rely on to stop it.
         */
        @Override
        public void run() {
            super.run();
            try {
                while (true) {
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    msg.obj = tv;
                    handler.sendMessage(msg);
                    Thread.sleep(1000); // 休眠1秒钟
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created with the activity on the main thread, so both message kinds are handled there. What
     * 1 sets the clock text. What 2 comes from onLocationChanged and re-renders the rows so the
     * range check and address use the new fix.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    TextView tv = (TextView) msg.obj;
                    tv.setText(DateUtils.getToDate(DateFormatEnum.hms.getType()));
                    break;
                case 2:
                    LogUtils.i("address", msg.obj.toString());
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    /**
     * Shared by initPop and initPopOk. Each call replaces it, and the button handlers dismiss
     * whichever popup was built last.
     */
    PopupWindow pop;
    /**
     * The single clock thread; setAdapter interrupts the old one before starting a new one for the
     * punch row.
     */
    myThread timeThread;
    /**
     * Workplace position and allowed radius in meters from the last initHttp reply; they stay zero
     * until a reply is parsed.
     */
    double lat, lon;
    double range;

    /**
     * Builds a fresh adapter over data on every call, so each reload re-renders all rows. Rows
     * with status "0" show the punch panel. Other rows show the recorded punch with a status icon
     * and, for some statuses, a make-up or redo action.
     */
    public void setAdapter() {
        adapter = new CommonAdapter<CardRecord>(mContext, data, R.layout.list_item_attendance) {
            @Override
            public void convert(MyViewHolder holder, final CardRecord card) {
                TextView time = holder.getView(R.id.tv_time);
                LinearLayout layout_address = holder.getView(R.id.layout_address);
                LinearLayout layout_new = holder.getView(R.id.layout_address_new);
                TextView tv_address_state = holder.getView(R.id.tv_address_state);
                TextView tvaddress = holder.getView(R.id.tv_address);
                ImageView state = holder.getView(R.id.iv_state);
                TextView shengqing = holder.getView(R.id.tv_shengqing);
                TextView reset = holder.getView(R.id.tv_reset);
                LinearLayout layout_card = holder.getView(R.id.layout_card);
                TextView tv_time_flow=holder.getView(R.id.tv_time_flow);
                TextView tv_card_type=holder.getView(R.id.tv_card_type);
                TextView tv_address_new=holder.getView(R.id.tv_address_new);
                // Current time in the same digit form as listTime; it hides the redo action once
                // the row's slot time has passed.
                int temp = Integer.valueOf(DateUtils.getToDate(DateFormatEnum.hm_.getType()));
                int position = holder.getPosition();
                String mTime = "";
                if (card.getStatus().equals("0")) {
                    layout_card.setVisibility(View.VISIBLE);
                    layout_new.setVisibility(View.VISIBLE);
                    shengqing.setVisibility(View.GONE);
                    state.setVisibility(View.GONE);
                    layout_address.setVisibility(View.GONE);
                    // getDistance returns true when the current fix is farther from the workplace
                    // than range, and the row then shows the 外勤 styling. Before the first fix,
                    // Latitude and Longitude are both 0.
                    if (getDistance(Latitude,Longitude,lat,lon)){
                        tv_address_state.setText("外勤");
                        tv_address_state.setBackgroundResource(R.drawable.share_score_bg_add);
                        tv_address_state.setTextColor(ContextCompat.getColor(mContext,R.color.tv_address));
                        tv_address_new.setText("当前不在考勤范围:"+address);
                    }else {
                        tv_address_state.setText("正常");
                        tv_address_state.setTextColor(ContextCompat.getColor(mContext,R.color.common_bg));
                        tv_address_state.setBackgroundResource(R.drawable.share_score_bg);
                        tv_address_new.setText("已进入考勤范围:"+address);
                    }
                    // Keeps a single clock thread running: the previous one is interrupted before
                    // a new one writes to this row's clock view.
                    if (timeThread != null) {
                        timeThread.interrupt();
                    }
                    timeThread = new myThread(tv_time_flow);
                    timeThread.start();
                    // Types 1 and 3 are clock-in slots and types 2 and 4 are clock-out slots, here
                    // and in the click handlers below.
                    if (card.getType().equals("1")||card.getType().equals("3")){
                        tv_card_type.setText("上班打卡");
                    }else  tv_card_type.setText("下班打卡");
                    switch (card.getType()) {
                        case "1": mTime = "上班时间为" + timeModels.getAm_in();break;
                        case "2": mTime = "下班时间为" + timeModels.getAm_out();break;
                        case "3": mTime = "上班时间为" + timeModels.getPm_in();break;
                        case "4": mTime = "下班时间为" + timeModels.getPm_out();break;
                    }
                    time.setText(mTime);
                } else {
                    layout_card.setVisibility(View.GONE);
                    state.setVisibility(View.VISIBLE);
                    layout_address.setVisibility(View.VISIBLE);
                    layout_new.setVisibility(View.GONE);
                    tvaddress.setText(card.getLocation());
                    switch (card.getType()) {
                        case "1":
                            mTime = "打卡时间" + card.getTime() + " ( 上班时间为" + timeModels.getAm_in() + " )";
                            break;
                        case "2":
                            mTime = "打卡时间" + card.getTime() + " ( 下班时间为" + timeModels.getAm_out() + " )";
                            break;
                        case "3":
                            mTime = "打卡时间" + card.getTime() + " ( 上班时间为" + timeModels.getPm_in() + " )";
                            break;
                        case "4":
                            mTime = "打卡时间" + card.getTime() + " ( 下班时间为" + timeModels.getPm_out() + " )";
                            break;
                    }
                    time.setText(mTime);
                    shengqing.setText("申请补卡");
                    switch (card.getStatus()) {
                        case "1":
                            state.setImageResource(R.mipmap.icon_state_1);//正常
                            shengqing.setVisibility(View.GONE);
                            // Redo stays visible only until the slot time passes: with a slot of
                            // 1800 and now 1750 it shows. listTime is read by row position, so row
                            // i is taken to be slot i.
                            if (temp > listTime.get(holder.getPosition())) {
                                reset.setVisibility(View.GONE);
                            }else reset.setVisibility(View.VISIBLE);
                            break;
                        case "2":
                            state.setImageResource(R.mipmap.waiqing);//外勤
                            shengqing.setVisibility(View.VISIBLE);
                            reset.setVisibility(View.GONE);
                            break;
                        case "3":
                            state.setImageResource(R.mipmap.icon_state_3);//早退
                            shengqing.setVisibility(View.VISIBLE);
                            reset.setVisibility(View.GONE);
                            break;
                        case "4":
                            state.setImageResource(R.mipmap.icon_state_6);//迟到
                            shengqing.setVisibility(View.VISIBLE);
                            reset.setVisibility(View.GONE);
                            break;
                        case "5":
                            shengqing.setVisibility(View.VISIBLE);
                            state.setVisibility(View.GONE);
                            layout_address.setVisibility(View.GONE);
                            // Status "5" shows the state of a make-up request: resub_state 1 is
                            // pending, 2 approved, 3 rejected. Any other value leaves the text
                            // 申请补卡.
                            if (card.getResub_state().equals("1")) {
                                shengqing.setText("补卡-审批中>");
                                shengqing.setBackgroundResource(R.drawable.share_score_bg);
                                shengqing.setTextColor(ContextCompat.getColor(mContext,R.color.common_bg));
                            } else if (card.getResub_state().equals("2")) {//已通过
                                shengqing.setText("补卡-已通过>");
                                shengqing.setBackgroundResource(R.drawable.share_score_bg);
                                shengqing.setTextColor(ContextCompat.getColor(mContext,R.color.common_bg));
                            } else if (card.getResub_state().equals("3")){
                                shengqing.setText("补卡-未通过>");
                                shengqing.setBackgroundResource(R.drawable.share_score_bg_red);
                                shengqing.setTextColor(ContextCompat.getColor(mContext,R.color.red));
                            }
                            break;
                        case "6"://非正常
                            state.setVisibility(View.VISIBLE);
                            state.setImageResource(R.mipmap.icon_state_4);
                            shengqing.setVisibility(View.VISIBLE);
                            layout_address.setVisibility(View.GONE);
                            reset.setVisibility(View.GONE);
                            break;
                    }
                }
                // Opens the make-up form with the slot's display time, today's date, the approver
                // data and time_id. For status "5" with a request pending or approved, it opens
                // the punch record list instead.
                shengqing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String time = null;
                        String timeType = null;
                        switch (card.getType()) {
                            case "1": time = timeModels.getAm_in();timeType = "上班时间";break;
                            case "2": time = timeModels.getAm_out();timeType = "下班时间";break;
                            case "3": time = timeModels.getPm_in();timeType = "上班时间";break;
                            case "4": time = timeModels.getPm_out();timeType = "下班时间";break;
                        }
                        if (card.getStatus().equals("5")){
                            if (card.getResub_state().equals("1")||card.getResub_state().equals("2")){
                                skip(CardRecordActivity.class,SkipType.RIGHT_IN);
                            }else {
                                Bundle bundle=new Bundle();
                                bundle.putString("id", card.getId());
                                bundle.putString("type", card.getType());
                                bundle.putString("time", time);
                                bundle.putString("date", date);
                                bundle.putString("timeType", timeType);
                                bundle.putString("approver_id", approver_id);
                                bundle.putString("approver_name", approver_name);
                                bundle.putString("time_id", time_id);
                                skip(AttendanceCardActivity.class, bundle, SkipType.RIGHT_IN);
                            }
                        }else {
                            Bundle bundle=new Bundle();
                            bundle.putString("id", card.getId());
                            bundle.putString("type", card.getType());
                            bundle.putString("time", time);
                            bundle.putString("date", date);
                            bundle.putString("timeType", timeType);
                            bundle.putString("approver_id", approver_id);
                            bundle.putString("approver_name", approver_name);
                            bundle.putString("time_id", time_id);
                            skip(AttendanceCardActivity.class, bundle, SkipType.RIGHT_IN);
                        }


                    }
                });
                //重新打卡
                reset.setOnClickListener(new View.OnClickListener() {
                    // Redo sends the record id to updateOne; on success that overload reloads the
                    // list.
                    @Override
                    public void onClick(View view) {
                        PostCard(card.getId());
                    }
                });
                //打卡
                layout_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Picks the slot's integer time by type, 1 to 4 mapping to morning in
                        // through afternoon out. A clock-in before that time posts status 1,
                        // otherwise 3 (late); for example morning-in 830 and now 835 gives 3. A
                        // clock-out before that time opens the early-leave popup, and at or after
                        // it posts 1.
                        int times = 0;
                        switch (Integer.valueOf(card.getType())-1) {
                            case 0: times = Integer.valueOf(timeModel.getAm_in());break;
                            case 1: times = Integer.valueOf(timeModel.getAm_out());break;
                            case 2: times = Integer.valueOf(timeModel.getPm_in());break;
                            case 3: times = Integer.valueOf(timeModel.getPm_out());break;
                        }
                        if (card.getType().equals("1") || card.getType().equals("3")) {
                            if (Integer.valueOf(DateUtils.getToDate(DateFormatEnum.hm_.getType())) < times) {
                                PostCard(card.getType(), 1);
                            } else PostCard(card.getType(), 3);
                        } else if (card.getType().equals("2") || card.getType().equals("4")) {
                            if (Integer.valueOf(DateUtils.getToDate(DateFormatEnum.hm_.getType())) < times) {//早退
                                initPop(card.getType());
                            } else {
                                PostCard(card.getType(), 1);
                            }
                        }

                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * Current fix and its address from onLocationChanged. address is unset until the first
     * successful fix, and both PostCard overloads refuse to send while TextUtil.isEmpty reports it
     * empty.
     */
    private double Latitude;
    private double Longitude;
    private String address;
    /**
     * Remark typed in the early-leave popup and sent with addOne.
     */
    String remarks = "";//打卡备注信息
    /**
     * Time of the last punch request, shown by initPopOk.
     */
    String time = "";//打卡时间

    /**
     * Posts a punch for slot type card with status type: 1 normal, 3 late, 4 early leave. When the
     * fix is outside range, status 2 is sent instead. The success popup is still chosen from type,
     * and its confirm button reloads the list; failures only show a toast.
     */
    public void PostCard(final String card, final int type) {
        if (TextUtil.isEmpty(address)) {
            toast("未获取定位信息");
        } else {
            time = DateUtils.getToDate(DateFormatEnum.hms.getType());
            String url = AppShareData.getHost() + "/api/clockIn/addOne";
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("uid", AppShareData.getUserId());
            params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
            params.addBodyParameter("type", card);//打卡类型 1：上班打卡
            params.addBodyParameter("location", address);
            if (getDistance(Latitude,Longitude,lat,lon)){
                params.addBodyParameter("status","2");//2外勤 1正常 3 4迟到早退
            }else params.addBodyParameter("status", type + "");//1：正常 3：迟到 4：早退
            params.addBodyParameter("remarks", remarks);
            params.addBodyParameter("time_id", time_id);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    LogUtils.i(TAG, s);
                    ResponseVO res = HttpUtils.getRes(s);
                    if (res.getStatus().equals("1")) {
                        switch (type) {
                            case 1://正常
                                initPopOk(1);
                                break;
                            case 3://迟到
                                initPopOk(3);
                                break;
                            case 4://早退
                                initPopOk(4);
                                break;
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
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * Redoes a punch by posting the record id to updateOne. A status "1" reply reloads the list,
     * and the reply message is shown as a toast either way. A location address is still required,
     * though it isn't sent.
     */
    public void PostCard(final String id) {
        if (TextUtil.isEmpty(address)) {
            toast("未获取定位信息");
        } else {
            String url = AppShareData.getHost() + "/api/ClockIn/updateOne";
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("id", id);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    LogUtils.i(TAG, s);
                    ResponseVO res = HttpUtils.getRes(s);
                    if (res.getStatus().equals("1")) {
                        initHttp();
                    }
                    toast(res.getMsg());
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    LogUtils.i("error", throwable.toString());
                    toast(R.string.time_out);
                }

                @Override
                public void onCancelled(CancelledException e) {
                }
                @Override
                public void onFinished() {

                }
            });
        }
    }

    //提前下班弹出框
    public void initPop(final String type) {

        // Shows the early-leave form with the current time and address. Cancel only dismisses it.
        // Confirm stores the remark, dismisses, and posts the slot with status 4.
        View v = LayoutInflater.from(mContext).inflate(R.layout.pop_leave_early, null);
        final EditText tv_5 = (EditText) v.findViewById(R.id.tv_5);
        TextView time = (TextView) v.findViewById(R.id.textView33);
        TextView add = (TextView) v.findViewById(R.id.textView35);
        time.setText(DateUtils.getToDate(DateFormatEnum.ymdhms.getType()));
        add.setText(address);
        Button btn1 = (Button) v.findViewById(R.id.btn_no);
        Button btn2 = (Button) v.findViewById(R.id.btn_confirm);

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toast("取消");
                pop.dismiss();
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remarks = tv_5.getText().toString();
                pop.dismiss();
                PostCard(type, 4);

            }
        });
        // Focusable and outside-touchable with a transparent background. The window is dimmed to
        // 0.2 alpha while it shows, and the dismiss listener restores full alpha.
        pop = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.update();
        ColorDrawable dw = new ColorDrawable(0x00);
        pop.setBackgroundDrawable(dw);
        pop.setAnimationStyle(R.style.pullup_bottom_int);
        Util.backgroundAlpha(this, 0.2f);//0.0-1.0
        pop.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        //检测弹框消失，或弹出
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.backgroundAlpha(AttendanceActivity.this, 1f);
            }
        });
    }

    /**
     * Confirms a successful punch. Type 1 uses the first background; any other type uses the
     * second and sets the title 打卡成功. Confirm reloads the list through initHttp, then dismisses.
     */
    public void initPopOk(int type) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.pop_card_ok, null);
        TextView btn_confirm = (TextView) v.findViewById(R.id.btn_confirm);
        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.layout);
        tv_time.setText(time);
        if (type == 1) {
            layout.setBackgroundResource(R.drawable.share_card_bg1);
        } else {
            layout.setBackgroundResource(R.drawable.share_card_bg2);
            tv_title.setText("打卡成功");
        }
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initHttp();
                pop.dismiss();
            }
        });
        // Fixed height of 300 dp, converted to pixels by ScreenUtil.dip2px.
        pop = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtil.dip2px(mContext, 300));
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.update();
        ColorDrawable dw = new ColorDrawable(0x00);
        pop.setBackgroundDrawable(dw);
        pop.setAnimationStyle(R.style.pullup_bottom_int);
        Util.backgroundAlpha(this, 0.2f);//0.0-1.0
        pop.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        //检测弹框消失，或弹出
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.backgroundAlpha(AttendanceActivity.this, 1f);
            }
        });
    }

    /**
     * Shows a warning when system location is off, but starts the client anyway. The client runs
     * in high-accuracy mode with addresses and repeats every 2000 ms until onLocationChanged stops
     * it.
     */
    private void initGps() {
        if (!isLocationEnabled()) {
            toast("检查当前应用定位权限是否打开");
        }
                mlocationClient = new AMapLocationClient(this);
                mLocationOption = new AMapLocationClientOption();
                //设置定位监听
                mlocationClient.setLocationListener(this);
                //设置为高精度定位模式
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                //设置定位参数
                mLocationOption.setNeedAddress(true);//支持获取地址信息
                mLocationOption.setOnceLocation(false);  //不开启单次定位
                mLocationOption.setInterval(2000);  //设置定位间隔时间
                mlocationClient.setLocationOption(mLocationOption);// 给定位客户端对象设置定位参数
                mlocationClient.startLocation();  //启动定位

    }

    // 定位成功回调信息，设置相关消息
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // An error code of 0 means a usable fix. Any other code is only logged, and the client
        // keeps trying at the set interval.
        if (amapLocation.getErrorCode() == 0) {
            amapLocation.getLocationType();//获取当前定位类型
            Latitude = amapLocation.getLatitude();//获取纬度
            Longitude = amapLocation.getLongitude();//获取经度
            amapLocation.getAccuracy();//获取精度信息
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//定位时间
            String add = amapLocation.getAddress();
            amapLocation.getCountry();//国家信息
            String province = amapLocation.getProvince();//省信息
            String city = amapLocation.getCity();//城市信息
            String district = amapLocation.getDistrict();//城区信息
            String street = amapLocation.getStreet();//街道信息
            String streetNum = amapLocation.getStreetNum();//街道门牌号信息
            String cityCode = amapLocation.getCityCode();//城市编码
            String adCode = amapLocation.getAdCode();//地区编码
            // The stored address joins city, district, street and number with no separators; the
            // full address string add goes only to the handler's log.
            address = city + district + street + streetNum;
            // Stops after the first good fix, so the position is not updated again while the
            // screen stays open.
            mlocationClient.stopLocation();

                // Message 2 makes the handler refresh the rows with the new position and address.
                Message msg = handler.obtainMessage(2, add);
                handler.sendMessage(msg);
        } else {
            LogUtils.e("info", "location Error, ErrCode:"
                    + amapLocation.getErrorCode() + ", errInfo:"
                    + amapLocation.getErrorInfo());
        }
    }

    /**
     * LocationSource callbacks: activate only keeps the listener, while deactivate also stops and
     * destroys the client and clears the field.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * Earth radius in kilometers; getDistance multiplies by 1000 to get meters.
     */
    private static double EARTH_RADIUS = 6378.137;

    private static double getRadian(double degree) {
        return Math.PI * degree / 180;
    }

    //计算两点之间的距离（米），超出考勤范围时返回 true
    public boolean getDistance(double lat1, double lng1, double lat2, double lng2) {
        LogUtils.i("定位","lat1="+lat1+"| lng1="+lng1+"\nlat2="+lat2+"|lng2="+lng2);
        // Haversine distance: s = 2·asin(√(sin²(Δlat/2) + cos lat1·cos lat2·sin²(Δlng/2))) times
        // the radius. Two points 0.01° of latitude apart give about 0.0001745 rad, which is 1.113
        // km or 1113 m, so with a range of 500 the result is true. The meters are truncated to an
        // int before comparing, and a distance equal to range counts as inside.
        double radLat1 = getRadian(lat1);
        double radLat2 = getRadian(lat2);
        double a = radLat1 - radLat2;
        double b = getRadian(lng1) - getRadian(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        s = s * 1000;
        int m = new Double(s).intValue();
        LogUtils.i("距离",s+"=="+range);
        if (m>range){
            return true;
        }else return false;
    }

    /**
     * Reloads the schedule and records on every resume, so returning from the make-up or
     * statistics screen shows current data.
     */
    @Override
    public void onResume() {
        super.onResume();
        initHttp();
    }

    /**
     * Interrupts the clock thread and drops queued clock messages, so no further time text is
     * written to the row. It also stops location updates.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeThread != null) {
            timeThread.interrupt();
        }
        handler.removeMessages(1);
        mlocationClient.stopLocation();
        LogUtils.i("map", "停止定位");
    }
}

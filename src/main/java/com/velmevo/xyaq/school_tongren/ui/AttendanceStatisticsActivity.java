/*
 * Shows one user's attendance for a chosen day: four counters, the scheduled punch times and a
 * list with one row per punch slot. initView reads the approver and audit flag from the starting
 * Intent and wires the title bar, the month arrows and the calendar. The arrow and calendar
 * handlers change toDate and call initData. initData posts uid and toDate to the clock-in list
 * endpoint and fills the counters, timeModels, listTime and data from the reply. It then inserts
 * status "6" rows for slots with no record and ends with setAdapter, which rebuilds the list
 * adapter over data; each row's button opens a screen for that slot.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.velmevo.xyaq.school_tongren.util.TextUtil;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.MonthDateView;
import com.velmevo.xyaq.school_tongren.view.MyListView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AttendanceStatisticsActivity extends BaseActivity {
    private static final String TAG="考勤统计";
    /**
     * Day whose records are requested and shown. It is compared as text with today's date in the
     * same format and passed to AttendanceCardActivity as the "date" extra.
     */
    String toDate;
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.base_listview)
    MyListView listView;
    @Bind(R.id.loading_view)
    LoadingView loadingView;
    @Bind(R.id.empty_view)
    EmptyView emptyView;
    @Bind(R.id.week_text)
    TextView tv_week;
    @Bind(R.id.date_text)
    TextView tv_date;
    @Bind(R.id.tv1)
    TextView tv1;
    @Bind(R.id.tv2)
    TextView tv2;
    @Bind(R.id.tv3)
    TextView tv3;
    @Bind(R.id.tv4)
    TextView tv4;

    @Bind(R.id.iv_left)
    ImageButton iv_left;

    @Bind(R.id.iv_right)
    ImageButton iv_right;

    @Bind(R.id.monthDateView)
    MonthDateView monthDateView;
    /**
     * Rows shown by the list. initData clears and refills this same list object, and the adapter
     * built in setAdapter reads it.
     */
    List<CardRecord> data=new ArrayList<>();
    /**
     * Scheduled times for the four slots, read when rows are drawn and when a row's button is
     * clicked. Only slots whose time is not "00:00:00" are written.
     */
    CardTimeModel timeModels=new CardTimeModel();
    /**
     * The four slot times in type order (am_in, am_out, pm_in, pm_out), so index i belongs to type
     * i+1. It stays empty when the reply has no time object.
     */
    List<String> listTime=new ArrayList<>();
    /**
     * When true, the title's right button shows the card attendance label and opens
     * CardApproveActivity. Otherwise it opens CardRecordActivity for a result.
     */
    boolean isAudit=false;
    /**
     * Approver values read from the Intent and passed on unchanged to AttendanceCardActivity.
     */
    String approver_id="";
    String approver_name="";
    public AttendanceStatisticsActivity() {
        super(R.layout.activity_attendance_statistics);
    }

    @Override
    public int getTitleName() {
        return R.string.title_attendance_statistics;
    }

    @Override
    public void initView() {
        // The starting Intent must carry extras, because getExtras returns null otherwise and the
        // next line would throw. Missing keys give null approver values and false for isAudit.
        Bundle bundle=getIntent().getExtras();
        approver_id=bundle.getString("approver_id");
        approver_name=bundle.getString("approver_name");
        isAudit=bundle.getBoolean("isAudit");
        setLayoutParams(loadingView,emptyView);
        listView.setEmptyView(emptyView);
        mTitleBarView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_bg_w));
        mTitleBarView.setBtnLeft(R.mipmap.ic_back1, TitleBarView.Orientation.LEFT);
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        if (isAudit) {
            mTitleBarView.setBtnRight(Integer.valueOf(R.string.title_card_attendance));
        }else {
            mTitleBarView.setBtnRight(Integer.valueOf(R.string.title_card_record));
        }

        mTitleBarView.setTitleText(getTitleName());
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });

        mTitleBarView.setBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAudit){
                    skip(CardApproveActivity.class,SkipType.RIGHT_IN);
                }else {
                    // Request code 1001 ties this launch to onActivityResult, which reloads the
                    // day when that screen returns RESULT_OK.
                    skip(CardRecordActivity.class,1001,SkipType.RIGHT_IN);
                }

            }
        });

        // Hidden at start because toDate begins at today; only moving back a month makes a later
        // month reachable, which is why the left arrow shows it.
        iv_right.setVisibility(View.INVISIBLE);
        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The calendar moves first and toDate is then read back from it, so the request
                // uses the day the calendar now shows.
                monthDateView.onLeftClick();
                toDate = monthDateView.getDay();
                iv_right.setVisibility(View.VISIBLE);
                initData();
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthDateView.onRightClick();
                toDate = monthDateView.getDay();
                // Hides the forward arrow once the shown month is the current one, by comparing
                // the current month string with the first seven characters of toDate.
                if (DateUtils.getToDate(DateFormatEnum.ym.getType()).equals(toDate.substring(0,7))){
                    iv_right.setVisibility(View.INVISIBLE);
                }
                // If compare_dates reports false for toDate against today, the calendar and toDate
                // are set back to today before loading.
                if(!DateUtils.compare_dates(toDate, DateUtils.getToDate(DateFormatEnum.ymd.getType()))){
                    monthDateView.setTodayToView();
                    toDate = DateUtils.getToDate(DateFormatEnum.ymd.getType());
                }
                initData();
            }
        });

        // Starts on today's date, in the same format that initData compares toDate against.
        toDate = DateUtils.getToDate(DateFormatEnum.ymd.getType());
        monthDateView.setFocusable(true);
        monthDateView.setTextView(tv_date, tv_week, tv_date);
        monthDateView.setDateClick(new MonthDateView.DateClick() {
            @Override
            public void onClickOnDate(String date) {
                toDate = date;
                // Removing the dashes turns a dashed year-month-day string into a yyyyMMdd number,
                // so numeric order matches calendar order. For example, a month-day part 0315 is
                // smaller than 0401 within the same year. Integer.valueOf throws if the date holds
                // any other non-digit characters.
                int mdates = Integer.valueOf(date.replace("-",""));
                int ndate = Integer.valueOf(DateUtils.getToDate("yyyyMMdd"));
                // A day later than today is refused: the calendar jumps back to today, and that
                // day is loaded instead.
                if(mdates > ndate ){
                    toast("日期不能大于当前日期");
                    monthDateView.setTodayToView();
                    toDate = monthDateView.getDay();
                    initData();
                }else {
                    initData();
                }
            }
        });
    }

    @Override
    public void initData() {
        // The spinner stays up until onFinished, which xUtils calls after success, error or
        // cancellation.
        loadingView.showLoading();
        String url = AppShareData.getHost() + "/api/clockIn/clockInList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", AppShareData.getUserId());
        params.addBodyParameter("date",toDate);
        LogUtils.i(TAG, url + "?uid=" + AppShareData.getUserId() +
                "&date=" + toDate);
        x.http().post(params, new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String s) {
                LogUtils.i(TAG, s);
                ResponseVO res = HttpUtils.getRes(s);
                // data and listTime are emptied before the status check. A failed reply therefore
                // leaves an empty list, and the list's empty view shows.
                if (data.size() > 0) {
                    data.clear();
                }
                if (listTime.size()>0){
                    listTime.clear();
                }
                if (res.getStatus().equals("1")) {
                    try {
                        // res.getHost() is parsed as the reply object: counts work, later, early
                        // and lost, the time schedule object and the list of punch records.
                        // optString gives an empty string for a missing key.
                        JSONObject obj=new JSONObject(res.getHost());
                        tv1.setText("上班:"+obj.optString("work")+"天");
                        tv2.setText("迟到:"+obj.optString("later")+"次");
                        tv3.setText("早退:"+obj.optString("early")+"次");
                        tv4.setText("缺卡:"+obj.optString("lost")+"次");

                        JSONObject time=obj.optJSONObject("time");

                        if (time!=null) {
                            // A time of "00:00:00" means the slot is not scheduled. It is kept in
                            // listTime so indexes match types, and gets no placeholder.
                            listTime.add(time.optString("am_in"));
                            if (!time.optString("am_in").equals("00:00:00")) {
                                timeModels.setAm_in(time.optString("am_in"));
                            }
                            listTime.add(time.optString("am_out"));
                            if (!time.optString("am_out").equals("00:00:00")){
                                timeModels.setAm_out(time.optString("am_out"));
                            }
                            listTime.add(time.optString("pm_in"));
                            if (!time.optString("pm_in").equals("00:00:00")){
                                timeModels.setPm_in(time.optString("pm_in"));
                            }
                            listTime.add(time.optString("pm_out"));
                            if (!time.optString("pm_out").equals("00:00:00")){
                                timeModels.setPm_out(time.optString("pm_out"));
                            }
                        }
                        List<CardRecord>tempdataAll= JSON.parseArray(obj.optString("list"),CardRecord.class);

                        data.addAll(tempdataAll);

                        // fill every scheduled slot without a punch record with a "missing" placeholder
                        int pos=0;
                        // Example on a past day, with listTime [08:00:00, 12:00:00, 00:00:00,
                        // 17:00:00] and records of types 1 and 4. At i=0 type 1 matches data[0],
                        // so pos becomes 1. At i=1 it finds type 4 at pos 1, inserts a type 2
                        // placeholder, and pos becomes 2. At i=2 the slot is skipped and pos stays
                        // put. At i=3 type 4 matches at pos 2. The result is types 1, 2, 4;
                        // records must arrive sorted by type for this to line up.
                        for (int i=0;i<listTime.size();i++){
                            if (listTime.get(i).equals("00:00:00")) {
                                // continue also skips pos++, so pos counts only scheduled slots
                                // and stays in step with the records for those slots.
                                continue;
                            }
                            try {
                                // On the current day this whole check is skipped. No get runs and
                                // no placeholder is added, so the records show as returned.
                                if (!toDate.equals(DateUtils.getToDate(DateFormatEnum.ymd.getType()))) {
                                    // If the record at pos has a different type, a placeholder with
                                    // status "6" is inserted at pos, which shifts later records down
                                    // by one.
                                    if (data.get(pos).getType().equals(i + 1 + "")) {
                                        LogUtils.i(TAG, "打卡记录存在 type=" + (i + 1));
                                    } else {
                                        // Placeholder for a scheduled slot with no punch: id "0",
                                        // empty time and place, and status "6". setAdapter draws
                                        // status "6" with icon_state_4, the button shown and the
                                        // address hidden.
                                        CardRecord permit=new CardRecord();
                                        permit.setId("0");
                                        permit.setType(i + 1 + "");
                                        permit.setTime("");
                                        permit.setLocation("");
                                        permit.setLatitude("");
                                        permit.setLongitude("");
                                        permit.setStatus("6");

                                        data.add(pos,permit);
                                    }
                                }
                            }catch (Exception e){
                                // Runs when data has fewer than pos+1 entries (get throws
                                // IndexOutOfBounds), so trailing slots with no record get a
                                // placeholder, including on the current day.
                                CardRecord permit=new CardRecord();
                                permit.setId("0");
                                permit.setType(i + 1 + "");
                                permit.setTime("");
                                permit.setLocation("");
                                permit.setLatitude("");
                                permit.setLongitude("");
                                permit.setStatus("6");

                                data.add(pos,permit);
                                e.printStackTrace();
                            }
                            pos++;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On a server-side failure its message is shown, and setAdapter below still
                    // runs over the now empty data.
                    toast(res.getMsg());
                }
                // Runs for both status branches and after a caught JSONException, so the list is
                // rebuilt from whatever data holds at that point.
                setAdapter();
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtils.i("error", throwable.toString());
                // On a network error only a toast is shown. data is not cleared here, so the list
                // keeps the previous load's rows.
                toast(R.string.time_out);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.i("onActivityResult",requestCode+"=="+resultCode);
        // Reloads only when the CardRecordActivity launched with request code 1001 finishes with
        // RESULT_OK.
        if (requestCode == 1001&&resultCode==RESULT_OK) {
            initData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Replaced on each setAdapter call, and the new adapter is set on the list each time.
     */
    CommonAdapter<CardRecord> adapter;
    public void setAdapter(){
        LogUtils.i("data",""+data.size());
        // A new adapter over the same data list is built on every load, so rows are drawn with the
        // latest timeModels values.
        adapter=new CommonAdapter<CardRecord>(mContext,data,R.layout.list_item_attendance) {
            @Override
            public void convert(MyViewHolder holder, final CardRecord card) {
                TextView time = holder.getView(R.id.tv_time);
                LinearLayout layout_address = holder.getView(R.id.layout_address);
                LinearLayout layout_new = holder.getView(R.id.layout_address_new);
                TextView tvaddress = holder.getView(R.id.tv_address);
                ImageView state = holder.getView(R.id.iv_state);
                TextView shengqing = holder.getView(R.id.tv_shengqing);
                TextView reset= holder.getView(R.id.tv_reset);
                LinearLayout layout_card = holder.getView(R.id.layout_card);
                String mTime="";

                // Defaults for the views that the status switch hides or shows, applied before it
                // on each call so a row does not keep a previous record's state.
                layout_card.setVisibility(View.GONE);
                state.setVisibility(View.VISIBLE);
                layout_address.setVisibility(View.VISIBLE);
                layout_new.setVisibility(View.GONE);
                tvaddress.setText(card.getLocation());
                // Type picks the slot: 1 and 3 show a start time (am_in, pm_in), and 2 and 4 show
                // an end time (am_out, pm_out). A missing punch time reads as 无, and any other
                // type leaves the text empty.
                switch (card.getType()){
                    case "1":
                        mTime="打卡时间" + TextUtil.isEmptyText(card.getTime(), "无") + " ( 上班时间为" + timeModels.getAm_in() + " )";
                        break;
                    case "2":
                        mTime="打卡时间" + TextUtil.isEmptyText(card.getTime(),"无")  + " ( 下班时间为" + timeModels.getAm_out() + " )";
                        break;
                    case "3":
                        mTime="打卡时间" + TextUtil.isEmptyText(card.getTime(), "无")  + " ( 上班时间为" + timeModels.getPm_in() + " )";
                        break;
                    case "4":
                        mTime="打卡时间" + TextUtil.isEmptyText(card.getTime(), "无") + " ( 下班时间为" + timeModels.getPm_out() + " )";
                        break;
                    default:
                        break;
                }

                time.setText(mTime);

                // Status picks the icon and whether the button shows. Status 1 hides the button; 2
                // to 4 and 6 show it. Status 5 is a resubmission row that hides the icon and
                // address, and takes its button text and colours from resub_state. Any other
                // status keeps the defaults.
                switch (card.getStatus()){
                case "1":
                    state.setImageResource(R.mipmap.icon_state_1);
                    shengqing.setVisibility(View.GONE);
                    break;
                case "2":
                    state.setImageResource(R.mipmap.waiqing);
                    shengqing.setVisibility(View.VISIBLE);
                    reset.setVisibility(View.GONE);
                    break;
                case "3":
                    state.setImageResource(R.mipmap.icon_state_3);
                    shengqing.setVisibility(View.VISIBLE);
                    reset.setVisibility(View.GONE);
                    break;
                case "4":
                    state.setImageResource(R.mipmap.icon_state_6);
                    shengqing.setVisibility(View.VISIBLE);
                    reset.setVisibility(View.GONE);
                    break;
                case "5":
                    shengqing.setVisibility(View.VISIBLE);
                    state.setVisibility(View.GONE);
                    layout_address.setVisibility(View.GONE);
                    // resub_state values 1, 2 and 3 each set their own text and colours; any other
                    // value leaves the button's text and colours unchanged.
                    if (card.getResub_state().equals("1")){
                        shengqing.setText("补卡-审批中>");
                        shengqing.setBackgroundResource(R.drawable.share_score_bg);
                        shengqing.setTextColor(ContextCompat.getColor(mContext,R.color.common_bg));
                    }else if (card.getResub_state().equals("2")){
                        shengqing.setText("补卡-已通过>");
                        shengqing.setBackgroundResource(R.drawable.share_score_bg);
                        shengqing.setTextColor(ContextCompat.getColor(mContext,R.color.common_bg));
                    }else if (card.getResub_state().equals("3")){
                        shengqing.setText("补卡-未通过>");
                        shengqing.setBackgroundResource(R.drawable.share_score_bg_red);
                        shengqing.setTextColor(ContextCompat.getColor(mContext,R.color.red));
                    }
                    break;
                case "6":
                    state.setVisibility(View.VISIBLE);
                    state.setImageResource(R.mipmap.icon_state_4);
                    shengqing.setVisibility(View.VISIBLE);
                    layout_address.setVisibility(View.GONE);
                    reset.setVisibility(View.GONE);
                    break;
                }

                shengqing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String time=null;
                        String timeType=null;
                        // Same type-to-slot mapping as the row text, giving the scheduled time and
                        // its label for the next screen. For any other type both stay null.
                        switch (card.getType()){
                            case "1":
                                time=timeModels.getAm_in();
                                timeType="上班时间";
                                break;
                            case "2":
                                time=timeModels.getAm_out();
                                timeType="下班时间";
                                break;
                            case "3":
                                time=timeModels.getPm_in();
                                timeType="上班时间";
                                break;
                            case "4":
                                time=timeModels.getPm_out();
                                timeType="下班时间";
                                break;
                            default:
                                break;
                        }
                        // A resubmission that is pending or passed (resub_state 1 or 2) opens
                        // CardRecordActivity. Any other row, including a failed resubmission,
                        // opens AttendanceCardActivity with the record's id, type and time_id, the
                        // slot time, toDate and the approver.
                        if (card.getStatus().equals("5")) {
                            if (card.getResub_state().equals("1") || card.getResub_state().equals("2")) {
                                skip(CardRecordActivity.class,SkipType.RIGHT_IN);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("id", card.getId());
                                bundle.putString("type", card.getType());
                                bundle.putString("time", time);
                                bundle.putString("date",toDate);
                                bundle.putString("timeType", timeType);
                                bundle.putString("approver_id", approver_id);
                                bundle.putString("approver_name", approver_name);
                                bundle.putString("time_id",card.getTime_id());
                                skip(AttendanceCardActivity.class, bundle,SkipType.RIGHT_IN);
                            }
                        }else {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", card.getId());
                            bundle.putString("type", card.getType());
                            bundle.putString("time", time);
                            bundle.putString("date",toDate);
                            bundle.putString("timeType", timeType);
                            bundle.putString("approver_id", approver_id);
                            bundle.putString("approver_name", approver_name);
                            bundle.putString("time_id",card.getTime_id());
                            skip(AttendanceCardActivity.class, bundle,SkipType.RIGHT_IN);
                        }
                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }

}

/*
 * Shows one day's safety patrol counts and opens the related patrol screens. initView sets today
 * as the shown day and builds a year-month-day picker behind the calendar button. Choosing a day
 * that is not after today stores it in mDates and calls initData again. initData requests the
 * counts for mDates and writes the unspected, inspected and leave values into three labels and a
 * summary line, falling back to zeros on a non-"1" status or a network error. onclick sends mDates
 * with a cursor index to the record screen, or opens the statistics, scan or back actions.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.ui.barcodescan.CaptureActivity;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.DateFormatEnum;
import com.velmevo.xyaq.school_tongren.util.DateUtils;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.view.TimeSelector;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SafetyPatrolNewActivity extends BaseActivity {

    @Bind(R.id.tv_1)
    TextView tv_1;
    @Bind(R.id.tv_2)
    TextView tv_2;
    @Bind(R.id.tv_3)
    TextView tv_3;
    @Bind(R.id.tv_day)
    TextView tv_day;
    @Bind(R.id.tv_count)
    TextView tv_count;
    @Bind(R.id.ib_calendar)
    ImageButton ib_calendar;
    /**
     * Created in initView only after the calendar listener is set; the listener reads it only on a
     * tap, by which time it exists.
     */
    TimeSelector timeSelector1;
    /**
     * The day sent to the server and to the record screens; it starts as today and changes only
     * when an accepted day is picked.
     */
    String mDates=null;

    private String timeDate;
    /**
     * Used only for the first label text; later picks format mDates instead.
     */
    String mDate=null;

    /**
     * Set at the start of each request and read in onFinished to log elapsed time; a second
     * request started before the first finishes overwrites it.
     */
    long startTime;

    public SafetyPatrolNewActivity() {
        super(R.layout.activity_safety_patrol_new);
    }

    @Override
    public int getTitleName() {
        return R.string.home_patrol;
    }
    @Override
    public void initView() {
        mDate= DateUtils.getToDate(DateFormatEnum.yymmdd.getType());
        mDates=DateUtils.getToDate(DateFormatEnum.ymd.getType());
        tv_day.setText(mDate);
        ib_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                timeSelector1.show();
            }
        });
        timeSelector1 = new TimeSelector(SafetyPatrolNewActivity.this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // The first ten characters are the yyyy-MM-dd date part; removing the dashes gives
                // an eight-digit yyyyMMdd number whose numeric order matches calendar order, so it
                // can be compared with today's number below.
                String picked = time.substring(0,10);//返回选择的时间，格式为yyyy-MM-dd HH:mm
                int mdate=Integer.valueOf(picked.replace("-",""));//选择的时间
                int ndate=Integer.valueOf(DateUtils.getToDate("yyyyMMdd"));//现在的时间
                // Days after today are rejected with a toast; mDates keeps the shown day.
                if (mdate>ndate){
                    toast("选择日期不能大于当前日期");
                }else {
                    mDates = picked;
                    tv_day.setText(DateUtils.formatDate(mDates));
                    initData();
                }
            }
        }, "1989-01-01 00:00", "2050-12-31 00:00");

        // The handler reads only the date part of the returned text either way.
        timeSelector1.setMode(TimeSelector.MODE.YMD);
    }

    @Override
    public void initData() {
        startTime = System.currentTimeMillis();
        // The query carries the user id, enterprise id, chosen day and is_lead identity flag;
        // static_date is mDates, so it reflects the last accepted pick.
        String url = AppShareData.getHost() + "/Api/inspectionew/index";
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("pid", AppShareData.getUserId());
        params.addQueryStringParameter("account_id", AppShareData.getEnterpriseId());
        params.addQueryStringParameter("static_date", mDates);
        params.addQueryStringParameter("is_lead", AppShareData.getIdentity());
        LogUtils.i("安全巡查", url + "?pid=" + AppShareData.getUserId() + "&account_id=" + AppShareData.getEnterpriseId() + "&static_date=" + mDates + "&is_lead"+ AppShareData.getIdentity());
        x.http().get(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.i("安全巡查", s);
                        ResponseVO res = HttpUtils.getRes(s);
                        try {
                            // Only status "1" shows server numbers; res.getHost() must then hold a
                            // JSON object, and optString turns a missing key into an empty label
                            // rather than an error.
                            if (res.getStatus().equals("1")) {
                                JSONObject json = new JSONObject(res.getHost());
                                // The summary reuses the unspected value, so it always matches the
                                // first label.
                                tv_count.setText("今天有"+json.optString("unspected")+"个巡查任务!");
                                tv_1.setText(json.optString("unspected"));
                                tv_2.setText(json.optString("inspected"));
                                tv_3.setText(json.optString("leave"));
                            } else {
                                toast("无巡查数据");
                                tv_count.setText("今天有0个巡查任务!");
                                tv_1.setText("0");
                                tv_2.setText("0");
                                tv_3.setText("0");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // A network error clears the counts, which belong to the day shown before;
                    // cancellation leaves the labels unchanged.
                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        toast(R.string.server_error);
                        tv_count.setText("今天有0个巡查任务!");
                        tv_1.setText("0");
                        tv_2.setText("0");
                        tv_3.setText("0");
                    }
                    @Override
                    public void onCancelled(CancelledException e) {
                    }
                    @Override
                    public void onFinished() {
                        // Runs after success, error or cancellation, so the logged time covers
                        // every outcome.
                        long endTime = System.currentTimeMillis();
                        LogUtils.i("程序运行时间1", (endTime - startTime) + "ms");
                    }
                }
        );
    }

    @OnClick({R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.erweima, R.id.ib_back})
    public void onclick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.layout1://待巡查
                bundle.putInt("cursor", 0);
                bundle.putString("date", mDates);
                skip(PatrolRecordNewActivity.class, bundle, SkipType.RIGHT_IN);
                break;
            case R.id.layout2://已巡查
                bundle.putInt("cursor", 1);
                bundle.putString("date", mDates);
                skip(PatrolRecordNewActivity.class, bundle, SkipType.RIGHT_IN);
                break;
            case R.id.layout3://已请假
                bundle.putInt("cursor", 2);
                bundle.putString("date", mDates);
                skip(PatrolRecordNewActivity.class, bundle, SkipType.RIGHT_IN);
                break;
            case R.id.layout4://巡查记录
                // Identity "0" sends the user's own id, name, stored post, avatar and today's date
                // rather than mDates; any other identity opens RecordStatisticalActivity with no
                // extras.
                if (AppShareData.getIdentity().equals("0")) {//非领导
                    bundle.putString("uid", AppShareData.getUserId());
                    bundle.putString("name", AppShareData.getNickName());
                    bundle.putString("job", PrefsHelper.getPrefsHelper().getPref("xg_post_new").toString());
                    bundle.putString("avatar", AppShareData.getAvatarUrl());
                    bundle.putString("date", DateUtils.getToDate(DateFormatEnum.ymd.getType()));
                    skip(RecordStatisticalsActivity.class, bundle, SkipType.RIGHT_IN);
                } else {
                    skip(RecordStatisticalActivity.class, SkipType.RIGHT_IN);
                }

                break;
            case R.id.erweima://扫码
                skip(CaptureActivity.class, SkipType.RIGHT_IN);
                break;
            case R.id.ib_back:
                defaultFinish(SkipType.RIGHT_OUT);
                break;
        }
    }

    /**
     * Left empty; taps on this screen reach onclick through the bound listeners, and the calendar
     * button has its own listener.
     */
    @Override
    public void onClick(View view) {
    }
}

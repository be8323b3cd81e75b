/*
 * Submits a request to make up a missed attendance clock-in. initView reads the shift details and
 * the approver from the intent extras, shows them, and sets up a date-time picker for the make-up
 * time in tv_3. onClick validates that time and the reason in tv_5, then calls post, which sends
 * everything to the clockIn resubmit endpoint. On status "1" it opens CardRecordActivity and
 * finishes with RESULT_OK.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.DateUtils;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.view.TimeSelector;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AttendanceCardActivity extends BaseActivity {

    private static final String TAG = "考勤补卡";
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;

    @Bind(R.id.tv_content)
    TextView tv_content;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.civ_heads)
    TextView civ_heads;
    @Bind(R.id.tv_3)
    EditText tv_3;
    @Bind(R.id.tv_5)
    EditText tv_5;
    @Bind(R.id.btn_submit)
    Button btn_submit;

    TimeSelector timeSelector1;

    /**
     * Values copied from the intent extras in initView; keys missing from a present bundle yield
     * null, so these empty defaults remain only when there are no extras at all.
     */
    private String approver_id = "";
    private String name = "";
    String mDate = "";
    private String date = "";
    private String time = "";
    private String type = "";
    private String timeType = "";
    private String time_id = "";
    /**
     * Id of an existing clock record; "-1" means none was passed, and post sends both "-1" and "0"
     * as an empty clock_id.
     */
    private String id = "-1";

    public AttendanceCardActivity() {
        super(R.layout.activity_attendance_card);
    }

    @Override
    public int getTitleName() {
        return R.string.title_attendance_card;
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        // A missing extras bundle throws here and is caught, leaving the content line as the
        // no-shift text and the other fields at their defaults.
        try {
            date = bundle.getString("date");
            time = bundle.getString("time");
            type = bundle.getString("type");
            time_id = bundle.getString("time_id");
            timeType = bundle.getString("timeType");
            approver_id = bundle.getString("approver_id");
            name = bundle.getString("approver_name", "");
            tv_content.setText("补卡班次:" + date + "，" + DateUtils.getDayWeeks(date) + "，" + timeType + time);
            // The initial make-up time shown in tv_3 is the shift's date and time joined by a
            // space.
            mDate = date + " " + time;
            id = bundle.getString("id", "-1");
            LogUtils.i("id=", id);
        } catch (Exception e) {
            e.printStackTrace();
            tv_content.setText("补卡班次：无");
        }
        tv_3.setText(mDate);
        tv_name.setText(name);
        civ_heads.setText(approver_id);
        // The approver_id text set just above is replaced at once by the last two characters of
        // the approver name, so a three-character name keeps its last two. Names of two characters
        // or fewer are shown whole, and an empty name gives an empty text.
        if (name.length() > 2) {
            civ_heads.setText(name.substring(name.length() - 2, name.length()));
        } else {
            civ_heads.setText(name.substring(0, name.length()));
        }
        mTitleBarView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_bg_w));
        mTitleBarView.setBtnLeft(R.mipmap.ic_back1, TitleBarView.Orientation.LEFT);
        mTitleBarView.setCommonTitle(0, 0, 0);
        mTitleBarView.setBtnRight(R.string.title_card_record);
        mTitleBarView.setTitleText(getTitleName());
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });
        mTitleBarView.setBtnRightOnclickListener(new View.OnClickListener() {
            //跳转到 补卡记录Activity
            @Override
            public void onClick(View v) {
                skip(CardRecordActivity.class, SkipType.RIGHT_IN);
            }
        });
        btn_submit.setOnClickListener(this);
        //时间选择control
        timeSelector1 = new TimeSelector(mContext, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // mDate takes the pick before the check, but submission reads tv_3, so a rejected
                // future date changes neither the shown nor the sent time.
                mDate = time;
                // The date part of the picked "yyyy-MM-dd HH:mm", e.g. "2020-05-06" becomes 20200506
                // for comparison with today's yyyyMMdd.
                int mdates = Integer.valueOf(mDate.substring(0, 10).replace("-", ""));
                int ndate = Integer.valueOf(DateUtils.getToDate("yyyyMMdd"));
                if (mdates > ndate) {
                    toast("选择日期不能大于当前日期");
                } else {
                    tv_3.setText(time);
                    tv_3.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                }

            }
        }, "1989-01-01 00:00", "2050-12-31 00:00");
        timeSelector1.setMode(TimeSelector.MODE.YMDHM);
        tv_3.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // btn_submit and tv_3 reach this method through the listeners set in initView.
        switch (v.getId()) {
            case R.id.btn_submit:
                // The time field is checked without trimming while the reason is trimmed, so a
                // reason of only spaces is refused.
                if (tv_3.getText().toString().length() == 0) {
                    toast("补卡日期不能为空！");
                    return;
                }
                if (tv_5.getText().toString().trim().length() == 0) {
                    toast("补卡原因不能为空！");
                    return;
                }
                post();
                break;
            case R.id.tv_3:
                timeSelector1.show();
                break;
        }
    }

    public void post() {
        // This rewrites the field, so after a first post id stays empty for later attempts.
        if (id.equals("0") || id.equals("-1")) {
            id = "";
        }

        final String url = AppShareData.getHost() + "/api/clockIn/resubmit";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
        params.addBodyParameter("clock_id", id);
        params.addBodyParameter("uid", AppShareData.getUserId());//补卡人id
        params.addBodyParameter("approver_id", approver_id);//审批人id
        // 格式"Y-m-d H:i:s" 补卡时间
        params.addBodyParameter("resub_time", tv_3.getText().toString() + ":00");
        params.addBodyParameter("remarks", tv_5.getText().toString());
        params.addBodyParameter("type", type);
        params.addBodyParameter("time_id", time_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("补卡申请", result);
                ResponseVO res = HttpUtils.getRes(result);
                // The server message is shown whatever the status; only status "1" goes on to the
                // record list.
                toast(res.getMsg());
                if (res.getStatus().equals("1")) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("tag", 1);
                    skip(CardRecordActivity.class, SkipType.RIGHT_IN);
                    setResult(RESULT_OK);
                    // setResult comes before finishing so the caller receives RESULT_OK.
                    defaultFinish(null);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any request failure is reported with the time_out message.
                LogUtils.i("error", ex.toString());
                toast(R.string.time_out);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}

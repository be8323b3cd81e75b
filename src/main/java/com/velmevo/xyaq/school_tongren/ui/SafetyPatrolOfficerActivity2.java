/*
 * Shows the current user's patrol records for one day, split into three tabs: all records, checked
 * records (status "1") and unchecked records (status "0"). initHttp fetches the day named by
 * nowtime, keeps only rows whose user equals the logged-in username and fills data1, data2 and
 * data3. setAdapterData then copies the list chosen by currentIndex into data, which is the list
 * the adapter displays. The day changes through the arrow views in index or through a calendar
 * popup, and each change reloads through initHttp. The two date strings, nowtime for the request
 * and mDate for display, are kept in step by hand.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.PatrolRecordChildModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.ui.barcodescan.CaptureActivity;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.DateFormatEnum;
import com.velmevo.xyaq.school_tongren.util.DateUtils;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.util.ScreenUtil;
import com.velmevo.xyaq.school_tongren.util.Util;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.MonthDateView;
import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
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

public class SafetyPatrolOfficerActivity2 extends BaseActivity {

    @Bind(R.id.title_btn_left)
    ImageButton btnLeft;
    @Bind(R.id.title_btn_right)
    ImageButton btnRight;
    @Bind(R.id.title_btn_date)
    ImageButton btnDate;
    @Bind(R.id.title_txt)
    TextView title;
    @Bind(R.id.iv_left_index)
    TextView iv_left_index;
    @Bind(R.id.iv_right_index)
    TextView iv_right_index;
    @Bind(R.id.tv_date)
    TextView mDate;
    @Bind(R.id.base_listview)
    ListView listView;
    @Bind(R.id.loading_view)
    LoadingView loadingView;
    @Bind(R.id.empty_view)
    EmptyView emptyView;
    @Bind(R.id.rb_call_1)
    TextView tv_index1;
    @Bind(R.id.rb_call_2)
    TextView tv_index2;
    @Bind(R.id.rb_call_3)
    TextView tv_index3;
    @Bind(R.id.rb_call)
    TextView tv1;
    @Bind(R.id.rb_cal2)
    TextView tv2;
    @Bind(R.id.rb_cal3)
    TextView tv3;
    /**
     * Day offset for a single arrow step; index sets it to -1 or 1, uses it, and resets it to 0,
     * so it is 0 between clicks.
     */
    int index = 0;
    /**
     * The list that the adapter shows; setAdapterData clears and refills it, and item clicks read
     * from it by position.
     */
    List<PatrolRecordChildModel> data = new ArrayList<>();
    PopupWindow pw = null;
    private FinalHttp fh = new FinalHttp();
    /**
     * data1 holds all of the user's records, data2 the checked ones and data3 the unchecked ones;
     * they are rebuilt on each successful fetch and are the source for every tab switch.
     */
    List<PatrolRecordChildModel> data1 = new ArrayList<PatrolRecordChildModel>();
    List<PatrolRecordChildModel> data2 = new ArrayList<PatrolRecordChildModel>();
    List<PatrolRecordChildModel> data3 = new ArrayList<PatrolRecordChildModel>();
    CommonAdapter<PatrolRecordChildModel> adapter;
    private String accountid;
    private String host;
    private String nowtime;
    private String pid;
    private String is_lead;
    /**
     * 当前tab角标，用于修改数据源
     */
    private int currentIndex = 0;

    /**
     * Passes the layout to BaseActivity, which inflates it.
     */
    public SafetyPatrolOfficerActivity2() {
        super(R.layout.activity_safety_patrol_officer);
    }

    /**
     * Puts all three tab labels back to the unselected look; each tab handler calls this before it
     * highlights its own label.
     */
    private void resetTab() {
        tv1.setBackgroundResource(R.color.transparent_sina);
        tv2.setBackgroundResource(R.color.transparent_sina);
        tv3.setBackgroundResource(R.color.transparent_sina);
        tv1.setTextColor(ContextCompat.getColor(mContext, R.color.common_bg));
        tv2.setTextColor(ContextCompat.getColor(mContext, R.color.common_bg));
        tv3.setTextColor(ContextCompat.getColor(mContext, R.color.common_bg));
    }

    @Override
    public int getTitleName() {
        return R.string.title_patrol_record;
    }

    @Override
    public void initView() {
        btnRight.setVisibility(View.GONE);
        title.setText(getTitleName());
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        btnDate.setOnClickListener(this);
        mDate.setOnClickListener(this);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        MobclickAgent.onEvent(mContext, "SafetyPatrolOfficerActivity2");
        nowtime = DateUtils.getToDate(DateFormatEnum.ymd.getType());
        mDate.setText(DateUtils.getToDate(DateFormatEnum.yymmdd.getType()));
        // Makes the ListView show emptyView whenever the adapter has no rows.
        listView.setEmptyView(emptyView);
    }

    @Override
    public void initData() {
        host = AppShareData.getHost();
        accountid = AppShareData.getEnterpriseId();
        pid = AppShareData.getUserId();
        // initHttp runs before the adapter is created, which is why it null-checks adapter; the
        // response arrives later in a callback, so setAdapterData finds the adapter by then.
        initHttp();
        adapter = new CommonAdapter<PatrolRecordChildModel>(mContext, data, R.layout.list_item_safety_patrol_officer) {

            @Override
            public void convert(MyViewHolder holder, PatrolRecordChildModel model) {
                holder.setText(R.id.tv_item_title, model.getPatrolAddress()).setText(R.id.tv_item_content, model.getTimeRange())
                        .setText(R.id.tv_item_user, model.getPatrolUser()).setText(R.id.tv_item_tim, model.getPatrolTime());
                TextView tvStatus = (TextView) holder.getView(R.id.tv_item_status);
                // Only "0" is shown as not patrolled in red; every other status value, including
                // an empty one, is shown as patrolled.
                if (model.getPatrolStatus().equals("0")) {
                    tvStatus.setTextColor(Color.RED);
                    tvStatus.setText(R.string.tv_patrol_not);

                } else {
                    tvStatus.setTextColor(ContextCompat.getColor(context, R.color.common_bg));
                    tvStatus.setText(R.string.tv_patrol_has);

                }
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Passes the tapped record's fields to RecordDetailActivity; position i indexes
                // data, which matches the rows the adapter shows.
                Bundle bd = new Bundle();
                bd.putString("address", data.get(i).getPatrolAddress());
                bd.putString("insp_id", data.get(i).getRecordId());
                bd.putString("flow_id", data.get(i).getFlowid());
                bd.putString("User", data.get(i).getPatrolUser());
                bd.putString("Time", data.get(i).getPatrolTime());
                skip(RecordDetailActivity.class, bd, SkipType.RIGHT_IN);
            }
        });
    }

    /**
     * Loads the patrol records for the day in nowtime; it is called at startup and after each date
     * change.
     */
    private void initHttp() {
        loadingView.showLoading();
        // The old rows are cleared at once and the adapter is told, so the previous day's records
        // are not shown while the request is running.
        data.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // is_lead comes from the stored user identity and falls back to "0" if nothing is stored.
        is_lead = PrefsHelper.getPrefsHelper(mContext).getPref("xg_user_identity", "0");
        AjaxParams ap = new AjaxParams();
        ap.put("account_id", accountid);
        ap.put("static_date", nowtime);
        ap.put("pid", pid);
        ap.put("is_lead", is_lead);
        LogUtils.i("巡查数据",
                host + "/index.php/Api/Inspection/index.html?account_id=" + accountid + "&static_date=" + nowtime + "&pid=" + pid + "&is_lead=" + is_lead);
        fh.get(host + "/index.php/Api/Inspection/index.html", ap, new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                LogUtils.i("巡查数据", s);
                // A status of "1" means the request succeeded; any other status clears all three
                // lists and shows the server's message.
                ResponseVO res = HttpUtils.getRes(s);
                if (res.getStatus().equals("1")) {
                    try {
                        // The record array is read as a string from res.getHost() and each element
                        // is mapped onto a PatrolRecordChildModel with optString, so a missing key
                        // becomes an empty string.
                        JSONArray jarry = new JSONArray(res.getHost());
                        for (int i = 0; i < jarry.length(); i++) {
                            PatrolRecordChildModel model = new PatrolRecordChildModel();
                            JSONObject json2 = jarry.getJSONObject(i);
                            model.setTimeRange(json2.optString("work_time"));
                            model.setPatrolAddress(json2.optString("insp_name"));
                            model.setPatrolStatus(json2.optString("is_check"));
                            model.setPatrolUser(json2.optString("user_name"));
                            model.setPatrolTime(json2.optString("check_time"));
                            model.setFlowid(json2.optString("flow_id"));
                            model.setRecordId(json2.optString("insp_id"));
                            // Only records whose patrol user equals the logged-in username are
                            // kept; the others are dropped.
                            if (model.getPatrolUser().equals(AppShareData.getUsername())) {
                                data.add(model);
                            }
                        }
                        // The three tab lists are rebuilt from the filtered rows. For example,
                        // five rows with statuses 1, 0, 1, 1, 0 give data1 five rows, data2 three
                        // and data3 two. If parsing throws, this step is skipped and the lists
                        // keep their previous contents.
                        data1.clear();
                        data1.addAll(data);
                        data2.clear();
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).getPatrolStatus().equals("1")) {
                                data2.add(data.get(i));
                            }
                        }
                        data3.clear();
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).getPatrolStatus().equals("0")) {
                                data3.add(data.get(i));
                            }
                        }
                        // Badge counts are only updated on success; in the failure branch the
                        // lists are empty, so setAdapterData hides the badges instead.
                        setTextView(tv_index1, data1.size());
                        setTextView(tv_index2, data2.size());
                        setTextView(tv_index3, data3.size());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    data1.clear();
                    data2.clear();
                    data3.clear();
                    toast(res.getMsg());
                }
                // Runs after both branches, so the list and badge visibility always match data1 to
                // data3.
                setAdapterData();
                loadingView.hideLoading();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                toast(R.string.server_error);
                loadingView.hideLoading();
            }
        });
    }

    /**
     * 宽高计算
     *
     * @param mTextView
     * @param size
     */
    public void setTextView(TextView mTextView, int size) {
        // Counts above 99 are shown as "99+" with the badge sized to its text, and smaller counts
        // fit a fixed 18dp square. For example, 120 shows "99+" and 7 shows "7".
        ViewGroup.LayoutParams lp = mTextView.getLayoutParams();
        LogUtils.i("size", size + "条");
        if (size > 99) {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mTextView.setText("99+");
        } else {
            lp.width = ScreenUtil.dip2px(mContext, 18);
            lp.height = ScreenUtil.dip2px(mContext, 18);
            mTextView.setText(size + "");
        }
        mTextView.setLayoutParams(lp);
    }

    /**
     * Rebuilds data from the tab list chosen by currentIndex and hides the badge of any empty
     * list. For example, with currentIndex 2, data becomes a copy of data3.
     */
    public void setAdapterData() {
        data.clear();
        if (data1.size() > 0) {
            tv_index1.setVisibility(View.VISIBLE);
        } else {
            tv_index1.setVisibility(View.GONE);
        }
        if (data2.size() > 0) {
            tv_index2.setVisibility(View.VISIBLE);
        } else {
            tv_index2.setVisibility(View.GONE);
        }
        if (data3.size() > 0) {
            tv_index3.setVisibility(View.VISIBLE);
        } else {
            tv_index3.setVisibility(View.GONE);
        }
        // currentIndex 0 shows all records, 1 the checked ones and 2 the unchecked ones; any other
        // value leaves data empty.
        if (currentIndex == 0) {
            data.addAll(data1);
        } else if (currentIndex == 1) {
            data.addAll(data2);
        } else if (currentIndex == 2) {
            data.addAll(data3);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rb_call:
                resetTab();
                tv1.setBackgroundResource(R.drawable.share_textview_bg);
                tv1.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                currentIndex = 0;
                setAdapterData();
                break;
            case R.id.title_btn_left:
                defaultFinish(SkipType.RIGHT_OUT);
                break;
            case R.id.title_btn_right:
                skip(CaptureActivity.class, SkipType.RIGHT_IN);
                break;
            case R.id.rb_cal2:
                resetTab();
                tv2.setBackgroundResource(R.drawable.share_textview_bg);
                tv2.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                currentIndex = 1;
                setAdapterData();
                break;
            case R.id.rb_cal3:
                resetTab();
                tv3.setBackgroundResource(R.drawable.share_textview_bg);
                tv3.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                currentIndex = 2;
                setAdapterData();
                break;
            case R.id.title_btn_date:
                initCalendar();
                break;
        }
    }

    /**
     * Moves the shown day back or forward by one and reloads. Both the display text and nowtime
     * are shifted by the same offset, so they stay on the same day.
     */
    @OnClick({R.id.iv_left_index, R.id.iv_right_index})
    public void index(View view) {
        String toDate = mDate.getText().toString();
        switch (view.getId()) {
            case R.id.iv_left_index:
                // index goes from 0 to -1, so both dates move back one day.
                --index;
                toDate = DateUtils.getNextDate(toDate, DateFormatEnum.yymmdd.getType(), index);
                nowtime = DateUtils.getNextDate(nowtime, DateFormatEnum.ymd.getType(), index);
                mDate.setText(toDate);
                // index is always -1 at this point, so the right arrow becomes visible after any
                // step back.
                if (index < 0) {
                    iv_right_index.setVisibility(View.VISIBLE);
                } else {
                    iv_right_index.setVisibility(View.GONE);
                }
                // Resetting to 0 keeps the next click a single-day step.
                index = 0;
                initHttp();
                break;
            case R.id.iv_right_index:
                index++;
                // With index at 1 both dates move forward one day; the right arrow is hidden once
                // the shown date equals today's date in the same display format.
                toDate = DateUtils.getNextDate(mDate.getText().toString(), DateFormatEnum.yymmdd.getType(), index);
                nowtime = DateUtils.getNextDate(nowtime, DateFormatEnum.ymd.getType(), index);
                mDate.setText(toDate);
                if (toDate.equals(DateUtils.getToDate(DateFormatEnum.yymmdd.getType()))) {
                    iv_right_index.setVisibility(View.GONE);
                } else {
                    iv_right_index.setVisibility(View.VISIBLE);
                }
                index = 0;
                //更新数据
                initHttp();
                break;
        }
    }

    /**
     * Shows a month-calendar popup below the title; picking a day there sets nowtime, reloads and
     * updates the displayed date.
     */
    public void initCalendar() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_calendar, null);
        // The popup and its listeners are only built on the first call; later calls reuse the same
        // PopupWindow and ignore the view just inflated.
        if (pw == null) {
            pw = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            pw.setFocusable(true);
            pw.setOutsideTouchable(true);
            pw.update();
            ColorDrawable dw = new ColorDrawable(0x00000000);
            pw.setBackgroundDrawable(dw);
            pw.setAnimationStyle(R.style.pulldown_in_out);
            ImageView ivLeft = (ImageView) view.findViewById(R.id.iv_left);
            ImageView ivRight = (ImageView) view.findViewById(R.id.iv_right);
            TextView tvToday = (TextView) view.findViewById(R.id.tv_today);
            TextView tv_date = (TextView) view.findViewById(R.id.date_text);
            TextView tv_week = (TextView) view.findViewById(R.id.week_text);
            Button btnSubmit = (Button) view.findViewById(R.id.btn_submit);
            final MonthDateView monthDateView = (MonthDateView) view.findViewById(R.id.monthDateView);
            monthDateView.setTextView(tv_date, tv_week, tvToday);
            ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    monthDateView.onLeftClick();
                }
            });
            ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    monthDateView.onRightClick();
                }
            });
            tvToday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    monthDateView.setTodayToView();
                }
            });
            monthDateView.setDateClick(new MonthDateView.DateClick() {
                @Override
                public void onClickOnDate(String date) {
                    // The picked date is split on "-" and expected to have three parts; they are
                    // reassembled with 年, 月 and 日 to match the display format in mDate.
                    String[] dates = date.split("-");
                    nowtime = date;
                    initHttp();
                    mDate.setText(dates[0] + "年" + dates[1] + "月" + dates[2] + "日");
                    pw.dismiss();
                }
            });
            // The submit button only closes the popup and shows a message; it does not change the
            // date or reload.
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pw.dismiss();
                    toast("获取全部数据");
                }
            });
        }
        // The window is dimmed to half opacity while the popup is open, and the dismiss listener
        // restores full opacity.
        Util.backgroundAlpha(this, 0.5f);
        pw.showAsDropDown(findViewById(R.id.title_txt), 0, 10);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.backgroundAlpha(SafetyPatrolOfficerActivity2.this, 1f);
            }
        });
    }

    /**
     * Sends a cached GET request with fixed query parameters through xUtils and, if it ends
     * without error, parses the response as a PatrolRecordChildModel array into data.
     */
    public void requestData() {
        Long start = Calendar.getInstance().getTimeInMillis();
        RequestParams rp = new RequestParams("http://admin.patrol.example/index.php/api/userapi/parent_login");
        rp.addQueryStringParameter("username", "10000000000");
        rp.addQueryStringParameter("password", "PASSWORD_PLACEHOLDER");
        // The cache age is in milliseconds, so 60 * 1000 keeps a cached response for 60 seconds.
        rp.setCacheMaxAge(60 * 1000);
        x.http().get(rp, new Callback.CacheCallback<String>() {
            String result = null;
            boolean hasError = false;

            // Returning true accepts the cached response, which is stored in result; a later
            // onSuccess with a non-null body overwrites it.
            @Override
            public boolean onCache(String result) {
                this.result = result;
                LogUtils.i("onCache", "-------->");
                return true;
            }

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                }
                LogUtils.i("onSuccess", result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hasError = true;
                toast(R.string.network_error);
                LogUtils.i("onError", "-------->");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtils.i("onCancelled", "-------->");
            }

            // onFinished runs last for both outcomes; it parses result only when no error was
            // reported and some response, cached or fresh, was received.
            @Override
            public void onFinished() {
                if (!hasError && result != null) {
                    Log.i("onFinished", "-------->1");
                    data = JSON.parseArray(result, PatrolRecordChildModel.class);
                    toast(result);
                } else {
                    Log.i("onFinished", "-------->2");
                }
            }
        });
        // The request runs asynchronously, so this time difference covers only starting the
        // request, not waiting for its response.
        Long end = Calendar.getInstance().getTimeInMillis();
        Log.i("时间差：", "" + (end - start));
    }
}

/*
 * Shows one day's entries, grouped by category in an expandable list, with day stepping, a
 * calendar popup and links to CampusUploadActivity. initView wires the UI and sets nowtime to
 * today. initData fetches that day's list from host and fills the two parallel lists behind the
 * adapter. onClick, the calendar's date callback and onActivityResult each change the day or react
 * to an edit, then call initData again. requestSeq lets only the latest request's response fill
 * the lists, and mDate and nowtime hold the same day in two formats that are moved together.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.model.RoutineVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.DateFormatEnum;
import com.velmevo.xyaq.school_tongren.util.DateUtils;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.Util;
import com.velmevo.xyaq.school_tongren.view.MonthDateView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CampusActivitiesActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.iv_left_index)
    TextView iv_left_index;
    @Bind(R.id.iv_right_index)
    TextView iv_right_index;
    @Bind(R.id.tv_date)
    TextView mDate;
    @Bind(R.id.iv_line)
    View iv_line;
    @Bind(R.id.school_list)
    ExpandableListView school_list;
    /**
     * Created on the first initCalendar call and reused on every later call.
     */
    private PopupWindow pw;
    private RoutineAdapter adapter;
    /**
     * sldata holds the group titles and data holds the child lists; entry i of one belongs with
     * entry i of the other, because child clicks index data by group position.
     */
    private List<String> sldata = new ArrayList<>();
    private List<ArrayList<RoutineVO>> data = new ArrayList<>();
    private FinalHttp fh = new FinalHttp();
    /**
     * nowtime is the day sent as get_date, in the ymd format; host and accountid are read from
     * AppShareData in initView and build the request.
     */
    private String nowtime,host,accountid,pid;
    /**
     * Counts initData calls; each request keeps its own number, and its response is dropped once
     * the count has moved on.
     */
    private int requestSeq = 0;
    public CampusActivitiesActivity() {
        // The layout passed here must contain every id the ViewBinder requires.
        super(R.layout.routine_fragment);
    }

    @Override
    public int getTitleName() {
        return R.string.title_campus_activities;
    }
    @Override
    public void initView() {
        mTitleBarView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_bg_w));
        mTitleBarView.setBtnLeft(R.mipmap.ic_back1, TitleBarView.Orientation.LEFT);
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        mTitleBarView.setBtnRight("新增");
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
                // Add passes "-1" for id, task_id and status instead of an existing entry's
                // values, under the same request code 1001 used for child clicks, so a RESULT_OK
                // return from either launch reloads the list.
                Bundle b=new Bundle();
                b.putString("id","-1");
                b.putString("task_id","-1");
                b.putString("status","-1");
                skip(CampusUploadActivity.class,1001,b, SkipType.RIGHT_IN);
            }
        });
        host= AppShareData.getHost();
        accountid= AppShareData.getEnterpriseId();
        pid=AppShareData.getUserId();
        // mDate shows today in the yymmdd format, while nowtime, set below, holds the same day in
        // the ymd format; onClick steps each of them in its own format.
        mDate.setText(DateUtils.getToDate(DateFormatEnum.yymmdd.getType()));

        school_list.setGroupIndicator(null);
        iv_left_index.setOnClickListener(this);
        iv_right_index.setOnClickListener(this);
        mDate.setOnClickListener(this);
        nowtime = DateUtils.getToDate(DateFormatEnum.ymd.getType());
        // The adapter gets the same sldata and data list objects that initData clears and refills,
        // and notifyDataSetChanged follows each change to them.
        adapter = new RoutineAdapter(sldata, data, mContext);
        school_list.setAdapter(adapter);
        school_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Bundle b=new Bundle();
                // Group and child positions index data directly, so data must match what the
                // adapter shows; returning true marks the click as handled.
                b.putString("id",data.get(groupPosition).get(childPosition).getRest_id());
                b.putString("task_id",data.get(groupPosition).get(childPosition).getTask_id());
                b.putString("status",data.get(groupPosition).get(childPosition).getStatus());
                skip(CampusUploadActivity.class,1001,b, SkipType.RIGHT_IN);
                return true;
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.i("刷新","---------->"+requestCode+"="+resultCode);
        // A reload needs both the shared request code 1001 and RESULT_OK; any other result leaves
        // the list as it is.
        if(requestCode==1001&&resultCode==RESULT_OK){
            initData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void initData() {
        // The lists are emptied and the adapter notified before the request goes out, so the
        // previous day's entries vanish while the new day loads.
        data.clear();
        sldata.clear();
        adapter.notifyDataSetChanged();
        // seq captures this call's number. For example, two fast taps start requests 1 and 2; if
        // response 1 arrives after that, seq 1 differs from requestSeq 2 and the response is
        // ignored.
        final int seq = ++requestSeq;
        AjaxParams ap=new AjaxParams();
        ap.put("account_id",accountid);
        ap.put("get_date",nowtime);
        LogUtils.i("作息数据",host+"/index.php/Api/schoolrest/getlist.html?account_id="+accountid+"&get_date="+nowtime);
        fh.get(host + "/index.php/Api/schoolrest/getlist.html",ap,new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                if (seq != requestSeq) {
                    return;
                }
                LogUtils.i("作息数据",s);
                ResponseVO res=HttpUtils.getRes(s);
                // Only a status of "1" counts as success; the string from res.getHost() is then
                // parsed as the JSON array.
                if(res.getStatus().equals("1")){
                    try {
                        // The payload is an array of categories, each with a cate_name and a
                        // "list" array of entries; a missing "list" gives the group an empty
                        // child list.
                        JSONArray jarry=new JSONArray(res.getHost());
                        for(int i=0;i<jarry.length();i++){
                            JSONObject json=jarry.optJSONObject(i);
                            String cate_name=json.optString("cate_name");
                            sldata.add(cate_name);
                            JSONArray jarry1=json.optJSONArray("list");
                            ArrayList<RoutineVO> data2=new ArrayList<RoutineVO>();
                            for(int j=0;jarry1!=null&&j<jarry1.length();j++){
                            JSONObject json1=jarry1.optJSONObject(j);
                                RoutineVO rou=new RoutineVO();
                                // optString is used so that a missing key does not throw.
                                rou.setRest_id(json1.optString("rest_id"));
                                rou.setCate_type(json1.optString("cate_type"));
                                rou.setTitle(json1.optString("title"));
                                rou.setBegin_time(json1.optString("begin_time"));
                                rou.setProgids(json1.optString("progids"));
                                rou.setVoice_item(json1.optString("voice_item"));
                                rou.setPlay_time(json1.optString("play_time"));
                                rou.setTask_id(json1.optString("task_id"));
                                rou.setStatus(json1.optString("status"));
                                data2.add(rou);
                            }
                            // data2 is added even when it is empty, which keeps data the same
                            // length as sldata.
                            data.add(data2);
                        }
                        adapter.notifyDataSetChanged();
                        // expandGroup(0) needs an existing group, so the first category is opened
                        // only when at least one came back.
                        if(sldata.size()!=0) {
                            school_list.expandGroup(0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }else {
                    // On any other status the server message is shown and the list, already
                    // emptied, is redrawn.
                    toast(res.getMsg());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A failed request only shows the time_out string; the lists stay empty from the
                // start of initData.
                toast(R.string.time_out);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // toDate starts from the displayed text, which is the value the arrows step from.
        String toDate = mDate.getText().toString();
        switch (v.getId()) {
            case R.id.tv_date:
                initCalendar();
                break;
            case R.id.iv_left_index:
                // index is the offset given to getNextDate and is set back to 0 after each step,
                // so every tap moves exactly one step: it becomes -1 here and +1 for the right
                // arrow.
                index--;
                toDate = DateUtils.getNextDate(toDate, DateFormatEnum.yymmdd.getType(), index);
                nowtime = DateUtils.getNextDate(nowtime, DateFormatEnum.ymd.getType(), index);
                mDate.setText(toDate);
                // index is still -1 at this check, so stepping back always shows the right arrow.
                if (index < 0) {
                    iv_right_index.setVisibility(View.VISIBLE);
                } else {
                    iv_right_index.setVisibility(View.GONE);
                }
                index = 0;
                initData();
                break;
            case R.id.iv_right_index:
                index++;
                toDate = DateUtils.getNextDate(mDate.getText().toString(), DateFormatEnum.yymmdd.getType(), index);
                nowtime = DateUtils.getNextDate(nowtime, DateFormatEnum.ymd.getType(), index);
                mDate.setText(toDate);
                // The right arrow is hidden when the new date string equals today's yymmdd string,
                // and shown for any other date.
                if (toDate.equals(DateUtils.getToDate(DateFormatEnum.yymmdd.getType()))) {
                    iv_right_index.setVisibility(View.GONE);
                } else {
                    iv_right_index.setVisibility(View.VISIBLE);
                }
                index = 0;
                initData();
                break;
        }
    }

    /**
     * Step offset used only inside onClick; it is 0 between taps.
     */
    int index = 0;

    /**
     * Shows a calendar popup below iv_line. The popup and its listeners are built only when pw is
     * null; later calls reuse pw, while the dismiss listener is set again on each call.
     */
    public void initCalendar() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_calendar, null);
        if (pw == null) {
            pw = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // 这里设置显示PopuWindow之后在外面点击是否有效。如果为false的话，那么点击PopuWindow外面并不会关闭PopuWindow。
            pw.setFocusable(true);
            pw.setOutsideTouchable(true);
            pw.update();
            // A fully transparent ColorDrawable becomes the popup background, which PopupWindow
            // uses to handle touches outside it.
            ColorDrawable dw = new ColorDrawable(0x00);
            pw.setBackgroundDrawable(dw);
            pw.setAnimationStyle(R.style.pulldown_in_out);
            ImageView ivLeft = (ImageView) view.findViewById(R.id.iv_left);
            ImageView ivRight = (ImageView) view.findViewById(R.id.iv_right);
            TextView tvToday = (TextView) view.findViewById(R.id.tv_today);
            TextView tv_date = (TextView) view.findViewById(R.id.date_text);
            TextView tv_week = (TextView) view.findViewById(R.id.week_text);
            Button btnSubmit = (Button) view.findViewById(R.id.btn_submit);
            final MonthDateView monthDateView = (MonthDateView) view.findViewById(R.id.monthDateView);
            // The date, week and today views are handed to MonthDateView; the arrow and today
            // buttons below only forward to its methods.
            monthDateView.setTextView(tv_date, tv_week, tvToday);
            ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    monthDateView.onLeftClick();
                }
            });
            ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    monthDateView.onRightClick();
                }
            });
            tvToday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    monthDateView.setTodayToView();
                }
            });
            monthDateView.setDateClick(new MonthDateView.DateClick() {
                @Override
                public void onClickOnDate(String date) {
                    // date must split into at least three dash-separated parts, because dates[0]
                    // to dates[2] are read; parts y, m and d are shown as y年m月d日.
                    String[] dates = date.split("-");
                    // nowtime takes the picked string unchanged as the next get_date, and the
                    // reload starts before the popup closes.
                    nowtime=date;
                    initData();
                    mDate.setText(dates[0] + "年" + dates[1] + "月" + dates[2] + "日");
                    pw.dismiss();
                }
            });
            btnSubmit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The submit button closes the popup and shows a toast; it neither changes
                    // nowtime nor calls initData.
                    pw.dismiss();
                    toast("获取全部数据");
                }
            });
        }
        // Util.backgroundAlpha receives 0.5f when the popup is shown and 1f from the dismiss
        // listener, so each show is paired with a restore.
        Util.backgroundAlpha(CampusActivitiesActivity.this, 0.5f);
        // The popup is anchored below iv_line with a vertical offset of 10.
        pw.showAsDropDown(iv_line, 0, 10);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.backgroundAlpha(CampusActivitiesActivity.this, 1f);
            }
        });
    }
}

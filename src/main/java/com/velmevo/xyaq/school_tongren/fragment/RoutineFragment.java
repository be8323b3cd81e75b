/*
 * Shows a school's routine for one chosen day as a grouped, expandable list, and lets the user
 * step a day back or forward or pick a date from a popup calendar. Two date strings move together:
 * the header text in a display format, and nowtime in the ymd format sent as the get_date request
 * parameter. Every date change ends in initHttp, which empties the shared lists, fetches the
 * routine for nowtime and refills the lists in place for RoutineAdapter, which holds the same list
 * objects. A response that arrives after the date has changed again is dropped.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseFragment;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.model.RoutineVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.DateFormatEnum;
import com.velmevo.xyaq.school_tongren.util.DateUtils;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.Util;
import com.velmevo.xyaq.school_tongren.view.MonthDateView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoutineFragment extends BaseFragment {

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
     * Calendar popup, created on the first initCalendar call and reused afterwards.
     */
    private PopupWindow pw;
    private String host;
    private String accountid;
    private String pid;
    private View myview;
    /**
     * Requested day in the ymd format; sent as get_date and compared against to drop stale
     * responses.
     */
    private String nowtime;
    /**
     * Group titles and their child rows are shared by reference with the adapter, and are cleared
     * and appended together, so index i in both lists belongs to the same group.
     */
    private List<String> sldata = new ArrayList<String>();
    private List<ArrayList<RoutineVO>> data = new ArrayList<>();
    private FinalHttp fh = new FinalHttp();
    private RoutineAdapter adapter;

    public RoutineFragment() {
        super(R.layout.routine_fragment);
    }

    @Override
    protected void initView(View view) {
        // Host, enterprise id and user id are read once; the host prefixes the request URL, and
        // the enterprise id is sent as account_id.
        host = AppShareData.getHost();
        accountid = AppShareData.getEnterpriseId();
        pid = AppShareData.getUserId();
        myview = view;

        mDate.setText(DateUtils.getToDate(DateFormatEnum.yymmdd.getType()));

        // Removes the default group arrow, because the group rows draw their own expand icon.
        school_list.setGroupIndicator(null);

        iv_left_index.setOnClickListener(this);
        iv_right_index.setOnClickListener(this);
        mDate.setOnClickListener(this);

        // The same day as the header, in the format used for requests.
        nowtime = DateUtils.getToDate(DateFormatEnum.ymd.getType());

        // The adapter must exist before initHttp, which calls notifyDataSetChanged on it.
        adapter = new RoutineAdapter(sldata, data, mContext);
        school_list.setAdapter(adapter);

        initHttp();
    }

    /**
     * Day offset passed to getNextDate. Each arrow click moves it by one and then resets it to 0,
     * so the offset used is always -1 for left or +1 for right.
     */
    int index = 0;

    @Override
    protected int getTitleName() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Header text before the click; the left case shifts from this value, while the right case
        // reads the header again.
        String toDate = mDate.getText().toString();
        switch (v.getId()) {
            case R.id.tv_date:
                initCalendar();
                break;

            case R.id.iv_left_index://向左
                --index;
                toDate = DateUtils.getNextDate(toDate, DateFormatEnum.yymmdd.getType(), index);
                nowtime = DateUtils.getNextDate(nowtime, DateFormatEnum.ymd.getType(), index);
                mDate.setText(toDate);
                // Here index is -1, so the right arrow is always shown after moving back.
                if (index < 0) {
                    iv_right_index.setVisibility(View.VISIBLE);
                } else {
                    iv_right_index.setVisibility(View.GONE);
                }
                index = 0;
                initHttp();
                break;
            case R.id.iv_right_index://向右
                ++index;
                toDate = DateUtils.getNextDate(mDate.getText().toString(), DateFormatEnum.yymmdd.getType(), index);
                nowtime = DateUtils.getNextDate(nowtime, DateFormatEnum.ymd.getType(), index);
                mDate.setText(toDate);
                // The right arrow is hidden once the new header date equals today's date in the
                // same format.
                if (toDate.equals(DateUtils.getToDate(DateFormatEnum.yymmdd.getType()))) {
                    iv_right_index.setVisibility(View.GONE);
                } else {
                    iv_right_index.setVisibility(View.VISIBLE);
                }
                index = 0;
                initHttp();
                break;
        }
    }

    private void initHttp() {
        // The lists are emptied and redrawn before the request, so the previous day's rows are not
        // shown while loading or after a failure.
        data.clear();
        sldata.clear();
        adapter.notifyDataSetChanged();
        // Captures the date this request is for; a response is applied only if nowtime still has
        // that value.
        final String reqTime = nowtime;
        AjaxParams ap = new AjaxParams();
        ap.put("account_id", accountid);
        ap.put("get_date", nowtime);
        LogUtils.i("作息数据", host + "/index.php/Api/schoolrest/getlist.html?account_id=" + accountid + "&get_date=" + nowtime);
        fh.get(host + "/index.php/Api/schoolrest/getlist.html", ap, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                if (!reqTime.equals(nowtime)) return;
                // Cleared again because two requests for the same date both pass the check above;
                // without this, the second response would append its groups after the first's.
                data.clear();
                sldata.clear();
                LogUtils.i("作息数据", s);
                ResponseVO res = HttpUtils.getRes(s);
                // Status "1" means success. The payload is a JSON array taken from the response's
                // host field, and each element is a group with cate_name and a list of routine
                // entries.
                if (res.getStatus().equals("1")) {
                    try {
                        JSONArray jarry = new JSONArray(res.getHost());
                        for (int i = 0; i < jarry.length(); i++) {
                            JSONObject json = jarry.optJSONObject(i);
                            String cate_name = json.optString("cate_name");
                            sldata.add(cate_name);
                            JSONArray jarry1 = json.optJSONArray("list");
                            ArrayList<RoutineVO> data2 = new ArrayList<>();
                            // jarry1 comes from optJSONArray and is null when "list" is absent, so
                            // the group then gets an empty child list.
                            for (int j = 0; jarry1 != null && j < jarry1.length(); j++) {
                                JSONObject json1 = jarry1.optJSONObject(j);
                                RoutineVO rou = new RoutineVO();
                                rou.setRest_id(json1.optString("rest_id"));
                                rou.setCate_type(json1.optString("cate_type"));
                                rou.setTitle(json1.optString("title"));
                                rou.setBegin_time(json1.optString("begin_time"));
                                rou.setProgids(json1.optString("progids"));
                                rou.setVoice_item(json1.optString("voice_item"));
                                rou.setPlay_time(json1.optString("play_time"));
                                data2.add(rou);
                            }
                            data.add(data2);
                        }
                        adapter.notifyDataSetChanged();
                        // Opens the first group once data has arrived; this is skipped when the
                        // array was empty.
                        if (sldata.size() != 0)
                            school_list.expandGroup(0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    toast(res.getMsg());
                    // Redraws the lists emptied above, so the list is blank while the message
                    // shows.
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Only a timeout message is shown; the lists are not touched here.
                toast(R.string.time_out);
            }
        });
    }

    public void initCalendar() {
        // A view is inflated on every call, but only the one from the first call goes into the
        // popup, and the block below wires its controls once.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_calendar, null);
        if (pw == null) {
            pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置点击外部分区关闭 非menu区域点击
            pw.setFocusable(true);
            pw.setOutsideTouchable(true);
            pw.update();
            // ColorDrawable(0) is fully transparent, so the popup adds no visible background of
            // its own.
            ColorDrawable dw = new ColorDrawable(0);
            pw.setBackgroundDrawable(dw);
            pw.setAnimationStyle(R.style.pulldown_in_out);
            final ImageView ivLeft = (ImageView) view.findViewById(R.id.iv_left);
            final ImageView ivRight = (ImageView) view.findViewById(R.id.iv_right);
            final TextView tvToday = (TextView) view.findViewById(R.id.tv_today);
            final TextView tv_date = (TextView) view.findViewById(R.id.date_text);
            final TextView tv_week = (TextView) view.findViewById(R.id.week_text);
            final Button btnSubmit = (Button) view.findViewById(R.id.btn_submit);
            final MonthDateView monthDateView = (MonthDateView) view.findViewById(R.id.monthDateView);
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
                    // The picked date is split on '-' into three parts, used as year, month and
                    // day for the header. nowtime takes the unsplit string, and the arrows later
                    // shift it with the ymd format, so the calendar's date string is expected in
                    // that format.
                    String month[] = date.split("-");
                    nowtime = date;
                    // initHttp reads only nowtime, which is already set, so running it before the
                    // header update does not change the request.
                    initHttp();
                    mDate.setText(month[0] + "年" + month[1] + "月" + month[2] + "日");
                    pw.dismiss();
                }
            });
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pw.dismiss();
                    toast("获取全部数据");
                }
            });
        }
        // Dims the activity background while the popup is open; the dismiss listener set below
        // restores full opacity.
        Util.backgroundAlpha(mContext, 0.5f);

        // Anchored below the divider line, offset by 10 pixels.
        pw.showAsDropDown(iv_line, 0, 10);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.backgroundAlpha(mContext, 1f);
            }
        });
    }

}

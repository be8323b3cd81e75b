/*
 * Shows a daily attendance summary for a school: a pie chart of arrived versus not-arrived totals,
 * two labels with the same totals, and a four-column per-class list whose teacher cell offers to
 * dial that teacher. initView puts today into timeDate and calls initData, and the date picker
 * puts each accepted day there and calls initData again, so every refresh asks for the day held in
 * timeDate. initData sends an HTTP GET through xUtils, and its success callback fills countPie and
 * data. getPieData turns countPie into chart data and showChart applies it before the list adapter
 * is rebuilt from data.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseFragment;
import com.velmevo.xyaq.school_tongren.model.DangerPieChartModel;
import com.velmevo.xyaq.school_tongren.model.GateNumModel;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.DateFormatEnum;
import com.velmevo.xyaq.school_tongren.util.DateUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.ScreenUtil;
import com.velmevo.xyaq.school_tongren.view.TimeSelector;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StatisticalGateFragment extends BaseFragment {

    @Bind(R.id.lv_gate)
    ListView myListView;
    @Bind(R.id.pieChart)
    PieChart pieChart;
    @Bind(R.id.tv_treatment)
    TextView tv_treatment;
    @Bind(R.id.tv_expire)
    TextView tv_expire;
    @Bind(R.id.circle_date)
    TextView circle_date;
    @Bind(R.id.tv_count)
    TextView tv_count;

    /**
     * Built after the click listener on circle_date is attached; the listener reads this field
     * only when clicked, so the later assignment still reaches it.
     */
    TimeSelector timeSelector1;
    /**
     * Day sent as gate_date: today's date from DateUtils at first, then the first ten characters
     * of each accepted picker result.
     */
    private String timeDate;
    CommonAdapter<GateNumModel> adapter;
    /**
     * Rebuilt on every successful response: a header row at index 0 followed by one row per class
     * in server order, or empty when status is not 1.
     */
    List<GateNumModel> data;
    /**
     * Always two entries, arrived then not-arrived; the chart and both labels read them by this
     * order.
     */
    List<DangerPieChartModel> countPie;

    public StatisticalGateFragment() {
        super(R.layout.fragment_statistical_gate);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void initView(View view) {
        timeDate = DateUtils.getToDate(DateFormatEnum.ymd.getType());
        tv_count.setText(timeDate);
        // The first request, for today, runs before the picker exists because the request does not
        // use it.
        initData();
        circle_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                timeSelector1.show();
            }
        });
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        //日期
        timeSelector1 = new TimeSelector(getActivity(), new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // Keeps the yyyy-MM-dd part of a yyyy-MM-dd HH:mm result, the same form as the
                // range bounds passed below.
                timeDate = time.substring(0, 10);
                // Removing the dashes gives an eight-digit yyyyMMdd number, so comparing it with
                // today's yyyyMMdd value as integers orders days as the calendar does: a later day
                // always gives a larger number.
                int mdate = Integer.valueOf(timeDate.replace("-", ""));
                int ndate = Integer.valueOf(DateUtils.getToDate("yyyyMMdd"));
                // A future day is rejected with a toast only; the label and list keep showing the
                // previous day.
                if (mdate > ndate) {
                    toast("选择日期不能大于当前日期");
                    return;
                }
                tv_count.setText(timeDate);
                initData();
            }
        }, "1989-01-01 00:00", "2050-12-31 00:00");
        timeSelector1.setMode(TimeSelector.MODE.YMD);//只显示 年月日
    }

    @Override
    protected int getTitleName() {
        return R.string.tab_statistical;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Fetches one day's figures for the stored account and redraws from the reply. The callback
     * runs asynchronously, so the old chart and list stay visible until onSuccess replaces them;
     * onError, onCancelled and onFinished do nothing, so a failed request leaves the previous view
     * in place.
     */
    private void initData() {
        String url = AppShareData.getHost() + "/index.php/Api/school/statistic_by_day.html";
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("account_id", AppShareData.getEnterpriseId());
        params.addQueryStringParameter("gate_date", timeDate);
        LogUtils.i("出入校统计url=", url + "?account_id=" + AppShareData.getEnterpriseId() + "&gate_date=" + timeDate);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("出入校统计", result);
                try {
                    JSONObject object = new JSONObject(result);
                    // A new list is created before the status check, so a reply whose status is
                    // not 1 yields an empty list and the rebuilt adapter shows no rows.
                    data = new ArrayList<>();
                    // Status 1 marks success; allin and allout become the two slice counts, and
                    // optInt gives 0 when a field is missing or not numeric.
                    if (object.optInt("status") == 1) {
                        countPie = new ArrayList<>();
                        DangerPieChartModel inModel = new DangerPieChartModel();
                        inModel.setName("已到人数");
                        // Counts are kept as strings and parsed back with Float.parseFloat in
                        // getPieData, e.g. allin 37 becomes "37" and then 37.0f.
                        inModel.setCount(object.optInt("allin") + "");
                        DangerPieChartModel outModel = new DangerPieChartModel();
                        outModel.setName("未到人数");
                        outModel.setCount(object.optInt("allout") + "");
                        countPie.add(inModel);
                        countPie.add(outModel);
                        // Must run after both models are added, because getPieData builds one
                        // slice per countPie entry.
                        PieData mPieData1 = getPieData(2);
                        showChart(pieChart, mPieData1);
                        // Uses the same countPie entries as the chart: index 0 is arrived and
                        // index 1 is not arrived.
                        tv_treatment.setText("已到\t\t" + countPie.get(0).getCount() + "人");
                        tv_expire.setText("未到\t\t" + countPie.get(1).getCount() + "人");
                        JSONArray obt = object.optJSONArray("data");
                        // If "data" is missing, optJSONArray returns null and the loop adds no
                        // class rows, leaving only the header.
                        for (int i = 0; obt != null && i < obt.length(); i++) {
                            // Each element is cast to JSONObject; optString gives an empty string
                            // for any field it lacks.
                            JSONObject item = (JSONObject) obt.opt(i);
                            GateNumModel model = new GateNumModel();
                            model.setId(item.optString("class_id"));
                            model.setInNumber(item.optString("inNumber"));
                            model.setOutNumber(item.optString("outNumber"));
                            model.setClassName(item.optString("className"));
                            model.setClassTeacher(item.optString("classTeacher"));
                            model.setPhone(item.optString("phone"));
                            data.add(model);
                        }
                        // 表头行
                        GateNumModel headerModel = new GateNumModel();
                        // Id "0" is the marker that convert uses to style this row as the header.
                        headerModel.setId("0");
                        headerModel.setClassName("班级名称");
                        headerModel.setClassTeacher("班主任");
                        headerModel.setInNumber("已到人数");
                        headerModel.setOutNumber("未到人数");
                        // Inserted at index 0 after the loop so it sits above every class row.
                        data.add(0, headerModel);
                    } else {
                        // Other statuses show zero in both labels but leave the chart's previous
                        // data as it was.
                        tv_treatment.setText("已到\t\t" + "0\t人");
                        tv_expire.setText("未到\t\t" + "0\t人");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A fresh adapter is built on every successful response, even after a
                // JSONException, and replaces the previous one on the list.
                adapter = new CommonAdapter<GateNumModel>(mContext, data, R.layout.list_item_gate) {
                    @Override
                    public void convert(final MyViewHolder holder, final GateNumModel model) {
                        TextView t1 = (TextView) holder.getView(R.id.tv_item_class);
                        TextView t2 = (TextView) holder.getView(R.id.tv_item_te);
                        TextView t3 = (TextView) holder.getView(R.id.tv_item_in);
                        TextView t4 = (TextView) holder.getView(R.id.tv_item_out);
                        // Only the row with id "0", the header, gets the base_color background and
                        // tv_color text in the teacher and not-arrived columns.
                        if (model.getId().equals("0")) {
                            holder.getView(R.id.layout).setBackgroundResource(R.color.base_color);
                            t2.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color));
                            t4.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color));
                        }
                        holder.setText(R.id.tv_item_class, model.getClassName()).setText(R.id.tv_item_te, model.getClassTeacher())
                                .setText(R.id.tv_item_in, model.getInNumber()).setText(R.id.tv_item_out, model.getOutNumber());
                        // Each of the four columns gets a quarter of ScreenUtil.width by integer
                        // division, e.g. a width of 1080 px gives 270 px per cell.
                        t1.setWidth(ScreenUtil.width / 4);
                        t2.setWidth(ScreenUtil.width / 4);
                        t3.setWidth(ScreenUtil.width / 4);
                        t4.setWidth(ScreenUtil.width / 4);
                        //拨打电话
                        holder.getView(R.id.tv_item_te).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // optString gave an empty phone when the field was absent, so such
                                // classes get a toast instead of the dialog.
                                if (model.getPhone().length() > 0) {
                                    final AlertDialog dialog = new AlertDialog.Builder(v.getContext()).create();
                                    dialog.setTitle("拨打电话");
                                    dialog.setMessage("联系人：" + model.getClassTeacher() + "\n电\t\t话：" + model.getPhone());
                                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // ACTION_DIAL opens the dialer with the number filled
                                            // in, so the user still places the call;
                                            // FLAG_ACTIVITY_NEW_TASK starts it as a separate task.
                                            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + model.getPhone()));
                                            dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(dialIntent);
                                        }
                                    });
                                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                } else {
                                    toast("号码不存在");
                                }
                            }
                        });
                    }
                };
                // Attaching the new adapter redraws the list from data.
                myListView.setAdapter(adapter);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
     * 饼图设置
     */
    private void showChart(PieChart pieChart, PieData pieData) {
        // Draws a ring chart with a transparent hole at 30 percent of the radius and a translucent
        // band out to 34 percent, with no description text, starting rotated 90 degrees and
        // animated on both axes over one second.
        pieChart.setHoleColorTransparent(true);
        pieChart.setHoleRadius(30);
        pieChart.setTransparentCircleRadius(34f);// 半透明圈
        pieChart.setDescription("");
        pieChart.setDescriptionTextSize(ScreenUtil.dip2px(mContext, 18));
        pieChart.setDrawCenterText(true);//饼状图中间可以添加文字
        pieChart.setDrawHoleEnabled(true);
        pieChart.setRotationAngle(90); // 初始旋转角度
        // 触摸旋转
        pieChart.setRotationEnabled(true);
        // Slice values show the raw counts from countPie, not each slice's share of the total.
        pieChart.setUsePercentValues(false);
        pieChart.setCenterText(""); //饼状图中间的文字
        pieChart.setExtraOffsets(5f, 5, 5f, 5f);
        // 设置数据
        pieChart.setData(pieData);
        // 比例图标 设置
        Legend mLegend = pieChart.getLegend();
        //设置显示位置
        mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        mLegend.setXEntrySpace(7f);
        mLegend.setYEntrySpace(5f);

        // 动画
        pieChart.animateXY(1000, 1000);
    }

    /**
     * 饼状图数据
     */
    private PieData getPieData(int count) {
        // Builds two parallel lists: slice names in xValues and counts in yValues, where an
        // entry's index i ties it to xValues.get(i).
        ArrayList<String> xValues = new ArrayList<>();  //xVals用来表示每个饼块上的内容
        for (int i = 0; i < countPie.size(); i++) {
            xValues.add(countPie.get(i).getName());
        }
        ArrayList<Entry> yValues = new ArrayList<>();
        for (int i = 0; i < countPie.size(); i++) {
            // Parses the string count back to a float; BarEntry extends Entry, so it fits the
            // Entry list the data set needs.
            BarEntry value = new BarEntry(Float.parseFloat(countPie.get(i).getCount()), i);
            yValues.add(value);
        }

        PieDataSet pieDataSet = new PieDataSet(yValues, "");
        pieDataSet.setSliceSpace(0f);  //设置个饼状图之间的距离
        pieDataSet.setValueTextSize(10f);
        pieDataSet.setValueTextColor(Color.parseColor("#ffffff"));
        // 饼图颜色
        ArrayList<Integer> colors = new ArrayList<>();
        // Colours are applied by slice index, so the first goes to the arrived slice and the
        // second to the not-arrived slice.
        colors.add(Color.parseColor("#42bd56"));
        colors.add(Color.parseColor("#ff0000"));
        pieDataSet.setColors(colors);
        // Converts 5 dp to pixels for how far a tapped slice shifts out, e.g. densityDpi 480 gives
        // 5 * 3 = 15 px.
        float px = 5 * (getResources().getDisplayMetrics().densityDpi / 160f);
        pieDataSet.setSelectionShift(px);
        // This PieData constructor pairs the slice names with the data set.
        PieData pieData = new PieData(xValues, pieDataSet);
        return pieData;
    }
}

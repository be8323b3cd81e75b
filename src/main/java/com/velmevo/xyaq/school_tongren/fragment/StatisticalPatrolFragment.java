/*
 * Shows patrol statistics in three panels, each filled by its own POST request carrying the
 * enterprise account id. Request1 fetches monthly totals into text views and a completion
 * percentage, which initProgress animates on the circle and the rising number. Request2 fetches
 * per-day counts into count, which getBarData turns into bar chart data. Request3 fetches
 * per-category counts into countPie, which getPieData and showChart turn into a pie chart.
 * initView fires all three and builds two date pickers whose choices rerun Request1 or Request2,
 * refusing dates after the current month or day.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.graphics.Color;
import android.graphics.Matrix;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseFragment;
import com.velmevo.xyaq.school_tongren.model.DangerBarChartModel;
import com.velmevo.xyaq.school_tongren.model.DangerPieChartModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.DateFormatEnum;
import com.velmevo.xyaq.school_tongren.util.DateUtils;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.ScreenUtil;
import com.velmevo.xyaq.school_tongren.view.BarCharts;
import com.velmevo.xyaq.school_tongren.view.MyCircle;
import com.velmevo.xyaq.school_tongren.view.RiseNumberTextView;
import com.velmevo.xyaq.school_tongren.view.TimeSelector;
import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
日常巡查统计
* */
public class StatisticalPatrolFragment extends BaseFragment {
    @Bind(R.id.circleProgressbar)
    MyCircle mCircleBar;
    private BarData mBarData;
    /**
     * Completion percentage from the last Request1 response, held as a number like 85 rather than
     * 0.85. initProgress reads it, and a tap on the circle replays it.
     */
    float percentage = 0;
    /**
     * Animation length in milliseconds, shared by the circle and the rising number.
     */
    private final static int DURATION = 1000;
    @Bind(R.id.tv_number)
    RiseNumberTextView tvNumber;
    @Bind(R.id.barChart)
    BarChart barChart;

    @Bind(R.id.pieChart)
    PieChart pieChart;

    @Bind(R.id.tv_month)
    TextView tvMonth;

    @Bind(R.id.tv_count_patrol)
    TextView tvCountPatrol;

    @Bind(R.id.tv_count_participate)
    TextView tv_count_participate;

    @Bind(R.id.tv_rate)
    TextView tvRate;

    @Bind(R.id.tv_patrol_day)
    TextView tvPatrolDay;


    /**
     * timeSelector1 picks the month for the totals panel and timeSelector2 the day for the bar
     * chart. Both are built in initView and shown by onClicks.
     */
    TimeSelector timeSelector1, timeSelector2;

    /**
     * Last picked date, cut to its first ten characters. Both picker handlers write it, so each
     * overwrites the other's value.
     */
    private String timeDate;


    public StatisticalPatrolFragment() {
        super(R.layout.fragment_statistical_patrol);
    }

    @Override

    protected int getTitleName() {
        return R.string.tab_statistical;
    }

    /**
     * Taps on the date views reach onClicks through the binder, not this override.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initView(View contentView) {
        mCircleBar.setTextColor(R.color.circle_color_1);
        mCircleBar.setRoundProgressColor(R.color.circle_color_1);
        // The circle starts at 0 with a duration of 0, so nothing animates until Request1 supplies
        // a real percentage.
        mCircleBar.dodo(percentage, "完成率", 0);
        // All three panels load at once for today's date. Their responses can arrive in any order
        // because each fills separate views and fields.
        Request1(DateUtils.getToDate("yyyy-MM-dd"));
        Request2(DateUtils.getToDate("yyyy-MM-dd"));
        Request3();

        // Tapping the circle replays the animation with the last fetched percentage and sends no
        // new request.
        mCircleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initProgress();

            }
        });

        timeSelector1 = new TimeSelector(getActivity(), new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                timeDate = time.substring(0, 10);
                // From yyyy-MM-dd, the first eight characters yyyy-MM- lose their dashes to give a
                // yyyyMM number. This is compared with the current month, so any day of this month
                // passes and a later month is refused.
                int mdate = Integer.valueOf(timeDate.substring(0, 8).replace("-", "")),
                        ndate = Integer.valueOf(DateUtils.getToDate("yyyyMM"));
                if (mdate > ndate) {
                    toast("选择月份不能大于当前月份");
                } else {

                    // Slashes become dashes because Request1 splits the date on dashes to show the
                    // month.
                    Request1(timeDate.replace("/", "-"));
                }
            }
        }, "1989-01-01 00:00", "2050-12-31 00:00");

        timeSelector1.setMode(TimeSelector.MODE.YM);

        timeSelector2 = new TimeSelector(getActivity(), new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                timeDate = time.substring(0, 10);
                // Here the whole yyyy-MM-dd becomes a yyyyMMdd number, so the check runs per day
                // against today.
                int mdate = Integer.valueOf(timeDate.replace("-", "")),
                        ndate = Integer.valueOf(DateUtils.getToDate("yyyyMMdd"));
                if (mdate > ndate) {
                    toast("选择日期不能大于当前日期");
                } else {
                    Request2(timeDate);
                }
            }
        }, "1989-01-01 00:00", "2050-12-31 00:00");

        timeSelector2.setMode(TimeSelector.MODE.YM);
    }

    @OnClick({R.id.circle_date, R.id.barChart_date})
    public void onClicks(View view) {

        // Only these two ids are bound to this method; any other view falls through with no
        // action.
        switch (view.getId()) {

            case R.id.circle_date:
                timeSelector1.show();
                break;
            case R.id.barChart_date:
                timeSelector2.show();
                break;
        }

    }

    /**
     * Loads the month's patrol totals for a date given as yyyy-MM-dd. The date becomes a stamp,
     * and the first ten digits of that stamp are posted as timestamp, e.g. 1700000000000 becomes
     * 1700000000.
     */
    public void Request1(final String date) {
            long stamp = 0;
        try {
            stamp = DateUtils.dateToStamp(date,
                    DateFormatEnum.ymd.getType());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(AppShareData.getHost()
                + "/index.php/Api/Inspection/get_inspection_total.html");
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
        params.addBodyParameter("timestamp", String.valueOf(stamp).substring(0,10));
        LogUtils.i("--->url", AppShareData.getHost()
                + "/index.php/Api/Inspection/get_inspection_total.html" + "?"
                + "account_id=" + AppShareData.getEnterpriseId() + "&"
                + "timestamp" + "="
                + String.valueOf(stamp).substring(0,10));
        // The anonymous callback keeps the body in its own data field. Only onSuccess assigns it,
        // so after an error or a cancel it stays null and onFinished changes no view.
        x.http().post(params, new Callback.CommonCallback<String>() {

            String data = null;

            @Override
            public void onError(Throwable e, boolean flag) {

                LogUtils.e("----->error1", e.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onFinished() {

                if (data != null) {

                    ResponseVO res = HttpUtils.getRes(data);
                    // The month label is set from the request date before the status check, so it
                    // changes even when the server reports failure. For yyyy-MM-dd, the second
                    // dash-separated piece is the month.
                    tvMonth.setText(date.split("-")[1]+"月");
                    if (res.getStatus().equals("1")) {

                        JSONObject json = null;
                        try {
                            // If host is not valid JSON, nothing below is shown.
                            json = new JSONObject(res.getHost());

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                            return;
                        }

                        // The payload keys give patrol count, participant count, overall
                        // percentage and point acceptance rate, each read as text.
                        String total = json.optString("allcount"), treatment = json
                                .optString("user_num"), expire = json
                                .optString("allpercent"), approved = json
                                .optString("pointpercent");
                        // The last character of allpercent is dropped before parsing, e.g. "85.5%"
                        // gives 85.5 for the circle.
                        percentage = Float.parseFloat(expire.substring(0, expire.length() - 1));
                        tvCountPatrol.setText("巡查次数" + total+"条");
                        tv_count_participate.setText("参与人数\t" + treatment);
                        tvRate.setText("巡查点验收率\t" + approved);

                        // Runs after percentage is updated so the animation shows the new value.
                        initProgress();

                    } else {

                        tvCountPatrol.setText("巡查次数\t"+ 0);
                        tv_count_participate.setText("参与人数\t" + 0);
                        tvRate.setText("巡查点验收率\t" + 0);

                        // On a non-success status the panel is reset to zero and animated down to
                        // it.
                        percentage = 0;

                        initProgress();
                    }
                }

            }

            @Override
            public void onSuccess(String arg0) {
                data = arg0;
                LogUtils.i("zsm------>result1", arg0);
            }
        });
    }

    /**
     * Per-day rows for the bar chart. Each Request2 response replaces it, it is null until the
     * first one arrives, and getBarData reads it.
     */
    List<DangerBarChartModel> count = null;

    /**
     * Builds the timestamp the same way as Request1 and posts it to the per-month endpoint. The
     * rows in the response become the bars.
     */
    public void Request2(final String date) {
        long stamp = 0;
            try {
                stamp = DateUtils.dateToStamp(date,
                        DateFormatEnum.ymd.getType());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        RequestParams params = new RequestParams(AppShareData.getHost()
                + "/index.php/Api/Inspection/getbymonth.html");
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
        params.addBodyParameter("timestamp", String.valueOf(stamp).substring(0,10));

        LogUtils.i("--------------->url", AppShareData.getHost()
                + "/index.php/Api/Inspection/getbymonth.html" + "?"
                + "account_id=" + AppShareData.getEnterpriseId() + "&"
                + "timestamp" + "="
                + String.valueOf(stamp).substring(0,10));
        x.http().post(params, new Callback.CommonCallback<String>() {

            String data = null;

            @Override
            public void onError(Throwable arg0, boolean arg1) {

            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onFinished() {

                if (data != null) {
                    ResponseVO res = HttpUtils.getRes(data);
                    if (res.getStatus().equals("1")) {
                        // On success the payload is parsed as a JSON array of rows. Otherwise an
                        // empty list gives a chart with no bars, and the server message is
                        // toasted.
                        count = JSON.parseArray(res.getHost(), DangerBarChartModel.class);
                    } else {
                        count = new ArrayList<DangerBarChartModel>();
                        count.clear();
                        toast(res.getMsg().toString());
                    }

                    BarCharts mBarCharts = new BarCharts();
                    // A fresh BarCharts helper applies the chart styling to the data built from
                    // count.
                    mBarCharts.showBarChart(mContext, barChart, getBarData());
                }

                // This sits outside the data check, so the title shows the yyyy-MM part of the
                // date even when no body arrived.
                tvPatrolDay.setText(date.substring(0, 7) + "\t值岗巡检次数");

            }

            @Override
            public void onSuccess(String arg0) {
                data = arg0;
            }
        });
    }



    /**
     * Per-category rows for the pie chart, set by Request3 and read by getPieData.
     */
    List<DangerPieChartModel> countPie;

    /**
     * Loads category totals. Unlike the other two requests it sends no timestamp, so a picked date
     * does not affect it.
     */
    public void Request3() {
        RequestParams params = new RequestParams(AppShareData.getHost()
                + "/index.php/Api/Inspection/gettypedata.html");
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());

        LogUtils.i("巡查3url", AppShareData.getHost()
                + "/index.php/Api/Inspection/gettypedata.html" + "?"
                + "account_id=" + AppShareData.getEnterpriseId());

        x.http().post(params, new Callback.CommonCallback<String>() {

            String data = null;

            // Set in onError so that onFinished ignores any body when the request failed.
            boolean hasError = false;

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                hasError = true;
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {

            }

            @Override
            public void onFinished() {

                // Only a body that arrived without an error is read; a cancelled request has none.
                if (data != null && !hasError) {

                    ResponseVO res = HttpUtils.getRes(data);
                    if (res.getStatus().equals("1")) {
                        countPie = JSON.parseArray(res.getHost(), DangerPieChartModel.class);
                    } else {
                        countPie = new ArrayList<DangerPieChartModel>();
                        countPie.clear();
                    }

                    // Ten colours are prepared, whatever the number of categories returned.
                    PieData mPieData = getPieData(10, 100);
                    showChart(pieChart, mPieData);
                }
            }

            @Override
            public void onSuccess(String arg0) {
                data = arg0;
            }
        });
    }

    /**
     * Builds one bar per row of count, in list order. The x label is the row's day plus the day
     * suffix, and the bar height is its count parsed as an integer, placed at x index i.
     */
    public BarData getBarData() {

        ArrayList<String> xValues = new ArrayList<String>();
        for (int i = 0; i < count.size(); i++) {
            xValues.add(count.get(i).getDay() + "日");
        }

        ArrayList<BarEntry> yValues = new ArrayList<BarEntry>();
        // y轴的数据
        for (int i = 0; i < count.size(); i++) {
            yValues.add(new BarEntry(Integer.valueOf(count.get(i).getCount()),
                    i));
        }

        BarDataSet barDataSet = new BarDataSet(yValues, "次");

        ArrayList<Integer> colors = new ArrayList<Integer>();

        for (int i = 0; i < count.size(); i++) {
            // Every bar gets the same colour, with one list entry per bar.
            colors.add(Color.parseColor("#FFD38C"));
        }

        barDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry arg1, int arg2,
                                            ViewPortHandler arg3) {
                // Values are drawn as whole numbers, e.g. 3.0 shows as 3.
                return "" + (int) value;
            }

        });
        barDataSet.setColors(colors);
        barDataSet.setBarShadowColor(Color.parseColor("#01000000"));
        ArrayList<BarDataSet> barDataSets = new ArrayList<BarDataSet>();
        barDataSets.add(barDataSet); // add the datasets

        barDataSet.setValueTextColor(Color.parseColor("#FF8F9D"));

        // 显示值
        barDataSet.setDrawValues(true);
        // create a data object with the datasets
        BarData barData = new BarData(xValues, barDataSets);

        return barData;
    }


    /**
     * Animates the circle and the rising number to percentage over DURATION. The circle label here
     * differs from the one initView shows at start.
     */
    public void initProgress() {
        mCircleBar.dodo(percentage, "达成率", DURATION);
        AnimaText(tvNumber, percentage);
    }

    /**
     * Depends only on its arguments: the view counts up to number with a percent suffix over
     * DURATION ms.
     */
    public static void AnimaText(RiseNumberTextView tv, float number) {
        tv.withNumber(number, "%");
        tv.setDuration(DURATION);
        tv.start();
    }

    /**
     * Gives the bar chart a plain look by turning off the shadows, the grid, the right axis and
     * the legend, with x labels at the bottom inside the chart. It then fills the chart through
     * setData with ten bars.
     */
    private void showBarChart() {
        barChart.setDescription("");

        barChart.setPinchZoom(true);

        barChart.setDrawBarShadow(false);

        barChart.setDrawGridBackground(false);

        XAxis xAxis = barChart.getXAxis();

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);

        xAxis.setLabelsToSkip(0);

        xAxis.setDrawGridLines(false);

        barChart.getAxisLeft().setDrawGridLines(false);
        barChart.getAxisRight().setEnabled(false);
        barChart.getLegend().setEnabled(false);
        setData(10);
    }

    /**
     * 设置图形中显示的值
     */
    private void setData(int count) {

        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();

        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < count; i++) {

            // Each value is random in [15, 15 + count) and cast to int, so with count 10 the bars
            // run from 15 to 24. Each x label is the bar's own value.
            float val = (float) (Math.random() * count) + 15;

            yVals.add(new BarEntry((int) val, i));
            xVals.add((int) val + "");

        }

        BarDataSet set;
        set = new BarDataSet(yVals, "Data Set");

        set.setColors(ColorTemplate.VORDIPLOM_COLORS);

        set.setDrawValues(false);

        barChart.setDescription("发现隐患数量");

        final BarData data = new BarData(xVals, set);

        // On a tap the listener logs the entry and the x label at its index, read from data, which
        // is why data is final.
        barChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                //点击记录的回调
                Log.d("------->", "e:" + e);
                Log.d("------->", "y:" + data.getXVals().get(e.getXIndex()));

            }

            @Override
            public void onNothingSelected() {

            }
        });

        barChart.setData(data);

        barChart.invalidate();

        Matrix mMatrix = new Matrix();

        // The matrix scales the viewport 1.5 times horizontally and leaves it unchanged
        // vertically, so the chart opens zoomed in along x.
        mMatrix.postScale(1.5f, 1f);

        barChart.getViewPortHandler().refresh(mMatrix, barChart, false);

        // Bars grow upward over 800 ms.
        barChart.animateY(800);
    }

    //加载饼图
    private void showChart(PieChart pieChart, PieData pieData) {
        // Styles pieChart with a transparent hole at 30 percent of the radius and a translucent
        // ring at 34 percent. The chart starts at 90 degrees and the user can rotate it. It then
        // sets pieData and animates both axes over one second.
        pieChart.setHoleColorTransparent(true);
        pieChart.setHoleRadius(30f);  //半径
        pieChart.setTransparentCircleRadius(34f); // 半透明圈

        pieChart.setDescription("巡查统计分类");
        // The description size is 18 dp converted to pixels for the screen density.
        pieChart.setDescriptionTextSize(ScreenUtil.dip2px(mContext,18));

        pieChart.setDrawCenterText(true);  //饼状图中间可以添加文字

        pieChart.setDrawHoleEnabled(true);

        pieChart.setRotationAngle(90); // 初始旋转角度

        pieChart.setRotationEnabled(true); // 可以手动旋转

        // Slice values are shown as percentages of the total rather than raw counts.
        pieChart.setUsePercentValues(true);  //显示成百分比
        barChart.setTouchEnabled(false);
        pieChart.setCenterText("");
        pieChart.setData(pieData);

        Legend mLegend = pieChart.getLegend();  //设置比例图

        mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);  //最右边显示

        mLegend.setXEntrySpace(7f);
        mLegend.setYEntrySpace(5f);

        pieChart.animateXY(1000, 1000); //设置动画
    }


    /**
     * Builds one slice per row of countPie, in order. The label is the row's name, or the fallback
     * label when the name is null or the literal text null, and the value is its count parsed as a
     * float. The count argument sets how many colours are taken from BarCharts.color, starting at
     * index 0.
     */
    private PieData getPieData(int count, float range) {

        ArrayList<String> xValues = new ArrayList<String>(); // 数据类型

        for (int i = 0; i < countPie.size(); i++) {
            if(countPie.get(i).getName()!=null&&!countPie.get(i).getName().equals("null"))
            {
                xValues.add(countPie.get(i).getName());
            }else
            {
                xValues.add("其他");
            }

        }


        // y轴的数据
        ArrayList<Entry> yValues = new ArrayList<Entry>();

        for (int i = 0; i < countPie.size(); i++) {
            // BarEntry is a subtype of Entry, so it fits the pie entry list.
            yValues.add(new BarEntry(Float.parseFloat(countPie.get(i).getCount()), i));
        }


        PieDataSet pieDataSet = new PieDataSet(yValues, "");
        pieDataSet.setSliceSpace(0f); //设置个饼状图之间的距离
        pieDataSet.setValueTextSize(10f);
        ArrayList<Integer> colors = new ArrayList<Integer>();

        for (int i = 0; i < count; i++) {
            colors.add(Color.parseColor(BarCharts.color[i]));
        }

        pieDataSet.setColors(colors);

        // Converts 5 dp to pixels, using densityDpi over 160 as the scale. For example, 480 dpi
        // gives 5 × 3 = 15 px, the distance a selected slice moves outward.
        float px = 5 * (getResources().getDisplayMetrics().densityDpi / 160f);
        pieDataSet.setSelectionShift(px); // 选中态多出的长度
        PieData pieData = new PieData(xValues, pieDataSet);
        return pieData;
    }

}

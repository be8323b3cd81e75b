/*
 * Shows hidden-danger statistics for the enterprise account in three parts: a rectification-rate
 * ring with counts (Request1), a per-day bar chart for one month (Request2) and a pie chart of
 * danger categories (Request3). initView starts all three requests and builds two year-month
 * pickers. A picked month later than the current one is rejected; otherwise it re-runs Request1 or
 * Request2. Each request posts accountid, plus a seconds timestamp for the first two, through
 * xUtils. Each success callback fills shared fields (percentage, count, countPie), which
 * initProgress, getBarData and getPieData then read. Those readers therefore depend on the
 * matching response having arrived first.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.graphics.Color;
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
import com.velmevo.xyaq.school_tongren.view.selecttime.WheelMain;
import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StatisticalDangerFragment extends BaseFragment implements OnChartValueSelectedListener {
    @Bind(R.id.circleProgressbar)
    MyCircle mCircleBar;
    @Bind(R.id.tv_number)
    RiseNumberTextView tvNumber;
    @Bind(R.id.tv_month)
    TextView tvMonth;
    @Bind(R.id.barChart)
    BarChart barChart;
    @Bind(R.id.pieChart)
    PieChart pieChart;
    @Bind(R.id.tv_treatment)
    TextView tvTreatment;
    @Bind(R.id.tv_count)
    TextView tvCount;
    @Bind(R.id.tv_expire)
    TextView tvExpire;
    @Bind(R.id.tv_approved)
    TextView tvApproved;
    @Bind(R.id.tv_danger_day)
    TextView tvDangerDay;

    private BarData mBarData;
    /**
     * Rectification rate in percent, rounded to two decimals by Request1. It starts at 0, so the
     * ring first draws empty.
     */
    float percentage=0;
    /**
     * Per-day rows from the last Request2 response. getBarData iterates this list, so it has to be
     * set before the bar chart is built.
     */
    List<DangerBarChartModel> count = null;
    /**
     * Category rows from the last Request3 response, read by getPieData.
     */
    List<DangerPieChartModel> countPie;
    /**
     * timeSelector1 re-runs the ring request (Request1); timeSelector2 re-runs the bar request
     * (Request2).
     */
    TimeSelector timeSelector1;
    TimeSelector  timeSelector2;
    WheelMain wheelMain;
    /**
     * First ten characters of the last picked time, written by both pickers.
     */
    private String timeDate;
    /**
     * Length of the ring animation in milliseconds.
     */
    private static final int DURATION = 1000;

    public StatisticalDangerFragment(){
        super(R.layout.fragment_statistical_danger);
    }
    @Override
    protected void initView(View view) {
        // Draws the ring at the initial rate with zero duration before any response has arrived.
        mCircleBar.dodo(percentage, "整改率", 0);
        // The ring and bar requests both start from today's date. The pie request takes no date.
        Request1(DateUtils.getToDate("yyyy-MM-dd"));
        Request2(DateUtils.getToDate("yyyy-MM-dd"));
        Request3();
        // Tapping the ring replays its animation and the rolling number using the current
        // percentage.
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
                // For a value shaped yyyy-MM-dd, substring(0, 8) gives "yyyy-MM-" and removing
                // dashes leaves yyyyMM. Both sides are six-digit year-then-month integers, so
                // comparing the numbers compares the months.
                int mdate = Integer.valueOf(timeDate.substring(0, 8).replace("-", ""));
                int ndate = Integer.valueOf(DateUtils.getToDate("yyyyMM"));
                if (mdate > ndate){
                    toast("选择月份不能大于当前月份");
                }else {
                    // Slashes become dashes because Request1 later splits the date on "-" to get
                    // the month label.
                    Request1(timeDate.replace("/","-"));
                }
            }
        }, "1989-01-01 00:00", "2050-12-31 00:00");
        // YM mode lets the user pick only a year and a month.
        timeSelector1.setMode(TimeSelector.MODE.YM);
        timeSelector2 = new TimeSelector(getActivity(), new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                timeDate = time.substring(0, 10);
                int mdate = Integer.valueOf(timeDate.substring(0, 8).replace("-", ""));
                int ndate = Integer.valueOf(DateUtils.getToDate("yyyyMM"));
                if (mdate > ndate){
                    toast("选择月份不能大于当前月份");
                }else {
                    Request2(timeDate);
                }
            }
        }, "1989-01-01 00:00", "2050-12-31 00:00");
        timeSelector2.setMode(TimeSelector.MODE.YM);
    }


    public void Request1(String date){
        long stamp = 0;
        try {
            stamp = DateUtils.dateToStamp(date, DateFormatEnum.ymd.getType());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(AppShareData.getHost() + "/api/safe/getDangerTotal" );
        params.addBodyParameter("accountid", AppShareData.getEnterpriseId());
        // The first ten digits of a 13-digit millisecond stamp equal the value divided by 1000,
        // giving seconds for the server.
        params.addBodyParameter("timestamp",String.valueOf(stamp).substring(0,10));
        LogUtils.i("--->隐患统计-圆形url",AppShareData.getHost() + "/api/safe/getDangerTotal?accountid="+
                AppShareData.getEnterpriseId()+"&timestamp="+String.valueOf(stamp).substring(0,10));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("--->隐患统计-圆形",result);
                ResponseVO res = HttpUtils.getRes(result);
                // The month label is the second dash-separated part of the date. It is set even
                // when the status is not success.
                tvMonth.setText(date.split("-")[1]+"月");
                // A status of "1" means getHost() holds a JSON object with total, treatment,
                // expire and approved.
                if (res.getStatus().equals("1")){
                    JSONObject json = null;
                    try {
                        json = new JSONObject(res.getHost());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // If the payload is not valid JSON, the method returns and the counts and
                        // ring keep their previous values.
                        return;
                    }
                    String total = json.optString("total");
                    String treatment = json.optString("treatment");
                    String expire = json.optString("expire");
                    String approved = json.optString("approved");
                    tvCount.setText("隐患总数" + total+"条");
                    tvTreatment.setText("整改中\t"+treatment);
                    tvExpire.setText("逾期未整改\t"+expire );
                    tvApproved.setText("已验收\t"+approved);
                    // Example: approved 2 of total 8 gives 2f/8*100 = 25.0, which is formatted as
                    // "25.00" and stored as 25.0f.
                    int totalNumber = Integer.valueOf(total);
                    // 没有隐患时整改率按 0 处理，避免 0/0
                    double value= totalNumber == 0 ? 0 : (float) Integer.valueOf(approved)/totalNumber * 100;
                    // Rounds to two decimals through text. For example, 33.3333 becomes "33.33"
                    // and then 33.33f. "%.2f" uses Locale.US, so the decimal separator is always
                    // a dot that parseFloat accepts.
                    Formatter s = new Formatter(Locale.US).format("%.2f", value);
                    percentage = Float.parseFloat(s.toString());
                    initProgress();
                }else {
                    tvCount.setText("隐患总数\t0");
                    tvTreatment.setText("整改中\t0");
                    tvExpire.setText("逾期未整改\t0" );
                    tvApproved.setText("已验收\t0");
                    percentage=0;
                    initProgress();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are only logged. The views keep whatever they showed before.
                LogUtils.e("----->隐患统计-圆形error", ex.toString());
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }

    public void Request2( final String date){
        long stamp = 0;
        try {
            stamp = DateUtils.dateToStamp(date, DateFormatEnum.ymd.getType());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams(AppShareData.getHost() + "/api/safe/getDangerDayTotal" );
        params.addBodyParameter("accountid", AppShareData.getEnterpriseId());
        params.addBodyParameter("timestamp",String.valueOf(stamp).substring(0,10));
        LogUtils.i("---->隐患统计-柱状url",AppShareData.getHost() + "/api/safe/getDangerDayTotal?accountid="+
                AppShareData.getEnterpriseId()+"&timestamp="+String.valueOf(stamp).substring(0,10));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("------>隐患统计-柱状",result);
                ResponseVO res = HttpUtils.getRes(result);
                if (res.getStatus().equals("1")){
                    // The payload is parsed as a JSON array of per-day rows.
                    count = JSON.parseArray(res.getHost(), DangerBarChartModel.class);
                }else {
                    // An empty list lets getBarData build a chart with no bars instead of reading
                    // a stale or null list.
                    count=new ArrayList<>();
                    count.clear();
                }
                // The first seven characters of the date give the year-month prefix for the chart
                // heading.
                tvDangerDay.setText(date.substring(0,7)+"\t发现隐患数量图表");
                BarCharts mBarCharts=new BarCharts();
                mBarCharts.showBarChart(mContext,barChart, getBarData());
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e("----->error2", ex.toString());
            }
            @Override
            public void onCancelled(CancelledException cex) {

            }
            @Override
            public void onFinished() {

            }
        });
    }

    public void Request3(){
        // Requests the category breakdown for the whole account. No timestamp is sent, so the
        // pickers do not affect the pie chart.
        RequestParams params = new RequestParams(AppShareData.getHost() + "/api/safe/getDangerTypeList" );
        params.addBodyParameter("accountid", AppShareData.getEnterpriseId());
        LogUtils.i("---->隐患统计-饼图",AppShareData.getHost() + "/api/safe/getDangerTypeList?accountid="+
                AppShareData.getEnterpriseId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ResponseVO res = HttpUtils.getRes(result);
                if (res.getStatus().equals("1")){
                    countPie = JSON.parseArray(res.getHost(), DangerPieChartModel.class);
                }else {
                    countPie=new ArrayList<>();
                    countPie.clear();
                }
                // 10 is the number of colours taken from BarCharts.color for the slices.
                PieData  mPieData = getPieData(10, 100);
                showChart(pieChart, mPieData);
                LogUtils.i("------>隐患统计-饼图", result);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e("------>隐患统计-饼图error3", ex.toString());
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 设置BarData显示数据
     *
     */
    public BarData getBarData() {
        final ArrayList<String> xValues = new ArrayList<String>();
        // Each label is the row's day plus a suffix. The entry built at the same index i lines up
        // with it.
        for (int i = 0; i < count.size(); i++) {
            xValues.add(count.get(i).getDay() + "日");
        }
        ArrayList<BarEntry> yValueA = new ArrayList<BarEntry>();
        for (int i = 0; i < count.size(); i++) {
            // Counts are parsed as integers, so a non-numeric count string throws here.
            yValueA.add(new BarEntry(Integer.valueOf(count.get(i).getCount()), i));
        }
        BarDataSet barDataSetA = new BarDataSet(yValueA, "次");
        ArrayList<Integer> colors = new ArrayList<Integer>();
        // Every bar gets the same colour, one list entry per row.
        for (int i = 0; i < count.size(); i++) {
            colors.add(Color.parseColor("#FFD38C"));
        }
        barDataSetA.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {
                // Shows values without decimals, so 3.0 is drawn as "3".
                return ""+(int)v;
            }
        });
        barDataSetA.setColors(colors);
        // The alpha byte is 01, so the bar shadow is almost fully transparent.
        barDataSetA.setBarShadowColor(Color.parseColor("#01000000"));
        ArrayList<BarDataSet> barDataSets = new ArrayList<BarDataSet>();
        barDataSets.add(barDataSetA);
        barDataSetA.setValueTextColor(Color.parseColor("#FF8F9D"));
        barDataSetA.setDrawValues(true);
        // Pairs the day labels with the single data set.
        BarData barData = new BarData(xValues, barDataSets);
        return barData;

    }


   /**
    * The ring animation (DURATION) and the rolling number (1000 ms) run for the same length of
    * time.
    */
   public void  initProgress() {
        mCircleBar.dodo(percentage, "整改率", DURATION);
       AnimaText(tvNumber, percentage);
    }


    @Override
    protected int getTitleName() {
        return R.string.tab_statistical;
    }


    @OnClick({R.id.circle_date, R.id.barChart_date})
    public void onClicks(View v) {
        // The ring's date view opens the month picker for Request1. The bar chart's date view
        // opens the one for Request2.
        switch (v.getId()) {
            case R.id.circle_date:
                timeSelector1.show();
                break;
            case R.id.barChart_date:
                timeSelector2.show();
                break;
            default:
                break;
        }
    }
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onValueSelected(Entry entry, int i, Highlight highlight) {

    }

    @Override
    public void onNothingSelected() {

    }



    /**
     * 数字滚动显示百分比
     */
    public void AnimaText(RiseNumberTextView tv, float number) {

        // Sets the target value with a "%" suffix, and start runs the count-up over one second.
        tv.withNumber(number, "%");
        tv.setDuration(1000);
        tv.start();
    }

    /******************************************饼图***********************************************/
    /**
     * 设置饼图数据及样式
     *
     * @param pieChart
     */
    private void showChart(PieChart pieChart, PieData pieData) {
        pieChart.setHoleColorTransparent(true);
        pieChart.setHoleRadius(30f);  //半径
        // The translucent ring (34) is drawn slightly wider than the hole (30), so a thin band
        // shows around the hole.
        pieChart.setTransparentCircleRadius(34f); // 半透明圈
        pieChart.setDescription("");
        pieChart.setDescriptionTextSize(ScreenUtil.dip2px(this.mContext, 18));
        pieChart.setDrawCenterText(true);  //饼状图中间可以添加文字
        pieChart.setDrawHoleEnabled(true);
        pieChart.setRotationAngle(90); // 初始旋转角度
        pieChart.setRotationEnabled(true); // 可以手动旋转
        // Slices are labelled with their share of the total rather than the raw counts.
        pieChart.setUsePercentValues(true);  //显示成百分比
        pieChart.setCenterText("");  //饼状图中间的文字
        //设置数据
        pieChart.setData(pieData);

        Legend mLegend = pieChart.getLegend();  //设置比例图
        mLegend.setPosition(Legend.LegendPosition.LEFT_OF_CHART);
        mLegend.setXEntrySpace(7f);
        mLegend.setYEntrySpace(5f);
        // Both axes animate for 1000 ms when the data is shown.
        pieChart.animateXY(1000, 1000);  //设置动画
    }

    /**
     * @param count    颜色数量
     */
    private PieData getPieData(int count, float range) {

        ArrayList<String> xValues = new ArrayList<String>();  //xVals用来表示每个饼块上的内容
        for (int i = 0; i < countPie.size(); i++) {
            // A missing name, or the literal text "null", is labelled as the "other" category.
            if (countPie.get(i).getName()==null||countPie.get(i).getName().equals("null")){
                xValues.add("其他");
            }else {
                xValues.add(countPie.get(i).getName());  //饼块上显示成名字
            }
        }

        ArrayList<Entry> yValues = new ArrayList<Entry>();  //yVals用来表示封装每个饼块的实际数据

        for (int i = 0; i < countPie.size(); i++) {
            // A BarEntry works as the pie Entry here. The count is parsed as a float, and index i
            // matches the label list.
            yValues.add(new BarEntry(Float.parseFloat(countPie.get(i).getCount()), i));
        }
        // y轴的集合
        PieDataSet pieDataSet = new PieDataSet(yValues, "隐患分类比例");  //显示在比例图上
        pieDataSet.setSliceSpace(0f); //设置个饼状图之间的距离
        pieDataSet.setValueTextSize(10);
        ArrayList<Integer> colors = new ArrayList<Integer>();
        // count here is the int parameter, which hides the list field of the same name. Only the
        // first count colours are used, and the chart reuses them in order when there are more
        // slices.
        for (int i = 0; i < count; i++) {
            colors.add(Color.parseColor(BarCharts.color[i]));
        }
        pieDataSet.setColors(colors);
        //5dp 换算成 px，作为选中饼块的偏移量
        float px = 5 * (this.getResources().getDisplayMetrics().densityDpi / 160f);
        pieDataSet.setSelectionShift(px);
        // 比例图上面的数据
        PieData pieData = new PieData(xValues, pieDataSet);
        return pieData;
    }

}

/*
 * Statistics screen: four summary counts in a grid plus two line charts (hazards and patrols) for
 * a chosen month. initView seeds the four summary models, then initData posts the account id and
 * mDate to the server. A successful reply fills the counts by position, parses the trend rows into
 * mChartData and redraws the grid and both charts; any other status zeroes everything. Each radio
 * group picks which trend series its chart plots and slides an indicator under the checked tab.
 * The date picker replaces mDate and refetches; the title-bar button opens a popup menu.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseFragment;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.model.StatisticalModel;
import com.velmevo.xyaq.school_tongren.model.StatisticsModel;
import com.velmevo.xyaq.school_tongren.ui.DangerAnalysisActivity;
import com.velmevo.xyaq.school_tongren.ui.SkipType;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.DateFormatEnum;
import com.velmevo.xyaq.school_tongren.util.DateUtils;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.util.TextUtil;
import com.velmevo.xyaq.school_tongren.util.Util;
import com.velmevo.xyaq.school_tongren.view.MyGridView;
import com.velmevo.xyaq.school_tongren.view.MyMarkerViews;
import com.velmevo.xyaq.school_tongren.view.TimeSelector;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StatisticalFragmentNew extends BaseFragment {
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.linear_date)
    LinearLayout linear_date;
    @Bind(R.id.tv_date)
    TextView tv_date;
    @Bind(R.id.chat_danger)
    LineChart chat_danger;
    @Bind(R.id.chat_patrol)
    LineChart chat_patrol;
    @Bind(R.id.gv)
    MyGridView gv;
    /**
     * Created on the first response by initAdapter and wrapping the same data list; later
     * responses change those models in place and only notify it.
     */
    CommonAdapter<StatisticsModel> adapter = null;
    @Bind(R.id.rg_check)
    RadioGroup rg_check;
    @Bind(R.id.rb_danger1)
    RadioButton rb_danger1;
    @Bind(R.id.rb_patrol1)
    RadioButton rb_patrol1;
    @Bind(R.id.rg_patrol)
    RadioGroup rg_patrol;
    @Bind(R.id.cursor)
    ImageView cursor;
    @Bind(R.id.cursor2)
    ImageView cursor2;
    /**
     * Built in initView; onClick shows it when the date row is tapped.
     */
    TimeSelector timeSelector1;
    /**
     * Sent as the date parameter; its first four characters become the year passed by the popup's
     * first entry.
     */
    String mDate = DateUtils.getToDate(DateFormatEnum.ymd.getType());
    /**
     * Half of a radio group's measured width, written by each initTabLineWidth call; after
     * initView it holds the rg_patrol value, and setCursor uses it for both cursors.
     */
    private int width = 0;
    /**
     * Built once by initPop and reused on later taps.
     */
    PopupWindow pop;

    /**
     * Four summary models whose positions 0 to 3 are the slots initData writes the four server
     * counts into.
     */
    List<StatisticsModel> data;
    /**
     * Trend rows from the server, one per chart point; null until the first successful reply.
     */
    List<StatisticalModel> mChartData;

    public StatisticalFragmentNew() {
        // Hands the layout id to BaseFragment.
        super(R.layout.fragment_statistical_new);
    }

    @Override
    protected void initView(View view) {
        mTitleBarView.setCommonTitle(View.GONE, 0, View.GONE, 0);
        mTitleBarView.setTitleText(getTitleName());
        mTitleBarView.setImageBtnRight(R.mipmap.icon_fenlei);
        mTitleBarView.setImageBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initPop();
            }
        });
        // Routed to this fragment's onClick, which opens the date picker.
        linear_date.setOnClickListener(this);
        initTabLineWidth(cursor, Me(rg_check));
        initTabLineWidth(cursor2, Me(rg_patrol));
        // testData must run before initData, because the reply handler indexes data positions 0 to
        // 3.
        testData();
        initData();
        timeSelector1 = new TimeSelector(mContext, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                LogUtils.i("time", time);
                // The "yyyy-MM-dd" prefix of the picker's "yyyy-MM-dd HH:mm" result; mDate keeps it
                // only once it passes the check below.
                String date = time.substring(0, 10);
                // Removing the hyphens turns yyyy-MM-dd into an eight-digit yyyyMMdd number, so
                // plain integer comparison orders the days; a later day than today is refused with
                // a toast.
                int mdates = Integer.valueOf(date.replace("-", ""));
                int ndate = Integer.valueOf(DateUtils.getToDate("yyyyMMdd"));
                if (mdates > ndate) {
                    toast("选择日期不能大于当前日期");
                } else {
                    mDate = date;
                    // Only the yyyy-MM part is shown, matching the picker's year-month mode.
                    String str = mDate.substring(0, 7);
                    tv_date.setText(str);
                    initData();
                }
            }

        }, "1989-01-01 00:00", "2050-12-31 00:00");
        timeSelector1.setMode(TimeSelector.MODE.YM);
        rg_check.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // The view is initView's root; the checked button is found there by the id the
                // group reports.
                RadioButton rb = (RadioButton) view.findViewById(checkedId);
                rb.setChecked(true);
                // The child index picks the series: 0 and 1 map to the first two, any other index
                // to the third.
                int index = rg_check.indexOfChild(rb);
                initChat(chat_danger, R.color.chart_f55f5f, 1, index);
                setCursor(index, cursor);
            }
        });
        rg_patrol.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                RadioButton rb = (RadioButton) view.findViewById(checkedId);
                rb.setChecked(true);
                int index = rg_patrol.indexOfChild(rb);
                initChat(chat_patrol, R.color.chart_2e59e7, 2, index);
                setCursor(index, cursor2);
            }
        });

    }

    /**
     * Calling measure(0, 0) passes an UNSPECIFIED spec for both sides, so the group reports the
     * width it wants before layout has run.
     */
    public int Me(RadioGroup rg) {
        rg.measure(0, 0);
        int width = rg.getMeasuredWidth();
        LogUtils.i("wid", width + "");
        return width;
    }

    /**
     * 统计数据
     */
    private void initData() {
        // The host comes from preferences, with a built-in default, and the API path is appended.
        String url = PrefsHelper.getPrefsHelper().getPref("statistics_host", "http://203.0.113.56:81") + "/Api/dangerv3/index";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
        params.addBodyParameter("date", mDate);
        LogUtils.i("统计首页", url + "?account_id=" + AppShareData.getEnterpriseId() + "&date=" + mDate);
        // An asynchronous post; the callbacks below update counts, adapter and charts when the
        // reply arrives.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("统计首页", s);
                ResponseVO res = HttpUtils.getRes(s);
                // Status "1" means success; the payload is read from getHost() and parsed as a
                // JSON object.
                if (res.getStatus().equals("1")) {
                    try {
                        JSONObject obt = new JSONObject(res.getHost());
                        // Counts go into fixed positions (undone hazards, patrols, drills,
                        // accidents), so data must keep the order testData gives it.
                        data.get(0).setCount(TextUtil.isEmptyText(obt.optString("undoNum"), "0"));
                        data.get(1).setCount(TextUtil.isEmptyText(obt.optString("inspNum"), "0"));
                        data.get(2).setCount(TextUtil.isEmptyText(obt.optString("drillNum"), "0"));
                        data.get(3).setCount(TextUtil.isEmptyText(obt.optString("accNum"), "0"));
                        mChartData = JSON.parseArray(obt.optString("trend"), StatisticalModel.class);
                        initAdapter();
                        // Both charts are rebuilt with series index 0 whichever tab is checked;
                        // with no trend rows they keep their previous drawing.
                        if (mChartData != null && mChartData.size() > 0) {
                            initChat(chat_danger, R.color.chart_f55f5f, 1, 0);
                            initChat(chat_patrol, R.color.chart_2e59e7, 2, 0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On a non-success status the trend list is emptied and both charts redraw
                    // blank; this is skipped while nothing has loaded yet.
                    if (mChartData != null) {
                        mChartData.clear();
                        initChat(chat_danger, R.color.chart_f55f5f, 1, 0);
                        initChat(chat_patrol, R.color.chart_2e59e7, 2, 0);
                    }
                    // Resets the four models to zero counts.
                    for (StatisticsModel m : data) {
                        m.setCount("0");
                    }
                    initAdapter();
                }
            }

            // On a network error only a toast appears; counts and charts keep their last values.
            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtils.i("error", throwable.toString());
                toast(R.string.time_out);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Because initData edits the same StatisticsModel objects in place, notifyDataSetChanged is
     * enough after the first build.
     */
    private void initAdapter() {
        if (adapter == null) {
            adapter = new CommonAdapter<StatisticsModel>(mContext, data, R.layout.list_item_statistical) {
                @Override
                public void convert(MyViewHolder holder, StatisticsModel model) {
                    holder.setText(R.id.tv_title, model.getTitle()).setText(R.id.tv_detail, model.getDetail());
                    ImageView iv = holder.getView(R.id.iv);
                    TextView count = holder.getView(R.id.tv_count);
                    count.setText(model.getCount());
                    iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // The type set by testData (1 to 4) chooses the icon and the count's text
                    // colour.
                    switch (model.getType()) {
                        case 1:
                            iv.setImageResource(R.mipmap.icon_yhgl);
                            count.setTextColor(ContextCompat.getColor(mContext, R.color.tv_address));
                            break;
                        case 2:
                            iv.setImageResource(R.mipmap.icon_aqxc);
                            count.setTextColor(ContextCompat.getColor(mContext, R.color.tv_add));
                            break;
                        case 3:
                            iv.setImageResource(R.mipmap.icon_yjyl);
                            count.setTextColor(ContextCompat.getColor(mContext, R.color.bg_5cc924));
                            break;
                        case 4:
                            iv.setImageResource(R.mipmap.icon_aqsg);
                            count.setTextColor(ContextCompat.getColor(mContext, R.color.bg_e84b4b));
                            break;
                    }
                }
            };
            gv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 初始化假数据
     */
    private void testData() {
        // Builds the four summary models in a fixed order with zero counts; that order must match
        // the positions initData writes into.
        data = new ArrayList<>();
        StatisticsModel m1 = new StatisticsModel();
        m1.setType(1);
        m1.setTitle("安全隐患");
        m1.setCount("0");
        m1.setDetail("未处理");
        data.add(m1);
        StatisticsModel m2 = new StatisticsModel();
        m2.setType(2);
        m2.setTitle("安全巡查");
        m2.setCount("0");
        m2.setDetail("已巡查");
        data.add(m2);
        StatisticsModel m3 = new StatisticsModel();
        m3.setType(3);
        m3.setTitle("应急演练");
        m3.setCount("0");
        m3.setDetail("已开展");
        data.add(m3);
        StatisticsModel m4 = new StatisticsModel();
        m4.setType(4);
        m4.setTitle("安全事故");
        m4.setCount("0");
        m4.setDetail("已上报事故");
        data.add(m4);

    }

    /**
     * The first call builds, wires and shows the popup; later calls only dim the screen and show
     * the same instance again.
     */
    public void initPop() {
        if (pop == null) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.pop_statistical, null);
            LinearLayout layout1 = (LinearLayout) v.findViewById(R.id.linear_1);
            LinearLayout layout2 = (LinearLayout) v.findViewById(R.id.linear_2);
            LinearLayout layout3 = (LinearLayout) v.findViewById(R.id.linear_3);
            LinearLayout layout4 = (LinearLayout) v.findViewById(R.id.linear_4);
            // The first entry opens the analysis screen, passing the year taken from mDate.
            layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pop.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("year", mDate.substring(0, 4));
                    skip(DangerAnalysisActivity.class, bundle, SkipType.RIGHT_IN);
                }
            });
            layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pop.dismiss();
                }
            });
            layout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pop.dismiss();
                }
            });
            layout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pop.dismiss();
                }
            });
            // Spans the full width and sizes its height to the inflated content.
            pop = new PopupWindow(v, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            pop.setFocusable(true);
            pop.setOutsideTouchable(true);
            pop.update();
            // A transparent background drawable lets a touch outside close the popup.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            pop.setBackgroundDrawable(dw);
            pop.setAnimationStyle(R.style.pulldown_in_out);
            // The screen is dimmed to 0.7 on each show, and the dismiss listener below restores it
            // to 1.
            Util.backgroundAlpha(getActivity(), 0.7f);
            pop.showAsDropDown(mTitleBarView, 0, 0);
            pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Util.backgroundAlpha(getActivity(), 1f);
                }
            });
        } else {
            Util.backgroundAlpha(getActivity(), 0.7f);
            pop.showAsDropDown(mTitleBarView, 0, 0);
        }
    }

    /**
     * 将指示条移到选中的选项下方
     */
    private void setCursor(int index, ImageView imageView) {
        // The left margin becomes index times width; with width 150, index 2 gives a margin of
        // 300, and any index above 2 leaves the margin unchanged.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        switch (index) {
            case 0:
                lp.leftMargin = 0;
                imageView.setLayoutParams(lp);
                break;
            case 1:
                lp.leftMargin = width;
                imageView.setLayoutParams(lp);
                break;
            case 2:
                lp.leftMargin = width * 2;
                imageView.setLayoutParams(lp);
                break;

        }
    }

    /**
     * 设置TabCursor的宽度
     */
    private void initTabLineWidth(ImageView imageView, int widths) {
        // The cursor is half the group's width; a measured group width of 600 gives a 300-pixel
        // cursor and width = 300.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        lp.width = widths / 2;
        width = widths / 2;
        LogUtils.i("w", width + "");
        imageView.setLayoutParams(lp);
    }

    @Override
    protected int getTitleName() {
        return R.string.tab_statistical;
    }

    @Override
    public void onClick(View view) {
        // Only the date row is handled; other ids do nothing.
        switch (view.getId()) {
            case R.id.linear_date:
                timeSelector1.show();
                break;
        }

    }

    /**
     * 初始化折线图表
     */
    public void initChat(LineChart mChart, int colors, int flag, int index) {
        // Runs on every data reply and tab change, so it rebuilds the marker view, the axes, the
        // data and the animations each time, then redraws.
        mChart.setDrawBorders(true);
        mChart.setDescription("月/次");
        mChart.setAlpha(0.8f);
        MyMarkerViews mv = new MyMarkerViews(getActivity(), R.layout.marker_textview);
        mChart.setMarkerView(mv);
        mChart.setDrawGridBackground(false);
        mChart.setGridBackgroundColor(ContextCompat.getColor(mContext, R.color.bg_grey));
        // 边界填充
        mChart.setDrawBorders(true);
        //边界填充颜色
        mChart.setBorderColor(ContextCompat.getColor(mContext, R.color.transparent_sina));
        // 是否可响应触摸
        mChart.setTouchEnabled(true);
        // 是否可拖动
        mChart.setDragEnabled(true);
        // 是否可缩放
        mChart.setScaleEnabled(true);
        mChart.setDrawGridBackground(false);
        mChart.setPinchZoom(true);
        // 不绘制网格线
        mChart.getAxisLeft().setDrawGridLines(false);
        mChart.getAxisRight().setDrawGridLines(false);
        mChart.getXAxis().setDrawGridLines(false);
        XAxis xl = mChart.getXAxis();
        xl.setAvoidFirstLastClipping(true);
        XAxis.XAxisPosition position = XAxis.XAxisPosition.BOTH_SIDED;
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 设置X轴文字大小
        xl.setTextSize(10f);
        // 设置X轴上的标签之间的距离。
        xl.setSpaceBetweenLabels(3);
        setData(mChart, colors, flag, index);
        //设置动画
        mChart.animateX(4000);
        mChart.animateY(3000);
        //对于LineChart而言，可以从XY轴两个方向执行动画；
        mChart.animateXY(3000, 3000);

        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {

            }

            @Override
            public void onNothingSelected() {
            }
        });
        // Lets the chart zoom out to half its x extent, while the y extent stays at its full
        // scale.
        mChart.setScaleMinima(0.5f, 1f);
        Legend l = mChart.getLegend();
        // 图例样式为线条
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(15f);
        // The legend text uses the same colour as the series line.
        l.setTextColor(ContextCompat.getColor(mContext, colors));
        l.setFormSize(30f);
        mChart.invalidate();
    }

    /**
     * Turns mChartData into one filled curve: each row gives an x label and one y value chosen by
     * flag and index. flag 1 plots reported, done or undone for index 0, 1 or other; flag 2 plots
     * insp, uninsp or undone.
     */
    private void setData(LineChart mChart, int color, int flag, int index) {
        // A null list is replaced with an empty one, so a chart built before any data arrives ends
        // up with no points.
        if (mChartData == null) {
            mChartData = new ArrayList<>();
        }
        // 设置x轴上每个点对应的label
        ArrayList<String> xVals = new ArrayList<>();
        for (int i = 0; i < mChartData.size(); i++) {
            // A row for day 5 is labelled "5日" and becomes x index 0 if it is the first row.
            xVals.add(mChartData.get(i).getDay() + "日");
        }
        // y轴的数据
        ArrayList<Entry> yVals = new ArrayList<>();
        for (int i = 0; i < mChartData.size(); i++) {
            if (flag == 1) {
                //安全隐患
                if (index == 0) {
                    //已上报
                    yVals.add(new Entry(Float.parseFloat("" + mChartData.get(i).getReport()), i));
                } else if (index == 1) {
                    //已整改
                    yVals.add(new Entry(Float.parseFloat("" + mChartData.get(i).getDone()), i));
                } else {
                    //未整改
                    yVals.add(new Entry(Float.parseFloat("" + mChartData.get(i).getUndone()), i));
                }
            } else {
                //巡查
                if (index == 0) {
                    yVals.add(new Entry(Float.parseFloat("" + mChartData.get(i).getInsp()), i));
                } else if (index == 1) {
                    yVals.add(new Entry(Float.parseFloat("" + mChartData.get(i).getUninsp()), i));
                } else {
                    yVals.add(new Entry(Float.parseFloat("" + mChartData.get(i).getUndone()), i));
                }
            }
        }
        LineDataSet set1 = new LineDataSet(yVals, "DataSet Line");
        // Point values are shown truncated to whole numbers, so 2.7 is labelled "2".
        set1.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value, Entry entry, int i, ViewPortHandler viewPortHandler) {
                return (int) value + "";
            }
        });
        // 用y轴的集合来设置参数
        set1.setLabel(""); // 名字
        set1.setFillAlpha(255);
        set1.setDrawCubic(true);  //设置曲线为圆滑的线
        set1.setCubicIntensity(0.2f);  //设置曲线的平滑程度
        set1.setDrawFilled(true);
        set1.setDrawCircles(true);  //是否绘制circle
        set1.setLineWidth(1f);//线宽
        set1.setCircleSize(3.0f);  //设置circle的大小
        set1.setCircleColor(ContextCompat.getColor(mContext, color));  //设置circle的颜色
        set1.setHighLightColor(Color.WHITE); //设置Link高亮的颜色
        set1.setColor(ContextCompat.getColor(mContext, color));
        set1.setFillColor(ContextCompat.getColor(mContext, color));
        // The x labels and the single data set are paired by index, so both lists come from the
        // same mChartData loop.
        LineData data = new LineData(xVals, set1);
        mChart.setData(data);
    }
}

/*
 * Shows drill statistics as three line charts. On setup it posts the account id to the
 * getSkitsTotal endpoint. A reply with status "1" is parsed into a list of RehearseModel, which is
 * kept in the field data. Each chart then plots one series across the months: count, persons or
 * voices, chosen by a flag of 1, 2 or 3. Tapping a point writes that month's value into the
 * matching TextView. The list is written only in onSuccess, and both setData and the tap listener
 * read it, so neither can run before a successful reply.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseFragment;
import com.velmevo.xyaq.school_tongren.model.RehearseModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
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

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 实例演练统计
 */
public class StatisticalRehearseFragment extends BaseFragment {

    @Bind(R.id.chat_title1)
    LineChart mChart1;
    @Bind(R.id.chat_title2)
    LineChart mChart2;
    @Bind(R.id.chat_title3)
    LineChart mChart3;

    @Bind(R.id.tv_count)
    TextView tvCount;
    @Bind(R.id.tv_persons)
    TextView tvPersons;
    @Bind(R.id.tv_voices)
    TextView tvVoices;

    /**
     * Stays null until a reply with status "1" arrives. Chart x indices are positions in this
     * list.
     */
    List<RehearseModel> data;

    public StatisticalRehearseFragment() {
        super(R.layout.fragment_statistical_rehearse);
    }

    @Override
    protected int getTitleName() {
        return R.string.tab_statistical;
    }

    @Override
    protected void initView(View parent) {

        // The charts are not set up here. They are set up in the request callback, only when it
        // succeeds.
        RequestData();
    }

    public void RequestData() {
        // The log shows accountid as a query string, but the request below sends it as a body
        // parameter.
        LogUtils.i("---------->url", AppShareData.getHost() + "/api/safe/getSkitsTotal?accountid=" + AppShareData.getEnterpriseId());
        RequestParams params = new RequestParams(AppShareData.getHost() + "/api/safe/getSkitsTotal");
        params.addBodyParameter("accountid", AppShareData.getEnterpriseId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ResponseVO res = HttpUtils.getRes(s);
                // Any other status leaves data unset and the charts unconfigured. The list is
                // parsed from the string that res.getHost() returns.
                if (res.getStatus().equals("1")) {
                    data = JSON.parseArray(res.getHost(), RehearseModel.class);

                    // Flag 1 plots count, 2 plots persons and 3 plots voices. Each chart gets its
                    // own colour resource.
                    initChat(mChart1, R.color.chart_13, 1);
                    initChat(mChart2, R.color.chart_14, 2);
                    initChat(mChart3, R.color.chart_15, 3);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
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
     * mflag is final because the tap listener below captures it to pick the series and the
     * TextView.
     */
    public void initChat(LineChart mChart, int color, final int mflag) {
        mChart.setDrawBorders(true);
        mChart.setDescription("月/次");
        mChart.setAlpha(0.8f);

        mChart.setDrawGridBackground(false);
        mChart.setGridBackgroundColor((ContextCompat.getColor(mContext, R.color.bg_grey)));
        mChart.setDrawBorders(true);
        mChart.setBorderColor((ContextCompat.getColor(mContext, R.color.transparent_sina)));

        // enable touch gestures
        mChart.setTouchEnabled(true);

        // enable scaling and dragging
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);

        mChart.setDrawGridBackground(false);

        mChart.setPinchZoom(true);
        mChart.getAxisLeft().setDrawGridLines(false);//间隔线
        mChart.getAxisRight().setDrawGridLines(false);
        mChart.getXAxis().setDrawGridLines(false);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10f);
        xAxis.setSpaceBetweenLabels(3);//设置标签间隔

        // The data is set before the animation calls, so the animations have entries to draw.
        setData(mChart, color, mflag);

        mChart.animateX(4000);
        mChart.animateY(3000);
        mChart.animateXY(3000, 3000);

        // 点击数据点时在对应文本中显示该月的数值
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, int i, Highlight highlight) {
                if (mflag == 1) {
                    // setData builds each entry with its x index equal to its list position. So
                    // index 2 reads data.get(2), the month under the tapped point.
                    tvCount.setText(data.get(entry.getXIndex()).getCount());
                } else if (mflag == 2) {
                    tvPersons.setText(data.get(entry.getXIndex()).getPersons());
                } else {
                    tvVoices.setText(data.get(entry.getXIndex()).getVoices());
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // The minimum scale factors are 0.5 on the x axis and 1 on the y axis.
        mChart.setScaleMinima(0.5f, 1f);
        //图例
        Legend legend = mChart.getLegend();
        //设置图例的形状
        legend.setForm(Legend.LegendForm.LINE);
        //设置图例的大小
        legend.setTextSize(15f);
        //设置图例标签的颜色
        legend.setTextColor(ContextCompat.getColor(mContext, color));
        legend.setFormSize(30f);
        mChart.invalidate();
    }

    /**
     * Builds one month label and one entry per list element, so labels and entries line up by
     * index.
     */
    private void setData(LineChart mChart, int color, int mflag) {


        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < data.size(); i++) {
            // A month value of "3" becomes the label "3月".
            xVals.add(data.get(i).getMonth() + "月");
        }

        ArrayList<Entry> yVals = new ArrayList<Entry>();

        for (int i = 0; i < data.size(); i++) {
            if (mflag == 1) {
                // The value strings are parsed as floats, so a non-numeric value throws
                // NumberFormatException. For example, a count of "12" at position 0 gives
                // Entry(12.0, 0).
                yVals.add(new Entry(Float.parseFloat(data.get(i).getCount()), i));
            } else if (mflag == 2) {
                yVals.add(new Entry(Float.parseFloat(data.get(i).getPersons()), i));
            } else {
                yVals.add(new Entry(Float.parseFloat(data.get(i).getVoices()), i));
            }
        }

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(yVals, "DataSet Line");


        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Point labels are cast to int, which truncates. So 12.0 shows as "12" and 7.9 as
                // "7".
                return "" + (int) value;
            }
        });
        // With an empty label the legend shows the line form but no text.
        set1.setLabel("");

        set1.setFillAlpha(255);
        //设置平滑曲线及填充
        set1.setDrawCubic(true);
        set1.setCubicIntensity(0.2f);
        set1.setDrawFilled(true);

        //设置线上交叉点圆圈
        set1.setDrawCircles(true);

        set1.setLineWidth(1f);//设置线的宽度
        set1.setCircleSize(3f);//设置小圆的大小
        set1.setCircleColor(ContextCompat.getColor(mContext, color));

        set1.setHighLightColor(Color.WHITE);
        set1.setColor(ContextCompat.getColor(mContext, color));

        set1.setFillColor(ContextCompat.getColor(mContext, color));
        // This local data hides the field of the same name. It pairs the x labels with the single
        // data set.
        LineData data = new LineData(xVals, set1);
        mChart.setData(data);
    }

    @Override
    public void onClick(View v) {

    }
}

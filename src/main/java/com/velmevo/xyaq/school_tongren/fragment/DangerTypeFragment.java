/*
 * Shows per-category counts for a chosen year as a pie chart with a list of the same records.
 * initView reads the year argument, wires list taps and starts initData, which posts the account
 * id and year to the category endpoint. On a success status the reply body is parsed into
 * mRankData. initAdapter then builds chart data from that list, draws the chart, and fills or
 * refreshes the list. Slice i, its label and its colour all come from mRankData entry i, and a tap
 * at position i reads that same entry.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseFragment;
import com.velmevo.xyaq.school_tongren.model.RecordModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.ui.DangerListActivity;
import com.velmevo.xyaq.school_tongren.ui.SkipType;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.Constants;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.ScreenUtil;
import com.velmevo.xyaq.school_tongren.view.BarCharts;
import com.velmevo.xyaq.school_tongren.view.MyListView;
import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DangerTypeFragment extends BaseFragment {
    private static final String TAG = "隐患分析-类别";
    @Bind(R.id.base_listview)
    MyListView mListView;
    @Bind(R.id.pieChart)
    PieChart pieChart;

    CommonAdapter<RecordModel> adapter;
    List<RecordModel> mRankData = new ArrayList<>();
    private String year;

    public DangerTypeFragment() {
        super(R.layout.fragment_danger_type);
    }

    @Override
    protected int getTitleName() {
        return 0;
    }

    @Override
    protected void initView(View view) {
        // The creator of this fragment must set a year argument, because getArguments() is null
        // otherwise and this line throws; the value is sent unchanged as the request's year.
        year = getArguments().getString("year");
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 2);
                // position is used directly as an index into mRankData, and the entry's id and
                // name go to the next screen as cid and title.
                bundle.putString("cid",mRankData.get(position).getId());
                bundle.putString("title",mRankData.get(position).getName());
                skip(DangerListActivity.class, bundle, SkipType.RIGHT_IN);
            }
        });
        initData();
    }


    private void initData() {
        String url = Constants.DANGER_ANALYSIS_URL + "/Api/dangerv3/category";
        RequestParams params = new RequestParams(url);
        // The enterprise id from shared app data and the year make up the whole request body.
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
        params.addBodyParameter("year", year);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                ResponseVO resp = HttpUtils.getRes(result);
                // Only status "1" counts as success; any other status shows the server's message
                // and leaves the previous data and chart as they were.
                if (resp.getStatus().equals("1")) {
                    // mRankData is replaced by a new list here rather than filled in place.
                    mRankData = JSON.parseArray(resp.getHost(), RecordModel.class);
                    initAdapter();
                } else {
                    toast(resp.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("error", ex.toString());
                // Every request failure, whatever its cause, shows the same timeout text; the
                // exception is only logged.
                toast(R.string.time_out);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void initAdapter() {
        // Chart data is rebuilt from the current mRankData on every call, before the list is
        // touched.
        PieData mPieData = getPieData();
        showChart(pieChart, mPieData);
        // The adapter is created for each new list view and reused while that view has one.
        if (adapter == null || mListView.getAdapter() == null) {
            adapter = new CommonAdapter<RecordModel>(mContext, mRankData, R.layout.list_item_content) {
                @Override
                public void convert(MyViewHolder holder, RecordModel s) {
                    holder.setText(R.id.tv_title_group, s.getName())
                           .setText(R.id.tv_count, s.getNum());
                }
            };
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {

    }

    private PieData getPieData() {
        ArrayList<String> xValues = new ArrayList<String>();  //xVals用来表示每个饼块上的内容
        for (int i = 0; i < mRankData.size(); i++) {
            // A null name or the text "null" gets the fallback label, so there is still one label
            // per record and labels stay aligned with entries by index.
            if (mRankData.get(i).getName() != null && !mRankData.get(i).getName().equals("null")) {
                xValues.add(mRankData.get(i).getName());
            } else {
                xValues.add("其他");
            }
        }
        ArrayList<Entry> yValues = new ArrayList<Entry>();  //yVals用来表示封装每个饼块的实际数据

        for (int i = 0; i < mRankData.size(); i++) {
            // Each count must parse as a float, or Float.parseFloat throws; the entry's x index i
            // ties it to label i in xValues.
            yValues.add(new BarEntry(Float.parseFloat(mRankData.get(i).getNum()), i));
        }

        PieDataSet pieDataSet = new PieDataSet(yValues, "隐患分类比例");  //y轴的集合
        pieDataSet.setSliceSpace(0f); //设置个饼状图之间的距离
        pieDataSet.setValueTextSize(10f);
        pieDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                // Because showChart turns on percent values, value arrives as a share of the total
                // and is cut, not rounded, to an integer: counts 2 and 1 give 66.67 and 33.33,
                // shown as 66% and 33%.
                return (int) value + "%";
            }
        });
        //颜色设置
        ArrayList<Integer> colors = new ArrayList<Integer>();
        for (int i = 0; i < mRankData.size(); i++) {
            // Slice i takes the i-th colour string from BarCharts.color, parsed into a colour int.
            colors.add(Color.parseColor(BarCharts.color[i]));
        }
        pieDataSet.setColors(colors);
        // Converts 5 dp to pixels with 160 dpi as the baseline: at densityDpi 480 this is 5 * 3 =
        // 15 px.
        float px = 5 * (getResources().getDisplayMetrics().densityDpi / 160f);
        pieDataSet.setSelectionShift(px); // 选中态多出的长度

        // Labels and the data set share the record order, since both were built by index over
        // mRankData.
        PieData pieData = new PieData(xValues, pieDataSet);
        return pieData;
    }

    private void showChart(PieChart pieChart, PieData pieData) {
        // Both radii are percentages of the chart radius, so the hole at 26 sits inside the
        // translucent ring that ends at 30.
        pieChart.setHoleColorTransparent(true);
        pieChart.setHoleRadius(26f);  //半径
        pieChart.setTransparentCircleRadius(30f); //半透明圈
        pieChart.setDescription("");
        pieChart.setDescriptionTextSize(ScreenUtil.dip2px(mContext,18));
        pieChart.setDrawCenterText(true);  //饼状图中间可以添加文字
        pieChart.setDrawHoleEnabled(true); //设置显示成圆环还是实饼
        pieChart.setRotationAngle(90); // 初始旋转角度
        pieChart.setRotationEnabled(true); //可以手动旋转
        pieChart.setUsePercentValues(true);  //显示成百分比
        pieChart.setCenterText("");  //饼状图中间的文字
        // Data is set after the style calls, and animateXY then replays the drawing over one
        // second on each axis.
        pieChart.setData(pieData);
        Legend mLegend = pieChart.getLegend();  //设置比例图
        mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART); //最右边显示
        mLegend.setXEntrySpace(10f);
        mLegend.setYEntrySpace(10f);
        pieChart.animateXY(1000, 1000);  //设置动画
    }
}

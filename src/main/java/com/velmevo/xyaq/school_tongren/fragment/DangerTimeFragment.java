/*
 * Shows one year's hazard-time counts in two modes chosen by a radio group. Mode 0 posts to
 * reportTime and shows one row per month in a vertical bar chart; any other mode posts to
 * handleTime and shows one row per duration bucket in a horizontal bar chart. initView reads the
 * year, wires the listeners and starts the first fetch. initData parses the response into a
 * per-mode cache, then initAdapter copies the active cache into the shared data list behind the
 * list view and rebuilds that mode's chart. Tapping a row opens DangerListActivity with the row's
 * filter values.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import com.velmevo.xyaq.school_tongren.view.BarCharts;
import com.velmevo.xyaq.school_tongren.view.MyListView;
import com.velmevo.xyaq.school_tongren.view.MyMarkerViews;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DangerTimeFragment extends BaseFragment implements OnChartValueSelectedListener {
    /**
     * Filled by the generated binder from base_listview and set to null again by its unbind.
     */
    @Bind(R.id.base_listview)
    MyListView listView;

    @Bind(R.id.barChart1)
    BarChart mBarChart;
    @Bind(R.id.barChart2)
    HorizontalBarChart mHorizontalBarChart;

    /**
     * Read from the fragment's arguments. It is sent as the request's year parameter and, in month
     * mode, forms the prefix of the date passed on a row tap.
     */
    private String year;
    /**
     * The rows on screen. The list adapter is bound to this one list, and both chart builders read
     * it. initAdapter clears and refills it, so the same list object stays in use.
     */
    private List<RecordModel> data = new ArrayList<>();
    /**
     * Cached month rows for mode 0. While it is empty, switching to mode 0 triggers a fetch; once
     * filled it is reused without a new request.
     */
    List<RecordModel> charData = new ArrayList<>();
    /**
     * Cached duration-bucket rows for the other mode. It follows the same empty-means-fetch rule
     * as charData.
     */
    List<RecordModel> charData2 = new ArrayList<>();
    /**
     * Month numbers parallel to charData, in the same order. Because data is copied from charData
     * in that order, date.get(position) matches the tapped row in mode 0.
     */
    List<Integer> date = new ArrayList<>();
    private CommonAdapter<RecordModel> adapter;
    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.tv_type)
    TextView tv_type;


    /**
     * Passes the layout that BaseFragment inflates and that the binder searches for the bound ids.
     */
    public DangerTimeFragment() {
        super(R.layout.fragment_danger_time);
    }

    @Override
    protected void initView(View view) {
        // The fragment must be created with an arguments bundle holding "year".
        year = getArguments().getString("year");
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Looks up the checked button by id through mContext. The mode is its child
                // position in the group, so button order in the layout decides which mode is
                // which.
                RadioButton rb = (RadioButton) mContext.findViewById(checkedId);
                rb.setChecked(true);
                currentIndex = group.indexOfChild(rb);
                if (currentIndex == 0) {
                    // An empty cache means nothing has been loaded for this mode, so it fetches.
                    // Otherwise the cached rows are shown at once, without a request.
                    if (charData.size() == 0) {
                        initData();
                    } else {
                        initAdapter();
                    }
                    // The label's background colour and the visible chart switch together with the
                    // mode, and the other mode's chart is hidden.
                    tv_type.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_bg));
                    mBarChart.setVisibility(View.VISIBLE);
                    mHorizontalBarChart.setVisibility(View.GONE);
                } else {
                    if (charData2.size() == 0) {
                        initData();
                    } else {
                        initAdapter();
                    }
                    tv_type.setBackgroundColor(ContextCompat.getColor(mContext, R.color.tv_address));
                    mBarChart.setVisibility(View.GONE);
                    mHorizontalBarChart.setVisibility(View.VISIBLE);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // In month mode the row passes index 0 and the date "year-month". For example,
                // month 3 gives "<year>-3", with no zero padding.
                if (currentIndex == 0) {
                    bundle.putInt("index", 0);
                    bundle.putString("date", year + "-" + date.get(position));
                } else {
                    // In duration mode the row passes index 3, the row's type code as a string,
                    // and the year alone as the date.
                    bundle.putInt("index", 3);
                    bundle.putString("type", data.get(position).getType() + "");
                    bundle.putString("date", year);
                }
                // data holds the rows of the mode on screen, so position indexes it in both modes.
                bundle.putString("title", data.get(position).getTitle());
                skip(DangerListActivity.class, bundle, SkipType.RIGHT_IN);
            }
        });
        // currentIndex starts at 0, so the first load is the month data.
        initData();
    }


    /**
     * 0 selects month mode (reportTime, vertical chart); any other value selects duration mode
     * (handleTime, horizontal chart). The radio listener sets it, and initData, initAdapter and
     * the row listener read it.
     */
    private int currentIndex = 0;

    /**
     * Posts account_id and year to the endpoint for the current mode. The result arrives
     * asynchronously in the callback, which fills one cache and then refreshes the display.
     */
    private void initData() {
        String url;
        if (currentIndex == 0) {
            url = Constants.DANGER_ANALYSIS_URL + "/Api/dangerv3/reportTime";

        } else {
            url = Constants.DANGER_ANALYSIS_URL + "/Api/dangerv3/handleTime";
        }

        RequestParams params = new RequestParams(url);
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
        params.addBodyParameter("year", year);
        // Only logs the parameters in query form; the request itself sends them as POST body
        // parameters.
        LogUtils.i("url", url + "?account_id=" + AppShareData.getEnterpriseId() + "&year=" + year);
        // The callback uses the mode captured when the request was sent, so the rows are parsed
        // and cached under that mode even if the user switches mode in between.
        final int requestIndex = currentIndex;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("隐患分析-时间", result);
                ResponseVO res = HttpUtils.getRes(result);
                // Only status "1" is parsed. Any other status shows the server message, and
                // initAdapter still runs with the cache as it was.
                if (res.getStatus().equals("1")) {
                    if (requestIndex == 0) {
                        try {
                            JSONObject host = new JSONObject(res.getHost());
                            // "list" holds one object per row, with "month" and "num" in this
                            // mode.
                            JSONArray arr = host.optJSONArray("list");
                            // Both lists are cleared together so that date and charData keep the
                            // same length and order.
                            date.clear();
                            charData.clear();
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obt = (JSONObject) arr.opt(i);
                                RecordModel m = new RecordModel();
                                // Each successful fetch replaces date and charData with the rows
                                // it returns.
                                date.add(obt.optInt("month"));
                                // For example, month 3 with num 12 gives the title "3月" and the
                                // count "12". optInt yields 0 for a missing key.
                                m.setTitle(obt.optInt("month") + "月");
                                m.setCountGroup(obt.optInt("num") + "");
                                charData.add(m);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            JSONObject host = new JSONObject(res.getHost());
                            JSONArray arr = host.optJSONArray("list");
                            // In this mode each object in "list" carries a "type" code and a "num"
                            // count.
                            charData2.clear();
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obt = (JSONObject) arr.opt(i);
                                RecordModel m = new RecordModel();
                                m.setType(obt.optInt("type"));
                                // Codes 0 to 4 map to bucket labels, running from the longest
                                // duration to the shortest. Any other code leaves the title unset.
                                switch (obt.optInt("type")) {
                                    case 0:
                                        m.setTitle("8小时以上");

                                        break;
                                    case 1:
                                        m.setTitle("5-8小时");

                                        break;
                                    case 2:
                                        m.setTitle("3-5小时");

                                        break;
                                    case 3:
                                        m.setTitle("1-3小时");

                                        break;
                                    case 4:
                                        m.setTitle("1小时");

                                        break;
                                }

                                // The count is stored as text, and the chart builders parse it
                                // back with Integer.valueOf.
                                m.setCountGroup(obt.optInt("num") + "");
                                charData2.add(m);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    toast(res.getMsg());
                }
                // initAdapter reads currentIndex rather than requestIndex. It therefore shows
                // whichever mode is selected when the response arrives, using that mode's cache.
                initAdapter();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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

    /**
     * data is refilled before the chart is built and before the adapter is notified, so the list
     * and the chart show the same rows in the same order.
     */
    private void initAdapter() {
        if (data != null) {
            data.clear();
            if (currentIndex == 0) {
                data.addAll(charData);
                initBarChart();
            } else {
                data.addAll(charData2);
                initBarChart2();
            }

        }

        // A new adapter is made when none exists yet or when the list view has none, as with a
        // freshly bound view.
        if (adapter == null || listView.getAdapter() == null) {
            // The adapter is created for each new list view and bound to data; later calls only
            // notify it of the change.
            adapter = new CommonAdapter<RecordModel>(mContext, data, R.layout.list_item_content) {
                @Override
                public void convert(MyViewHolder holder, RecordModel s) {
                    // Each list row shows the row title and its count text.
                    holder.setText(R.id.tv_title_group, s.getTitle())
                            .setText(R.id.tv_count, s.getCountGroup());
                }
            };
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Styles the horizontal chart each time duration rows are shown: description, marker view,
     * touch, drag, pinch zoom, and axes with integer labels. getBarData2 then sets the data before
     * the final animation.
     */
    private void initBarChart2() {
        mHorizontalBarChart.setDescription("次");
        mHorizontalBarChart.setDrawBarShadow(false);
        mHorizontalBarChart.setDrawValueAboveBar(true);
        mHorizontalBarChart.setMaxVisibleValueCount(60);
        mHorizontalBarChart.setDrawGridBackground(false);
        MyMarkerViews mv = new MyMarkerViews(mContext, R.layout.marker_textview, "日");
        mHorizontalBarChart.setMarkerView(mv);
        mHorizontalBarChart.setTouchEnabled(true);
        mHorizontalBarChart.setDragEnabled(true);
        mHorizontalBarChart.setNoDataText("无数据");
        mHorizontalBarChart.setScaleEnabled(true);
        mHorizontalBarChart.setPinchZoom(true);
        XAxis xl = mHorizontalBarChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawAxisLine(true);
        xl.setDrawGridLines(false);
        xl.setDrawGridLines(false);
        xl.setSpaceBetweenLabels(2);
        mHorizontalBarChart.animateY(1000);
        YAxis yl = mHorizontalBarChart.getAxisLeft();
        yl.setDrawAxisLine(true);
        yl.setDrawGridLines(true);
        // The cast drops the fraction, so an axis value of 2.5 is labelled "2".
        yl.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, YAxis yAxis) {
                return (int) v + "";
            }
        });
        YAxis yr = mHorizontalBarChart.getAxisRight();
        yr.setDrawAxisLine(true);
        yr.setDrawGridLines(false);
        yr.setValueFormatter(new YAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, YAxis yAxis) {
                return (int) v + "";
            }
        });
        getBarData2();
        mHorizontalBarChart.animateY(2500);
    }

    /**
     * Builds labels and entries in reverse data order. With 3 rows r0, r1 and r2, r2 comes first
     * and takes x index 0, and r0 takes x index 2.
     */
    private void getBarData2() {
        ArrayList<String> xValues = new ArrayList<String>();
        for (int i = data.size() - 1; i >= 0; i--) {
            xValues.add(data.get(i).getTitle());
        }
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        // Each entry sits at the x position of its own label, which runs in reverse.
        for (int i = data.size() - 1; i >= 0; i--) {
            // The x index data.size() - 1 - i equals the label's position in xValues, so each bar
            // stays paired with its own title.
            yVals1.add(new BarEntry(Integer.valueOf(data.get(i).getCountGroup()), data.size() - 1 - i));
        }

        BarDataSet set1 = new BarDataSet(yVals1, "发线隐患数量");
        set1.setColor(Color.parseColor("#e58b0a"));
        set1.setBarShadowColor(Color.parseColor("#01000000"));
        set1.setValueTextColor(Color.parseColor("#FF8F9D"));
        set1.setDrawValues(true);
        // Value labels show the integer count followed by the unit suffix.
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                            ViewPortHandler viewPortHandler) {
                return ((int) value) + "次";
            }
        });
        set1.setValueTextSize(16f);

        ArrayList<BarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        // This local data is the chart data and hides the field of the same name within this
        // method.
        BarData data = new BarData(xValues, dataSets);
        data.setValueTextSize(10f);
        mHorizontalBarChart.setData(data);

    }

    /**
     * Styling of the month chart is left to BarCharts.showBarChart, which is given the data built
     * by getBarData.
     */
    private void initBarChart() {
        BarCharts mBarCharts = new BarCharts();
        mBarCharts.showBarChart(mContext, mBarChart, getBarData());
    }


    /**
     * Keeps data order: row i gives label i and an entry at x index i. For example, rows ("3月",
     * "12") and ("4月", "5") give entries (12, 0) and (5, 1).
     */
    public BarData getBarData() {
        ArrayList<String> xValues = new ArrayList<String>();
        for (int i = 0; i < data.size(); i++) {
            xValues.add(data.get(i).getTitle());
        }

        ArrayList<BarEntry> yValues = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            yValues.add(new BarEntry(Integer.valueOf(data.get(i).getCountGroup()), i));
        }

        // The dataset label shows the unit, and value labels are drawn as whole numbers on bars
        // coloured by the hex colour below.
        BarDataSet barDataSet = new BarDataSet(yValues, "次");
        barDataSet.setValueTextSize(10f);
        barDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                            ViewPortHandler viewPortHandler) {
                return (int) value + "";
            }
        });
        barDataSet.setColor(Color.parseColor("#42bd56"));
        barDataSet.setBarShadowColor(Color.parseColor("#01000000"));
        ArrayList<BarDataSet> barDataSets = new ArrayList<>();
        barDataSets.add(barDataSet);
        barDataSet.setValueTextColor(Color.parseColor("#FF8F9D"));
        barDataSet.setDrawValues(true);
        BarData barData = new BarData(xValues, barDataSets);
        return barData;
    }


    @Override
    protected int getTitleName() {
        return 0;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }
}

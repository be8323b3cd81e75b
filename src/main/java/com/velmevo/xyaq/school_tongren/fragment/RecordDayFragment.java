/*
 * Shows one day's patrol statistics: a progress circle with the share of done tasks, counts of
 * undone and expired tasks, and a ranked list of staff. initView sets the day to today and calls
 * initData, which posts the account and date to the dailyStat endpoint. Its callback stores the
 * counts in fields, recomputes percentage and calls initProgress, which animates the circle and
 * the done count from those fields. Picking a day in the TimeSelector reruns the fetch, tapping
 * the circle replays the animation, and tapping a row opens the per-person statistics for mDate.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseFragment;
import com.velmevo.xyaq.school_tongren.model.PatrolUserModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.ui.RecordStatisticalsActivity;
import com.velmevo.xyaq.school_tongren.ui.SkipType;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.DateFormatEnum;
import com.velmevo.xyaq.school_tongren.util.DateUtils;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.view.MyCircle;
import com.velmevo.xyaq.school_tongren.view.MyScrollView;
import com.velmevo.xyaq.school_tongren.view.RiseNumberTextView;
import com.velmevo.xyaq.school_tongren.view.TimeSelector;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RecordDayFragment extends BaseFragment  {

    @Bind(R.id.base_listview)
    ListView mListView;
    @Bind(R.id.circleProgressbar)
    MyCircle mCircleBar;
    @Bind(R.id.tv_number)
    RiseNumberTextView tvNumber;
    @Bind(R.id.scrollView)
    MyScrollView scrollView;
    @Bind(R.id.tv_count_inspect)
    TextView mInspect;
    @Bind(R.id.tv_day)
    TextView tv_day;
    @Bind(R.id.tv_count_off)
    TextView mOff;
    TimeSelector timeSelector1;
    CommonAdapter<PatrolUserModel> adapter;
    List<PatrolUserModel> data = new ArrayList<>();
    /**
     * Share of done tasks as a percent with two decimals, drawn by the circle; it stays 0 until
     * data arrives.
     */
    float percentage = 0;
    String text = "已巡查任务数";
    /**
     * Task counts from the last response; doNum also drives the rising number beside the circle.
     */
    int doNum = 0;
    int undoNum = 0;
    int expireNum = 0;
    long startTime;

    /**
     * Selected day, sent as the date parameter and handed to the detail screen; initView sets it
     * to today and the selector sets it to the picked day.
     */
    String mDate = null;

    public RecordDayFragment() {
        super(R.layout.fragment_record_day);
    }


    @Override
    protected int getTitleName() {
        return 0;
    }

    @Override
    protected void initView(View view) {
        // Draws the circle at the starting percentage before any data arrives, passing 0 where
        // initProgress passes DURATION.
        mCircleBar.dodo(percentage, text, 0);
        mDate = DateUtils.getToDate(DateFormatEnum.ymd.getType());
        tv_day.setText(DateUtils.getToDate(DateFormatEnum.yymmdd.getType()));
        initData();

        mCircleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replays the animation from the current fields without fetching again.
                initProgress();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle b = new Bundle();
                // Reads the row from data, which each successful load replaces, so position refers
                // to the list that the current adapter was built with.
                b.putString("uid", data.get(position).getUser_id());
                b.putString("name", data.get(position).getName());
                b.putString("job", data.get(position).getJob());
                b.putString("avatar", data.get(position).getAvatar());
                b.putString("date", mDate);
                skip(RecordStatisticalsActivity.class, b, SkipType.RIGHT_IN);
            }
        });

        timeSelector1 = new TimeSelector(getActivity(), new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // Keeps the date part of the picker's text; removing the dashes turns yyyy-MM-dd
                // into a yyyyMMdd integer, so a plain numeric comparison with today orders the
                // days correctly.
                String selected = time.substring(0, 10);
                int mdates = Integer.valueOf(selected.replace("-", ""));
                int ndate = Integer.valueOf(DateUtils.getToDate("yyyyMMdd"));
                // A future day is refused with a toast and leaves mDate and the shown data
                // unchanged.
                if (mdates > ndate) {
                    toast("选择日期不能大于当前日期");
                } else {
                    mDate = selected;
                    String[] date = mDate.split("-");
                    // Rebuilds the label from the year, month and day pieces, with the Chinese
                    // date suffixes.
                    tv_day.setText(date[0] + "年" + date[1] + "月" + date[2] + "日");
                    initData();
                }
            }


        }, "1989-01-01 00:00", "2050-12-31 00:00");
        timeSelector1.setMode(TimeSelector.MODE.YMD);

        tv_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSelector1.show();
            }
        });
    }

    private void initData() {
        //接口URL
        String url = AppShareData.getHost() + "/api/patrol/dailyStat";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
        params.addBodyParameter("date", mDate);
        startTime = System.currentTimeMillis();
        LogUtils.i("安全巡查URL=", url + "?account_id=" + AppShareData.getEnterpriseId()
                + "&date=" + mDate);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("统计day", result);
                // The reply can arrive after the fragment has left its activity; returning then
                // avoids touching views without a context.
                if (getActivity() == null) return;
                ResponseVO res = HttpUtils.getRes(result);
                JSONObject json;
                try {
                    // Only status "1" counts as success; the statistics object is parsed from the
                    // response's host field.
                    if (res.getStatus().equals("1")) {
                        data.clear();
                        json = new JSONObject(res.getHost());
                        doNum = json.optInt("doNum");
                        undoNum = json.optInt("undoNum");
                        expireNum = json.optInt("expireNum");

                        mInspect.setText("" + undoNum);
                        mOff.setText("" + expireNum);


                        // Done tasks over all tasks, times 100, or 0 when there are none; for
                        // example, 3 done, 1 undone and 2 expired give 3 / 6 * 100 = 50.
                        double value = (doNum + undoNum + expireNum) == 0 ? 0 : (float) (Integer.valueOf(doNum)) / (Integer.valueOf(doNum + undoNum + expireNum)) * 100.0F;
                        // Rounds to two places, so 1 of 3 gives 33.333... and then 33.33;
                        // Locale.US fixes the decimal point so parseFloat can read the text back
                        // whatever the device locale.
                        percentage = Float.parseFloat(new Formatter(Locale.US).format("%.2f", value).toString()); //百分比
                        initProgress();
                        //listView
                        data = JSON.parseArray(json.optString("rank"), PatrolUserModel.class);
                        adapter = new CommonAdapter<PatrolUserModel>(getActivity(), data, R.layout.list_item_rank) {
                            @Override
                            public void convert(MyViewHolder holder, PatrolUserModel model) {
                                // Shows the name, the count with the 次 suffix and the job; an
                                // empty job shows a no-position placeholder instead.
                                holder.setText(R.id.tv_item_title, model.getName())
                                        .setText(R.id.tv_count, model.getNum() + "次")
                                        .setText(R.id.tv_item_content, model.getJob().length() > 0 ? model.getJob() : "暂无职位");
                                ImageView iv = (ImageView) holder.getView(R.id.civ_head);
                                TextView head = (TextView) holder.getView(R.id.civ_heads);
                                // With no avatar, a text badge replaces the image. Its background
                                // takes a random color from PrefsHelper.color on every bind, so
                                // the color can change when the row is redrawn. It shows the last
                                // two characters of longer names, so a three-character name drops
                                // its first character.
                                if (model.getAvatar().length() == 0) {
                                    iv.setVisibility(View.GONE);
                                    head.setVisibility(View.VISIBLE);
                                    String name = model.getName();
                                    GradientDrawable mGroupDrawable = (GradientDrawable) head.getBackground();
                                    mGroupDrawable.setColor(Color.parseColor(PrefsHelper.color[(int) (Math.random() * (PrefsHelper.color.length))]));
                                    if (name.length() > 2) {
                                        head.setText(name.substring(name.length() - 2, name.length()));
                                    } else
                                        head.setText(name.substring(0, name.length()));
                                } else {
                                    iv.setVisibility(View.VISIBLE);
                                    head.setVisibility(View.GONE);
                                    ImageUtils.display(iv, model.getAvatar(), true);
                                }
                            }
                        };
                        mListView.setAdapter(adapter);
                        scrollView.smoothScrollBy(0, 0);

                    } else {
                        // Any other status clears the list, zeroes the undone and expired labels
                        // and resets the circle's percentage.
                        toast("无统计数据");
                        data.clear();
                        if (adapter != null)
                            adapter.notifyDataSetChanged();

                        mInspect.setText("0");
                        mOff.setText("0");
                        percentage = 0;
                        initProgress();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed request resets the list, the labels, the done count and the circle to
                // zero, after the same detached-fragment check as onSuccess.
                if (getActivity() == null) return;
                data.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                mInspect.setText("0");
                mOff.setText("0");
                doNum = 0;
                percentage = 0;
                initProgress();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Logs the time since the request started in whole seconds, by integer division,
                // so 1500 ms logs as 1s.
                LogUtils.i("程序运行时间", (System.currentTimeMillis() - startTime) / 1000 + "s");
            }
        });

    }

    @Override
    public void onClick(View v) {
    }

    private static final int DURATION = 1000;

    /**
     * Animates the circle to percentage and counts tvNumber up to doNum, passing DURATION to both;
     * it reads only fields, so it shows new data only after the callback has stored it.
     */
    public void initProgress() {
        mCircleBar.dodo(percentage, text, DURATION);
        AnimaText(tvNumber, doNum);
    }

    public void AnimaText(RiseNumberTextView tv, int number) {
        tv.withNumber(number, "");
        tv.setDuration(DURATION);
        tv.start();
    }


    @Override
    public void onResume() {
        super.onResume();
        scrollView.smoothScrollBy(0, 0);
    }
}

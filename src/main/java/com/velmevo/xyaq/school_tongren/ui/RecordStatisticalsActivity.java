/*
 * Shows one person's patrol statistics for a chosen month. The name, job, avatar, uid and date
 * come from the launching Intent, and a grouped list is loaded from the personStat endpoint.
 * initView reads the extras, fills the header and wires the listeners, including a TimeSelector
 * whose result replaces mDate and calls initData again. initData fetches the statistics for uid
 * and mDate and rebuilds the shared data list and its RecordAdapter. The list listeners index into
 * data, so they act on whatever the last successful load stored.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.RecordAdapter;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.RecordModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.DateFormatEnum;
import com.velmevo.xyaq.school_tongren.util.DateUtils;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TimeSelector;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 巡查记录统计
 */
public class RecordStatisticalsActivity extends BaseActivity {


    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;

    @Bind(R.id.expandableListView)
    ExpandableListView mListView;

    @Bind(R.id.loading_view)
    LoadingView loadingView;

    @Bind(R.id.empty_view)
    EmptyView emptyView;

    //姓名
    @Bind(R.id.tv_item_title)
    TextView tv_item_title;

    //职位
    @Bind(R.id.tv_item_content)
    TextView tv_item_content;

    //时间切换
    @Bind(R.id.tv_date)
    TextView tv_date;

    //头像
    @Bind(R.id.civ_head)
    ImageView civ_head;

    //姓名头像显示
    @Bind(R.id.civ_heads)
    TextView civ_heads;

    /**
     * Groups from the last successful load, in the fixed order built in initData. The group and
     * child click listeners look entries up here by position.
     */
    List<RecordModel> data;
    RecordAdapter adapter;

    /**
     * Date string taken from the Intent or from the time picker. It is split on '-' for the
     * header, sent as the date query, and its first seven characters are passed on when the '已补卡'
     * group is tapped.
     */
    String mDate = null;
    String avatar = null;
    private String uid = null;
    private String name = null;
    private String job = null;

    private String timeDate;

    TimeSelector timeSelector;

    @Override
    public int getTitleName() {
        return R.string.title_record;
    }

    public RecordStatisticalsActivity() {
        super(R.layout.activity_record_statisticals);
    }

    @Override
    public void initView() {

        // Reads five extras. Each of them is later used with split, length() or substring, so the
        // launching screen supplies all of them.
        Bundle bundle = getIntent().getExtras();
        uid = bundle.getString("uid");
        name = bundle.getString("name");
        job = bundle.getString("job");
        mDate = bundle.getString("date");
        avatar = bundle.getString("avatar");

        // For an mDate of "2019-05-20", the header reads "2019年05月". Only the first two
        // '-'-separated parts are used.
        String[] date = mDate.split("-");
        tv_date.setText(date[0] + "年" + date[1] + "月");
        tv_item_title.setText(name);
        //判断是否有头像
        if (avatar.length() > 0) {
            civ_heads.setVisibility(View.GONE);
            ImageUtils.display(civ_head, avatar, true);
        } else {
            civ_head.setVisibility(View.GONE);
            civ_heads.setVisibility(View.VISIBLE);
            if (name.length() > 2) {
                String _name = name.substring(name.length() - 2, name.length());
                civ_heads.setText(_name);
            } else {
                civ_heads.setText(name);
            }
        }
        tv_item_content.setText(job.length() > 0 ? job : "暂无职位");

        mTitleBarView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_bg_w));
        mTitleBarView.setBtnLeft(R.mipmap.ic_back1, TitleBarView.Orientation.LEFT);
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);

        mTitleBarView.setTitleText(getTitleName());
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });

        // AdapterView shows emptyView in place of the list whenever the adapter is null or empty,
        // which includes the time before the first load sets an adapter.
        mListView.setEmptyView(emptyView);
        emptyView.setEmptyTip(R.string.tv_default_data, 0);

        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning true consumes the click, so the '已补卡' group never expands and opens
                // PatrolCardActivity instead. Every other group returns false and expands
                // normally.
                boolean isFlag = false;
                if (data.get(i).getTitle().equals("已补卡")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("isLead", "0");
                    // Passes the month only, for example "2019-05" from "2019-05-20", together
                    // with isLead "0" and this person's uid.
                    bundle.putString("date", mDate.substring(0, 7));
                    bundle.putString("uid", uid);
                    skip(PatrolCardActivity.class, bundle, SkipType.RIGHT_IN);
                    isFlag = true;
                }
                return isFlag;
            }
        });

        // 设置只展开一个tree
        mListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupposition) {
                // Collapses each other group index in data, so expanding one group closes the one
                // that was open before.
                for (int i = 0; i < data.size(); i++) {
                    if (groupposition != i) {
                        mListView.collapseGroup(i);
                    }
                }

            }
        });

        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                // Sends the group position as cursor and the tapped child's day to
                // PatrolRecordNewActivity. Returning true marks the click as handled.
                Bundle bundle = new Bundle();
                bundle.putInt("cursor", i);
                bundle.putString("date", data.get(i).getChildData().get(i1).getDay());
                bundle.putInt("flag", 1);
                bundle.putString("name", name);
                skip(PatrolRecordNewActivity.class, bundle, SkipType.RIGHT_IN);
                return true;
            }
        });

        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeSelector.show();
            }
        });
        // The selector is created at the end of initView, so it already exists by the time the
        // user can tap tv_date. Selection is limited to the 1989-01-01 to 2050-12-31 range.
        timeSelector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picked time replaces mDate, so the header and the reload started by initData
                // both use the new date.
                mDate = time;
                String[] date = time.split("-");
                tv_date.setText(date[0] + "年" + date[1] + "月");
                initData();
            }
        }, "1989-01-01 00:00", "2050-12-31 00:00");
        timeSelector.setMode(TimeSelector.MODE.YMD);
    }

    @Override
    public void initData() {
        // xUtils calls onFinished after success, error or cancel, so the loading view is hidden in
        // every case.
        loadingView.showLoading();
        // Sends a GET request to the host plus /api/patrol/personStat, with the current uid and
        // mDate as query parameters.
        String url = AppShareData.getHost() + "/api/patrol/personStat";
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("uid", uid);
        params.addQueryStringParameter("date", mDate);
        LogUtils.i("uid", uid);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("个人统计", s);
                // The list is rebuilt only when the status is "1". The payload object is read from
                // resp.getHost().
                ResponseVO resp = HttpUtils.getRes(s);
                try {
                    if (resp.getStatus().equals("1")) {
                        // If this parse throws, the exception comes before data is reassigned, so
                        // the previous data and adapter stay in place.
                        JSONObject json = new JSONObject(resp.getHost());
                        data = new ArrayList<>();
                        // The first four groups are type 1 and carry child lists. The remaining
                        // six are type 2, 3 or 4 pairs that hold only a count, read from the day,
                        // week and month keys.
                        RecordModel record1 = new RecordModel();

                        record1.setType(1);
                        record1.setTitle("待巡查");
                        record1.setCountGroup(json.optString("undoNum"));
                        List<RecordModel.ChildData> childData1 = new ArrayList<>();
                        List<RecordModel.ChildData> data1 = new ArrayList<>();
                        data1 = JSON.parseArray(json.optString("undoList"), RecordModel.ChildData.class);
                        for(int i=0;i<data1.size();i++){
                            // Keeps only undoList entries whose day equals today's date formatted
                            // with DateFormatEnum.ymd. The group count still comes unfiltered from
                            // undoNum.
                            if(data1.get(i).getDay().equals(DateUtils.getToDate(DateFormatEnum.ymd.getType()))){
                                childData1.add(data1.get(i));
                            }
                        }
                        // Each child list is reversed after parsing, so rows appear in the
                        // opposite order to the server's array.
                        Collections.reverse(childData1);
                        record1.setChildData(childData1);
                        data.add(record1);

                        RecordModel record2 = new RecordModel();
                        record2.setType(1);
                        record2.setTitle("已巡查");
                        record2.setCountGroup(json.optString("doNum"));
                        List<RecordModel.ChildData> childData2 = new ArrayList<>();
                        childData2 = JSON.parseArray(json.optString("doList"), RecordModel.ChildData.class);
                        Collections.reverse(childData2);
                        record2.setChildData(childData2);
                        data.add(record2);

                        RecordModel record3 = new RecordModel();
                        record3.setType(1);
                        record3.setTitle("未巡查");
                        record3.setCountGroup(json.optString("expireNum"));
                        List<RecordModel.ChildData> childData3 = new ArrayList<>();
                        childData3 = JSON.parseArray(json.optString("expireList"), RecordModel.ChildData.class);
                        Collections.reverse(childData3);
                        record3.setChildData(childData3);
                        data.add(record3);

                        RecordModel record4 = new RecordModel();
                        record4.setType(1);
                        record4.setTitle("已补卡");
                        record4.setCountGroup(json.optString("resubmitNum"));
                        List<RecordModel.ChildData> childData4 = new ArrayList<>();
                        childData4 = JSON.parseArray(json.optString("resubmitList"), RecordModel.ChildData.class);
                        Collections.reverse(childData4);
                        record4.setChildData(childData4);
                        data.add(record4);

                        RecordModel record5 = new RecordModel();
                        record5.setType(2);
                        record5.setTitle("已巡查");
                        record5.setCountGroup(json.optString("dayDoNum"));
                        data.add(record5);

                        RecordModel record6 = new RecordModel();
                        record6.setType(2);
                        record6.setTitle("待巡查");
                        record6.setCountGroup(json.optString("dayUndoNum"));
                        data.add(record6);

                        RecordModel record7 = new RecordModel();
                        record7.setType(3);
                        record7.setTitle("已巡查");
                        record7.setCountGroup(json.optString("weekDoNum"));
                        data.add(record7);

                        RecordModel record8 = new RecordModel();
                        record8.setType(3);
                        record8.setTitle("待巡查");
                        record8.setCountGroup(json.optString("weekUndoNum"));
                        data.add(record8);

                        RecordModel record9 = new RecordModel();
                        record9.setType(4);
                        record9.setTitle("已巡查");
                        record9.setCountGroup(json.optString("monthDoNum"));
                        data.add(record9);

                        RecordModel record10 = new RecordModel();
                        record10.setType(4);
                        record10.setTitle("待巡查");
                        record10.setCountGroup(json.optString("monthUndoNum"));
                        data.add(record10);

                        // A new adapter is created on every successful load rather than refreshing
                        // the previous one.
                        adapter = new RecordAdapter(mContext, data);
                        mListView.setAdapter(adapter);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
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
                loadingView.hideLoading();
            }
        });
    }


    @Override
    public void onClick(View view) {
    }


}

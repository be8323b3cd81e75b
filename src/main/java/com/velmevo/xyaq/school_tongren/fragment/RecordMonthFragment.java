/*
 * Shows one month of patrol statistics in a grouped list, a participant count and a month picker.
 * initView wires the list, count and date listeners, builds the year-month selector and then calls
 * initData. initData posts the account ID and the chosen date to the monthStat endpoint and, on a
 * status of "1", rebuilds data, peopleModel and count and sets a new RecordAdapter. The listeners
 * read that shared state, so data is only filled after a successful response, and each newly
 * picked month reloads everything through initData.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.RecordAdapter;
import com.velmevo.xyaq.school_tongren.base.BaseFragment;
import com.velmevo.xyaq.school_tongren.model.PatrolPeopleModel;
import com.velmevo.xyaq.school_tongren.model.RecordModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.ui.PatrolCardActivity;
import com.velmevo.xyaq.school_tongren.ui.PatrolRecordNewActivity;
import com.velmevo.xyaq.school_tongren.ui.SearchPeopleActivity;
import com.velmevo.xyaq.school_tongren.ui.SkipType;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.DateFormatEnum;
import com.velmevo.xyaq.school_tongren.util.DateUtils;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TimeSelector;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 巡查记录 -- 月 Fragment
 */
public class RecordMonthFragment extends BaseFragment {

    /**
     * These view fields are filled by the view binder's bind and set to null by its unbind.
     */
    @Bind(R.id.expandableListView)
    ExpandableListView mListView;
    @Bind(R.id.loading_view)
    LoadingView loadingView;
    @Bind(R.id.empty_view)
    EmptyView emptyView;
    @Bind(R.id.tv_count)
    TextView tv_count;
    @Bind(R.id.tv_date)
    TextView tv_date;

    /**
     * data holds the groups the adapter shows, in a fixed order built by initData; the listeners
     * index it by group position.
     */
    RecordAdapter adapter;
    List<RecordModel> data;

    TimeSelector timeSelector1;

    /**
     * Starts as today's date in the ymd format, is replaced by the selector's result string, and
     * is sent as the request's "date" and passed on to the make-up record screen.
     */
    String mDate = null;
    /**
     * Parsed from the response's "people" array and handed to the participant search screen.
     */
    List<PatrolPeopleModel> peopleModel;

    /**
     * Set when each request starts and read in onFinished to log how long the request took.
     */
    long startTime;

    /**
     * Comes from "peopleNum" and decides whether tapping the count opens the participant list or
     * shows a toast.
     */
    int count = 0;

    /**
     * The layout ID is passed to the base class, which inflates it.
     */
    public RecordMonthFragment() {
        super(R.layout.fragment_record_month);
    }

    @Override
    protected int getTitleName() {
        return 0;
    }

    @Override
    protected void initView(View view) {
        // With no adapter or no groups, the list shows emptyView in its place.
        mListView.setEmptyView(emptyView);
        emptyView.setEmptyTip(R.string.tv_default_data, 0);
        // mDate keeps a full date for the request, while tv_date only shows year and month.
        mDate = DateUtils.getToDate(DateFormatEnum.ymd.getType());
        tv_date.setText(DateUtils.getToDate(DateFormatEnum.yymm.getType()));
        //只能展开一条
        mListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapsing every other index leaves at most one group open at a time.
                for (int i = 0; i < data.size(); i++) {
                    if (groupPosition != i) {
                        mListView.collapseGroup(i);
                    }
                }
            }
        });
        //参与人数点击，查看参与人
        tv_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag 1 and the people list go in the bundle, and the list is cast to
                // Serializable so putSerializable can take it.
                if (count > 0){
                    Bundle bundle = new Bundle();
                    bundle.putInt("flag",1);
                    bundle.putSerializable("data", (Serializable) peopleModel);
                    skip(SearchPeopleActivity.class, bundle, SkipType.RIGHT_IN);
                } else {
                    toast("无参与人");
                }
            }
        });
        //已补卡Group点击跳转补卡记录
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(android.widget.ExpandableListView parent, View v, int groupPosition, long id) {
                boolean flag = false;
                // Only the group titled 已补卡 is handled. Returning true consumes the click, so that
                // group opens the make-up record screen instead of expanding. Every other group
                // returns false and expands normally.
                RecordModel model = data.get(groupPosition);
                if (model.getTitle().equals("已补卡")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("isLead", AppShareData.getIdentity());
                    bundle.putString("date", mDate);
                    bundle.putString("uid", AppShareData.getUserId());
                    skip(PatrolCardActivity.class, bundle, SkipType.RIGHT_IN);
                    flag = true;
                }
                return flag;
            }
        });
        //Child点击事件
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(android.widget.ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Bundle bundle = new Bundle();
                // cursor is the group position plus one, so a child of the first group (已巡查) sends
                // 1 and a child of the second (未巡查) sends 2. The day comes from the tapped child's
                // data.
                bundle.putInt("cursor", groupPosition + 1);
                bundle.putString("date", data.get(groupPosition).getChildData().get(childPosition).getDay());
                bundle.putInt("flag",0);
                bundle.putString("name",AppShareData.getNickName());
                skip(PatrolRecordNewActivity.class, bundle, SkipType.RIGHT_IN);
                return true;
            }
        });
        timeSelector1 = new TimeSelector(getActivity(), new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                mDate = time;
                // The first ten characters are year, month and day, and splitting on hyphens gives
                // parts 0 and 1 for the year-month label. The result string must therefore be at
                // least ten characters long.
                String[] times = time.substring(0, 10).split("-");
                tv_date.setText(times[0] + "年" + times[1] + "月");
                initData();
            }
        }, "1989-01-01 00:00", "2050-12-31 00:00");

        //只选择年月
        timeSelector1.setMode(TimeSelector.MODE.YM);
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selector changes mDate only through its handler, which also reloads the
                // data.
                timeSelector1.show();
            }
        });
        // The first load uses today's date, set above.
        initData();
    }

    @Override
    public void onClick(View view) {

    }

    private void initData() {
        // The loading view stays up until onFinished hides it.
        loadingView.showLoading();
        startTime = System.currentTimeMillis();
        String url = AppShareData.getHost() + "/api/patrol/monthStat";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
        params.addBodyParameter("date", mDate);
        LogUtils.i("统计Month", url + "?account_id=" + AppShareData.getEnterpriseId() + "&date=" + mDate);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("统计Month",result);
                // Only status "1" rebuilds the list. Any other status leaves the previous data,
                // count and adapter in place.
                ResponseVO res = HttpUtils.getRes(result);
                JSONObject json;
                try {
                    if (res.getStatus().equals("1")) {
                        // The statistics payload is read from res.getHost() as a JSON object.
                        json = new JSONObject(res.getHost());
                        peopleModel = JSON.parseArray(json.optString("people"), PatrolPeopleModel.class);
                        // optInt gives 0 when the key is missing, so the count click then shows
                        // the no-participants toast.
                        count = json.optInt("peopleNum");
                        tv_count.setText("参与人数 " + count + " 人");
                        // The response rebuilds nine groups in a fixed order: type 1 for done,
                        // missed and made up; then done and missed for types 2, 3 and 4. Only the
                        // first two groups carry children.
                        data = new ArrayList<RecordModel>();
                        RecordModel model = new RecordModel();
                        model.setType(1);
                        model.setTitle("已巡查");
                        model.setCountGroup(json.optString("doNum"));
                        List<RecordModel.ChildData> datas = new ArrayList<>();
                        // The list created just above is replaced by the parsed result, and the
                        // reverse flips the order the server sent.
                        datas = JSON.parseArray(json.optString("doList"), RecordModel.ChildData.class);
                        Collections.reverse(datas);
                        model.setChildData(datas);
                        data.add(model);

                        model = new RecordModel();
                        model.setType(1);
                        model.setTitle("未巡查");
                        model.setCountGroup(json.optString("expireNum"));
                        datas = new ArrayList<RecordModel.ChildData>();
                        datas = JSON.parseArray(json.optString("expireList"), RecordModel.ChildData.class);
                        Collections.reverse(datas);
                        model.setChildData(datas);
                        data.add(model);

                        // The made-up group carries only a count and has no children; tapping it
                        // is handled by the group click listener.
                        model = new RecordModel();
                        model.setType(1);
                        model.setTitle("已补卡");
                        model.setCountGroup(json.optString("resubmitNum"));
                        data.add(model);

                        // The day, week and month groups (types 2 to 4) carry only their counts
                        // from the matching keys.
                        model = new RecordModel();
                        model.setType(2);
                        model.setTitle("已巡查");
                        model.setCountGroup(json.optString("dayDoNum"));
                        data.add(model);
                        model = new RecordModel();
                        model.setType(2);
                        model.setTitle("未巡查");
                        model.setCountGroup(json.optString("dayExpireNum"));
                        data.add(model);

                        model = new RecordModel();
                        model.setType(3);
                        model.setTitle("已巡查");
                        model.setCountGroup(json.optString("weekDoNum"));
                        data.add(model);
                        model = new RecordModel();
                        model.setType(3);
                        model.setTitle("未巡查");
                        model.setCountGroup(json.optString("weekExpireNum"));
                        data.add(model);

                        model = new RecordModel();
                        model.setType(4);
                        model.setTitle("已巡查");
                        model.setCountGroup(json.optString("monthDoNum"));
                        data.add(model);
                        model = new RecordModel();
                        model.setType(4);
                        model.setTitle("未巡查");
                        model.setCountGroup(json.optString("monthExpireNum"));
                        data.add(model);
                        // A new adapter is made for every response, and setting it replaces the
                        // list's contents.
                        adapter = new RecordAdapter(getActivity(), data);
                        mListView.setAdapter(adapter);
                    }
                } catch (JSONException e) {
                    // Only the JSONObject constructor throws here. On that error the trace is
                    // printed and the earlier list stays.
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
                // The elapsed time runs from startTime, set in initData, to the end of the
                // request.
                loadingView.hideLoading();
                long endTime = System.currentTimeMillis();
                LogUtils.i("程序运行时间2", endTime - startTime + "ms");
            }
        });
    }
}

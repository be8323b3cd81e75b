/*
 * Shows the signed-in user's patrol statistics for a chosen month in an expandable list, headed by
 * the user's name, post and avatar or initials. initView fills the header, wires the list and
 * month-picker listeners, sets mDate to today and calls initData. initData posts the user id and
 * mDate to the personal statistics endpoint and rebuilds the shared data list and adapter from the
 * reply. The group and child click listeners read that same data list, and the month picker's
 * callback replaces mDate and reloads, so each pick triggers a new request.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.RecordAdapter;
import com.velmevo.xyaq.school_tongren.base.BaseFragment;
import com.velmevo.xyaq.school_tongren.model.RecordModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.ui.PatrolCardActivity;
import com.velmevo.xyaq.school_tongren.ui.PatrolRecordNewActivity;
import com.velmevo.xyaq.school_tongren.ui.SkipType;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.DateFormatEnum;
import com.velmevo.xyaq.school_tongren.util.DateUtils;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TimeSelector;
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
 * 个人记录
 */
public class RecordMeFragment extends BaseFragment {

    @Bind(R.id.expandableListView)
    ExpandableListView mListView;
    @Bind(R.id.loading_view)
    LoadingView loadingView;
    @Bind(R.id.empty_view)
    EmptyView emptyView;
    @Bind(R.id.tv_date)
    TextView tv_date;
    @Bind(R.id.tv_item_title)
    TextView tv_item_title;
    @Bind(R.id.tv_item_content)
    TextView tv_item_content;
    @Bind(R.id.civ_head)
    ImageView civ_head;
    @Bind(R.id.civ_heads)
    TextView  civ_heads;
    /**
     * Recreated on every successful load, wrapping the data list built there.
     */
    RecordAdapter adapter;
    TimeSelector timeSelector1;

    /**
     * Group list handed to the adapter; it is replaced wholesale by each successful load and
     * indexed by the click listeners using list positions.
     */
    List<RecordModel> data;
    /**
     * Date sent with each request: today's date at start, then whatever string the month picker
     * returns.
     */
    String            mDate = null;
    /**
     * Request start time read by onFinished to log elapsed time; a second request started before
     * the first finishes overwrites it.
     */
    long              startTime;
    public RecordMeFragment() {
        super(R.layout.fragment_record_me);
    }

    @Override
    protected int getTitleName() {
        return 0;
    }

    @Override
    protected void initView(View view) {
        // The empty view is shown by the list whenever its adapter has no groups, including before
        // the first load sets one.
        mListView.setEmptyView(emptyView);
        emptyView.setEmptyTip(R.string.tv_default_data, 0);
        String avatarUrl = AppShareData.getAvatarUrl();
        String NickName = AppShareData.getNickName();

        tv_item_title.setText(NickName);
        String postNew = PrefsHelper.getPrefsHelper().getPref("xg_post_new");
        // A stored post of zero length falls back to a fixed "no post" text.
        tv_item_content.setText(postNew.length()>0?postNew:"暂无职位");

        // Either the avatar image or the text badge is shown, never both: with an avatar URL the
        // badge is hidden, otherwise the image is hidden and the badge shows a short form of the
        // nickname.
        if(avatarUrl.length()>0){
            civ_heads.setVisibility(View.GONE);
            ImageUtils.display(civ_head, avatarUrl, true);
        }else{
            civ_head.setVisibility(View.GONE);
            civ_heads.setVisibility(View.VISIBLE);
            // Only the last two characters are kept: a four-character name shows the characters at
            // index 2 and 3, while names of one or two characters are shown whole.
            if(NickName.length()>2){
                civ_heads.setText(NickName.substring(NickName.length()-2,NickName.length()));
            }else{
                civ_heads.setText(NickName);
            }
        }
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning false lets the list expand the group as usual; only the group titled
                // "已补卡" returns true, which consumes the click so it opens the card activity for
                // mDate and the current user instead of expanding.
                boolean flag = false;
                if(data.get(i).getTitle().equals("已补卡")){
                    Bundle b = new Bundle();
                    b.putString("isLead","0");//是不是被领导查看,0 不是 1是
                    b.putString("date",mDate);
                    b.putString("uid",AppShareData.getUserId());
                    skip(PatrolCardActivity.class, b, SkipType.RIGHT_IN);
                    flag = true;
                }
                return flag;
            }
        });
        mListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                //只保留当前展开的分组
                for (int i = 0; i < data.size(); i++) {
                    if (groupPosition != i) {
                        mListView.collapseGroup(i);
                    }
                }
            }
        });



        // The request date starts as today in the ymd format, while the header shows today in the
        // shorter yymm format.
        mDate= DateUtils.getToDate(DateFormatEnum.ymd.getType());
        tv_date.setText(DateUtils.getToDate(DateFormatEnum.yymm.getType()));

        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int cursor, int index, long l) {
                // The group position is passed as "cursor" along with the clicked child's day;
                // returning true marks the child click as handled.
                Bundle b = new Bundle();
                b.putInt("cursor",cursor);
                b.putString("date",data.get(cursor).getChildData().get(index).getDay());
                b.putInt("flag", 1);
                b.putString("name", AppShareData.getNickName());
                skip(PatrolRecordNewActivity.class, b, SkipType.RIGHT_IN);
                return true;
            }
        });


        timeSelector1 = new TimeSelector(getActivity(), new TimeSelector.ResultHandler() {

            @Override
            public void handle (String time) {
                mDate = time;
                // The first ten characters are taken as a year-month-day string and split on "-",
                // so the first two parts give the year and month shown in the header.
                String aa[] = time.substring(0, 10).split("-");
                tv_date.setText(aa[0] + "年" + aa[1] + "月");
                initData();
            }
        }, "1989-01-01 00:00", "2050-12-31 00:00");
        // 不显示时间
        timeSelector1.setMode(TimeSelector.MODE.YM);
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeSelector1.show();
            }
        });
        initData();
    }

    @Override
    public void onClick(View view) {

    }

    private void initData() {
        loadingView.showLoading();
        // Recorded here and read again in onFinished to log how long the request took.
        startTime = System.currentTimeMillis();
        String requestUrl = AppShareData.getHost() + "/api/patrol/personStat";
        RequestParams params = new RequestParams(requestUrl);
        params.addBodyParameter("uid", AppShareData.getUserId());
        params.addBodyParameter("date",mDate);
        LogUtils.i("统计ME",requestUrl+"?uid="+AppShareData.getUserId()+"&date="+mDate);
        // Both parameters go in the POST body; the logged URL with a query string only mirrors
        // them for reading.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String json) {
                LogUtils.i("统计ME", json);
                ResponseVO res = HttpUtils.getRes(json);
                try {
                    // Only a status of "1" rebuilds the list; any other status leaves data and the
                    // adapter as they were.
                    if (res.getStatus().equals("1")) {
                        // If this parse throws, data has not yet been replaced, so the previous
                        // groups remain shown.
                        JSONObject object  = new JSONObject(res.getHost());
                        // Groups are added in a fixed order that the listeners rely on: four type
                        // 1 groups with child lists, then three type 2 day counts, three type 3
                        // week counts and three type 4 month counts without child lists.
                        data = new ArrayList<>();
                        RecordModel recordModel2 = new RecordModel();
                        recordModel2.setType(1);
                        recordModel2.setTitle("待巡查");
                        recordModel2.setCountGroup(object.optString("undoNum"));
                        List<RecordModel.ChildData> childData2 = new ArrayList<>();

                        List<RecordModel.ChildData> undoList = JSON.parseArray(object.optString("undoList"),RecordModel.ChildData.class);
                        for(int i =0;i<undoList.size();i++){
                            // Only pending entries whose day equals today's date are kept,
                            // compared against the current date rather than mDate, so picking
                            // another month still filters pending items by today.
                            if(undoList.get(i).getDay().equals(DateUtils.getToDate(DateFormatEnum.ymd.getType()))){
                                childData2.add(undoList.get(i));
                            }
                        }
                        // Each child list is reversed from the order the server returned before it
                        // is attached.
                        Collections.reverse(childData2);
                        recordModel2.setChildData(childData2);
                        data.add(recordModel2);

                        RecordModel recordModel1 = new RecordModel();
                        recordModel1.setType(1);
                        recordModel1.setTitle("已巡查");
                        recordModel1.setCountGroup(object.optString("doNum"));
                        List<RecordModel.ChildData> childData = JSON.parseArray(object.optString("doList"),RecordModel.ChildData.class);
                        Collections.reverse(childData);
                        recordModel1.setChildData(childData);
                        data.add(recordModel1);

                        RecordModel recordModel3 = new RecordModel();
                        recordModel3.setType(1);
                        recordModel3.setTitle("未巡查");
                        recordModel3.setCountGroup(object.optString("expireNum"));
                        List<RecordModel.ChildData> childData3 = JSON.parseArray(object.optString("expireList"),RecordModel.ChildData.class);
                        Collections.reverse(childData3);
                        recordModel3.setChildData(childData3);
                        data.add(recordModel3);

                        RecordModel recordModel4 = new RecordModel();
                        recordModel4.setType(1);
                        recordModel4.setTitle("已补卡");
                        recordModel4.setCountGroup(object.optString("resubmitNum"));
                        List<RecordModel.ChildData> childData4 = JSON.parseArray(object.optString("resubmitList"),RecordModel.ChildData.class);
                        Collections.reverse(childData4);
                        recordModel4.setChildData(childData4);
                        data.add(recordModel4);

                        // The remaining groups carry only a count taken from the matching field,
                        // with no child list.
                        RecordModel rm1 = new RecordModel();
                        rm1.setType(2);
                        rm1.setTitle("已巡查");
                        rm1.setCountGroup(object.optString("dayDoNum"));
                        data.add(rm1);

                        RecordModel rm2 = new RecordModel();
                        rm2.setType(2);
                        rm2.setTitle("待巡查");
                        rm2.setCountGroup(object.optString("dayUndoNum"));
                        data.add(rm2);

                        RecordModel rm3 = new RecordModel();
                        rm3.setType(2);
                        rm3.setTitle("日补卡");
                        rm3.setCountGroup(object.optString("dayResubmitNum"));
                        data.add(rm3);

                        RecordModel rm4 = new RecordModel();
                        rm4.setType(3);
                        rm4.setTitle("已巡查");
                        rm4.setCountGroup(object.optString("weekDoNum"));
                        data.add(rm4);

                        RecordModel rm5 = new RecordModel();
                        rm5.setType(3);
                        rm5.setTitle("待巡查");
                        rm5.setCountGroup(object.optString("weekUndoNum"));
                        data.add(rm5);

                        RecordModel rm6 = new RecordModel();
                        rm6.setType(3);
                        rm6.setTitle("周补卡");
                        rm6.setCountGroup(object.optString("weekResubmitNum"));
                        data.add(rm6);

                        RecordModel rm7 = new RecordModel();
                        rm7.setType(4);
                        rm7.setTitle("已巡查");
                        rm7.setCountGroup(object.optString("monthDoNum"));
                        data.add(rm7);

                        RecordModel rm8 = new RecordModel();
                        rm8.setType(4);
                        rm8.setTitle("待巡查");
                        rm8.setCountGroup(object.optString("monthUndoNum"));
                        data.add(rm8);

                        RecordModel rm9 = new RecordModel();
                        rm9.setType(4);
                        rm9.setTitle("月补卡");
                        rm9.setCountGroup(object.optString("monthResubmitNum"));
                        data.add(rm9);


                        // A new adapter replaces the old one on each successful load rather than
                        // updating it in place.
                        adapter = new RecordAdapter(getActivity(), data);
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
                // xUtils calls onFinished after success, error or cancellation, so the loading
                // view is hidden and the duration logged on every outcome.
                loadingView.hideLoading();
                long endTime = System.currentTimeMillis();
                LogUtils.i("程序运行时间3", (endTime - startTime) + "ms");
            }
        });
    }
}

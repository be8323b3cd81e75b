/*
 * Shows a list of patrol records handed over in the launching Intent and opens a detail screen for
 * a tapped record. The constructor passes the layout to BaseActivity. initView reads the "cursor",
 * "tag" and "data" extras and sets up the title bar and empty view. initData then builds the
 * adapter over that list, so it relies on initView having run. The cursor value colours and labels
 * each row's status and is forwarded to RecordDetailActivity. A RESULT_OK coming back under
 * request code 101 is passed up and closes this screen.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.PatrolRecordChildModel;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class PatrolRecordNewsActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBarView titleBarView;
    @Bind(R.id.base_listview)
    ListView listView;
    @Bind(R.id.loading_view)
    LoadingView loadingView;
    @Bind(R.id.empty_view)
    EmptyView emptyView;

    CommonAdapter<PatrolRecordChildModel> adapter;

    /**
     * Replaced in initView by the list from the extras. The adapter and the click handler both
     * read it, so a list position maps straight to a record.
     */
    List<PatrolRecordChildModel> data = new ArrayList<>();

    /**
     * 0 gives the by-location title, and any other value the by-person title.
     */
    int tag = 0;
    int  cursor=0;//状态标识，用于区分颜色  2 未巡查

    public PatrolRecordNewsActivity() {
        super(R.layout.activity_friends);
    }

    @Override
    public int getTitleName() {
        return R.string.title_record_detail;
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key, so an absent "cursor" or "tag" behaves like
        // 0.
        cursor=bundle.getInt("cursor");
        tag = bundle.getInt("tag");
        data = (List<PatrolRecordChildModel>) bundle.getSerializable("data");

        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        if (tag == 0) {
            titleBarView.setTitleText("按地点统计");
        } else {
            titleBarView.setTitleText("按人员统计");
        }
        titleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });

        // The ListView shows emptyView whenever the adapter has no rows, for example when the
        // passed list is empty.
        listView.setEmptyView(emptyView);
        emptyView.setEmptyTip(R.string.tv_default_friend, 0);
    }

    @Override
    public void initData() {
        // The records are already in memory, so the loading view is hidden again at the end of the
        // same call with no wait in between.
        loadingView.showLoading();
        adapter = new CommonAdapter<PatrolRecordChildModel>(
                PatrolRecordNewsActivity.this, data, R.layout.list_item_safety_patrol) {
            @Override
            public void convert(MyViewHolder holder, PatrolRecordChildModel model) {

                // ListView reuses row views, so every text and the time's visibility are set again
                // on each call.
                holder.setText(R.id.tv_item_title, model.getTitle())
                        .setText(R.id.tv_item_status, model.getPatrolStatus())
                        .setText(R.id.tv_item_content, model.getTimeRange())
                        .setText(R.id.tv_item_user, model.getPatrolUser())
                        .setText(R.id.tv_item_address, model.getPatrolAddress());

                TextView check_time = (TextView) holder.getView(R.id.tv_check_time);
                check_time.setText(model.getPatrolTime());
                check_time.setVisibility(View.VISIBLE);
                TextView tvStatus = (TextView) holder.getView(R.id.tv_item_status);
                // The cursor picks a first colour for the status text. The is_valid check below
                // runs afterwards and can override it.
                if(cursor==0) {

                        tvStatus.setTextColor(
                                ContextCompat.getColor(mContext, R.color.common_bg));

                }else if(cursor==1) {
                        tvStatus.setTextColor(
                                ContextCompat.getColor(mContext, R.color.common_bg));
                }
                // This override wins over the cursor colour. For example, with cursor 2 and
                // is_valid "3", the row shows the fixed label in tv_add colour rather than red.
                if(model.getIs_valid().equals("3")) {//已补卡
                    tvStatus.setText("已补卡");
                    tvStatus.setTextColor(
                            ContextCompat.getColor(mContext, R.color.tv_add));
                }else {
                    // Only for records that are not "3". Here the status text is replaced and
                    // turned red. Other cursor values keep the model's own patrol status text.
                    if(cursor==2) {//未巡查
                        tvStatus.setText("未巡查(去补卡)");
                        tvStatus.setTextColor(
                                ContextCompat.getColor(mContext, R.color.red));
                    }else if(cursor==2){
                        tvStatus.setTextColor(
                                ContextCompat.getColor(mContext, R.color.red));
                    }
                }
            }
        };
        listView.setAdapter(adapter);
        loadingView.hideLoading();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped record's fields are copied into the extras. The cursor is sent as a
                // string, e.g. 2 becomes "2".
                Bundle bd = new Bundle();
                bd.putString("address", data.get(position).getPatrolAddress());
                bd.putString("insp_id", data.get(position).getRecordId());
                bd.putString("flow_id", data.get(position).getFlowid());
                bd.putString("User",data.get(position).getPatrolUser());
                bd.putString("Time",data.get(position).getPatrolTime());
                bd.putString("is_valid",data.get(position).getIs_valid());
                bd.putString("cursor",cursor+"");
                // Request code 101 is the value onActivityResult checks.
                skip(RecordDetailActivity.class, 101, bd, SkipType.RIGHT_IN);
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, or a result other than RESULT_OK, leave this list open.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            defaultFinish(SkipType.RIGHT_OUT);
        }

    }
}

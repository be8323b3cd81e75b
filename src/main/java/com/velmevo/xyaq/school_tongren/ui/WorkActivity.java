/*
 * Shows the user's homework grouped by class in an expandable list and reloads it whenever a
 * detail or assign screen returns RESULT_OK. initView builds the title bar and listeners and binds
 * the adapter to the group and child lists. initData posts the user id, refills those lists from
 * the reply, refreshes the adapter and expands the first class. initData uses loadingView, adapter
 * and listView, so it needs initView to have run first.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.WorkExpandableAdapter;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.model.WorkModels;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.ArrowAnimation;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * Homework (作业, menu app_id 15): the homework of the user's classes, one group per class. A
 * row is marked read (pref file "isRead", key "hid"+hid) and opens its details; "布置" assigns new
 * homework. Both come back with RESULT_OK and the list reloads.
 */
public class WorkActivity extends BaseActivity {
    /**
     * Request codes for skip; onActivityResult does not check them, so a RESULT_OK from either
     * screen triggers the same reload.
     */
    private static final int DETAIL = 1001, ASSIGN = 1002;
    ExpandableListView listView;
    LoadingView loadingView;
    /**
     * group and child are index-aligned: group.get(i) is a class name and child.get(i) its
     * homework. initData clears and refills them in place rather than reassigning them.
     */
    List<String> group = new ArrayList<>();
    List<List<WorkModels>> child = new ArrayList<>();
    WorkExpandableAdapter adapter;

    public WorkActivity() {
        super(R.layout.activity_work);
    }

    @Override
    public int getTitleName() {
        return R.string.title_work;
    }

    @Override
    public void initView() {
        // Prepares the shared arrow animations that the group click listener reads.
        ArrowAnimation.initAnimation();
        TitleBarView mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        listView = (ExpandableListView) findViewById(R.id.work_exls);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        EmptyView emptyView = (EmptyView) findViewById(R.id.empty_view);
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(getTitleName());
        mTitleBarView.setBtnRight("布置");
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });
        mTitleBarView.setBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip(AssignHomeworkActivity.class, ASSIGN, SkipType.RIGHT_IN);
            }
        });
        emptyView.setEmptyTip(R.string.tv_default_work, 0);
        listView.setEmptyView(emptyView);
        // Removes the default expand indicator; the arrow ImageView in each group row stands in
        // for it.
        listView.setGroupIndicator(null);
        adapter = new WorkExpandableAdapter(mContext, group, child);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Assumes the adapter sets a ViewHolderGroup as each group view's tag.
                ImageView arrow = ((WorkExpandableAdapter.ViewHolderGroup) v.getTag()).imageView;
                arrow.clearAnimation();
                // The state is read before the list toggles, so an expanded group gets
                // reverseAnimation as it collapses.
                arrow.setAnimation(parent.isGroupExpanded(groupPosition)
                        ? ArrowAnimation.reverseAnimation : ArrowAnimation.animation);
                // Returning false leaves the expand or collapse to ExpandableListView itself.
                return false;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                WorkModels work = child.get(groupPosition).get(childPosition);
                // Sets the read flag before leaving, and the adapter refresh redraws the rows
                // after it.
                getSharedPreferences("isRead", Context.MODE_PRIVATE).edit().putBoolean("hid" + work.getHid(), true).apply();
                adapter.notifyDataSetChanged();
                Bundle b = new Bundle();
                b.putSerializable("data", work);
                skip(WorkDetailActivity.class, DETAIL, b, SkipType.RIGHT_IN);
                // Returning true marks the child click as handled.
                return true;
            }
        });
    }

    @Override
    public void initData() {
        loadingView.showLoading();
        RequestParams params = new RequestParams(AppShareData.getHost() + "/api/homework/getHomeworkList");
        params.addBodyParameter("uid", AppShareData.getUserId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ResponseVO res = HttpUtils.getRes(s);
                // The lists are cleared even when the status is not "1", so a failed reply leaves
                // an empty list and the empty view shows.
                group.clear();
                child.clear();
                if (res.getStatus().equals("1")) {
                    // The class array arrives in the response's host field; each entry has a
                    // deptName and a list of works.
                    JSONArray classes = JSON.parseArray(res.getHost());
                    for (int i = 0; i < classes.size(); i++) {
                        JSONObject c = classes.getJSONObject(i);
                        group.add(c.getString("deptName"));
                        child.add(JSON.parseArray(c.getString("list"), WorkModels.class));
                    }
                } else {
                    toast(res.getMsg());
                }
                adapter.notifyDataSetChanged();
                // Only the first class opens; with three classes, group 0 expands and groups 1 and
                // 2 stay closed.
                if (group.size() > 0) {
                    listView.expandGroup(0);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network error keeps the previous lists and only shows the timeout toast.
                toast(R.string.time_out);
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the spinner always goes away.
                loadingView.hideLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            initData();
        }
    }

    @Override
    public void onClick(View v) {
    }
}

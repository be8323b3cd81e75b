/*
 * Lists the school's safety activities from one POST and offers three ways on. A row opens the
 * people of that activity by its id, a row's group button opens the members of its IM group, and
 * the right title button starts publishing for a result. initData does the first load and also
 * reloads after a successful publish, clearing the list before each refill. The loading view is
 * shown at the start of every request and hidden in onFinished, whether the request succeeded or
 * failed.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.TextUtil;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * Safety activities (安全活动, menu app_id 18): the school's activities, newest first. A row shows
 * who was asked and who joined (SafePersonActivity), its group button the activity's IM group
 * members (SafeInActivity); "发布" publishes one (SafeUploadActivity) and the list reloads.
 */
public class SafeActivity extends BaseActivity {
    /**
     * Request code of the publish screen; a RESULT_OK under it triggers a reload.
     */
    private static final int PUBLISH = 1001;
    ListView listView;
    LoadingView loadingView;
    /**
     * Adapter backing list, cleared and refilled in place on each load.
     */
    List<JSONObject> data = new ArrayList<>();
    CommonAdapter<JSONObject> adapter;

    public SafeActivity() {
        super(R.layout.activity_safe);
    }

    @Override
    public int getTitleName() {
        return R.string.title_safe;
    }

    @Override
    public void initView() {
        TitleBarView mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        listView = (ListView) findViewById(R.id.base_listview);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        EmptyView emptyView = (EmptyView) findViewById(R.id.empty_view);
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(getTitleName());
        mTitleBarView.setBtnRight("发布");
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });
        mTitleBarView.setBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for a result under PUBLISH so the return reaches onActivityResult.
                skip(SafeUploadActivity.class, PUBLISH, SkipType.RIGHT_IN);
            }
        });
        emptyView.setEmptyTip(R.string.tv_default_safe, 0);
        listView.setEmptyView(emptyView);
        adapter = new CommonAdapter<JSONObject>(mContext, data, R.layout.list_item_safe) {
            @Override
            public void convert(MyViewHolder holder, final JSONObject a) {
                // tv_count shows join_num over user_num: join_num 5 and user_num 20 give "已参与 5/20
                // 人".
                holder.setText(R.id.tv_item_title, a.getString("name"))
                        .setText(R.id.tv_item_time, a.getString("start_time") + " 至 " + a.getString("end_time"))
                        .setText(R.id.tv_item_content, a.getString("content"))
                        .setText(R.id.tv_count, "已参与 " + a.getString("join_num") + "/" + a.getString("user_num") + " 人");
                ImageView img = holder.getView(R.id.iv_item_img);
                img.setVisibility(TextUtil.isEmpty(a.getString("img")) ? View.GONE : View.VISIBLE);
                ImageUtils.display(img, a.getString("img"), 0);
                // The listener captures this row's own object a (final for the inner class), so
                // each button opens the group of the activity it is drawn for.
                View group = holder.getView(R.id.tv_group);
                group.setVisibility(TextUtil.isEmpty(a.getString("txim_groupid")) ? View.GONE : View.VISIBLE);
                group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle b = new Bundle();
                        b.putString("txim_groupid", a.getString("txim_groupid"));
                        skip(SafeInActivity.class, b, SkipType.RIGHT_IN);
                    }
                });
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle b = new Bundle();
                // The position indexes data directly; the list has no header views.
                b.putString("id", data.get(position).getString("id"));
                skip(SafePersonActivity.class, b, SkipType.RIGHT_IN);
            }
        });
    }

    @Override
    public void initData() {
        loadingView.showLoading();
        RequestParams params = new RequestParams(AppShareData.getHost() + "/Api/safeactivity/getlist");
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ResponseVO res = HttpUtils.getRes(s);
                // Cleared before the status check, so a non-"1" response empties the list and lets
                // the empty view show with the server's message, while a network error leaves the
                // previous rows.
                data.clear();
                if (res.getStatus().equals("1")) {
                    for (Object o : JSON.parseArray(res.getHost())) {
                        data.add((JSONObject) o);
                    }
                } else {
                    toast(res.getMsg());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                toast(R.string.time_out);
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                // Runs after success, error and cancel alike.
                loadingView.hideLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Inside this method data is the result Intent, which hides the list field; initData still
        // works on the field.
        if (requestCode == PUBLISH && resultCode == RESULT_OK) {
            initData();
        }
    }

    /**
     * The title buttons, rows and group buttons each have their own listener.
     */
    @Override
    public void onClick(View v) {
    }
}

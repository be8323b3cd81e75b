/*
 * Shows the visitor register from one POST, parsed straight into VisitorVO objects. The protected
 * constructor lets a subclass use its own layout, which must carry the same view ids that initView
 * looks up. initData can be called again to reload, and it clears the list before each refill. The
 * loading view spans each request and is hidden in onFinished.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.model.VisitorVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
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
 * The visitor register (访客记录): the school's visits, newest first.
 */
public class VisitorListActivity extends BaseActivity {
    TitleBarView mTitleBarView;
    ListView listView;
    LoadingView loadingView;
    EmptyView emptyView;
    /**
     * Adapter backing list, refilled in place so the adapter keeps its reference.
     */
    List<VisitorVO> data = new ArrayList<>();
    CommonAdapter<VisitorVO> adapter;

    public VisitorListActivity() {
        // Default layout for the plain register; subclasses call the protected constructor
        // instead.
        this(R.layout.activity_visitor_list);
    }

    protected VisitorListActivity(int layout) {
        super(layout);
    }

    @Override
    public int getTitleName() {
        return R.string.title_visitor_list;
    }

    @Override
    public void initView() {
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        listView = (ListView) findViewById(R.id.base_listview);
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        // The third flag, GONE, hides the right title button; this screen has no action besides
        // back.
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(getTitleName());
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });
        emptyView.setEmptyTip(R.string.tv_default_visitor, 0);
        listView.setEmptyView(emptyView);
        adapter = new CommonAdapter<VisitorVO>(mContext, data, R.layout.list_item_visitor) {
            @Override
            public void convert(MyViewHolder holder, VisitorVO v) {
                // The title reads name, company in full-width brackets and party size: username A,
                // company B and peplenum 3 give "A（B）3人"; the byline joins the person in charge
                // and the iphone value.
                holder.setText(R.id.tv_item_title, v.getUsername() + "（" + v.getCompany() + "）" + v.getPeplenum() + "人")
                        .setText(R.id.tv_item_content, "来访事由：" + v.getGoal())
                        .setText(R.id.tv_item_time, v.getBegintime())
                        .setText(R.id.tv_author, "负责人：" + v.getCharge_name() + "  " + v.getIphone());
            }
        };
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        loadingView.showLoading();
        RequestParams params = new RequestParams(AppShareData.getHost() + "/api/visitor/visitorList");
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ResponseVO res = HttpUtils.getRes(s);
                // Cleared before the status check, so a refused request empties the list and the
                // empty view appears with the server's message, while a network error keeps the
                // old rows.
                data.clear();
                if (res.getStatus().equals("1")) {
                    // Deserialises each element of the host payload into a VisitorVO by property
                    // name.
                    data.addAll(JSON.parseArray(res.getHost(), VisitorVO.class));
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
                loadingView.hideLoading();
            }
        });
    }

    /**
     * VisitorActivity overrides this for its submit button.
     */
    @Override
    public void onClick(View v) {
    }
}

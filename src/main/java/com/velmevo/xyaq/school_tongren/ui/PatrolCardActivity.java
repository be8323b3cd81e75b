/*
 * Lists the records returned by the patrol resubmitList endpoint for one user and date. initView
 * reads uid, isLead and date from the launching intent, sets up the title bar and stretches the
 * loading and empty views to full screen. initData posts those values with the enterprise id,
 * parses the rows into data and builds a fresh adapter. Tapping a row opens RecordDetailActivity
 * with that record's fields.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.PatrolUserModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.util.ScreenUtil;
import com.velmevo.xyaq.school_tongren.util.TextUtil;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 巡查补卡
 */

public class PatrolCardActivity extends BaseActivity {

    /**
     * Tag for the response log written in onSuccess.
     */
    private static final String TAG = "巡查补卡";
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;             //标题
    @Bind(R.id.loading_view)
    LoadingView loadingView;
    @Bind(R.id.empty_view)
    EmptyView emptyView;
    @Bind(R.id.base_listview)
    ListView listView;
    private String uid;
    private String date;

    public PatrolCardActivity() {
        super(R.layout.activity_safe_person);
    }

    /**
     * Replaced by a new list on a successful response, so the click listener and the adapter must
     * always read the current field and not keep an older reference.
     */
    List<PatrolUserModel> data = new ArrayList<>();
    CommonAdapter<PatrolUserModel> adapter;
    /**
     * The "0" default is overwritten in initView by the intent extra, even if that extra is
     * absent.
     */
    private String isLead = "0";

    @Override
    public void onClick(View v) {
    }

    @Override
    public int getTitleName() {
        return R.string.title_patrol_card;
    }


    @Override
    public void initView() {
        // The activity must be started with extras holding uid, isLead and date, because getExtras
        // is dereferenced directly; initData sends all three as request parameters.
        uid = getIntent().getExtras().getString("uid");
        isLead = getIntent().getExtras().getString("isLead");
        date = getIntent().getExtras().getString("date");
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
        // The list shows this view automatically whenever the adapter has no rows.
        emptyView.setEmptyTip(R.string.tv_default_patrol_card, 0);
        listView.setEmptyView(emptyView);
        // Both placeholders are sized to the full screen dimensions in ScreenUtil.
        ViewGroup.LayoutParams params = loadingView.getLayoutParams();
        params.width = ScreenUtil.width;
        params.height = ScreenUtil.height;
        loadingView.setLayoutParams(params);
        ViewGroup.LayoutParams params2 = emptyView.getLayoutParams();
        params2.width = ScreenUtil.width;
        params2.height = ScreenUtil.height;
        emptyView.setLayoutParams(params2);
    }

    @Override
    public void initData() {
        // onFinished hides the spinner after success, error or cancellation alike.
        loadingView.showLoading();
        String url = AppShareData.getHost() + "/api/patrol/resubmitList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("isLead", isLead);
        params.addBodyParameter("date", date);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i(TAG, response);
                ResponseVO res = HttpUtils.getRes(response);
                // Clears the old rows first, so any status other than "1" leaves an empty list and
                // the empty view appears.
                data.clear();
                if (res.getStatus().equals("1")) {
                    data = JSON.parseArray(res.getHost(), PatrolUserModel.class);
                } else {
                    toast(res.getMsg());
                }
                // Called on both branches, so a failed status still rebuilds the list and shows
                // the empty state.
                setAdapter();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("Info[]=", ex.toString());
                // On a network error the adapter is not rebuilt, so the previous rows stay on
                // screen.
                toast(R.string.time_out);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                loadingView.hideLoading();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes data directly, which matches because the adapter is built
                // over that same list.
                Bundle bd = new Bundle();
                bd.putString("address", data.get(position).getPosition_name());
                bd.putString("insp_id", data.get(position).getInsp_id());
                bd.putString("flow_id", data.get(position).getFlow_id());
                bd.putString("User", data.get(position).getName());
                bd.putString("Time", data.get(position).getTime());
                // Passed as a fixed value for every row opened from this screen.
                bd.putString("is_valid", "3");
                skip(RecordDetailActivity.class, bd, SkipType.RIGHT_IN);
            }
        });
    }

    private void setAdapter() {
        // Creates a new adapter on each response and does not update an existing one, so it always
        // wraps the list that data currently points to.
        adapter = new CommonAdapter<PatrolUserModel>(mContext, data, R.layout.list_item_card) {
            @Override
            public void convert(MyViewHolder holder, PatrolUserModel model) {
                holder.setText(R.id.tv_item_title, model.getName())
                        .setText(R.id.tv_count, model.getTime())
                        .setText(R.id.tv_item_content, model.getJob().length() > 0 ? model.getJob() : "暂无职位")
                        .setText(R.id.address, TextUtil.isEmptyText(model.getPosition_name()));
                ImageView iv = (ImageView) holder.getView(R.id.civ_head);
                TextView head = (TextView) holder.getView(R.id.civ_heads);
                // With no avatar URL, a text badge replaces the image and shows part of the
                // member's name.
                if (model.getAvatar().length() == 0) {
                    iv.setVisibility(View.GONE);
                    head.setVisibility(View.VISIBLE);
                    String name = model.getName();
                    GradientDrawable mGroupDrawable = (GradientDrawable) head.getBackground();
                    // The badge color is picked at random from PrefsHelper.color each time a row
                    // is bound, so a row may change color when it is scrolled back into view.
                    mGroupDrawable.setColor(Color.parseColor(PrefsHelper.color[(int) (Math.random() * PrefsHelper.color.length)]));
                    // Keeps the last two characters of a longer name, so a three-character name
                    // shows its last two; names of two or fewer characters are shown whole.
                    if (name.length() > 2) {
                        head.setText(name.substring(name.length() - 2, name.length()));
                    } else {
                        head.setText(name.substring(0, name.length()));
                    }
                } else {
                    iv.setVisibility(View.VISIBLE);
                    head.setVisibility(View.GONE);
                    ImageUtils.display(iv, model.getAvatar(), true);
                }
            }
        };
        listView.setAdapter(adapter);
    }

    /**
     * Returns the index of the first row whose name equals section, and -1 otherwise. The search
     * stops at the first empty name: for the names ["Li", "", "Wang"] and section "Wang", it
     * returns -1 at index 1.
     */
    public int getPositionForSection(final String section) {
        for (int i = 0; i < data.size(); i++) {
            String sortStr = data.get(i).getName();
            if (sortStr.isEmpty()) {
                return -1;
            } else if (sortStr.equals(section)) {
                return i;
            }
        }

        return -1;
    }
}

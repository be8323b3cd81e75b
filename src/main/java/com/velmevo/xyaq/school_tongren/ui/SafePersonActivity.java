/*
 * Posts the account id and an "id" taken from the launching intent to the userinfo endpoint,
 * parses the reply into a list of SafePersonModel, and shows it in a list with a loading overlay
 * and an empty view. initView reads the id that initData later sends, so initView must run first.
 * Each row shows a name, a job with a placeholder, a joined or not-joined label, a department
 * header on the first row of each department, and a text avatar on a randomly coloured background.
 * The data field is shared between the response handler, the adapter and getPositionForSection.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseFragmentActivity;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.model.SafePersonModel;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.util.ScreenUtil;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SafePersonActivity extends BaseFragmentActivity {
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.loading_view)
    LoadingView loadingView;
    @Bind(R.id.empty_view)
    EmptyView emptyView;
    @Bind(R.id.base_listview)
    ListView listView;
    /**
     * Holds the "id" intent extra read in initView; it is sent as the "id" body parameter.
     */
    String id = "";
    /**
     * Replaced by the parsed list on a successful response and scanned by getPositionForSection
     * for section headers.
     */
    List<SafePersonModel> data = new ArrayList<>();

    /**
     * Rebuilt by setAdapter on every successful response rather than updated in place.
     */
    CommonAdapter<SafePersonModel> adapter;

    public SafePersonActivity() {
        super(R.layout.activity_safe_person);
    }

    /**
     * No view here registers this activity as its click listener; the back button has its own
     * listener.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public int getTitleName() {
        return R.string.title_safe_person;
    }


    @Override
    public void initView() {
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
        // The launching intent must carry extras holding an "id" string.
        id = getIntent().getExtras().getString("id");
        emptyView.setEmptyTip(R.string.tv_default_safe, 0);
        // The ListView shows emptyView while its adapter is absent or empty, which covers both the
        // time before the first response and an empty or failed result.
        listView.setEmptyView(emptyView);

        // Both overlays take their width and height from ScreenUtil instead of their layout sizes.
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
        // The loading view is hidden again in onFinished, which xUtils calls after success, error
        // or cancellation.
        loadingView.showLoading();
        String url = AppShareData.getHost() + "/Api/safeactivity/userinfo";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
        params.addBodyParameter("id", id);
        // The logged URL is for reading only; the request itself is a POST with these values in
        // the body.
        LogUtils.i("安全活动参与人", url + "?account_id=" + AppShareData.getEnterpriseId() + "&id=" + id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("安全活动参与人", s);
                // A status of "1" means success, and the row array is then read as JSON text from
                // res.getHost().
                ResponseVO res = HttpUtils.getRes(s);
                // Clearing first means a non-success status leaves an empty list, so setAdapter
                // shows the empty view.
                data.clear();
                if (res.getStatus().equals("1")) {
                    // parseArray returns a new list, so the field now points to a fresh object
                    // rather than the cleared one.
                    data = JSON.parseArray(res.getHost(), SafePersonModel.class);
                } else {
                    toast(res.getMsg());
                }
                // Called in both branches, so the list always reflects the latest response.
                setAdapter();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // No adapter is set on error, so the list keeps whatever it showed before.
                LogUtils.i("Info[]=", throwable.toString());
                toast(R.string.time_out);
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

    /**
     * Builds a new adapter over the current data list using the list_item_rank row layout; convert
     * fills one row per model.
     */
    private void setAdapter() {
        adapter = new CommonAdapter<SafePersonModel>(mContext, data, R.layout.list_item_rank) {
            @Override
            public void convert(MyViewHolder holder, SafePersonModel model) {
                // An empty job string is shown as a fixed placeholder text.
                holder.setText(R.id.tv_item_title, model.getUserName())
                        .setText(R.id.tv_item_content, (model.getJob().length() > 0) ? model.getJob() : "暂无职位");

                TextView isJoin = (TextView) holder.getView(R.id.tv_count);

                // Only an isjoin value of "1" counts as joined, shown in common_bg; any other
                // value gets the not-joined label in red.
                if (model.getIsjoin().equals("1")) {
                    isJoin.setText("已参与活动");
                    isJoin.setTextColor(ContextCompat.getColor(mContext, R.color.common_bg));
                } else {
                    isJoin.setText("未参与活动");
                    isJoin.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                }
                //得到当前item的position
                final int index = holder.getPosition();
                //获取部门名称
                String tag = model.getDept_name();
                // getPositionForSection rescans data for every row, so the header check costs a
                // linear pass per bound row.
                TextView tag_text = (TextView) holder.getView(R.id.tv_title);
                //如果当前item位置等于该分类首次出现的位置
                if (index == getPositionForSection(tag)) {
                    tag_text.setVisibility(View.VISIBLE);
                    //设置分类名称
                    tag_text.setText(tag);
                } else {
                    tag_text.setVisibility(View.GONE);
                }


                ImageView iv = (ImageView) holder.getView(R.id.civ_head);
                TextView head = (TextView) holder.getView(R.id.civ_heads);
                // The image avatar is always hidden here in favour of the text avatar.
                iv.setVisibility(View.GONE);
                head.setVisibility(View.VISIBLE);
                String name = model.getUserName();

                GradientDrawable mGroupDrawable = (GradientDrawable) head.getBackground();
                // The index is in the range 0 to length minus 1. It is picked again each time a
                // row is bound, so a row's colour can change when it scrolls back into view.
                int color = (int) (Math.random() * PrefsHelper.color.length);
                mGroupDrawable.setColor(Color.parseColor(PrefsHelper.color[color]));
                // Names longer than two characters show their last two, so "abcd" shows "cd";
                // shorter names are shown whole.
                if (name.length() > 2) {
                    head.setText(name.substring(name.length() - 2, name.length()));
                } else {
                    head.setText(name.substring(0, name.length()));
                }

            }
        };
        listView.setAdapter(adapter);

    }


    /**
     * 获取该部门名称第一次出现的位置，遇到空部门名称或未找到时返回-1
     */
    public int getPositionForSection(String section) {
        int pos = -1;
        for (int i = 0; i < data.size(); i++) {
            String sortStr = data.get(i).getDept_name();
            // The scan stops at the first empty department name even when a later entry matches;
            // with names A, empty, B a search for B returns -1.
            if (sortStr.isEmpty()) {
                return -1;
            }
            if (sortStr.equals(section)) {
                return i;
            }
        }

        // Reached only when no entry matched, so pos is still -1.
        return pos;
    }

}

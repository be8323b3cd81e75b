/*
 * Lists the members of a group and marks the first row of each is_owner run with a label. initView
 * styles the title bar and attaches the empty view. initData posts account_id and the intent's
 * txim_groupid to the member endpoint, parses the array reply into data, and builds a
 * CommonAdapter whose convert fills each row. convert relies on getPositionForSection, which scans
 * data, so data must already hold the list the adapter shows.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseFragmentActivity;
import com.velmevo.xyaq.school_tongren.model.GroupMemberModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SafeInActivity extends BaseFragmentActivity {
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;

    @Bind(R.id.base_listview)
    ListView listView;

    @Bind(R.id.loading_view)
    LoadingView loadingView;

    @Bind(R.id.empty_view)
    EmptyView emptyView;
    private String host,pid,accountid;
    private int state=0;
    /**
     * Replaced as a whole in onSuccess. Until then it is empty, and getPositionForSection returns
     * -1.
     */
    List<GroupMemberModel> data=new ArrayList<GroupMemberModel>();
    CommonAdapter<GroupMemberModel> adapter ;
    public SafeInActivity() {
        super(R.layout.activity_friends);
    }
    @Override
    public void onClick(View v) {
    }
    @Override
    public int getTitleName() {
        return R.string.title_safe_in;
    }
    @Override
    public void initView() {
        state= getIntent().getIntExtra("state", 0);
        host= AppShareData.getHost();
        pid= AppShareData.getUserId();
        accountid= AppShareData.getEnterpriseId();
        mTitleBarView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_bg_w));
        mTitleBarView.setBtnLeft(R.mipmap.ic_back1, TitleBarView.Orientation.LEFT);
        mTitleBarView.setCommonTitle(0,0,8);
        mTitleBarView.setTitleText(getTitleName());
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });


        //设置空视图
        listView.setEmptyView(emptyView);
        // The ListView shows this whenever it has no adapter or the adapter has no rows, so a
        // failed or empty reply ends on this tip.
        emptyView.setEmptyTip(R.string.tv_default_member, 0);
    }
    /**
     * Returns the index of the first member whose is_owner equals section, or -1. The scan stops
     * at the first member with an empty is_owner. For is_owner values ["A","A","","B"], a query
     * for "B" gives -1 rather than 3, while a query for "A" gives 0.
     */
    public int getPositionForSection(String section) {
        for (int i = 0; i < data.size(); i++) {
            String sortStr = data.get(i).getIs_owner();
            if(sortStr.isEmpty()){
                break;
            }
            if (sortStr.equals(section)) {
                return i;
            }
        }
        return -1;
    }


    @Override
    public void initData() {

        loadingView.showLoading();
        RequestParams params = new RequestParams(AppShareData.getHost()+"/index.php/Api/TencentIm/get_member.html");
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
        // getExtras() is read directly, so the launching intent must carry extras that include
        // txim_groupid.
        params.addBodyParameter("txim_groupid", getIntent().getExtras().getString("txim_groupid"));
        LogUtils.i("参与人", AppShareData.getHost()+"/index.php/Api/TencentIm/get_member.html?account_id=" + AppShareData.getEnterpriseId() + "&txim_groupid=" + getIntent().getExtras().getString("txim_groupid"));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {

                LogUtils.i("参与人", s);
                ResponseVO res = HttpUtils.getRes(s);
                // A status other than "1" sets no adapter, which leaves the list on its empty
                // view.
                if (res.getStatus().equals("1")) {
                    // The reply's host field holds the member array. Assigning it to data here is
                    // what makes getPositionForSection scan the same list object passed to the
                    // adapter.
                    data=JSON.parseArray(res.getHost(),GroupMemberModel.class);
                    adapter = new CommonAdapter<GroupMemberModel>(mContext, data, R.layout.list_item_group_member) {
                        @Override
                        public void convert(MyViewHolder holder, GroupMemberModel model) {
                            holder.setText(R.id.tv_item_title, model.getUserName())
                                    .setText(R.id.tv_item_content, model.getJob());

                            //取出位置标记,并标注
                            int i = holder.getPosition();
                            // The label shows only on the first row of each is_owner run, on the
                            // assumption that the reply keeps equal values together. For
                            // ["A","A","B"], rows 0 and 2 show the label and row 1 hides it. Every
                            // bind rescans data from its start.
                            if (i == getPositionForSection(model.getIs_owner())) {
                                holder.getView(R.id.tv_item_type).setVisibility(View.VISIBLE);
                                holder.setText(R.id.tv_item_type, model.getIs_owner());
                            } else {
                                // Hidden explicitly because a recycled row may still show the
                                // label from an earlier position.
                                holder.getView(R.id.tv_item_type).setVisibility(View.GONE);
                            }
                            //避免重用
                            holder.getView(R.id.tv_item_time).setVisibility(View.GONE);
                            ImageView iv = ((ImageView) holder.getView(R.id.civ_head));

                            ImageUtils.display(iv, model.getAvatar(), true);
                        }
                    };

                    listView.setAdapter(adapter);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // An error only shows a toast. onFinished still runs afterwards and hides the
                // loading view.
                toast(throwable.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancellation, so the loading
                // view is hidden whatever the outcome.
                loadingView.hideLoading();
            }
        });

    }
}

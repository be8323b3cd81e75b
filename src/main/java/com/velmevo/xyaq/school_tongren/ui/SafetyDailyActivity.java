/*
 * Shows a list of daily safety reports loaded from the server, one row per report, with a
 * pull-down gesture that reloads it. initView wires the title bar, sizes the loading and empty
 * views to the screen and routes refresh to initData. initData issues the request and, on success,
 * replaces data and builds a new adapter around it. The loading indicator is shown at the start of
 * initData and cleared, along with the pull-down state, in the request's finish callback. Only the
 * first row gets tap targets, which open the danger or patrol record screens for that report's
 * date.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.model.SafetyDailyModel;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.ScreenUtil;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.MyListView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.velmevo.xyaq.school_tongren.view.pullableview.PullToRefreshLayout;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SafetyDailyActivity extends BaseActivity {

    /**
     * Filled in by the generated view binder from the ids named here; the fields stay
     * package-private so that binder can assign them.
     */
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.loading_view)
    LoadingView loadingView;
    @Bind(R.id.empty_view)
    EmptyView emptyView;
    @Bind(R.id.base_listview)
    MyListView base_listview;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout layout;

    /**
     * Replaced as a whole on every successful callback and never left null there: a failed status
     * or a null parse both yield an empty list.
     */
    private List<SafetyDailyModel> data;
    /**
     * Null until the first response arrives; each response builds a new one rather than updating
     * the old.
     */
    private CommonAdapter<SafetyDailyModel> adapter = null;

    /**
     * Passes activity_safety_daily as the layout for BaseActivity to use.
     */
    public SafetyDailyActivity() {
        super(R.layout.activity_safety_daily);
    }

    @Override
    public int getTitleName() {
        return R.string.title_safety_daily;
    }

    @Override
    public void initView() {
        mTitleBarView.setCommonTitle(0, 0, 0);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(getTitleName());
        // The left button is the back arrow; registering this activity as its listener routes its
        // clicks to onClick below.
        mTitleBarView.setBtnLeftOnclickListener(this);

        // The loading view is stretched to ScreenUtil's full width and height so it covers the
        // list while a request runs; the empty view gets the same size below.
        ViewGroup.LayoutParams params1 = loadingView.getLayoutParams();
        params1.width = ScreenUtil.width;
        params1.height = ScreenUtil.height;
        loadingView.setLayoutParams(params1);

        ViewGroup.LayoutParams params = emptyView.getLayoutParams();
        params.width = ScreenUtil.width;
        params.height = ScreenUtil.height;
        emptyView.setLayoutParams(params);
        // With this set, a list whose adapter has no rows, as after a non-"1" status, shows
        // emptyView instead.
        base_listview.setEmptyView(emptyView);
        // A pull-down reruns the whole load; loading more is left empty, so the list is never
        // paged.
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                initData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            }
        });
    }

    @Override
    public void initData() {
        loadingView.showLoading();
        // The request is a GET to the security-log endpoint on the configured host, carrying the
        // enterprise id as account_id and the current user id.
        String url = AppShareData.getHost() + "/index.php/Api/securitylog/securitynum";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
        params.addBodyParameter("user_id", AppShareData.getUserId());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("--->安全日报", s);
                ResponseVO res = HttpUtils.getRes(s);
                // A status of "1" marks success, in which case the report array is read from the
                // response's host field and parsed into SafetyDailyModel objects.
                if (res.getStatus().equals("1")) {
                    data = JSON.parseArray(res.getHost(), SafetyDailyModel.class);
                    // parseArray can return null, e.g. for a null or empty host value; an empty
                    // list keeps the size log and the adapter working.
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                } else {
                    // On any other status the server's message is toasted and the list is emptied,
                    // which shows the empty view once the adapter is set.
                    toast(res.getMsg());
                    data = new ArrayList<>();
                }
                LogUtils.i("--->安全日报", data.size() + "----");
                // A fresh adapter over the new list replaces the old one, so a refresh shows
                // exactly the latest rows rather than appending to them.
                adapter = new CommonAdapter<SafetyDailyModel>(mContext, data, R.layout.list_item_daily) {
                    @Override
                    public void convert(MyViewHolder holder, final SafetyDailyModel securityModel    ) {
                        // Each count is wrapped in parentheses, e.g. a today_newdanger of 3 shows
                        // as "(3)", and the last line gives the number of people the report was
                        // pushed to.
                        holder.setText(R.id.tv_date, "安全日报(" + securityModel.getCheck_day() + ")")
                                .setText(R.id.data1, "(" + securityModel.getToday_newdanger() + ")")
                                .setText(R.id.data2, "(" + securityModel.getToday_undanger() + ")")
                                .setText(R.id.data3, "(" + securityModel.getToday_danger() + ")")
                                .setText(R.id.data4, "(" + securityModel.getToday_alltask() + ")")
                                .setText(R.id.data5, "(" + securityModel.getToday_task() + ")")
                                .setText(R.id.data6, "(" + securityModel.getToday_untask() + ")")
                                .setText(R.id.data7, "(" + securityModel.getTomorrow_undanger() + ")")
                                .setText(R.id.data8, "(" + securityModel.getTomorrow_task() + ")")
                                .setText(R.id.tv_sum, "推送人数：" + securityModel.getNum() + "人");
                        int index = holder.getPosition();
                        // Only the first report in the list links to the detail screens
                        if (index == 0) {
                            // The first three sections all open DangerManageActivity with no
                            // extras, sliding in from the right.
                            holder.getView(R.id.layout1).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    skip(DangerManageActivity.class, SkipType.RIGHT_IN);
                                }
                            });
                            holder.getView(R.id.layout2).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    skip(DangerManageActivity.class, SkipType.RIGHT_IN);
                                }
                            });
                            holder.getView(R.id.layout3).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    skip(DangerManageActivity.class, SkipType.RIGHT_IN);
                                }
                            });
                            holder.getView(R.id.layout4).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Sections four to six open PatrolRecordNewActivity with the
                                    // same flag, user nickname and this report's date; only cursor
                                    // differs, 0, 1 or 2 for layout4, layout5 and layout6.
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("cursor", 0);
                                    bundle.putInt("flag", 1);
                                    bundle.putString("name", AppShareData.getNickName());
                                    bundle.putString("date", securityModel.getCheck_day());
                                    skip(PatrolRecordNewActivity.class, bundle, SkipType.RIGHT_IN);
                                }
                            });
                            holder.getView(R.id.layout5).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("cursor", 1);
                                    bundle.putInt("flag", 1);
                                    bundle.putString("name", AppShareData.getNickName());
                                    bundle.putString("date", securityModel.getCheck_day());
                                    skip(PatrolRecordNewActivity.class, bundle, SkipType.RIGHT_IN);
                                }
                            });
                            holder.getView(R.id.layout6).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("cursor", 2);
                                    bundle.putInt("flag", 1);
                                    bundle.putString("name", AppShareData.getNickName());
                                    bundle.putString("date", securityModel.getCheck_day());
                                    skip(PatrolRecordNewActivity.class, bundle, SkipType.RIGHT_IN);
                                }
                            });
                            holder.getView(R.id.layout7).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });
                            holder.getView(R.id.layout8).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });
                        }
                    }
                };
                // Setting the adapter also decides between rows and the empty view.
                base_listview.setAdapter(adapter);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Runs once per request whatever the outcome, so this is the single place the
                // loading view is dismissed and a pull-down refresh is closed.
                loadingView.hideLoading();
                // refreshFinish(0) is called even when the load was not started by a pull, e.g.
                // the first initData.
                layout.refreshFinish(0);
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Only the title bar's left button is handled; it closes the screen with the right-out
        // transition.
        switch (view.getId()) {

            case R.id.title_btn_left:
                defaultFinish(SkipType.RIGHT_OUT);
                break;
        }
    }
}

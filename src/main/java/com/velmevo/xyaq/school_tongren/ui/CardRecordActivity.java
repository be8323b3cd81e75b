/*
 * Shows the current user's clock-in resubmission records (补卡记录) with pull-to-refresh and load-more
 * paging. initView wires the title bar and the refresh layout, and each pull schedules initData.
 * initData posts the user id and page number to the resubmit list API on the app's host and, on a
 * successful response, fills the shared data list. setAdapter then either creates the list adapter
 * over that same list or tells it the list changed, and the adapter's convert turns each record
 * into a title line, time, remark and coloured approval status. The page field is the one piece of
 * state that the refresh, load-more and response paths all read or change.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.CardTimeModel;
import com.velmevo.xyaq.school_tongren.model.RecordCardModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.DateUtils;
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

//补卡记录
public class CardRecordActivity extends BaseActivity {

    @Bind(R.id.base_listview)
    MyListView listView;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout layout;
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.loading_view)
    LoadingView loadingView;
    @Bind(R.id.empty_view)
    EmptyView emptyView;

    /**
     * Shared by reference with the adapter built in setAdapter, so the response handler changes
     * what the list shows by editing this list in place rather than replacing it.
     */
    List<RecordCardModel> data = new ArrayList<>();
    CommonAdapter<RecordCardModel> adapter;
    /**
     * Page number sent with each request, starting at 1; a refresh resets it to 1 and each
     * load-more adds 1 before requesting.
     */
    private int page = 1;
    CardTimeModel timeModel = new CardTimeModel();

    public CardRecordActivity() {
        super(R.layout.activity_base_mylistview);
    }

    @Override
    public int getTitleName() {
        return R.string.title_attendance_card_record;
    }

    @Override
    public void initView() {
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        emptyView.setEmptyTip(R.string.tv_default_card_record, 0);
        listView.setEmptyView(emptyView);

        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(getTitleName());
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK is set before finishing so the activity that started this one receives
                // it in its result callback.
                setResult(RESULT_OK);
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });


        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // After a 1000 ms delay the page is reset and a fresh request is started;
                // refreshFinish(0) runs right after the request is sent, not when its response
                // arrives, so the pull indicator closes independently of the network.
                layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        initData();
                        layout.refreshFinish(0);
                    }
                }, 1000);

            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Advancing page before initData makes the request fetch the following
                        // page; e.g. after the first load page goes from 1 to 2, and that response
                        // is appended because only page 1 clears the list.
                        page++;
                        initData();
                        layout.loadmoreFinish(0);

                    }
                }, 1000);

            }
        });
    }

    /**
     * Sizes the loading and empty views to ScreenUtil.width by ScreenUtil.height; initData calls
     * this before every request, so those static values must already hold the screen size.
     */
    public void setLayoutParams() {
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
        setLayoutParams();
        loadingView.showLoading();
        String url = AppShareData.getHost() + "/api/clockIn/resubmitList";
        RequestParams params = new RequestParams(url);
        // uid and page go in the POST body, and page is sent as it stands when this runs.
        params.addBodyParameter("uid", AppShareData.getUserId());    //当前用户
        params.addBodyParameter("page", "" + page);
        LogUtils.i(TAG, url + "?uid=" + AppShareData.getUserId() + "&page=1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i(TAG, s);
                ResponseVO res = HttpUtils.getRes(s);
                // A first-page response replaces the list and later pages append; the clear
                // happens even when the status is not "1", so a failed refresh leaves the list
                // empty.
                if (page == 1){
                    data.clear();
                }
                if (res.getStatus().equals("1")) {
                    // On status "1" the records are read from the response's host field as a JSON
                    // array of RecordCardModel.
                    List<RecordCardModel> datas = JSON.parseArray(res.getHost(), RecordCardModel.class);
                    data.addAll(datas);
                } else {
                    toast(res.getMsg());
                }
                // Runs for both outcomes so the list redraws after a clear.
                setAdapter();
            }

            // On failure the time-out message is shown and the loading view hidden; onFinished
            // hides it as well.
            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtils.i("error", throwable.toString());
                toast(R.string.time_out);
                loadingView.hideLoading();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            // Hides the loading view after any outcome, so the success path needs no separate
            // call.
            @Override
            public void onFinished() {
                loadingView.hideLoading();
            }
        });
    }

    /**
     * Builds the adapter once over data and attaches it to the list; later calls only notify it,
     * which is enough because the adapter holds the same list object the callbacks edit.
     */
    private void setAdapter() {
        if (adapter == null) {
            adapter = new CommonAdapter<RecordCardModel>(mContext, data, R.layout.list_item_card_record) {
                @Override
                public void convert(MyViewHolder viewHolder, RecordCardModel recordCardModel) {
                    String time = "";
                    String timeType = "";
                    // The first 10 characters of resub_time are taken as the date, so that string
                    // must be at least 10 long; DateUtils.getDayWeeks derives the weekday text
                    // from it.
                    String date = recordCardModel.getResub_time().substring(0, 10);
                    String dateType = DateUtils.getDayWeeks(date);
                    LogUtils.i("type", recordCardModel.getType());
                    // Types 1 to 4 pick the morning in, morning out, afternoon in or afternoon out
                    // time with a start- or end-of-work label; any other type leaves both empty,
                    // giving a title that ends in a space.
                    switch (recordCardModel.getType()) {
                        case "1"://上午上班
                            time = recordCardModel.getAm_in();
                            timeType = "上班时间";
                            break;
                        case "2"://上午下班
                            time = recordCardModel.getAm_out();
                            timeType = "下班时间";
                            break;
                        case "3"://下午上班
                            time = recordCardModel.getPm_in();
                            timeType = "上班时间";
                            break;
                        case "4"://下午下班
                            time = recordCardModel.getPm_out();
                            timeType = "下班时间";
                            break;
                    }
                    // E.g. type "3" joins date, weekday and pm_in with full-width commas, followed
                    // by a space and the start-of-work label.
                    String title = date + "，" + dateType + "，" + time + " " + timeType;
                    viewHolder.setText(R.id.tv_item_content, title)
                            .setText(R.id.tv_time, recordCardModel.getTime())
                            .setText(R.id.tv_remark, "补卡理由:" + recordCardModel.getRemarks());
                    TextView tv_status = (TextView) viewHolder.getView(R.id.tv_status);
                    // Resub_state "1" shows pending and "2" approved; every other value, including
                    // an unknown one, is shown as not approved in red.
                    if (recordCardModel.getResub_state().equals("1")) {
                        tv_status.setText("审批中");
                        tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.tv_add));
                    } else if (recordCardModel.getResub_state().equals("2")) {
                        tv_status.setText("审批通过");
                        tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.common_bg));
                    } else {
                        tv_status.setText("审批不通过");
                        tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                    }
                }
            };
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {

    }
}

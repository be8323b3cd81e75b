/*
 * Shows a paged, pull-to-refresh list of alarms for one device, fetched from a remote alarm-list
 * endpoint, and opens a picture screen for a tapped alarm. initView sets up the title bar, the
 * empty view, the refresh listeners and the item click. initData posts accessToken, pageStart and
 * deviceSerial and merges the returned rows into data. The shared index field is the page number:
 * a refresh resets it to 0 and a load-more raises it. The response handler replaces the list for
 * page 0 and appends for later pages, and the adapter is built once and only notified afterwards.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.AlarmMonitorModel;
import com.velmevo.xyaq.school_tongren.util.DateFormatEnum;
import com.velmevo.xyaq.school_tongren.util.DateUtils;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.velmevo.xyaq.school_tongren.view.pullableview.PullToRefreshLayout;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AlarmMonitorActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBarView titleBarView;
    @Bind(R.id.base_listview)
    ListView listView;
    @Bind(R.id.loading_view)
    LoadingView loadingView;
    @Bind(R.id.empty_view)
    EmptyView emptyView;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout layout;

    /**
     * The adapter is built over this same list object, so the list is changed in place rather than
     * replaced, and click positions index straight into it.
     */
    List<AlarmMonitorModel> data = new ArrayList<>();
    CommonAdapter<AlarmMonitorModel> adapter;
    private String token;
    /**
     * Page number sent as pageStart. At 0 the next successful response replaces data instead of
     * appending to it.
     */
    int index = 0;
    int pageSize = 10;

    public AlarmMonitorActivity() {
        super(R.layout.activity_alarm_monitor);
    }

    @Override
    public int getTitleName() {
        return R.string.title_alarm_monitor;
    }

    @Override
    public void initView() {

        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        titleBarView.setTitleText(getTitleName());
        titleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });
        // The spinner stays visible until onFinished of a request hides it, whether that request
        // succeeded or failed.
        loadingView.showLoading();
        // ListView shows emptyView while the adapter is null or has no rows, so the empty view
        // also covers the time before the first response.
        listView.setEmptyView(emptyView);
        emptyView.setEmptyTip(R.string.tv_default_monitor_alarm, 0);

        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // The delayed Runnable runs on the UI thread, and refreshFinish is called as soon
                // as the asynchronous request is queued, not when its response arrives.
                layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to 0 makes onSuccess clear the old rows before adding the
                        // first page.
                        index = 0;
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
                        // Incremented before the request and stepped back in onError, so a
                        // failed load-more asks for that page again on the next pull.
                        index++;
                        initData();
                        layout.loadmoreFinish(0);
                    }
                }, 1000);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The tapped row's model is passed whole as a Serializable extra, and
                // AlarmPictureActivity reads it back under the same key.
                bundle.putSerializable("alarmMonitorModel", data.get(position));
                skip(AlarmPictureActivity.class, bundle, SkipType.RIGHT_IN);
            }
        });
    }

    @Override
    public void initData() {

        // The token and the deviceSerial extra are read again on every call, so each refresh and
        // each load-more uses the current stored token.
        Bundle bundle = getIntent().getExtras();
        token = PrefsHelper.getPrefsHelper(mContext).getPref("xg_token_video", "");
        String deviceSerial = bundle.get("deviceSerial").toString();
        // The endpoint is read from the ys_alarm_url preference, and the given URL is passed as
        // the default for getPref.
        RequestParams params = new RequestParams(PrefsHelper.getPrefsHelper(mContext).getPref("ys_alarm_url", "https://open.ys7.com/api/lapp/alarm/device/list"));
        params.addBodyParameter("accessToken", token);
        // pageStart carries the page index. For example, a refresh followed by two load-mores
        // sends 0, then 1, then 2.
        params.addBodyParameter("pageStart", index + "");
        params.addBodyParameter("deviceSerial", deviceSerial);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("zsm--->警报中心", result);
                try {
                    JSONObject job = new JSONObject(result);
                    // Only a code of "200" in the response body counts as success. Any other code
                    // shows the server's msg text and leaves data untouched.
                    if (job.optString("code").equals("200")) {
                        String arr = job.optString("data");
                        // For page 0 the old rows are dropped first, so a refresh shows only the
                        // fresh first page; later pages are appended in the order they arrive.
                        if (index == 0) {
                            data.clear();
                            data.addAll(JSON.parseArray(arr, AlarmMonitorModel.class));
                        } else {
                            data.addAll(JSON.parseArray(arr, AlarmMonitorModel.class));
                        }
                        // Created once, on the first successful response, over the shared data
                        // list. Later responses only notify it, because the list object it holds
                        // never changes.
                        if (adapter == null) {
                            adapter = new CommonAdapter<AlarmMonitorModel>(mContext, data, R.layout.list_item_friends) {
                                @Override
                                public void convert(MyViewHolder holder, AlarmMonitorModel friendsModel) {
                                    // Every row gets the same fixed title. alarmTime is parsed
                                    // with Long.valueOf before formatting, so it must hold a
                                    // numeric string.
                                    holder.setText(R.id.tv_item_title, "移动侦测报警")
                                            .setText(R.id.tv_item_time, DateUtils.format(Long.valueOf(friendsModel.getAlarmTime()), DateFormatEnum.ymdhms.getType()))
                                            .setText(R.id.tv_item_content, "来自\t"+friendsModel.getAlarmName());
                                    ImageView iv = holder.getView(R.id.civ_head);
                                    ImageUtils.display(iv, friendsModel.getAlarmPicUrl(), 8);
                                }
                            };
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        toast(job.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                BaseActivity.toast(ex.toString());
                // The guard keeps a failed refresh at page 0 from driving index below zero.
                if (index > 0) {
                    index--;
                }

            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished is called after success, error or cancellation, so the first-load
                // spinner closes in every case.
                loadingView.hideLoading();
            }
        });


    }

    /**
     * No clicks are handled here; the back button and the list rows use their own listeners.
     */
    @Override
    public void onClick(View v) {

    }


}

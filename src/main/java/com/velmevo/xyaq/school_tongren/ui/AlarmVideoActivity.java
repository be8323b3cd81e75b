/*
 * Runs the alarm recording screen: it lists alarms from the server, filters them by time range,
 * alarm type, device and channel, and opens a playback screen for the alarm the user taps.
 * initData loads devices and their channels over HTTP into mListDevice, mAll and mListIP. When the
 * server has none, it logs in through XGPClient and queries the device instead. getList then pages
 * alarms into data. A tap either starts PlayVideoActivity3 at once from values already on the
 * alarm, or logs in and runs QueryVideoPlan. The login, device and plan threads report back
 * through messages to handler, which updates the lists and views and retries a missing plan every
 * 15 seconds.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.TY.bean.Channels;
import com.velmevo.xyaq.school_tongren.TY.bean.DeviceInfoBean;
import com.velmevo.xyaq.school_tongren.TY.bean.Devices;
import com.velmevo.xyaq.school_tongren.TY.commonMessage.QueryDeviceInfoAnswer;
import com.velmevo.xyaq.school_tongren.TY.commonMessage.VideoPlanAnswer;
import com.velmevo.xyaq.school_tongren.TY.netservice.XGPClient;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.AlarmListModel;
import com.velmevo.xyaq.school_tongren.model.BaseItem;
import com.velmevo.xyaq.school_tongren.model.DeviceInfoModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.model.channelData;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.CommonUtil;
import com.velmevo.xyaq.school_tongren.util.DateFormatEnum;
import com.velmevo.xyaq.school_tongren.util.DateUtils;
import com.velmevo.xyaq.school_tongren.util.DefaultDailog;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.JustifyTextView;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.util.Util;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.MyListView;
import com.velmevo.xyaq.school_tongren.view.TimeSelector;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.velmevo.xyaq.school_tongren.view.pullableview.PullToRefreshLayout;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 报警录像界面
 */
public class AlarmVideoActivity extends BaseActivity {
    public AlarmVideoActivity() {
        super(R.layout.activity_alarm_video);
    }

    @Override
    public int getTitleName() {
        // initView puts this string resource on the title bar.
        return R.string.title_video_alarm;
    }

    @Bind(R.id.linear_layout)
    LinearLayout nLinearLayout;
    @Bind(R.id.et_start_time)
    TextView nStartTime;
    @Bind(R.id.et_end_time)
    TextView nEndTime;
    @Bind(R.id.et_type)
    TextView nType;
    @Bind(R.id.et_device)
    TextView nDevice;
    @Bind(R.id.et_address)
    TextView nAddress;
    @Bind(R.id.btn_reset)
    Button nReset;
    @Bind(R.id.btn_confirm)
    Button nConfirm;
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.base_listview)
    MyListView mListView;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout layout;
    @Bind(R.id.loading_view)
    LoadingView loadingView;
    @Bind(R.id.empty_view)
    EmptyView emptyView;
    @Bind(R.id.tv1)
    JustifyTextView tv1;
    @Bind(R.id.tv2)
    JustifyTextView tv2;
    @Bind(R.id.tv3)
    JustifyTextView tv3;
    @Bind(R.id.tv4)
    JustifyTextView tv4;
    @Bind(R.id.tv5)
    JustifyTextView tv5;

    /**
     * timeSelector1 sets the start of the range and timeSelector2 the end. Both are created in
     * initView after the click listeners that show them; this works because those listeners only
     * run later, on a tap.
     */
    private TimeSelector timeSelector1, timeSelector2;
    /**
     * In both ids, "-2" means nothing chosen, and the confirm button refuses to query while either
     * holds it. "-1" is the "全部" entry, for which getList sends no filter.
     */
    private String mTypeId = "-2";
    private String mIpId = "-2";
    List<BaseItem> mListType = CommonUtil.getAlarmType();
    /**
     * mListDevice and mAll run in parallel: the device at position i has id "i", and mAll.get(i)
     * holds its channels. mListIP holds the channels of the selected device, with "全部" (id "-1")
     * first.
     */
    List<BaseItem> mListDevice = new ArrayList<>();
    List<List<channelData>> mAll = new ArrayList<>();
    List<BaseItem> mListIP = new ArrayList<>();

    /**
     * Message codes that the worker threads send and handleMessage switches on.
     */
    private static final int LOGIN_SUCCESS = 200;
    private static final int LOGIN_FAIL = 400;
    private static final int INFO_SUCCESS = 201;
    private static final int INFO_FAIL = 401;
    private static final int VIDEOPLANSUCCESS = 102;
    private static final int VIDEOPLANERROR = 103;
    private static final int VIDEODATASUCCESS = 202;
    private static final int VIDEODATAERROR = 402;
    /**
     * Request code for a playback screen started after a plan query. A RESULT_OK return with this
     * code reloads page 1.
     */
    private static final int TAG1 = 1001;

    /**
     * adapter is rebuilt on every popup opened by init. adapterinfo is built once, on the first
     * successful getList, and after that only notified, because it wraps the data list itself.
     */
    CommonAdapter<BaseItem> adapter;
    CommonAdapter<AlarmListModel> adapterinfo;
    private XGPClient xgpclient;

    /**
     * True while the filter panel nLinearLayout is shown. While it is true, a tap on the list only
     * closes the panel.
     */
    boolean isShow = false;
    private String mStartTime;
    private String mEndTime;
    /**
     * Sent as DeviceNo. It stays empty until a device list has arrived, from initData or from the
     * INFO_SUCCESS message.
     */
    private String deviceCode = "";
    /**
     * Sent as AlarmTime. It is set to "start to end" only when confirm is pressed, so picked times
     * filter nothing until then; reset empties it again.
     */
    String mAlarmTime = "";
    String mAlarmId;
    int len1 = 0;
    int len2 = 0;
    int len3 = 0;
    /**
     * One-based page number sent to the server. Page 1 replaces the contents of data and higher
     * pages append to it.
     */
    int page = 1;
    /**
     * Tells LOGIN_SUCCESS why the login ran: 1 means a plan query for the tapped alarm, anything
     * else means loading the device list.
     */
    int tag = 0;

    /**
     * Backing list of adapterinfo. It is cleared and refilled, never replaced, so the adapter
     * keeps seeing the same instance.
     */
    private List<AlarmListModel> data = new ArrayList<>();

    @Override
    public void initView() {
        // Each label is given tv1 as its reference, so all five are set up against the same view.
        tv1.setTitleWidth(tv1);
        tv2.setTitleWidth(tv1);
        tv3.setTitleWidth(tv1);
        tv4.setTitleWidth(tv1);
        tv5.setTitleWidth(tv1);
        mTitleBarView.setCommonTitle(0, 0, 0);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setBtnRight(R.mipmap.ic_saixuan_black, TitleBarView.Orientation.RIGHT);
        mTitleBarView.setTitleText(getTitleName());
        xgpclient = XGPClient.getInstance(this);
        // The later listeners replace these on nStartTime and nEndTime, so only the type, device
        // and address fields reach onClick.
        nStartTime.setOnClickListener(this);
        nEndTime.setOnClickListener(this);
        nType.setOnClickListener(this);
        nDevice.setOnClickListener(this);
        nAddress.setOnClickListener(this);
        // Stored credentials, used later by LoginThread when the device has to be queried
        // directly.
        ty_account = PrefsHelper.getPrefsHelper().getPref("ty_account");
        ty_password = PrefsHelper.getPrefsHelper().getPref("ty_password");
        // The default range runs from today at 00:00 up to the current minute.
        mStartTime = DateUtils.getToDate(DateFormatEnum.ymd.getType()) + " 00:00";
        mEndTime = DateUtils.getToDate(DateFormatEnum.ymdhm.getType());
        nStartTime.setText(mStartTime);
        nEndTime.setText(mEndTime);

        emptyView.setEmptyTip(R.string.tv_default_alarm,0);
        setLayoutParams(loadingView,emptyView);
        mListView.setEmptyView(emptyView);

        // Putting "全部" (id "-1") at index 0 makes the first entry mean "all types"; reset selects
        // it through get(0).
        BaseItem item = new BaseItem();
        item.setId("-1");
        item.setTitle("全部");
        mListType.add(0, item);
        mTypeId = mListType.get(0).getId();
        nType.setText(mListType.get(0).getTitle());

        // Both pull actions wait 1000 ms on the main thread before requesting. A refresh goes back
        // to page 1, while load-more asks for the next page.
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        getList();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before the request is sent; getList's onError steps
                        // it back, so a failed page is asked for again.
                        page += 1;
                        getList();
                    }
                }, 1000);
            }
        });
        // Restores type and channel to their "全部" entries, drops the time filter and reloads page
        // 1. If no channels have loaded, mListIP.get(0) throws before getList runs; the exception
        // is logged, and the panel stays open with the list unchanged.
        nReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mAlarmTime = "";
                    mTypeId = mListType.get(0).getId();
                    nType.setText(mListType.get(0).getTitle());
                    mIpId = mListIP.get(0).getId();
                    nAddress.setText(mListIP.get(0).getTitle());
                    page = 1;
                    getList();
                    isShow = false;
                    nLinearLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    LogUtils.e("重置失败", e.toString());
                }
            }
        });

        nStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSelector1.show();
            }
        });
        nEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSelector2.show();
            }
        });
        // Both selectors only offer times between 1989-01-01 00:00 and 2050-12-31 00:00.
        timeSelector1 = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                mStartTime = time;
                nStartTime.setText(time);
            }
        }, "1989-01-01 00:00", "2050-12-31 00:00");
        timeSelector2 = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // A new end time is accepted only when DateUtils.compare_date(start, end) returns
                // true. Otherwise the previous end is kept and a toast is shown. A new start time
                // is not checked against the end.
                boolean tag = DateUtils.compare_date(mStartTime, time);
                if (tag) {
                    mEndTime = time;
                    nEndTime.setText(time);
                } else {
                    toast("结束时间不能小于开始时间！");
                }
            }
        }, "1989-01-01 00:00", "2050-12-31 00:00");
        nConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: both times present, then a type chosen, then a channel
                // chosen. Only the first failing check shows its toast.
                if (nStartTime.getText().toString().length() == 0
                        || nEndTime.getText().toString().length() == 0) {
                    toast("请选择查询时间范围");
                } else if (mTypeId.equals("-2")) {
                    toast("请选择查看的警报类型");
                } else if (mIpId.equals("-2")) {
                    toast("请选择查看的警报通道");
                } else {
                    // For example, start "S" and end "E" give the AlarmTime value "S to E".
                    mAlarmTime = mStartTime + " to " + mEndTime;
                    page = 1;
                    getList();
                    isShow = false;
                    nLinearLayout.setVisibility(View.GONE);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // While the filter panel is open, a tap on a row only closes it and opens no
                // video.
                if (isShow) {
                    isShow = false;
                    nLinearLayout.setVisibility(View.GONE);
                } else {
                    AlarmListModel model = data.get(i);
                    mAlarmId = model.getAlarmId();
                    channelnum = model.getChannelNo();
                    // When the row already carries all three plan values (the same ones
                    // saveVideoPlan posts), playback starts without querying the device. These
                    // strings and channelnum must be decimal integers, because Integer.valueOf
                    // throws otherwise.
                    if (model.getTotalLength().length() != 0
                            && model.getFixLength().length() != 0
                            && model.getPartCount().length() != 0) {
                        tag = 0;
                        // Without stored video data, playback gets the plan numbers with
                        // onlineVideo 2. With it, the data string goes over with onlineVideo 3.
                        // This path uses startActivity, so returning does not reload the list.
                        if (model.getVideoData().length() == 0) {
                            LogUtils.i("video", "根据计划请求天眼录像数据" + Integer.valueOf(model.getTotalLength()) + "\n" +
                                    Integer.valueOf(model.getFixLength()) + "\n" +
                                    Integer.valueOf(model.getPartCount()));
                            Intent intent = new Intent(mContext, PlayVideoActivity3.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("channelnum", Integer.valueOf(channelnum));
                            bundle.putString("alarmid", mAlarmId);
                            bundle.putInt("totallength", Integer.valueOf(model.getTotalLength()));
                            bundle.putInt("fixlength", Integer.valueOf(model.getFixLength()));
                            bundle.putInt("partcount", Integer.valueOf(model.getPartCount()));
                            bundle.putInt("onlineVideo", 2);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            final Bundle bundle = new Bundle();
                            Intent intent = new Intent(mContext, PlayVideoActivity3.class);
                            bundle.putString("videodata", model.getVideoData());
                            bundle.putInt("channelnum", Integer.valueOf(channelnum));
                            bundle.putInt("onlineVideo", 3);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } else {
                        LogUtils.i("video", "请求天眼录像数据");
                        // tag 1 sends LOGIN_SUCCESS to QueryVideoPlan instead of the device query.
                        tag = 1;
                        index = 0; // a new plan query: its retries count from here
                        new LoginThread().start();
                    }
                }
            }
        });
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through the title bar closes both groups of TCP clients held by the
                // shared XGPClient.
                defaultFinish(SkipType.RIGHT_OUT);
                xgpclient.closeTcpClients();
                xgpclient.closeTcpClientXGs();
            }
        });
        mTitleBarView.setBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches build the same fade of 50 ms plus a slide of 100 ms. They differ
                // only in direction: down by the panel's own height when hiding, down from one
                // height above when showing. The 0.5 delay starts each child half an animation
                // length after the one before it.
                if (isShow) {
                    isShow = false;
                    AnimationSet set = new AnimationSet(true);
                    Animation animation = new AlphaAnimation(0.0f, 1.0f);
                    animation.setDuration(50);
                    set.addAnimation(animation);//淡入动画
                    animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 1.0f);
                    animation.setDuration(100);
                    set.addAnimation(animation);//滑动动画
                    LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
                    nLinearLayout.setLayoutAnimation(controller);
                    nLinearLayout.setVisibility(View.GONE);
                } else {
                    AnimationSet set = new AnimationSet(true);
                    Animation animation = new AlphaAnimation(0.0f, 1.0f);
                    animation.setDuration(50);
                    set.addAnimation(animation);//淡入动画
                    animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, -1f,
                            Animation.RELATIVE_TO_SELF, 0.0f);
                    animation.setDuration(100);
                    set.addAnimation(animation);//滑动动画
                    LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
                    nLinearLayout.setLayoutAnimation(controller);
                    nLinearLayout.setVisibility(View.VISIBLE);
                    isShow = true;
                }
            }
        });
    }

    private String ty_account;
    private String ty_password;

    @Override
    public void initData() {
        // Posts the enterprise id. With status "1", the host field holds a JSON array of
        // DeviceInfoModel. Each device's id is its position, so selecting device i reads
        // mAll.get(i).
        String url = AppShareData.getHost() + "/Api/ty/newlist";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
        x.http().post(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("天眼监控列表", s);
                ResponseVO res = HttpUtils.getRes(s);
                if (res.getStatus().equals("1")) {
                    List<DeviceInfoModel> data = JSON.parseArray(res.getHost(), DeviceInfoModel.class);
                    for (int i = 0; i < data.size(); i++) {
                        DeviceInfoModel info = data.get(i);
                        BaseItem item = new BaseItem();
                        item.setId(i + "");
                        item.setTitle(info.getDeviceNo());
                        mListDevice.add(item);

                        List<channelData> temp = new ArrayList<>();
                        for (channelData channel : info.getChannelData()) {
                            // Each channel is copied together with its device number, so a channel
                            // entry knows which device it belongs to.
                            channelData ch = new channelData();
                            ch.setDeviceNo(info.getDeviceNo());
                            ch.setChannelImage(channel.getChannelImage());
                            ch.setChannelIp(channel.getChannelIp());
                            ch.setChannelName(channel.getChannelName());
                            ch.setChannelNo(channel.getChannelNo());
                            temp.add(ch);
                        }
                        mAll.add(temp);
                    }
                    // The first device is selected on its own and its channels listed, then page 1
                    // is loaded. An empty device list or a status other than "1" falls back to a
                    // direct login. With tag still 0, that login leads to VideoInfoThread.
                    if (mAll.size() > 0) {
                        List<channelData> tempChannel = mAll.get(0);
                        deviceCode = mListDevice.get(0).getTitle();
                        nDevice.setText(deviceCode);
                        for (channelData channelData1 : tempChannel) {
                            BaseItem item = new BaseItem();
                            item.setId(channelData1.getChannelNo());
                            // A channel with an empty name is shown as "无效通道" but keeps its
                            // channel number as its id.
                            item.setTitle(channelData1.getChannelName().length() > 0 ? channelData1.getChannelName() : "无效通道");
                            mListIP.add(item);
                        }
                        BaseItem item = new BaseItem();
                        item.setId("-1");
                        item.setTitle("全部");
                        mListIP.add(0, item);
                        mIpId = mListIP.get(0).getId();
                        nAddress.setText(mListIP.get(0).getTitle());
                        getList();
                    } else {
                        new LoginThread().start();
                    }
                } else {
                    new LoginThread().start();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtils.i("Info[]=", throwable.toString());
                // On a network error only a toast is shown. The device and channel lists stay
                // empty, so the filter pickers have nothing to offer.
                toast(R.string.server_error);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Sends a GET with DeviceNo, AlarmTime and page every time. AlarmType and ChannelNo are added
     * only when their ids differ from "-1". For example, type "-1", channel "3" and page 2 send
     * DeviceNo, AlarmTime, ChannelNo=3 and page=2.
     */
    public void getList() {
        loadingView.showLoading();
        String url = AppShareData.getHost() + "/Api/ty/index";
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("DeviceNo", deviceCode);
        params.addQueryStringParameter("AlarmTime", mAlarmTime);
        if (!mTypeId.equals("-1")) {
            params.addQueryStringParameter("AlarmType", mTypeId + "");
        }
        if (!mIpId.equals("-1")) {
            params.addQueryStringParameter("ChannelNo", mIpId + "");
        }
        params.addQueryStringParameter("page", page + "");
        x.http().get(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("警报列表", s);
                ResponseVO res = HttpUtils.getRes(s);
                // The clearing happens before the status check, so a failed response for page 1
                // leaves the list empty rather than stale.
                if (page == 1) {
                    data.clear();
                }
                if (res.getStatus().equals("1")) {
                    List<AlarmListModel> datatemp = JSON.parseArray(res.getHost(), AlarmListModel.class);
                    data.addAll(datatemp);
                    if (adapterinfo == null) {
                        adapterinfo = new CommonAdapter<AlarmListModel>(mContext, data, R.layout.list_item_device) {
                            @Override
                            public void convert(MyViewHolder holder, AlarmListModel model) {
                                // The channel title is looked up by matching the row's ChannelNo
                                // against mListIP, the selected device's channels. With no match,
                                // the row shows "通道".
                                String channelName = "通道";
                                for (BaseItem item : mListIP) {
                                    if (item.getId().equals(model.getChannelNo())) {
                                        channelName = item.getTitle();
                                        break;
                                    }
                                }
                                holder.setText(R.id.tv_address, channelName).setText(R.id.tv_type, "类型:" + model.getAlarmType()).setText(R.id.tv_time, "时间：" + model.getAlarmTime());
                                // The image is loaded only when the value is neither empty nor the
                                // literal text "null"; otherwise the row's image view is left as
                                // it is.
                                if (!model.getAlarmImage().equals("null") && model.getAlarmImage().length() != 0) {
                                    ImageView iv = (ImageView) holder.getView(R.id.iv_video);
                                    ImageUtils.display(iv, model.getAlarmImage(), 0);
                                }
                            }
                        };
                        mListView.setAdapter(adapterinfo);
                    } else {
                        adapterinfo.notifyDataSetChanged();
                    }
                } else {
                    // A status other than "1" still notifies the adapter, so a page-1 clear shows
                    // up as the empty view.
                    LogUtils.i("警报类型", res.getMsg());
                    if (adapterinfo != null)
                        adapterinfo.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtils.i("Info[]=", throwable.toString());
                // A failed load-more asks for the same page again on the next pull.
                if (page > 1) {
                    // For example, a failed load of page 3 sets page back to 2, and the next pull
                    // asks for page 3 again.
                    page -= 1;
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // This runs after success and after error alike, stopping the pull indicator and
                // the loading view. The value of page at that moment decides which indicator gets
                // stopped.
                if (page == 1) {
                    layout.refreshFinish(0);
                } else {
                    layout.loadmoreFinish(0);
                }
                loadingView.hideLoading();
            }
        });
    }

    /**
     * Posts the plan just read from the device for mAlarmId, so that later list rows can carry it
     * and take the direct playback path. The response is only logged.
     */
    public void saveVideoPlan() {
        String url = AppShareData.getHost() + "/Api/ty/length";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("AlarmId", mAlarmId);
        params.addBodyParameter("totalLength", totalLen + "");
        params.addBodyParameter("fixLength", fixLen + "");
        params.addBodyParameter("partCount", partCnt + "");
        x.http().post(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("保存录像计划", s);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtils.i("error", throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    public void onClick(View view) {
        // Each popup has a mode: 1 sets the alarm type, 2 sets the device, and 3 sets the channel.
        // The device and channel pickers are wrapped in try/catch, so a failure is only printed.
        switch (view.getId()) {
            case R.id.et_type:
                init(mListType, 1, "选择警报类型");
                break;
            case R.id.et_device:
                try {
                    init(mListDevice, 2, "选择监控设备");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.et_address:
                try {
                    init(mListIP, 3, "选择警报发生地点");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    PopupWindow pw = null;

    /**
     * Builds and shows a new bottom popup listing mClass under the title tx. The choice is applied
     * according to tag, and the popup then closes itself.
     */
    public void init(final List<BaseItem> mClass, final int tag, String tx) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_listview, null);
        ListView lv = (ListView) view.findViewById(R.id.base_listview);
        TextView title = (TextView) view.findViewById(R.id.tv_item_title);
        title.setText(tx);
        adapter = new CommonAdapter<BaseItem>(mContext, mClass, R.layout.list_item_title) {
            @Override
            public void convert(MyViewHolder holder, BaseItem s) {
                holder.setText(R.id.tv_item_title, s.getTitle());
            }
        };
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String mText = mClass.get(i).getTitle();
                if (tag == 1) {
                    nType.setText(mText);
                    mTypeId = mClass.get(i).getId();
                } else if (tag == 2) {
                    // Position i indexes mAll directly, because device items are stored in the
                    // same order as their channel lists.
                    List<channelData> tempChannel = mAll.get(i);
                    deviceCode = mText;
                    nDevice.setText(mText);
                    mListIP.clear();
                    for (channelData channelData1 : tempChannel) {
                        BaseItem item = new BaseItem();
                        item.setId(channelData1.getChannelNo());
                        item.setTitle(channelData1.getChannelName().length() > 0 ? channelData1.getChannelName() : "无效通道");
                        mListIP.add(item);
                    }
                    BaseItem item = new BaseItem();
                    item.setId("-1");
                    item.setTitle("全部");
                    // "全部" goes first, as in initData, so that reset's get(0) picks it.
                    mListIP.add(0, item);
                    // The channel is cleared to "" rather than "-2". That lets confirm pass, and
                    // getList then sends an empty ChannelNo until a channel is picked.
                    nAddress.setText("");
                    mIpId = "";
                } else {
                    nAddress.setText(mText);
                    mIpId = mClass.get(i).getId();
                }
                pw.dismiss();

            }
        });
        // The popup is as wide as its parent and 300 dp high, converted to pixels for this screen.
        pw = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 300f));

        //设置可触
        pw.setFocusable(true);
        //设置点击外部可消失
        pw.setOutsideTouchable(true);
        pw.update();
        //设置背景色
        ColorDrawable dw = new ColorDrawable(0x00000000);
        pw.setBackgroundDrawable(dw);
        //设置动画效果
        pw.setAnimationStyle(R.style.pullup_bottom_int);
        // The window is dimmed to alpha 0.5 while the popup is shown, and the dismiss listener
        // restores it to 1. The layout must contain a view with id main to anchor the popup.
        Util.backgroundAlpha(this, 0.5f);
        pw.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM, 0, 0);

        //PopupWindow关闭时恢复背景亮度
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.backgroundAlpha(AlarmVideoActivity.this, 1f);
            }
        });
    }

    /**
     * Channel number of the last tapped alarm, as text. It is parsed with Integer.valueOf when
     * playback starts.
     */
    String channelnum;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A playback screen started after a plan query returned RESULT_OK, so page 1 is reloaded.
        if (requestCode == TAG1 && resultCode == Activity.RESULT_OK) {
            page = 1;
            getList();
        }
    }

    /**
     * Plan values from the last successful query. saveVideoPlan posts them and playback receives
     * them.
     */
    private int totalLen = 0;
    private int fixLen = 0;
    private int partCnt = 0;

    /**
     * Performs the blocking XGPClient login away from the main thread. A login id of 0 is a
     * failure. An exception is only printed and no message is sent, so a shown loading view stays
     * up.
     */
    public class LoginThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                int loginId = xgpclient.login(ty_account, ty_password);
                if (loginId == 0) {
                    handler.sendEmptyMessage(LOGIN_FAIL);
                } else {
                    handler.sendEmptyMessage(LOGIN_SUCCESS);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Built with no Looper argument during field setup, so it runs on the main thread that creates
     * the activity. That is why its cases can touch views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOGIN_SUCCESS:
                    LogUtils.i("天眼", "登录成功！");
                    if (tag == 1) {  //查询录像
                        new QueryVideoPlan().start();
                    } else {  //获取监控列表
                        new VideoInfoThread().start();
                    }
                    break;
                case LOGIN_FAIL:
                    LogUtils.i("天眼", "登录失败！");
                    toast("连接失败，无法获取警报信息!");
                    loadingView.hideLoading();
                    break;
                case INFO_SUCCESS:
                    LogUtils.i("天眼", "设备信息获取成功！");
                    // Builds the same device and channel structures as initData, from the device's
                    // own answer. The channel IPC value serves as both IP and name, and the
                    // channel number becomes the id.
                    QueryDeviceInfoAnswer re = (QueryDeviceInfoAnswer) msg.obj;
                    DeviceInfoBean result = re.info;
                    for (int i = 0; i < result.getDevices().size(); i++) {
                        Devices info = result.getDevices().get(i);
                        BaseItem item = new BaseItem();
                        item.setId(i + "");
                        item.setTitle(info.getDeviceNo());
                        mListDevice.add(item);
                        List<channelData> temp = new ArrayList<>();
                        for (int k = 0; k < info.getChannels().size(); k++) {
                            Channels channel = info.getChannels().get(k);
                            channelData ch = new channelData();
                            ch.setDeviceNo(info.getDeviceNo());
                            ch.setChannelImage("");
                            ch.setChannelIp(channel.getIPC());
                            ch.setChannelName(channel.getIPC());
                            ch.setChannelNo(channel.getChannelsNo() + "");
                            temp.add(ch);
                        }
                        mAll.add(temp);
                    }
                    // With no devices reported there is nothing to select, as in initData.
                    if (mAll.size() == 0)
                        break;
                    // Same selection as initData: the first device, its channels with "全部" first,
                    // then page 1.
                    List<channelData> tempChannel = mAll.get(0);
                    deviceCode = mListDevice.get(0).getTitle();
                    nDevice.setText(deviceCode);
                    for (channelData channelData1 : tempChannel) {
                        BaseItem item = new BaseItem();
                        item.setId(channelData1.getChannelNo());
                        item.setTitle(channelData1.getChannelName().length() > 0 ? channelData1.getChannelName() : "无效通道");
                        mListIP.add(item);
                    }
                    BaseItem item = new BaseItem();
                    item.setId("-1");
                    item.setTitle("全部");
                    mListIP.add(0, item);
                    mIpId = mListIP.get(0).getId();
                    nAddress.setText(mListIP.get(0).getTitle());
                    page = 1;
                    getList();
                    break;
                case INFO_FAIL:
                    LogUtils.i("天眼", "设备信息获取失败！");
                    toast("连接失败，无法获取设备信息!");
                    break;
                case VIDEOPLANSUCCESS:
                    LogUtils.i(TAG, "query VideoPlan success.");
                    VideoPlanAnswer vpa = (VideoPlanAnswer) msg.obj;
                    // A null error means the query succeeded, but playback starts only if the
                    // total length is positive. The plan is saved first, then playback is started
                    // for result under TAG1.
                    if (vpa.getErrorInfo() == null) {
                        totalLen = vpa.getTotalLength();
                        fixLen = vpa.getFixLength();
                        partCnt = vpa.getPartCount();
                        if (totalLen > 0) {
                            saveVideoPlan();
                            Intent intent = new Intent(mContext, PlayVideoActivity3.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("channelnum", Integer.valueOf(channelnum));
                            bundle.putString("alarmid", mAlarmId);
                            bundle.putInt("totallength", totalLen);
                            bundle.putInt("fixlength", fixLen);
                            bundle.putInt("partcount", partCnt);
                            bundle.putInt("onlineVideo", 2);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, TAG1);
                        } else {
                            toast("读取计划异常");
                        }
                        LogUtils.i("请求传送计划", "总长：" + totalLen + "\n固定长度：" + fixLen + "\n片段数量：" + partCnt);
                    } else {
                        // This exact error text ends the attempt at once. Any other error text
                        // waits and queries again, like a null answer.
                        if (vpa.getErrorInfo().equals("读取计划失败")) {
                            toast(vpa.getErrorInfo());
                        } else {
                            // index counts this tap's QueryVideoPlan runs; the retry chain stops
                            // when it reaches 3.
                            if (index == 3) {
                                toast("读取计划失败");
                                if (dialog != null)
                                    dialog.dismiss();
                                break;
                            } else {
                                toast("计划不存在，准备下载~需等待15秒");
                            }
                            // A busy dialog covers the 15-second wait, after which a new
                            // QueryVideoPlan raises index. For example: run 1 fails with index 1,
                            // the retry fails with index 2, and the third run sets index 3, which
                            // ends the chain. One tap therefore makes at most three queries.
                            dialog = DefaultDailog.show(AlarmVideoActivity.this, "正在请求录像", true, null);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(15000);
                                        if (dialog != null)
                                            dialog.dismiss();
                                        new QueryVideoPlan().start();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();

                        }
                    }
                    break;
                case VIDEOPLANERROR:
                    // A null answer follows the same count. With index at 3, it gives up and
                    // closes the dialog; otherwise it schedules another query 15 seconds later.
                    if (index == 3) {
                        toast("读取计划失败");
                        if (dialog != null)
                            dialog.dismiss();
                        break;
                    } else {
                        toast("计划不存在，准备下载~需等待15秒");
                    }
                    dialog = DefaultDailog.show(AlarmVideoActivity.this, "正在请求录像", true, null);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(15000);
                                if (dialog != null)

                                    dialog.dismiss();
                                new QueryVideoPlan().start();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    break;
                case VIDEODATAERROR:
                    toast("未找到录像数据");
                    break;
            }
        }
    };

    /**
     * Queries device info over the XGPClient connection and hands the answer to handler, or sends
     * INFO_FAIL on null. The elapsed time is logged in whole seconds; for example, 2500 ms logs as
     * "2s".
     */
    public class VideoInfoThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                long startTime = System.currentTimeMillis();
                try {
                    QueryDeviceInfoAnswer re = xgpclient.queryDeviceInfo();
                    if (re != null) {
                        final Message msg = new Message();
                        msg.obj = re;
                        msg.what = INFO_SUCCESS;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(INFO_FAIL);
                    }
                    LogUtils.i("程序运行时间", ((System.currentTimeMillis() - startTime)) / 1000 + "s");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    DefaultDailog dialog = null;
    int index = 0;

    /**
     * index is raised before the stopThread check, so a run that stops early still counts. Once
     * onDestroy sets stopThread, a delayed retry returns without querying. A run already past that
     * check still posts its result.
     */
    public class QueryVideoPlan extends Thread {
        @Override
        public void run() {
            super.run();
            index++;
            if (stopThread)
                return;
            try {
                VideoPlanAnswer re = xgpclient.queryVideoPlay(mAlarmId);
                if (re != null) {
                    final Message msg = new Message();
                    msg.obj = re;
                    msg.what = VIDEOPLANSUCCESS;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(VIDEOPLANERROR);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Set only by onDestroy and read by QueryVideoPlan, to keep pending retries from querying
     * after the screen is gone.
     */
    boolean stopThread = false;

    @Override
    protected void onDestroy() {
        // The flag is set and the dialog dismissed before super.onDestroy, so a retry that wakes
        // later neither queries nor leaves the dialog open.
        stopThread = true;
        if (dialog != null)
            dialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Like the title bar's back button, this closes both groups of TCP clients and the busy
        // dialog before finishing with the right-out transition.
        xgpclient.closeTcpClients();
        xgpclient.closeTcpClientXGs();
        if (dialog != null)
            dialog.dismiss();
        defaultFinish(SkipType.RIGHT_OUT);
    }
}

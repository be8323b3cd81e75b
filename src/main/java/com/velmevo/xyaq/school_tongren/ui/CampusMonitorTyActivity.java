/*
 * Lists monitoring channels in a grid, opens video playback on tap and renames a channel on long
 * press. initData posts the account id to the server's channel list and flattens each device's
 * channels into channelData. On a non-success status or a network error it logs into the video
 * platform on a worker thread and lists that platform's devices instead. Worker threads report
 * only through handler messages, which the handler processes on the looper of the thread that
 * created the activity. reqDevice picks whether a successful login fetches device info or a
 * channel snapshot, and updateData saves snapshots and names.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.TY.bean.Channels;
import com.velmevo.xyaq.school_tongren.TY.bean.DeviceInfoBean;
import com.velmevo.xyaq.school_tongren.TY.commonMessage.DeviceImageAnswer;
import com.velmevo.xyaq.school_tongren.TY.commonMessage.QueryDeviceInfoAnswer;
import com.velmevo.xyaq.school_tongren.TY.commonUtil.DataUtil;
import com.velmevo.xyaq.school_tongren.TY.netservice.XGPClient;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.DeviceInfoModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.model.channelData;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.CommonUtil;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class CampusMonitorTyActivity extends BaseActivity {
    /**
     * Codes that worker threads send to handler. handleMessage switches on msg.what, so each value
     * must differ from the others, and they do.
     */
    private static final int INFO_SUCCESS = 201;
    private static final int INFO_FAIL = 401;
    private static final int IMAGSUCCESS = 104;
    private static final int IMAGERROR = 105;
    private static final int LOGIN_SUCCESS = 200;
    private static final int LOGIN_FAIL = 400;

    @Bind(R.id.title_bar)
    TitleBarView titleBarView;
    @Bind(R.id.base_listview)
    GridView gridView;
    XGPClient xgpclient;
    /**
     * Backing list for the grid. setAdapter hands it to the adapter once, and later loads clear
     * and refill this same list rather than assigning a new one.
     */
    List<channelData> channelData = new ArrayList<>();


    CommonAdapter<Channels> adapter;
    CommonAdapter<channelData> adapterXG;
    @Bind(R.id.loading_view)
    LoadingView loadingView;
    @Bind(R.id.empty_view)
    EmptyView emptyView;
    /**
     * These hold the device and channel of the item tapped or long-pressed most recently.
     * updateData and RequestImageThread read them when they run, so they act on whichever item was
     * touched last.
     */
    private String mDeviceNo;//设备id
    private String mChannelNo;//通道id
    /**
     * Holds the name typed in the rename dialog; updateData sends it when type is not "1".
     */
    private String mChannelName;
    /**
     * Decides what a successful login does next. true starts VideoInfoThread to list devices, and
     * false starts RequestImageThread to fetch a snapshot of the selected channel. It is set just
     * before each LoginThread starts.
     */
    private boolean reqDevice=false;



    public CampusMonitorTyActivity() {
        super(R.layout.activity_campus_monitor);
    }

    @Override
    public int getTitleName() {
        return R.string.home_monitor;
    }

    @Override
    public void initView() {
        // Records an analytics event named after this screen each time the views are set up.
        MobclickAgent.onEvent(mContext,"CampusMonitorTyActivity");
        emptyView.setEmptyTip(R.string.tv_default_monitor, 0);
        // The grid shows emptyView whenever its adapter is absent or has no items, which includes
        // the time before the first load finishes.
        gridView.setEmptyView(emptyView);
        titleBarView.setCommonTitle(0, 0, 8);
        titleBarView.setTitleText(getTitleName());
        titleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });
        // Shared platform client. The worker threads use it for login, device queries and
        // snapshots, and onBackPressed closes its connections.
        xgpclient = XGPClient.getInstance(mContext);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the tapped item so a RequestImageThread started below queries this same
                // device and channel.
                mDeviceNo = channelData.get(i).getDeviceNo();
                mChannelNo = channelData.get(i).getChannelNo();
                // A channel with no saved image starts a login and then a snapshot fetch in the
                // background. This does not stop the code below, so a valid channel still opens
                // playback straight away.
                if (TextUtil.isEmpty(channelData.get(i).getChannelImage())) {
                    reqDevice=false;
                    new LoginThread().start();
                }
                // An empty IP marks the channel as unusable. Platform-listed channels use their
                // IPC value as the IP, so an empty IPC lands here too.
                if (channelData.get(i).getChannelIp().length() == 0) {
                    toast("无效通道");
                } else {

                    // PlayVideoActivity3 receives a request id, the device code, the numeric
                    // channel and onlineVideo set to 1.
                    Intent intent = new Intent(mContext, PlayVideoActivity3.class);
                    // Each playback request gets a fresh random id of 16 characters.
                    intent.putExtra("requstid", DataUtil.getRandomString(16));
                    intent.putExtra("devicecode", mDeviceNo);
                    // A channel number that is empty or not numeric is rejected as an invalid
                    // channel.
                    try {
                        intent.putExtra("channelnum", Integer.valueOf(mChannelNo));
                    } catch (NumberFormatException e) {
                        toast("无效通道");
                        return;
                    }
                    intent.putExtra("onlineVideo", 1);
                    startActivity(intent);

                }
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                mDeviceNo = channelData.get(i).getDeviceNo();
                mChannelNo = channelData.get(i).getChannelNo();
                // Only channels with a non-empty number can be renamed. Returning true below
                // consumes the long press, so no item click follows it.
                if (mChannelNo.length() > 0) {
                    final AlertDialog dialog = new AlertDialog.Builder(CampusMonitorTyActivity.this).create();
                    dialog.setTitle("修改通道名称");
                    dialog.setIcon(R.mipmap.ic_score);
                    // show() runs first so the dialog's window exists. Its content can then be
                    // replaced with view_dialog, and the buttons and field are found within it.
                    dialog.show();
                    Window window = dialog.getWindow();
                    window.setContentView(R.layout.view_dialog);
                    LinearLayout layout = (LinearLayout) window.findViewById(R.id.dialog_layout);
                    TextView tv_title = (TextView) window.findViewById(R.id.txt_title);
                    tv_title.setVisibility(View.GONE);
                    final EditText ed_title = (EditText) window.findViewById(R.id.ed_title);
                    layout.setVisibility(View.VISIBLE);
                    WindowManager.LayoutParams params =
                            window.getAttributes();
                    // The dialog spans ScreenUtil.width and asks for the soft keyboard to be
                    // shown. Assigning flags replaces any existing window flags with only the
                    // dim-behind flag.
                    params.width = ScreenUtil.width;
                    params.softInputMode =
                            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;

                    params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    window.setAttributes(params);
                    //确定按钮
                    window.findViewById(R.id.txt_sure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty name only shows a toast. The dialog is dismissed in both
                            // cases, so retrying needs another long press.
                            if (TextUtil.isEmpty(ed_title.getText().toString())) {
                                toast("通道名称不能为空!");
                            } else {
                                mChannelName=ed_title.getText().toString();
                                // Type "2" sends a rename for the stored device and channel, and a
                                // success status reloads the whole list.
                                updateData("2",null);
                            }
                            dialog.dismiss();
                        }
                    });
                    //取消按钮
                    window.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toast("Cancel");
                            dialog.dismiss();
                        }
                    });


                } else {
                    toast("无效通道");
                }
                return true;
            }
        });

    }


    @Override
    public void initData() {
        // onFinished hides the spinner once the request ends, whether it succeeded or failed.
        loadingView.showLoading();
        String url = AppShareData.getHost() + "/Api/ty/newlist";
        final org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url);
        // Channels are requested for the enterprise account id held in AppShareData.
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
        LogUtils.i("天眼", url + "?account_id=" + AppShareData.getEnterpriseId());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("天眼监控列表", s);
                ResponseVO res = HttpUtils.getRes(s);
                // Old entries are removed before the status is checked. After a non-success status
                // the list therefore holds only what the platform fallback later adds.
                if (channelData.size() > 0) {
                    channelData.clear();
                }
                // Status "1" means success, and getHost carries a JSON array of devices, each with
                // its own channel list. For example, two devices with 3 and 2 channels give 5 grid
                // items, each stamped with its parent device number.
                if (res.getStatus().equals("1")) {
                    List<DeviceInfoModel> data = JSON.parseArray(res.getHost(), DeviceInfoModel.class);
                    for (DeviceInfoModel info : data) {
                        for (com.velmevo.xyaq.school_tongren.model.channelData channel : info.getChannelData()) {
                            channelData ch = new channelData();
                            ch.setDeviceNo(info.getDeviceNo());
                            ch.setChannelImage(channel.getChannelImage());
                            ch.setChannelIp(channel.getChannelIp());
                            ch.setChannelName(channel.getChannelName());
                            ch.setChannelNo(channel.getChannelNo());
                            channelData.add(ch);
                        }
                    }
                    setAdapter();
                } else {
                    // Any other status falls back to the video platform. Setting reqDevice to true
                    // makes a successful login fetch device info rather than a snapshot.
                    reqDevice=true;
                    new LoginThread().start();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtils.i("Info[]=", throwable.toString());
                // A network error takes the same platform fallback and also shows the timeout
                // toast. Unlike onSuccess, it leaves existing entries in the list.
                reqDevice=true;
                new LoginThread().start();
                toast(R.string.time_out);

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                loadingView.hideLoading();
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Receives every worker-thread result, so view updates and toasts for those results happen
     * here and not on the worker threads.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOGIN_SUCCESS:
                    LogUtils.i("天眼", "登录成功！");
                    // The branch is chosen from reqDevice as it stands when the message arrives,
                    // not when the login started.
                    if (reqDevice){
                        new VideoInfoThread().start();
                    }else {
                        new RequestImageThread().start();
                    }
                    break;
                case LOGIN_FAIL:
                    LogUtils.i("天眼", "登录失败！");
                    // A failed login shows a toast and hides the spinner; nothing is retried.
                    toast("连接失败，无法获取警报信息!");
                    loadingView.hideLoading();
                    break;
                case INFO_SUCCESS:
                    LogUtils.i("天眼", "设备信息获取成功！");
                    // msg.obj is the QueryDeviceInfoAnswer from VideoInfoThread. Its info holds
                    // the devices, each with its channels.
                    QueryDeviceInfoAnswer re = (QueryDeviceInfoAnswer) msg.obj;
                    DeviceInfoBean result = re.info;
                    for (int k = 0; k < result.getDevices().size(); k++) {
                        for (int i = 0; i < result.getDevices().get(k).getChannels().size(); i++) {
                            Channels channels = result.getDevices().get(k).getChannels().get(i);
                            channelData ch = new channelData();
                            ch.setDeviceNo(result.getDevices().get(k).getDeviceNo());
                            // Platform channels carry no image, so the adapter loads none for
                            // them. The IPC value serves as both IP and name, and the channel
                            // number becomes text through + "".
                            ch.setChannelImage("");
                            ch.setChannelIp(channels.getIPC());
                            ch.setChannelName(channels.getIPC());
                            ch.setChannelNo(channels.getChannelsNo()+"");
                            channelData.add(ch);
                        }
                    }
                    setAdapter();
                    loadingView.hideLoading();
                    break;
                case INFO_FAIL:
                    LogUtils.i("天眼", "设备信息获取失败！");
                    toast("连接失败，无法获取设备信息!");
                    loadingView.hideLoading();
                    break;
                case IMAGSUCCESS:
                    DeviceImageAnswer dia = (DeviceImageAnswer) msg.obj;
                    // Uploads the snapshot as type "1" for whatever device and channel the fields
                    // hold at this moment.
                    updateData("1", dia.getBitmap());
                    LogUtils.i("天眼", index + "图片抓取成功！");
                    break;
                case IMAGERROR:
                    LogUtils.i("天眼", index + "图片抓取失败！");
                    break;
            }
        }
    };
    int index=0;

    /**
     * 上传通道图片（type为"1"）或修改通道名称（type为"2"）
     */
    public void updateData(final String type, Bitmap bitmap) {
        // Posts to the change endpoint with the stored device and channel numbers. Type "1" adds
        // the bitmap encoded by CommonUtil.getImageContent as files, and any other type adds
        // mChannelName.
        String url = AppShareData.getHost() + "/Api/ty/change";
        final org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url);
        params.addBodyParameter("DeviceNo", mDeviceNo);
        params.addBodyParameter("ChannelNo", mChannelNo);
        params.addBodyParameter("type", type);
        if (type.equals("1")){
            params.addBodyParameter("files", CommonUtil.getImageContent(bitmap));
        }else {
            params.addBodyParameter("ChannelName", mChannelName);
        }
        LogUtils.i("保存图片", mDeviceNo + "==" + mChannelNo);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("保存图片", s);
                ResponseVO res = HttpUtils.getRes(s);
                // Only a rename with status "1" calls initData so the grid shows the new name. An
                // image upload only logs the reply and leaves the grid as it is.
                if (type.equals("2")){
                    if (res.getStatus().equals("1")){
                        initData();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtils.i("Info[]=", throwable.toString());
                toast(R.string.time_out);

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 获取监控列表信息
     */
    public class VideoInfoThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                long startTime = System.currentTimeMillis();
                try {
                    // This blocking platform query runs off the main thread. A null answer sends
                    // INFO_FAIL, and an exception is only printed, so the handler gets no message.
                    QueryDeviceInfoAnswer re = xgpclient.queryDeviceInfo();
                    if (re != null) {
                        Message msg = new Message();
                        msg.obj = re;
                        msg.what = INFO_SUCCESS;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(INFO_FAIL);
                    }
                    long endTime = System.currentTimeMillis();
                    // Elapsed time is logged in whole seconds by integer division, so 2500 ms logs
                    // as 2s.
                    Log.i("程序运行时间", (endTime - startTime) / 1000 + "s");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 登录天眼平台
     */
    public class LoginThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                // Credentials come from the stored preferences ty_account and ty_password. Any
                // exception here or in login is only printed, and no message is sent.
                int loginId = xgpclient.login(PrefsHelper.getPrefsHelper().getPref("ty_account").toString(), PrefsHelper.getPrefsHelper().getPref("ty_password").toString());
                // A login id of 0 means failure, and every other value, negatives included, counts
                // as success.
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

    public void setAdapter() {
        // The first call builds the adapter over channelData and attaches it to the grid. Later
        // calls only notify it, because the list has been changed in place.
        if (adapterXG == null) {
            adapterXG = new CommonAdapter<channelData>
                    (mContext, channelData, R.layout.list_item_campus_monitor) {
                @Override
                public void convert(final MyViewHolder holder, final channelData model) {
                    // An empty channel name shows the invalid-channel label. The second line
                    // prefixes the channel number, so channel 3 shows 通道号3.
                    holder.setText(R.id.tv_item_title, model.getChannelName().length() > 0 ? model.getChannelName() : "无效通道").
                            setText(R.id.tv_item_content, "通道号" + model.getChannelNo());
                    // The status text in the item layout is hidden for every channel.
                    holder.getView(R.id.tv_item_status).setVisibility(View.GONE);
                    ImageView iv = (ImageView) holder.getView(R.id.iv_image);
                    // An image is loaded only when the channel has one; otherwise the ImageView is
                    // left untouched.
                    if (!TextUtil.isEmpty(model.getChannelImage())) {
                        ImageUtils.display(iv, model.getChannelImage(), 0);
                    }
                }
            };
            gridView.setAdapter(adapterXG);
        } else {
            adapterXG.notifyDataSetChanged();
        }
    }

    /**
     * 获取图片
     */
    public class RequestImageThread extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                // Uses the device and channel stored from the last item tap. A null answer sends
                // IMAGERROR, and an exception is only printed.
                DeviceImageAnswer re = xgpclient.queryDeviceImage(mDeviceNo, mChannelNo);
                if (re != null) {
                    Message msg = new Message();
                    msg.obj = re;
                    msg.what = IMAGSUCCESS;
                    handler.sendMessage(msg);
                } else {
                    handler.sendEmptyMessage(IMAGERROR);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Closes both groups of platform connections held by the shared client before leaving with
        // the right-out transition.
        xgpclient.closeTcpClients();
        xgpclient.closeTcpClientXGs();
        defaultFinish(SkipType.RIGHT_OUT);
    }
}

/*
 * Lists campus surveillance cameras in an expandable list and opens live playback when a camera is
 * tapped. Two independent requests feed it. initData posts to group_list for the grouped camera
 * list shown by the adapter (datas). getToken fetches a video-cloud token, hands it to EZOpenSDK
 * and, on a worker thread, turns matching SDK devices into a flat list of MonitorModel entries
 * (data). A child click only plays a camera after the second list is filled and holds an entry
 * with the same serial and channel number as the tapped row.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MonitorExpandableAdapter;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.base.BaseApplication;
import com.velmevo.xyaq.school_tongren.ez.ui.realplay.EZRealPlayActivity;
import com.velmevo.xyaq.school_tongren.ez.ui.util.EZUtils;
import com.velmevo.xyaq.school_tongren.model.MonitorChildModel;
import com.velmevo.xyaq.school_tongren.model.MonitorModel;
import com.velmevo.xyaq.school_tongren.model.MonitorNewModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.model.VideoModels;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.NetWorkUtil;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CampusMonitorActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBarView titleBarView;
    @Bind(R.id.listview_job)
    ExpandableListView listView;
    @Bind(R.id.loading_view)
    LoadingView loadingView;
    @Bind(R.id.empty_view)
    EmptyView emptyView;
    /**
     * Server group list behind the expandable adapter; initData replaces it wholesale, and child
     * clicks index into it by group and child position.
     */
    List<MonitorNewModel> datas = new ArrayList<MonitorNewModel>();
    /**
     * Flat per-camera list appended to by the worker thread in getToken; it is the lookup table
     * that supplies the SDK device info for playback.
     */
    List<MonitorModel> data = new ArrayList<MonitorModel>();
    MonitorExpandableAdapter expAdapter;
	 CommonAdapter<MonitorModel> adapter;
	/**
	 * Local video records from the application; their names are compared with SDK device names on
	 * the worker thread.
	 */
	List<VideoModels> videoModels=null;
    /**
     * Receives the worker thread's result codes so that the toast and the loading view are handled
     * on the looper the activity was created on rather than on the worker.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 0 means the device list was processed, 1 means the SDK call threw BaseException.
            switch (msg.what){
                case 0:
                    break;
                case 1:
                    toast("监控列表数据读取异常...");
                    break;
            }
            // Runs for both codes, so the spinner shown by getToken is hidden whatever the
            // outcome.
            loadingView.hideLoading();
        }
    };
    @Override
    public int getTitleName() {
        return R.string.home_monitor;
    }

    public CampusMonitorActivity() {
        super(R.layout.activity_job_manager);
    }
	private EZOpenSDK mEZOpenSDK;
	/**
	 * Every SDK device whose name matched a local video record, in match order; the alarm button
	 * uses only the first.
	 */
	private List<EZDeviceInfo> deviceInfo = new ArrayList<>();
    private List<EZCameraInfo> cameraInfos;
	/**
	 * Overwritten for each camera, so after the loop it holds the status of the last matched
	 * device.
	 */
	private int status =0;
	String token = null;
    @Override
    public void initView() {
		MobclickAgent.onEvent(mContext, "CampusMonitorActivity");
		BaseApplication application = (BaseApplication)getApplication();
		// Must be assigned before getToken starts the worker thread, which iterates this list.
		videoModels =application.getVideoData();
		getToken();
        emptyView.setEmptyTip(R.string.tv_default_monitor, 0);
        // The list shows the empty view whenever its adapter has no groups, including before
        // group_list answers.
        listView.setEmptyView(emptyView);
        titleBarView.setCommonTitle(View.VISIBLE,View.VISIBLE, View.GONE);
        titleBarView.setTitleText(getTitleName());
        titleBarView.setBtnRight("警报中心");
        titleBarView.setBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // deviceInfo is filled by the device-list thread; until then, or when no device
                // name matched, this branch shows the toast.
                if(deviceInfo.size() == 0){
                    toast("设备序列号不存在!");
                } else {
                    Bundle extras = new Bundle();
                    // Passes the serial of the first matched device to the alarm screen.
                    extras.putString("deviceSerial", deviceInfo.get(0).getDeviceSerial().toString());
                    skip(AlarmMonitorActivity.class, extras, SkipType.RIGHT_IN);
                }
            }
        });
        titleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // 播放摄像头
                if(data.size() == 0){
                    toast("正在连接设备中,请稍后...");
                } else {
                    try {
                        boolean isTrue = false;
                        for (int i=0;i<data.size();i++){
                            // The tapped row comes from the server group list; it is compared
                            // against every SDK-derived entry on both channel number and device
                            // serial.
                            MonitorChildModel model = datas.get(groupPosition).getList().get(childPosition);
                            if(model.getChannelNo().equals(data.get(i).getChannelNo())
                                    && model.getDeviceSerial().equals(data.get(i).getDeviceId())){
								EZDeviceInfo deviceInfo = data.get(i).getEZDeviceInfo();
								// Channel numbers start at 1 while the camera list is indexed from
								// 0, so channel "3" selects camera index 2.
								EZCameraInfo cameraInfo = EZUtils.getCameraInfoFromDevice(data.get(i).getEZDeviceInfo(),Integer.valueOf(data.get(i).getChannelNo())-1);
								// 设备
								Intent intent = new Intent(mContext, EZRealPlayActivity.class);
								intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
								intent.putExtra("com.videogo.EXTRA_DEVICE_INFO", deviceInfo);
								// status is the online state of the device of the camera clicked
								// here.
								intent.putExtra("status",deviceInfo.getStatus());
								// Request code 100 lets a result from the playback screen be told
								// apart.
								startActivityForResult(intent, 100);
                                isTrue = true;
                                break;
                            }
                        }
                        if(!isTrue){
                            // 未找到序列号和通道号都匹配的监控
                            toast("未发现该监控");
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Returning true marks the click as handled in every branch.
                return true;
            }
        });
    }

    @Override
    public void initData() {
		 // Shown a second time next to getToken's spinner; each request's onFinished hides it.
		 loadingView.showLoading();
        String URL = AppShareData.getHost() + "/api/camera/group_list";
        RequestParams params = new RequestParams(URL);
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
		// The vendor value is sent as the fixed string "2".
		params.addBodyParameter("vender", "2");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
				LogUtils.i("视频监控",result);
				ResponseVO res = HttpUtils.getRes(result);
                // Status "1" is success; any other status shows the server message and leaves the
                // current adapter in place.
                if(res.getStatus().equals("1")){
                    // The group array is read from the response's host field.
                    datas = JSON.parseArray(res.getHost(), MonitorNewModel.class);
                    expAdapter = new MonitorExpandableAdapter(mContext, datas);
                    listView.setAdapter(expAdapter);
                    // With exactly one group it is opened so its cameras are visible without a
                    // tap.
                    if(datas!=null && datas.size() == 1){
                        listView.expandGroup(0);
                    }
                } else {
                    toast(res.getMsg());
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
				// A failure is only logged; onFinished still hides the spinner.
				LogUtils.i("Info[]=",ex.toString());
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }
            @Override
            public void onFinished() {
                // Runs after success, error or cancel.
                loadingView.hideLoading();
            }
        });
    }
    @Override
    public void onClick(View view) {
    }
    public void getToken(){
        loadingView.showLoading();
        RequestParams params1 = new RequestParams(AppShareData.getHost()+"/api/user/ysToken");
        x.http().post(params1, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
				// 响应中含有访问令牌,不输出原文
				LogUtils.i("monitor--->token", "length=" + (s == null ? 0 : s.length()));
                try {
                    JSONObject j = new JSONObject(s);
                    // optString yields an empty string for a missing status, so a malformed reply
                    // falls to the failure branch.
                    if(j.optString("status").equals("1")) {
                        token = j.optString("token");
						// The token is also saved in preferences under "xg_token_video".
						PrefsHelper.getPrefsHelper(mContext).savePref("xg_token_video",j.optString("token"));
                        mEZOpenSDK = EZOpenSDK.getInstance();
                        // The SDK needs the access token before getDeviceList is called on the
                        // thread below.
                        mEZOpenSDK.setAccessToken(token);
                        // The device list comes from a blocking SDK call, so it is fetched off the
                        // main thread and reported back through handler.
                        new Thread(new Runnable(){

                            @Override
                            public void run() {
                                try {
                                    // Requests page 0 with a page size of 10000.
                                    List<EZDeviceInfo> lists = mEZOpenSDK.getDeviceList(0, 10000);
                                    LogUtils.i("摄像头数据=", lists.size() + "=" + videoModels.size());
                                    //遍历本地和服务器数据进行比对,获取服务器监控信息
                                    int count = 0;
                                    for (int j = 0; j < videoModels.size(); j++) {
                                        LogUtils.i("本地监控",lists.size() + "=" + videoModels.get(j).getVideoname() + "_" + videoModels.get(j).getVideonum());
                                        for (int i = 0; i < lists.size(); i++) {
                                            LogUtils.i("设备名称：", lists.get(i).getDeviceName() + "-" + lists.get(i).getDeviceSerial());
                                            // Only the first SDK device whose name equals the
                                            // local video name is used for each local record; the
                                            // break skips later devices of the same name.
                                            if (lists.get(i).getDeviceName().equals(videoModels.get(j).getVideoname())) {
                                                cameraInfos = lists.get(i).getCameraInfoList();
                                                deviceInfo.add(lists.get(i));
                                                LogUtils.i("摄像头数据数量=", "" + cameraInfos.size());
                                                for (int n = 0; n < cameraInfos.size(); n++) {
                                                    count++;
                                                    MonitorModel monitorModel = new MonitorModel();
                                                    monitorModel.setChannelNo("" + cameraInfos.get(n).getCameraNo());
                                                    monitorModel.setDeviceId("" + cameraInfos.get(n).getDeviceSerial());
                                                    monitorModel.setDeviceName("Camera" + count);
                                                    monitorModel.setMonitorAddress(cameraInfos.get(n).getCameraName());
                                                    monitorModel.setEZDeviceInfo(lists.get(i));
                                                    status = lists.get(i).getStatus();
                                                    // A device status of 1 is shown as online and any
                                                    // other value as offline.
                                                    if (status == 1)
                                                        monitorModel.setDeviceStatus("设备状态:在线");
                                                    else
                                                        monitorModel.setDeviceStatus("设备状态:不在线");
                                                    monitorModel.setDeviceImage(cameraInfos.get(n).getCameraCover());
                                                    LogUtils.i("萤石监控", cameraInfos.get(n).getDeviceSerial() + "===" + cameraInfos.get(n).getCameraNo() + "==" + monitorModel.getDeviceName() + "\t\t" + monitorModel.getMonitorAddress() + "==" + cameraInfos.get(n).getCameraName());
                                                    data.add(monitorModel);
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    // Sent even when nothing matched, so the spinner is hidden and
                                    // a tap then reports that the camera was not found.
                                    handler.sendEmptyMessage(0);
                                } catch (BaseException e) {
                                    e.printStackTrace();
                                    // On SDK failure the entries already added to data and
                                    // deviceInfo stay in place.
                                    handler.sendEmptyMessage(1);
                                }
                            }
                        }).start();
                    } else{
						LogUtils.i("token","获取失败");
                        // The token request failed at the application level, so no device list is
                        // fetched.
                        loadingView.hideLoading();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Transport errors only trigger the network availability check; the token stays
                // null.
                NetWorkUtil.checkNetworkAvailable(mContext);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                // This fires when the HTTP call completes, which can be before the worker thread
                // finishes; the handler hides the spinner again afterwards.
                loadingView.hideLoading();
            }
        });
    }
}

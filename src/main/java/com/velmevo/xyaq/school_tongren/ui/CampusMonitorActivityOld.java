/*
 * Lists the cameras of the school's video devices in a grid and opens live playback or the alarm
 * screen. initView loads the configured video models from the application and calls getToken,
 * which fetches an access token from the server, saves it and sets it on EZOpenSDK. A worker
 * thread then queries the account's devices, keeps those whose name matches a video model name,
 * and appends one MonitorModel per camera to the shared data list. It signals the handler with 0
 * on success or 1 on an SDK error, and the handler builds or refreshes the grid adapter on the
 * main thread and hides the loading view.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.base.BaseApplication;
import com.velmevo.xyaq.school_tongren.ez.ui.realplay.EZRealPlayActivity;
import com.velmevo.xyaq.school_tongren.ez.ui.util.EZUtils;
import com.velmevo.xyaq.school_tongren.model.MonitorModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.model.VideoModels;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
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

/**
 * 校园监控
 */
public class CampusMonitorActivityOld extends BaseActivity {
	/**
	 * Filled only by the worker thread in getToken; the grid reads it after message 0 arrives, and
	 * item clicks index into it by grid position.
	 */
	List<MonitorModel> data = new ArrayList<MonitorModel>();
	CommonAdapter<MonitorModel> adapter;

	@Bind(R.id.title_bar)
	TitleBarView titleBarView;

	@Bind(R.id.base_listview)
	GridView listView;

	@Bind(R.id.loading_view)
	LoadingView loadingView;

	@Bind(R.id.empty_view)
	EmptyView emptyView;

	/**
	 * Video models from the application; their names decide which devices are listed.
	 */
	List<VideoModels> videoModels = null;

	/**
	 * Created while the activity is constructed on the main thread, so messages from the worker
	 * thread are handled there; 0 means the list is ready and 1 means the device query failed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The adapter is made once over the same data list; later successes only notify it
				// of changes.
				if (adapter == null) {
					adapter = new CommonAdapter<MonitorModel>(mContext, data,
							R.layout.list_item_campus_monitor) {
						@Override
						public void convert(MyViewHolder holder,
								MonitorModel model) {
							holder.setText(R.id.tv_item_title,
									model.getMonitorAddress())
									.setText(R.id.tv_item_content,
											model.getDeviceName())
									.setText(R.id.tv_item_status,
											model.getDeviceStatus());

							// A cached image path is stored in preferences under the camera
							// number; an empty value means no snapshot, so the default picture is
							// shown.
							String path = PrefsHelper.getPrefsHelper(context)
									.getPref("" + model.getDeviceId(), "");

							ImageView mImageView = (ImageView) holder
									.getView(R.id.iv_image);
							if (!path.isEmpty()) {
								BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
								// Decodes at one eighth of each side, e.g. a 1920x1080 snapshot
								// becomes 240x135, a 64th of the pixels.
								bmpFactoryOptions.inSampleSize = 8;
								System.out
										.println(model.getDeviceId() + "****"
												+ path);
								Bitmap bit = BitmapFactory.decodeFile(path,
										bmpFactoryOptions);
								mImageView.setImageBitmap(bit);
							} else {
								mImageView
										.setImageResource(R.mipmap.safe_news_default);
							}
						}
					};
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				break;
			case 1:
				toast("监控列表数据读取异常...");
				break;
			}
			// Runs for every message, so the loading view shown by getToken is hidden once the
			// worker reports either result.
			loadingView.hideLoading();
		}

	};

	@Override
	public int getTitleName() {
		return R.string.home_monitor;
	}

	@Override
	public void initView() {
		MobclickAgent.onEvent(mContext, "CampusMonitorActivity");

		BaseApplication application = (BaseApplication) getApplication();
		videoModels = application.getVideoData();
		// getToken starts the network request before the empty view and title bar are set up; its
		// results arrive asynchronously.
		getToken();
		emptyView.setEmptyTip(R.string.tv_default_monitor, 0);
		listView.setEmptyView(emptyView);
		titleBarView.setCommonTitle(0, 0, 0);
		titleBarView.setTitleText(getTitleName());
		titleBarView.setBtnRight("警报中心");
		titleBarView.setBtnRightOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// deviceInfo is filled by the worker thread, so until the device query finishes,
				// or if no device matched, this shows the toast; otherwise the first matched
				// device's serial is passed on.
				if (deviceInfo.size() == 0) {
					toast("设备序列号不存在!");
				} else {
					Bundle bundle = new Bundle();
					bundle.putString("deviceSerial", deviceInfo.get(0)
							.getDeviceSerial().toString());
					skip(AlarmMonitorActivity.class, bundle,
							SkipType.RIGHT_IN);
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
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				// The model's id holds the camera number as text, and one less than it is used as
				// the camera index, e.g. camera number 1 selects index 0 of that device's camera
				// list.
				EZCameraInfo info = EZUtils.getCameraInfoFromDevice(
						data.get(i).getEZDeviceInfo(), Integer.valueOf(data.get(i).getDeviceId())-1);
				if (info == null) {
					toast("未找到该监控设备");
					return;
				}
				Intent intent = new Intent(mContext, EZRealPlayActivity.class);
				intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", info);
				intent.putExtra("com.videogo.EXTRA_DEVICE_INFO", data.get(i)
						.getEZDeviceInfo());
				// The status is read from the tapped camera's own device.
				intent.putExtra("status", data.get(i).getEZDeviceInfo()
						.getStatus());
				// Request code 100 identifies the result coming back from the playback screen.
				startActivityForResult(intent, 100);
			}
		});
	}

	@Override
	public void initData() {
		// Posts the enterprise id to the camera group endpoint; the response is logged and its
		// status checked, but nothing is added to the grid here.
		String url = AppShareData.getHost() + "/api/camera/cameraGroup";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				LogUtils.i("视频监控", result);
				ResponseVO res = HttpUtils.getRes(result);
				if (res.getStatus().equals("1")) {

				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				LogUtils.i("Info[]=", throwable.toString());
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	public CampusMonitorActivityOld() {
		super(R.layout.activity_campus_monitor);
	}

	
	@Override
	public void onClick(View view) {

	}

	private List<EZCameraInfo> cameraInfoList;
	private EZOpenSDK mEZOpenSDK;
	/**
	 * Devices that matched a video model, in the order the video models are listed; the alarm
	 * button uses the first.
	 */
	private List<EZDeviceInfo> deviceInfo = new ArrayList<EZDeviceInfo>();
	private int status = 0;
	String token = null;

	/**
	 * Shows the loading view, which the handler hides after the device query, or which is hidden
	 * here on a token, parse or network failure.
	 */
	public void getToken() {
		loadingView.showLoading();
		String url = AppShareData.getHost() + "/api/user/ysToken";
		RequestParams params = new RequestParams(url);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					// the response carries the access token, so only the status is logged
					LogUtils.i("zsm--->token", json.optString("status"));
					if (json.optString("status").equals("1")) {
						// The token is kept in the field, saved to preferences under
						// xg_token_video and set on the SDK before any device query runs.
						token = json.optString("token");

						PrefsHelper.getPrefsHelper(mContext).savePref(
								"xg_token_video", json.optString("token"));
						mEZOpenSDK = EZOpenSDK.getInstance();
						String accessToken = PrefsHelper.getPrefsHelper(
								mContext).getPref("xg_name_video", "");
						mEZOpenSDK.setAccessToken(token);
						// The SDK device query runs off the main thread and reports back only
						// through the handler.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									// Requests page 0 with up to 1000 devices.
									List<EZDeviceInfo> listez = mEZOpenSDK
											.getDeviceList(0, 1000);
									// Counts cameras across all matched devices to number the
									// display names, e.g. matched devices with 2 and 3 cameras
									// give Camera1 to Camera5.
									int ic = 0;
									for (int k = 0; k < videoModels.size(); k++) {
										boolean bs = false;
										for (int i = 0; i < listez.size(); i++) {
											// Device names are compared exactly with video names;
											// the break below stops at the first match, so each
											// video model adds at most one device.
											if (listez.get(i)
													.getDeviceName()
													.equals(videoModels.get(k)
															.getVideoname())) {
												cameraInfoList = listez.get(i)
														.getCameraInfoList();
												if (!bs) {
													deviceInfo.add(listez
															.get(i));
												}

												for (int j = 0; j < cameraInfoList
														.size(); j++) {
													ic++;
													MonitorModel model = new MonitorModel();
													model.setDeviceId(""
															+ cameraInfoList
																	.get(j)
																	.getCameraNo());
													model.setDeviceName("Camera"
															+ ic);
													model.setMonitorAddress(cameraInfoList
															.get(j)
															.getCameraName());
													model.setEZDeviceInfo(listez
															.get(i));
													status = listez.get(i)
															.getStatus();
													// Status 1 is shown as normal; any other value as
													// offline.
													if (status == 1) {
														model.setDeviceStatus("设备状态:正常");
													} else {
														model.setDeviceStatus("设备状态:不在线");
													}
													model.setDeviceImage(cameraInfoList
															.get(j)
															.getCameraCover());
													LogUtils.i("zsm--->token",
															model.getDeviceName()
																	+ "\t\t"
																	+ model.getMonitorAddress());
													data.add(model);
												}

												break;
											}
										}
									}
									handler.sendEmptyMessage(0);
								} catch (BaseException e) {
									e.printStackTrace();
									// An SDK error sends message 1, which shows an error toast and
									// hides the loading view.
									handler.sendEmptyMessage(1);
								}
							}
						}).start();
					} else {
						// A status other than 1 shows the server's msg text and ends loading
						// without starting the device query.
						toast(json.optString("msg").toString());
						loadingView.hideLoading();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					toast("数据解析出现异常!");
					loadingView.hideLoading();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				// A network failure hides the loading view as well.
				toast(throwable.toString());
				loadingView.hideLoading();
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {

			}

			@Override
			public void onFinished() {

			}
		});
	}
}

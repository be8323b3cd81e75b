/*
 * Toggles a live talk session from the call_do button. A tap while isplay is false shows a
 * connecting dialog, posts a broadcast record, sets the volume to 55 and asks BrarotroSpeak to
 * start speaking to CampusBroadcast2Activity.termPlayLs. On success a worker waits 1.8 seconds and
 * then messages handler, which closes the dialog, swaps the icons, starts the animation and sets
 * isplay. A tap while isplay is true, or onPause, stops speaking and clears isplay.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseFragment;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.ui.CampusBroadcast2Activity;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.DefaultDailog;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;

import brarotro.com.realtimestream.BrarotroSpeak;
import brarotro.com.realtimestream.exchangedata.ErrorMessage;
import brarotro.com.realtimestream.listener.OnSetVolumeListener;
import brarotro.com.realtimestream.listener.OnStartSpeakListener;
import brarotro.com.realtimestream.listener.OnStopSpeakListener;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Push-to-talk screen for the BrarotroSpeak streaming library: one button toggles speaking on and
 * off.
 */
public class CallFragment2 extends BaseFragment {
	private ImageView call_it;
	private AnimationDrawable animationDrawable;
	private ImageView call_do;
	private DefaultDailog dialog;
	/**
	 * Becomes true only when handler runs after a successful start, and is cleared by the stop tap
	 * and by onPause; its value decides which branch a tap takes.
	 */
	private boolean isplay = false;

	public CallFragment2() {
		super(R.layout.activity_call);
	}
	
	/**
	 * 添加广播记录
	 */
	public void insertRecord() {
		// Logs the session on the server; the result never changes the speaking state, and only a
		// status other than "1" or a network error shows a toast.
		String url = AppShareData.getHost() + "/Api/radio/index";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
		params.addBodyParameter("user_id", AppShareData.getUserId());
		params.addBodyParameter("type", "1");
		params.addBodyParameter("title", "应急喊话");
		x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String s) {
				ResponseVO res = HttpUtils.getRes(s);
				if (!res.getStatus().equals("1")) {
					CallFragment2.this.toast(res.getMsg());
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				LogUtils.i("error", throwable.toString());
				CallFragment2.this.toast(R.string.time_out);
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
	 * A no-argument Handler binds to the looper of the thread that creates it, so handleMessage
	 * changes views on that thread rather than on the sleeping worker; every message runs the same
	 * steps, whatever its what value.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dialog.dismiss();
			call_do.setImageResource(R.mipmap.call_stop);
			call_it.setImageResource(R.drawable.call_animation);
			animationDrawable = (AnimationDrawable) call_it.getDrawable();
			animationDrawable.start();
			isplay=true;
			Toast.makeText(mContext, "开始喊话", Toast.LENGTH_SHORT).show();
		}

	};

	@Override
	protected void initView(View view) {
		call_it = (ImageView) view.findViewById(R.id.call_it);
		call_do = (ImageView) view.findViewById(R.id.call_do);
		call_do.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!isplay){
					dialog = DefaultDailog.show(mContext, "正在链接...", true, null);
					insertRecord();
					BrarotroSpeak.Instance().setVol(55, new OnSetVolumeListener() {

						@Override
						public void setVolumeSuccessful(int previousVol) {
						}

						@Override
						public void setVolumeFailed(ErrorMessage errorMessage) {
						}
						
					});
					BrarotroSpeak.Instance().startSpeak(CampusBroadcast2Activity.termPlayLs, new OnStartSpeakListener() {
						@Override
						public void startSpeakSuccessful() {
							// The start callback only launches a thread that sleeps 1800 ms before
							// sending message 0, so the UI switches to its speaking state about
							// 1.8 seconds after the library reports success.
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										Thread.sleep(1800);
										handler.sendEmptyMessage(0);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}).start();
						}
						@Override
						public void startSpeakFailed(ErrorMessage errorMessage) {
							// Only the dialog is closed and isplay stays false, so the next tap
							// tries a full start again, including another insertRecord call.
							dialog.dismiss();
						}
					});
				}else{
					call_it.setImageResource(R.mipmap.call_icon);
					call_do.setImageResource(R.mipmap.call_start);
					Toast.makeText(mContext, "喊话已停止", Toast.LENGTH_SHORT).show();
					isplay=false;
					BrarotroSpeak.Instance().stopSpeak(new OnStopSpeakListener() {
						
						@Override
						public void stopSpeakSuccessful() {
							
						}
						
						@Override
						public void stopSpeakFailed(ErrorMessage error) {
							
						}
					});
				}
			}
		});
	}

	@Override
	protected int getTitleName() {
		return 0;
	}

	@Override
	public void onClick(View v) {

	}
	
	@Override
    public void onPause() {
        super.onPause();
        // Pausing ends any session and resets isplay, so the next tap after returning takes the
        // start branch.
        isplay=false;
        BrarotroSpeak.Instance().stopSpeak(new OnStopSpeakListener() {
			
			@Override
			public void stopSpeakSuccessful() {
				
			}
			
			@Override
			public void stopSpeakFailed(ErrorMessage errorMessage) {
				
			}
		});
    }

}

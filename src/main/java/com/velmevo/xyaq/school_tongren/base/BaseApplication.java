/*
 * Sets up process-wide services when the application starts: the xUtils library, push
 * registration, the video and instant-messaging SDKs, foreground tracking, and the database config
 * that later code fetches through getDaoConfig. It also holds static state shared across the app,
 * namely the application context and a list of VideoModels that callers fill, read and clear.
 */
package com.velmevo.xyaq.school_tongren.base;

import android.content.Context;
import android.support.multidex.MultiDexApplication;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.im.utils.Foreground;
import com.velmevo.xyaq.school_tongren.model.VideoModels;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.videogo.openapi.EZOpenSDK;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.x;

public class BaseApplication extends MultiDexApplication {
	private static Context context;
	/**
	 * Static, so every instance sees this same list and it outlives screens. setVideoData appends
	 * without removing duplicates, so loading the same data twice without clearVideoData doubles
	 * the entries.
	 */
	public static List<VideoModels> videoModels = new ArrayList<>();
	public void setVideoData(List<VideoModels> model){
		for (VideoModels m : model){
			videoModels.add(m);
		}
	}
	/**
	 * Returns the live shared list, so any change a caller makes to it alters the shared data.
	 */
	public List<VideoModels> getVideoData(){
		return videoModels;
	}
	public void clearVideoData(){
		videoModels.clear();
	}


	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		x.Ext.init(this);
		initpush();
		EZOpenSDK.initLib(this, "YOUR_EZOPEN_APP_KEY", "");
		TIMManager.getInstance().init(this);
		Foreground.init(BaseApplication.this);
		// The offline push listener is registered only in the main process.
		if (MsfSdkUtils.isMainProcess(this)) {
			TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
				@Override
				public void handleNotification(TIMOfflinePushNotification notification) {
					// A notification is shown only when the group is set to receive and notify;
					// with any other option nothing is shown.
					if (notification.getGroupReceiveMsgOpt() == TIMGroupReceiveMessageOpt.ReceiveAndNotify){
						//消息被设置为需要提醒
						notification.doNotify(getApplicationContext(), R.mipmap.icon_logo);
					}
				}
			});
		}
		// initDateBase only builds the config and opens no database.
		initDateBase();
		new PrefsHelper(context);
	}

	private void initpush() {
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.register(new IUmengRegisterCallback() {
			@Override
			public void onSuccess(String deviceToken) {
				//注册成功会返回device token
				LogUtils.i("友盟推送token", deviceToken);
			}

			@Override
			public void onFailure(String s, String s1) {
				LogUtils.i("友盟推送", "注册失败"+s+"\n"+s1);
			}
		});
	}

	// 全局应用上下文
	public static Context getContext() {
		return context;
	}

	public static DbManager.DaoConfig config;

	/**
	 * Returns null until onCreate has run initDateBase.
	 */
	public static DbManager.DaoConfig getDaoConfig() {
		return config;
	}

	/**
	 * 初始化数据库
	 */
	private void initDateBase() {
		// Builds a version-1 config for the database named xg_school_db, with upgrade and
		// table-created listeners that do nothing and with transactions allowed.
		config = new DbManager.DaoConfig();
		// 数据库名字
		config.setDbName("xg_school_db");
		// 数据库版本
		config.setDbVersion(1);
		// 数据库全局升级监听
		config.setDbUpgradeListener(new DbManager.DbUpgradeListener() {

			@Override
			public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
			}
		});
		// 创建table监听
		config.setTableCreateListener(new DbManager.TableCreateListener() {

			@Override
			public void onTableCreated(DbManager db, TableEntity<?> table) {
			}
		});
		// 设置所有操作都在单一事务中
		config.setAllowTransaction(true);

	}
	/**
	 * Returns the shared EZOpenSDK instance; call it only after onCreate has run initLib.
	 */
	public static EZOpenSDK getOpenSDK() {
		return EZOpenSDK.getInstance();
	}
}

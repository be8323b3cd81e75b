/*
 * Plays one video in the H264MediaPlayer view in one of three modes, taken from the onlineVideo
 * extra: 1 a live feed, 2 server playback, 3 a file downloaded over HTTP first. onCreate looks up
 * the views, then initParams configures the player from prefs and extras and hooks its callbacks,
 * then setPlayer starts playback on a worker thread. Mode 3 waits until the download arrives
 * through handler. Player callbacks and worker threads post codes to mHandler, so view changes run
 * on the main thread, and statusPlay records the state those messages leave. A VIDEORATE message
 * that re-posts itself shows the receive speed each second.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;

import h264.com.H264MediaPlayer;
import h264.com.OnReceiveDataTimeOut;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频播放页
 * <p>1显示实时视频,2显示回放视频,3播放本地视频
 */
public class PlayVideoActivity3 extends Activity implements View.OnClickListener {
    private static final String TAG = "PlayVideoActivity";
    // 视频模块的主界面和功能界面的切换
    private RelativeLayout video_top_operation, video_loading_view, video_nostream_ad, video_error_view;

    // 视频模块的导航条相关控件
    private TextView video_back, video_channelName;
    private TextView video_error_info;

    /**
     * Message codes for mHandler; a value only has to be distinct within the handler that receives
     * it.
     */
    private static final int DISSMENU = 300;
    private static final int VIDEODECORD = 200;
    private static final int VIDEOERROR = 303;
    private static final int VIDEOSTART = 202;
    /**
     * Shares 202 with VIDEOSTART; the two stay apart only because VIDEOSTART goes to mHandler and
     * this code goes to handler, so neither may be posted to the other handler.
     */
    private static final int VIDEODATASUCCESS = 202;
    private static final int VIDEODATAERROR = 402;
    private static final int VIDEORATE = 400;
    private static final int VIDEOBUFFERING = 501;
    private static final int VIDEOBUFFERED = 502;
    private static final int VIDEOTAPFINISH = 503;

    // 网速计算
    private int rxRate;
    /**
     * oldRx is the byte count at the previous sample; 0 means no sample has been taken yet (see
     * calcNetRate).
     */
    private long oldRx, oldTx;

    // 视频模块的加载进度相关
    private TextView video_loading_info;
    /**
     * 当前播放的视频类型：1实时视频，2回放视频，3本地视频
     */
    private int onlineVideo = 0;
    private H264MediaPlayer player;
    private List<H264MediaPlayer> pagers = new ArrayList<H264MediaPlayer>();
    /**
     * Static, so these hold the values from the last live playback in any instance and can be read
     * without a reference to the activity; they are written from the worker thread in startVideo.
     */
    public static String requestId = "";
    public static int frameRate = 0;

    // 视频模块的回放任务需要用到的一些参数
    private byte channelnum;
    private long startTime;
    private short playtime;
    private String requstId;
    private List<String> channelList;

    // 锁屏
    private PowerManager.WakeLock wakeLock;
    private PowerManager pm;

    private boolean isCreated = false;

    private String alarmId = ""; // 录像回放的alarmid
    private String nameCode; // vsip帐户用户名
    private String pwdCode; // vsip帐户密码
    private String addrIP; // 服务器地址
    private int addrPort; // 服务器端口
    private String codeDevice; // 要播放实时视频的设备编码
    private int totalLen; // 录像回放时传的文件总长度
    private int fixLen; // 录像回放时传的每一份长度
    private int partCnt; // 录像要播放的总份数


    /**
     * 0 loading or playing, 1 playback ended, 2 failed, 3 buffering; the VIDEORATE case reads it
     * to decide whether to show the rate or stop polling.
     */
    private int statusPlay = 0; // 正在播放
    Bundle bundle = null;
    private LinearLayout video_bottom_operation;
    private TextView video_download_rate;
    private TextView tv_date;
    private ProgressBar pb_video;
    private TextView tv_TipVideo;
    private ImageButton ib_play;
    private ImageButton ib_back;
    private ImageButton ib_forward;

    private List<View> dorts = new ArrayList<>();
    /**
     * Shared by every instance; InitVideoList creates the slots and setVideoImg fills them.
     */
    private static List<Bitmap> videoimglist = new ArrayList<Bitmap>();
    private byte oldChnNum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_ty);

        bundle = getIntent().getExtras();
        // Defaults to live video (1) when the extra is absent; a missing extras bundle throws here
        // because bundle is dereferenced.
        onlineVideo = bundle.getInt("onlineVideo", 1);
        LogUtils.i("onlineVideo", onlineVideo+"");
        pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Keeps the screen on while playing; it is acquired in onResume and released in onDestroy.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "");

        // initViews must run first, because initParams configures player, which initViews takes
        // from the layout.
        initViews();
        initParams();

        // Mode 3 starts later, from handler, once the file has been downloaded.
        if (onlineVideo < 3) {
            setPlayer();
        }
        // The first call only records a baseline; after that it re-posts itself every second.
        calcNetRate();
        isCreated = true;
    }

    private void initViews() {
        player = (H264MediaPlayer) findViewById(R.id.video_pagers);
        ib_play = (ImageButton) findViewById(R.id.ib_play);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_forward = (ImageButton) findViewById(R.id.ib_forward);
        pb_video = (ProgressBar) findViewById(R.id.progressBar_video);
        tv_TipVideo = (TextView) findViewById(R.id.textView29);
        // Kept hidden until a mode that loads makes them visible.
        pb_video.setVisibility(View.GONE);
        tv_TipVideo.setVisibility(View.GONE);
        tv_TipVideo.setOnClickListener(this);
        ib_play.setOnClickListener(this);

    }

    public void initParams() {
        // 设置vsip账号密码
        nameCode = PrefsHelper.getPrefsHelper().getPref(
                "ty_account");
        pwdCode = PrefsHelper.getPrefsHelper().getPref(
                "ty_password");
        // 设置服务器地址和端口
        // The TY server is a setting (prefs ty_ip, ty_port, as TcpClient reads them).
        addrIP = PrefsHelper.getPrefsHelper().getPref("ty_ip", "203.0.113.10");
        // A non-numeric ty_port pref makes parseInt throw, and onCreate fails.
        addrPort = Integer.parseInt(PrefsHelper.getPrefsHelper().getPref("ty_port", "8902"));

        // 设置视频播放的通道号,默认获取第一个
        channelnum = (byte) bundle.getInt("channelnum", 0);
        // channelnum was narrowed to a byte just above, so an extra of 200 becomes -56; only 0 to
        // 127 pass through unchanged.
        if (onlineVideo == 1) {// 实时视频播放
            requstId = bundle.getString("requstid");
            codeDevice = bundle.getString("devicecode");
            player.setVideoInfo(channelnum, codeDevice, addrIP, addrPort, nameCode,
                    pwdCode,onlineVideo,false);
        } else if (onlineVideo == 2) {// 录像回放
            alarmId = bundle.getString("alarmid");
            totalLen = bundle.getInt("totallength", 0);
            fixLen = bundle.getInt("fixlength", 0);
            partCnt = bundle.getInt("partcount", 0);
            player.setPlanVideoInfo(alarmId, totalLen, partCnt, addrIP,
                    addrPort, nameCode, pwdCode, onlineVideo,false);
        } else if (onlineVideo == 3) {
            pb_video.setVisibility(View.VISIBLE);
            tv_TipVideo.setVisibility(View.VISIBLE);
            final String videodata = bundle.getString("videodata");
            // The download runs off the main thread, and the result goes back through handler so
            // that setSourVideoDataInfo and setPlayer run on the main thread. An exception is only
            // printed, and no message is sent.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        byte[] data = HttpUtils.getBinaryFile(videodata);
                        if (data == null) {
                            handler.sendEmptyMessage(VIDEODATAERROR);
                        } else {
                            Message msg = new Message();
                            msg.obj = data;
                            msg.what = VIDEODATASUCCESS;
                            handler.sendMessage(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        LogUtils.i(
                TAG,
                "channelnum:" + channelnum + " codeDevice:" + codeDevice
                        + " addrIP:" + addrIP + " addrPort:" + addrPort
                        + " alarmId:" + alarmId + " totalLen=" + totalLen);

        if (player == null) {
            player = new H264MediaPlayer(this);
        }

        // Each callback only posts a code to mHandler, so the views change on the thread that
        // created mHandler.
        player.setOnReceiveDataTimeOut(new OnReceiveDataTimeOut() {

            @Override
            public void onTimeOut() {
                LogUtils.i("天眼","超时");
                mHandler.sendEmptyMessage(VIDEOERROR);
            }

            @Override
            public void onStartDraw() {
                mHandler.sendEmptyMessage(VIDEOSTART);

            }

            @Override
            public void onEndPlay() {
                mHandler.sendEmptyMessage(VIDEOTAPFINISH);
            }
        });


    }

    public void setPlayer() {
        if (onlineVideo == 1) {
            LogUtils.i(TAG, "播放实时视频");
            startVideo();
        } else if (onlineVideo == 2) {
            LogUtils.i(TAG, "播放天眼录像");
            startVideoPlan();
        } else if (onlineVideo == 3) {
            LogUtils.i(TAG, "播放本地录像");
            startVideoData();
        }
    }

    /**
     * Covers all three modes; any other onlineVideo value leaves the player running.
     */
    public void closePlayer() {
        if (onlineVideo == 1
                || onlineVideo == 2
                || onlineVideo == 3) { // 结束当前视频
            LogUtils.i("----", "stop");
            stopVideo();
        }
    }

    /**
     * 开始播放视频
     */
    private void startVideo() {
        // Resetting to 0 makes the VIDEORATE case write the rate into the tip text while the tip
        // is shown.
        statusPlay = 0;
        pb_video.setVisibility(View.VISIBLE);
        tv_TipVideo.setVisibility(View.VISIBLE);
        ib_play.setVisibility(View.INVISIBLE);
        ib_back.setVisibility(View.INVISIBLE);
        ib_forward.setVisibility(View.INVISIBLE);
        // requestId and frameRate are read only after playVideo returns; any exception is reported
        // to the UI as VIDEOERROR.
        new Thread() {
            public void run() {
                try {
                    player.playVideo();
                    requestId = player.getRequestId();
                    frameRate = player.getFrameRate();
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.i("天眼","异常");
                    mHandler.sendEmptyMessage(VIDEOERROR);
                }
            }

            ;
        }.start();
    }

    /**
     * 开始播放回放视频
     */
    public void startVideoPlan() {
        statusPlay = 0;
        pb_video.setVisibility(View.VISIBLE);
        tv_TipVideo.setVisibility(View.VISIBLE);
        // Unlike startVideo, this does not catch exceptions and leaves the buttons as they are.
        new Thread() {
            public void run() {
                player.playVideoPlan();
            }

            ;
        }.start();
    }

    /**
     * 开始播放本地视频
     */
    public void startVideoData() {
        statusPlay = 0;
        new Thread() {
            public void run() {
                player.playVideoData();
            }

            ;
        }.start();
    }

    /**
     * 停止播放视频
     */
    private void stopVideo() {
        // The player is stopped on its own thread, so closePlayer returns before playback has
        // stopped.
        new Thread() {
            public void run() {
                try {
                    player.stopVideo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ;
        }.start();
    }

    /**
     * Created while the activity is built on the main thread, so handleMessage runs there; player
     * callbacks, worker threads and calcNetRate all post to it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VIDEOSTART:// 开始播放视频
                    haveVideoStream();
                    break;
                case DISSMENU:
                    video_bottom_operation.setVisibility(View.GONE);
                    video_top_operation.setVisibility(View.GONE);
                    break;
                case VIDEODECORD:
                    video_loading_info.setText("视频正在解码中…请稍候");
                    video_loading_view.setVisibility(View.VISIBLE);
                    break;
                case VIDEORATE:
                    // The rate is shown only while loading or playing; after a failure (statusPlay
                    // 2) the break skips calcNetRate and ends the once-a-second loop, and in
                    // states 1 and 3 polling goes on without updating the text.
                    if ((tv_TipVideo.isShown()) && statusPlay == 0)
                        tv_TipVideo.setText(rxRate + "kb/s");
                    else if (statusPlay == 2) {
                        break;
                    }
                    calcNetRate();
                    break;
                case VIDEOERROR:// 播放失败
                    setErrorStream();
                    break;
                case VIDEOBUFFERING:
                    bufferingTip();
                    break;
                case VIDEOBUFFERED:
                    if (video_loading_view.isShown())
                        video_loading_view.setVisibility(View.GONE);
                    break;
                case VIDEOTAPFINISH:
                    showTapFinish();
                    break;
            }
        }
    };

    /**
     * Receives only the result of the mode-3 download.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case VIDEODATAERROR:
                    LogUtils.i("error", "无视频数据");
                    break;
                case VIDEODATASUCCESS:
                    LogUtils.i("ok", "播放本地视频数据");
                    filename = (byte[]) msg.obj;
                    // Passes the whole downloaded array and its length; setPlayer then reaches
                    // startVideoData because onlineVideo is 3.
                    player.setSourVideoDataInfo(filename, filename.length,
                            onlineVideo,false);
                    setPlayer();
                    break;

            }
        }
    };
    byte[] filename;

    /**
     * 有视频数据，隐藏进度条
     */
    public void haveVideoStream() {
        pb_video.setVisibility(View.GONE);
        tv_TipVideo.setVisibility(View.GONE);
    }

    /**
     * 视频播放错误
     */
    private void setErrorStream() {
        // Status 2 also ends the network-rate loop at its next tick.
        statusPlay = 2;
        pb_video.setVisibility(View.GONE);
        tv_TipVideo.setText("播放失败");
        tv_TipVideo.setVisibility(View.VISIBLE);
    }

    /**
     * 回放播放完毕
     */
    private void showTapFinish() {
        // The tip asks for a click, which onClick routes to restartPlayer.
        statusPlay = 1;
        pb_video.setVisibility(View.GONE);
        tv_TipVideo.setText("本次录像播放结束,点击重新播放!");
        tv_TipVideo.setVisibility(View.VISIBLE);
    }

    /**
     * 没有视频流时的界面显示
     */

    public void noVideoStream() {
        video_error_view.setVisibility(View.GONE);
        video_loading_view.setVisibility(View.VISIBLE);
        video_nostream_ad.setVisibility(View.VISIBLE);
        video_bottom_operation.setVisibility(View.GONE);
        video_download_rate.setVisibility(View.GONE);
        tv_date.setVisibility(View.GONE);
        video_top_operation.setVisibility(View.GONE);
    }

    private void bufferingTip() {
        // Status 3 keeps the rate loop running but stops it writing the rate into the tip text.
        statusPlay = 3;
        tv_TipVideo.setVisibility(View.VISIBLE);
        pb_video.setVisibility(View.VISIBLE);
    }

    /**
     * position must be below the size given to InitVideoList, since set does not grow the list;
     * negative positions are ignored.
     */
    public static void setVideoImg(Bitmap img, int position) {
        if (position >= 0)
            videoimglist.set(position, img);
    }

    public static Bitmap getVideoImg(int position) {
        // Returns null for an empty slot and for a position at or beyond the size.
        if (videoimglist != null && position < videoimglist.size()) {
            if (videoimglist.get(position) != null)
                return videoimglist.get(position);
            else
                return null;
        }
        return null;
    }

    public static int getVideoImgListSize() {
        return videoimglist.size();
    }

    /**
     * Replaces any earlier images with empty slots; for example, size 4 gives null entries at
     * positions 0 to 3.
     */
    public static void InitVideoList(int size) {
        videoimglist.clear();
        for (int i = 0; i < size; i++)
            videoimglist.add(null);
        System.out.println("videoimglist size = " + videoimglist.size());
    }

    public static void clearVideoList() {
        videoimglist.clear();
    }

    @Override
    protected void onResume() {
        // A wake lock is reference counted by default, so a second acquire on a later resume would
        // need a second release, and onDestroy releases it only once.
        if (!wakeLock.isHeld())
            wakeLock.acquire();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        LogUtils.i("停止视频","停止视频");
        closePlayer();
        // Drops the pending VIDEORATE message so the rate loop ends along with the activity.
        mHandler.removeCallbacksAndMessages(null);
        Intent stopIntent = new Intent();
        stopIntent.setAction("com.vellatec.ess.videostop");
        sendBroadcast(stopIntent);
        wakeLock.release();
        super.onDestroy();
    }

    /**
     * 计算实时网速
     */
    private void calcNetRate() {
        // The first call only stores the total received bytes as a baseline.
        if (oldRx == 0)
            oldRx = TrafficStats.getTotalRxBytes();
        else {
            // Kilobytes received since the previous tick, about one second ago; a difference of
            // 2,048,000 bytes gives 2000, shown as 2000kb/s. TrafficStats counts all traffic on
            // the device, not only the video.
            rxRate = (int) (TrafficStats.getTotalRxBytes() - oldRx) / 1024;
            oldRx = TrafficStats.getTotalRxBytes();
            oldTx = TrafficStats.getTotalTxBytes();
        }
        // Each call schedules the next VIDEORATE, and its handler calls back here.
        Message msg = mHandler.obtainMessage();
        msg.what = VIDEORATE;
        mHandler.sendMessageDelayed(msg, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_play:
            	restartPlayer();
                break;
            case R.id.textView29://当视频停止播放后，点击可以重启回放
            	restartPlayer();
                break;
        }
    }

    private void restartPlayer() {
    	pb_video.setVisibility(View.VISIBLE);
		tv_TipVideo.setText("视频正在解码中…请稍候");
		tv_TipVideo.setVisibility(View.VISIBLE);
		// Modes 1 and 2 use the normal start methods; mode 3 calls playVideoData directly, so
		// statusPlay keeps its old value instead of going back to 0.
		if (onlineVideo == 1) {
            startVideo();
        } else if (onlineVideo == 2) {
            LogUtils.i(TAG, "播放天眼录像");
            startVideoPlan();
        } else if (onlineVideo == 3) {
            new Thread() {
                public void run() {
                	player.playVideoData();
                }
            }.start();
        }
	}


	/**
     * 视频解码回调
     */
    public interface OnVideoDecordListener {
        public void onVDecord();
    }

    /*
     * 实时视频播放状态回调
     */
    public interface OnLineVideoListener {
        public void onPlayfailed(int chnum, byte isOl);

        public void onVideoReceive();
    }

	@Override
	public void onBackPressed() {
		LogUtils.i("zsm", "关闭");
		// A caller that started this activity for a result receives RESULT_OK when the user backs
		// out.
		setResult(Activity.RESULT_OK);
		super.onBackPressed();
	}
}

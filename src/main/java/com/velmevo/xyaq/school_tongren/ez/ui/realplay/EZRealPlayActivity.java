/*
 * Plays an EZVIZ camera live on the sv_play surface and reports progress in tvStatus. initData
 * reads the EZCameraInfo extra and passes its name, device serial and camera number to play. play
 * builds the player, attaches the handler and the surface, and starts the stream; the player then
 * posts success or failure messages to handler. onDestroy stops whichever player play last
 * created. initView must run before play, because play writes titleBarView and tvStatus.
 */
package com.velmevo.xyaq.school_tongren.ez.ui.realplay;

import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;

/**
 * 实时预览: plays one camera of an EZVIZ device live (extra com.videogo.EXTRA_CAMERA_INFO).
 * Subclasses play a camera named by other extras through play().
 */
public class EZRealPlayActivity extends BaseActivity {
    TitleBarView titleBarView;
    TextView tvStatus;
    EZPlayer player;

    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the activity. Other message codes are ignored, so the status keeps 正在连接... until a
     * success or failure message arrives.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_SUCCESS) {
                tvStatus.setText("播放中");
            } else if (msg.what == EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_FAIL) {
                tvStatus.setText("播放失败");
            }
        }
    };

    public EZRealPlayActivity() {
        super(R.layout.activity_live_play);
    }

    @Override
    public int getTitleName() {
        return R.string.home_monitor;
    }

    @Override
    public void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        tvStatus = (TextView) findViewById(R.id.tv_play_status);
        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        titleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });
    }

    @Override
    public void initData() {
        EZCameraInfo camera = (EZCameraInfo) getIntent().getSerializableExtra("com.videogo.EXTRA_CAMERA_INFO");
        play(camera.getCameraName(), camera.getDeviceSerial(), camera.getCameraNo());
    }

    /** Starts the live play of camera cameraNo of the device; the player answers on handler. */
    protected void play(String title, String deviceSerial, int cameraNo) {
        titleBarView.setTitleText(title);
        tvStatus.setText("正在连接...");
        // Each call creates a new player and overwrites the field, so onDestroy stops only the
        // most recent one.
        player = EZOpenSDK.getInstance().createPlayer(deviceSerial, cameraNo);
        player.setHandler(handler);
        player.setSurfaceHold(((SurfaceView) findViewById(R.id.sv_play)).getHolder());
        player.startRealPlay();
    }

    @Override
    protected void onDestroy() {
        // player stays null when play was never called, for example by a subclass that plays
        // nothing.
        if (player != null) {
            player.stopRealPlay();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }
}

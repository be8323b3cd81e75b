/*
 * Shows one Lechange channel live inside the fl_play frame and writes its connection state into
 * tvStatus. The channel is looked up through Business by the UUID extra. initData starts playback
 * only when that channel exists, is Online and the TYPE extra is 1, which is also the value used
 * when TYPE is absent. The activity is the play window's own listener, so onPlayBegan and
 * onPlayerResult rewrite the status line, and onDestroy stops the stream. initView must run before
 * initData, because initData writes tvStatus.
 */
package com.velmevo.xyaq.school_tongren.dahua;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lechange.opensdk.media.LCOpenSDK_EventListener;
import com.lechange.opensdk.media.LCOpenSDK_PlayWindow;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.dahua.entity.ChannelInfo;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

/**
 * 乐橙播放: plays one channel of the Lechange cloud (extra UUID, from Business's last channel
 * list) live (TYPE 1), under the title MEDIA_TITLE.
 */
public class MediaPlayActivity extends BaseActivity implements LCOpenSDK_EventListener {
    TitleBarView titleBarView;
    TextView tvStatus;
    LCOpenSDK_PlayWindow playWindow = new LCOpenSDK_PlayWindow();
    ChannelInfo channel;

    public MediaPlayActivity() {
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
        titleBarView.setTitleText(getIntent().getStringExtra("MEDIA_TITLE"));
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
        // Null when no channel matches the UUID extra. Playback, and with it the callbacks that
        // read channel, is only started for a non-null, online channel.
        channel = Business.getInstance().getChannel(getIntent().getStringExtra("UUID"));
        if (channel == null) {
            tvStatus.setText("通道不存在");
        } else if (channel.getState() != ChannelInfo.ChannelState.Online) {
            tvStatus.setText(channel.getName() + " 不在线");
        } else if (getIntent().getIntExtra("TYPE", 1) == 1) {
            tvStatus.setText("正在连接...");
            // The window is bound to the frame and given its listener before playRtspReal, so the
            // first callbacks of the stream reach this activity.
            playWindow.initPlayWindow(this, (ViewGroup) findViewById(R.id.fl_play));
            playWindow.setWindowListener(this);
            playWindow.playRtspReal(Business.getInstance().getToken(), channel.getDeviceCode(), channel.getIndex());
        }
    }

    @Override
    public void onPlayBegan(int index) {
        tvStatus.setText(channel.getName() + " 播放中");
    }

    @Override
    public void onPlayerResult(int index, String code, int resultSource) {
        // code is the SDK's result code and is shown unchanged inside the brackets.
        tvStatus.setText("播放失败(" + code + ")");
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, including when no stream was started because the channel was
        // missing, offline or TYPE was not 1.
        playWindow.stopRtspReal();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }
}

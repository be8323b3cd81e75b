/*
 * Plays one video in full screen. In initView it reads the "url" string extra from the launching
 * intent and hands it to playfunction. That method attaches a MediaController and a completion
 * listener to the bound VideoView, sets the URI and starts playback, or only shows a toast when
 * the path is empty.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.util.LogUtils;

/**
 * 播放视屏页面
 */
public class MyVideoPlayer extends BaseActivity {
    @Bind(R.id.surface_view)
    VideoView mVideoView;

    public MyVideoPlayer() {
        super(R.layout.activity_video_player);
    }

    @Override
    public int getTitleName() {
        // 0 is not a valid string resource id, so no title resource is supplied here.
        return 0;
    }

    @Override
    public void initView() {
        // The launching intent must carry extras, or getExtras() returns null and this call
        // throws; a missing "url" key gives a null path instead.
        playfunction(getIntent().getExtras().getString("url"));
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 播放函数
     */
    private void playfunction(String path) {
        // Only the exact empty string is rejected; a null path skips this branch because
        // "".equals(null) is false.
        if ("".equals(path)) {
            toast("请设置视频的URI地址");
        } else {
            /**
             * 设置一个MediaController控制器给Videoview
             */
            mVideoView.setMediaController(new MediaController(this));
            /**
             * 播放完成回调
             */
            mVideoView.setOnCompletionListener(new MyPlayerOnCompletionListener());
            /** 设置需要播放的视频 */
            LogUtils.i("视频网址", path);
            // setVideoURI prepares the stream asynchronously; VideoView remembers the start()
            // request below and begins once preparation ends.
            mVideoView.setVideoURI(Uri.parse(path));

            /** 开始播放视频 */
            mVideoView.start();
        }
    }

    /**
     * VideoView播放完成时回调此监听器中的onCompletion()
     */
    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Runs when playback reaches the end; it only shows a toast, so the player stays on
            // the last frame.
            toast("播放完成");
        }
    }
}

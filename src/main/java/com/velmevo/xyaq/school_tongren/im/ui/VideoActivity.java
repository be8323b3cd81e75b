package com.velmevo.xyaq.school_tongren.im.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.velmevo.xyaq.school_tongren.R;

/**
 * Plays a short video recorded on this device, from the local file in extra "path".
 */
public class VideoActivity extends Activity {
    VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        mVideoView = (VideoView) findViewById(R.id.surface_view);
        // The MediaController supplies the play, pause and seek bar.
        mVideoView.setMediaController(new MediaController(this));
        mVideoView.setVideoURI(Uri.parse(getIntent().getStringExtra("path")));
        // VideoView begins playback once the file is prepared, so starting right away is fine.
        mVideoView.start();
    }
}

/*
 * Plays a timed intro. A still image shows first, then after 1000 ms a GIF view replaces it, and
 * 2000 ms later a final image appears with a login button. The button opens MainActivity and
 * finishes this activity.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;

import pl.droidsonroids.gif.GifImageView;

/**
 * 欢迎页面
 */

public class StartActivity extends BaseActivity {
    /**
     * Fields are package-private so that the generated StartActivity$$ViewBinder can assign them
     * directly.
     */
    @Bind(R.id.iv_start1)
    ImageView start;
    @Bind(R.id.iv_start2)
    GifImageView gif;
    @Bind(R.id.iv_start3)
    ImageView end;
    @Bind(R.id.btn_login)
    Button login;

    public StartActivity() {
        super(R.layout.activity_start);
    }


    @Override
    public int getTitleName() {
        return 0;
    }

    @Override
    public void initView() {
        // The second delay is posted only when the first fires, so the final image and button
        // appear about 3000 ms after initView.
        start.postDelayed(new Runnable() {
            @Override
            public void run() {
                start.setVisibility(View.GONE);
                gif.setVisibility(View.VISIBLE);
                gif.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gif.setVisibility(View.GONE);
                        end.setVisibility(View.VISIBLE);
                        login.setVisibility(View.VISIBLE);
                    }
                },2000);
            }
        },1000);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skip(MainActivity.class,SkipType.RIGHT_IN);
                defaultFinish(null);
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {

    }
}

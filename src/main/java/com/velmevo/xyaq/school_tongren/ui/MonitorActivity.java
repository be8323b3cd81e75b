/*
 * Screen with a grid of monitoring devices and a VideoView player. The constructor passes the
 * layout to BaseActivity. initView sets up the title bar and fills the shared data list with
 * sample device entries. It then builds the grid adapter over that list and makes taps on the
 * video toggle the function bar. initData takes a MonitorModel from the launching intent and
 * starts playing its URI. The bound view fields must be set by MonitorActivity$$ViewBinder before
 * initView dereferences them.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.MonitorModel;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.view.MyGridView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 监控
 */
public class MonitorActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBarView titleBarView;
    @Bind(R.id.gv_monitor)
    MyGridView gv;
    @Bind(R.id.vv_monitor)
    VideoView video;
    @Bind(R.id.layout_function)
    LinearLayout layout;
    /**
     * Mirrors whether the function layout is visible. It starts true, so the first tap on the
     * video hides the layout and the next tap shows it again.
     */
    boolean isShow = true;

    /**
     * Filled in initView before the adapter is created over it, so the grid shows these entries on
     * its first layout.
     */
    List<MonitorModel> data = new ArrayList<>();
    CommonAdapter<MonitorModel> adapter;


    /**
     * The layout resource for this screen goes to BaseActivity, which owns inflating it.
     */
    public MonitorActivity() {
        super(R.layout.activity_monitor);
    }

    @Override
    public int getTitleName() {
        return R.string.home_monitor;
    }

    @Override
    public void initView() {
        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        titleBarView.setTitleText(getTitleName());
        titleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back button closes the screen with the RIGHT_OUT transition.
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });

        // Adds 15 entries, i from 0 to 14. The id is "00" plus i with no fixed width: i=3 gives
        // "003", while i=12 gives "0012".
        for (int i=0;i<15;i++){
            MonitorModel model = new MonitorModel();
            model.setDeviceId("00"+i);
            model.setDeviceName("设备"+i);
            model.setMonitorAddress("走廊"+i);
            //数据测试码，测试完清除
            model.setDeviceImage(PrefsHelper.getPrefsHelper(mContext).getPref("monitor_test_image", "http://media.example/upload/images/news/20161020183255382446.jpg"));
            data.add(model);
        }

        // For each cell, convert writes the device name to the title and the monitor address to
        // the content. It then hands the image string and the value 8 to ImageUtils.display for
        // the cell's ImageView.
        adapter = new CommonAdapter<MonitorModel>(mContext,data,R.layout.list_item_monitor) {
            @Override
            public void convert(MyViewHolder holder, MonitorModel model) {
                holder.setText(R.id.tv_item_title,model.getDeviceName())
                        .setText(R.id.tv_item_content,model.getMonitorAddress());
                ImageUtils.display((ImageView)holder.getView(R.id.iv_image),model.getDeviceImage(),8);
            }
        };
        gv.setAdapter(adapter);

        // Taps on the video flip isShow and the function layout's visibility together, keeping the
        // two in step.
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShow){
                    layout.setVisibility(View.GONE);
                    isShow = false;
                }else {
                    layout.setVisibility(View.VISIBLE);
                    isShow = true;
                }
            }
        });
    }

    @Override
    public void initData() {

        // Precondition: the intent must carry extras with a Serializable MonitorModel under the
        // key "MonitorModel". Without extras, getExtras() returns null and this line throws.
        // Without that key, model is null and the next line throws.
        MonitorModel model = (MonitorModel) getIntent().getExtras().getSerializable("MonitorModel");

        // The model's deviceImage string is what gets parsed as the video URI.
        String videoUrl2 = model.getDeviceImage();
        Uri uri2 = Uri.parse(videoUrl2);
        //设置视频控制器、播放完成回调和视频路径后开始播放
        video.setMediaController(new MediaController(this));
        video.setOnCompletionListener(new MyPlayerOnCompletionListener());
        video.setVideoURI(uri2);
        video.start();


    }

    /**
     * Reached through the debouncing listeners set by the ViewBinder. iv_screen_capture shows
     * "截图", and the other four ids show "对讲". An id outside the five matches no case and does
     * nothing.
     */
    @OnClick({R.id.iv_play,R.id.iv_voice,R.id.iv_full_screen,R.id.iv_intercom,R.id.iv_screen_capture})
    public void onClicks(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                toast("对讲");
                break;
            case R.id.iv_voice:
                toast("对讲");
                break;
            case R.id.iv_full_screen:
                toast("对讲");
                break;
            case R.id.iv_intercom:
                toast("对讲");
                break;
            case R.id.iv_screen_capture:
                toast("截图");
                break;
        }
    }

    /**
     * This View.OnClickListener override does nothing. The icon clicks arrive through onClicks
     * instead.
     */
    @Override
    public void onClick(View view) {

    }

    //=================================监听视频播放完成回调=================================
    class MyPlayerOnCompletionListener implements  MediaPlayer.OnCompletionListener{

        /**
         * Called when playback reaches the end. It shows a toast through the static
         * BaseActivity.toast, with no reference to this activity.
         */
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
             BaseActivity.toast("播放完成了");
        }
    }


}

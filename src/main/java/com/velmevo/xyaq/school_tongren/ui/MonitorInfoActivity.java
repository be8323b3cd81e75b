/*
 * Device query screen driven by XGPClient. Each query button starts a worker thread that calls the
 * client and reports back by posting a code to the handler. The handler runs on the main thread
 * and copies results into the alarmId, totalLen, fixLen and partCnt fields before updating the
 * views. Those fields then gate and fill the intents for PlayVideoActivity3. The order of use is:
 * query device info, which replaces alarmId. Then query the transfer plan, which sets totalLen and
 * the other two values. Only then can the recording button launch playback.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.TY.bean.VideoInfoBean;
import com.velmevo.xyaq.school_tongren.TY.commonMessage.DeviceImageAnswer;
import com.velmevo.xyaq.school_tongren.TY.commonMessage.VideoPlanAnswer;
import com.velmevo.xyaq.school_tongren.TY.commonUtil.DataUtil;
import com.velmevo.xyaq.school_tongren.TY.netservice.XGPClient;

import java.util.Arrays;

/**
 * This screen queries a device's alarm or summary info and a recording transfer plan. From there
 * it starts PlayVideoActivity3 in either live mode or recording mode.
 */
public class MonitorInfoActivity extends AppCompatActivity {
    /**
     * Set to this activity in onCreate so that the anonymous listeners can build toasts and
     * intents.
     */
    private Context context;
    private static final String TAG = "MonitorInfoActivity";
    /**
     * Shared client instance from getInstance. A successful queryVideoInfo reports only true, and
     * the handler reads the details back from its videoInfoBean and errorInfo fields.
     */
    private XGPClient xgpclient;

    /**
     * Message codes the worker threads post and handleMessage switches on.
     */
    private static final int DEVICEINFOSUCCESS = 100;
    private static final int DEVICEINFOERROR = 101;
    private static final int VIDEOPLANSUCCESS = 102;
    private static final int VIDEOPLANERROR = 103;
    private static final int IMAGSUCCESS = 104;

    private Button btn_request_video;
    private Button btn_request_image;
    private Button tv_request_plan;

    private TextView tv_video_plan;
    private TextView tv_alarm_content;
    private TextView tv_alarm_type;
    private Button btn_play_video;
    private Button btn_play_video2;
    private ImageView iv_alarm;
    /**
     * The client's videoInfoBean, captured at the moment DEVICEINFOSUCCESS is handled.
     */
    private VideoInfoBean result;
    private String deviceNo;
    private int channelnum;
    private int onlineVideo;
    /**
     * Starts as a fixed id, so the plan query can run before any device info query. The device
     * info success case overwrites it.
     */
    private String alarmId=  "74ECB00C-1E24-4986-BE49-009E2B97B9D7";
    /**
     * These three stay 0 until a plan query succeeds. totalLen == 0 is what keeps the recording
     * button from launching.
     */
    private int totalLen = 0;
    private int fixLen = 0;
    private int partCnt = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_info);
        xgpclient = XGPClient.getInstance(this);
        context = this;
        // If an extra is missing, deviceNo is null, channelnum defaults to 0 and onlineVideo
        // defaults to 1.
        deviceNo = getIntent().getStringExtra("devicecode");
        channelnum = getIntent().getIntExtra("channelnum",0);
        onlineVideo = getIntent().getIntExtra("onlineVideo",1);
        initView();
        initData();
    }

    private void initView() {
        btn_request_video = (Button) findViewById(R.id.btn_request_video);
        btn_play_video = (Button) findViewById(R.id.btn_play_video);
        tv_request_plan = (Button) findViewById(R.id.tv_request_plan);
        btn_play_video2 = (Button) findViewById(R.id.btn_play_video2);
        tv_video_plan = (TextView) findViewById(R.id.tv_video_plan);
        tv_alarm_content = (TextView) findViewById(R.id.tv_alarm_content);
        tv_alarm_type = (TextView) findViewById(R.id.tv_alarm_type);
        btn_request_image = (Button) findViewById(R.id.btn_request_image);
        iv_alarm = (ImageView) findViewById(R.id.iv_alarm);

        //查询视频信息
        btn_request_video.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                new Thread(){
                    public void run(){
                        boolean re;
                        try{
                            // Only a boolean comes back. On true, the handler reads the details
                            // from xgpclient.videoInfoBean rather than from the message.
                            re = xgpclient.queryVideoInfo(deviceNo, channelnum);
                            if(re){
                                //查询成功
                                handler.sendEmptyMessage(DEVICEINFOSUCCESS);
                            }
                            else{
                                //查询失败
                                handler.sendEmptyMessage(DEVICEINFOERROR);
                            }

                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        });
        //查询图片

        btn_request_image.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
           new Thread(){
            public void run(){
            }
        }.start();
            }
        });
        //查询录像转送计划
        tv_request_plan.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // A null or empty alarmId stops the query with a toast asking for summary or alarm
                // info first.
                if(alarmId == null || alarmId.length() == 0){
                    Toast.makeText(context, "请先获取视频摘要或报警信息", Toast.LENGTH_SHORT).show();
                    return ;
                }
                new Thread(){
                    public void run(){
                        try{
                            // Unlike the device info query, the answer object travels to the
                            // handler in msg.obj.
                            VideoPlanAnswer re = xgpclient.queryVideoPlay(alarmId);
                            if(re!=null){
                                //查询成功
                                Message msg = new Message();
                                msg.obj = re;
                                msg.what = VIDEOPLANSUCCESS;
                                handler.sendMessage(msg);

                            }else{
                                //查询失败
                                handler.sendEmptyMessage(VIDEOPLANERROR);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        });
        //直播
        btn_play_video.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
        // Live mode sends a fresh 16-character random request id, the device code, the channel and
        // onlineVideo = 1. The extra keys are used as spelled here.
        Intent i = new Intent(context,PlayVideoActivity3.class);
                i.putExtra("requstid", DataUtil.getRandomString(16));
                i.putExtra("devicecode", deviceNo);
                i.putExtra("channelnum", channelnum);
                i.putExtra("onlineVideo", 1);
                startActivity(i);
            }
        });
        //录像
        btn_play_video2.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                // Example: before any plan query totalLen is 0, so the toast asks for the plan.
                // After a plan with total length 1000, the intent carries alarmid, 1000, fixLen,
                // partCnt and onlineVideo = 2.
                if(totalLen == 0){
                    Toast.makeText(context, "请先获取录像转送计划", Toast.LENGTH_SHORT).show();
                }else{
                    Intent i = new Intent(context,PlayVideoActivity3.class);
                    i.putExtra("alarmid", alarmId);
                    i.putExtra("totallength", totalLen);
                    i.putExtra("fixlength", fixLen);
                    i.putExtra("partcount", partCnt);
                    i.putExtra("onlineVideo", 2);
                    startActivity(i);
                }
            }
        });

    }
    /**
     * The no-argument Handler binds to the Looper of the thread constructing the activity, which
     * is the main thread. That is why handleMessage may touch views while the worker threads post
     * here.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DEVICEINFOSUCCESS:
                    //查询成功返回视频信息
                    result = xgpclient.videoInfoBean;
                    // Later plan queries and recording launches use this alarm id in place of the
                    // initial one.
                    alarmId = result.getAlarmId();
                    tv_alarm_content.setText("报警ID："+alarmId);
                    tv_alarm_type.setText("警报类型："+result.getAlarmType());
                    // The bitmap is decoded only when image bytes exist. decodeByteArray returns
                    // null for undecodable bytes, which leaves the ImageView cleared.
                    if(result.getImage() != null){
                        iv_alarm.setImageBitmap(BitmapFactory.decodeByteArray(result.getImage(), 0, result.getImage().length));
                    }
                    // Logs every byte of the image array as text.
                    Log.i(TAG, "图片数据："+ Arrays.toString(result.getImage()));
                    System.out.println();
                    // Alarm type 117 shows the video summary toast, and any other type shows the
                    // video alarm toast.
                    if(result.getAlarmType()==117){
                        Toast.makeText(context, "当前为-视频摘要信息", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(context, "当前为-视频警报信息", Toast.LENGTH_SHORT).show();
                    }

                    Log.i(TAG, "query deviceinfo success.");

                    break;

                case DEVICEINFOERROR:
                    //查询失败
                    Toast.makeText(MonitorInfoActivity.this, xgpclient.errorInfo, Toast.LENGTH_LONG).show();
                    Log.i(TAG, "query deviceinfo fail.");
                    break;

                case VIDEOPLANSUCCESS:
                    //查询录像转送成功
                    Log.i(TAG, "query VideoPlan success.");
                    VideoPlanAnswer vpa = (VideoPlanAnswer) msg.obj;
                    // These values feed the recording intent. A plan whose total length is 0
                    // leaves the recording button blocked.
                    totalLen = vpa.getTotalLength();
                    fixLen = vpa.getFixLength();
                    partCnt = vpa.getPartCount();
                    // Example: total 1000, fixed length 200 and 5 parts display as "总长：1000",
                    // "固定长度：200" and "片段数量：5" on three lines.
                    tv_video_plan.setText("总长："+totalLen+"\n固定长度："+fixLen+"\n片段数量："+partCnt);
                    break;

                case IMAGSUCCESS:
                    //查询图片成功
                    Log.i(TAG, "query Image success.");
                    // Expects a DeviceImageAnswer in msg.obj and shows its bitmap in the alarm
                    // ImageView.
                    com.velmevo.xyaq.school_tongren.TY.commonMessage.DeviceImageAnswer dia = (DeviceImageAnswer) msg.obj;
                    iv_alarm.setImageBitmap(dia.getBitmap());
                    break;

            }
        }

        ;
    };


    private void initData() {

    }
}

/*
 * Shows the account's voice files in an expandable list grouped by type, broadcasts a chosen file
 * to terminals, and previews it on the device. initView fetches the list and fills parallel
 * per-group lists, then wires the click handlers. A child click stores the selection in tempdata,
 * url, Area_ids and Electric_sources, which the play, pause and preview buttons later read.
 * Broadcasting goes through the BrarotroFilePlayUtils singleton. Preview prepares a MediaPlayer,
 * and downloads the file, on worker threads that report to the Handler by message code. Four
 * boolean flags carry button state between these handlers.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseFragment;
import com.velmevo.xyaq.school_tongren.model.BaseItem;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.model.SchoolVO;
import com.velmevo.xyaq.school_tongren.ui.BroadcastControllerActivity;
import com.velmevo.xyaq.school_tongren.ui.CampusBroadcast2Activity;
import com.velmevo.xyaq.school_tongren.util.AppCacheUtils;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.DefaultDailog;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.NetWorkUtil;
import com.velmevo.xyaq.school_tongren.view.MarqueeText;

import brarotro.com.realtimestream.BrarotroFilePlayUtils;
import brarotro.com.realtimestream.bean.ProgramData;
import brarotro.com.realtimestream.exchangedata.ErrorMessage;
import brarotro.com.realtimestream.listener.OnLoadProgramDataListener;
import brarotro.com.realtimestream.listener.OnProgramPlayListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import pl.droidsonroids.gif.GifImageView;

/**
 * Fragment that lists broadcast audio files grouped by type, streams a chosen file to terminals
 * through BrarotroFilePlayUtils, and lets the user preview it locally with a MediaPlayer,
 * downloading it to the audio cache first.
 */
public class SchoolFragment2 extends BaseFragment {
    @Bind(R.id.layout_play)
    LinearLayout layout_play;
    @Bind(R.id.tv_title)
    MarqueeText tvTitle;
    //脉冲
    @Bind(R.id.iv_play)
    GifImageView ivPlay;
    //暂停
    @Bind(R.id.iv_pause)
    GifImageView iv_pause;
    //开始
    @Bind(R.id.tv_type)
    TextView tv_type;
    @Bind(R.id.iv_audition)
    GifImageView ivAudition;
    private List<SchoolVO> list = new ArrayList<>();
    private FinalHttp fh = new FinalHttp();
    private String accountid;
    private String host;
    private boolean mBroadcast = false; //标记广播正在进行
    private boolean mPause = true; // 标记 暂停还是开始
    private boolean mAudition = false; //试听标示
    private ExpandableListView school_lis;
    private SchoolAdapter adapter;

    /**
     * Group and child positions of the last clicked item, -1 until the first click; the adapter
     * highlights the row whose positions match both.
     */
    private int group = -1;
    private int child = -1;
    private ArrayList<ProgramData> pdatals = new ArrayList<>();
    /**
     * Id of the selected program, -1 until an item is clicked; the stop branch of the play button
     * and the pause branch of the pause button act only when it is set.
     */
    private int isplayid = -1;
    /**
     * Indexed as [group][child] in the same order as lstring; dataUrl holds the matching BaseItem
     * at each same pair of indices, so one pair of click positions reads both.
     */
    private List<ArrayList<ProgramData>> expdatals = new ArrayList<ArrayList<ProgramData>>();
    private List<ArrayList<BaseItem>> dataUrl = new ArrayList<>();
    private List<String> lstring = new ArrayList<>();
    /**
     * Program handed to the broadcast player by startMusic; replaced on each child click.
     */
    ProgramData tempdata = new ProgramData();
    @Bind(R.id.sb_vol)
    SeekBar sb_vol;
    private String Area_ids;
    private String Electric_sources;
    /**
     * Starts as the selected item's online_url; checkExists may replace it with the path of a
     * cached file, and play() passes whatever it holds to the MediaPlayer.
     */
    private String url = "";
    MediaPlayer mPlayer = null;
    /**
     * True while a started preview is paused; check() uses it with isPlaying() to choose between
     * pause and resume.
     */
    boolean isPause = false;
    private ArrayList<SchoolVO> items;
    private List<String> listMP3 = new ArrayList<>();
    TranslateAnimation animation;
    private String itemTitle = "";
    /**
     * Set true on every child click and cleared by the first startMusic after it, so starting the
     * same item again posts no second record.
     */
    private boolean addRecord = true;

    public SchoolFragment2() {
        super(R.layout.activity_school);
    }

    @Override
    protected int getTitleName() {
        return 0;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroy() {
        LogUtils.i("---》", "释放资源...");
        // mPlayer is created in initView; it is stopped first only while playing, then released in
        // either case.
        if (mPlayer.isPlaying()) {
            mPlayer.stop();
        }
        mPlayer.release();
        super.onDestroy();
    }

    /**
     * 播放列表内容记录
     */
    public void insertRecord() {
        // Posts the selected title with type "2" for the current account and user. A reply whose
        // status is not "1" shows the server's message, and a request error shows the time-out
        // text.
        String url = AppShareData.getHost() + "/Api/radio/index";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
        params.addBodyParameter("user_id", AppShareData.getUserId());
        params.addBodyParameter("type", "2");
        params.addBodyParameter("title", itemTitle);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ResponseVO res = HttpUtils.getRes(result);
                if (!res.getStatus().equals("1")) {
                    toast(res.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("error", ex.toString());
                toast(R.string.time_out);
            }

            //请求取消
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            //请求结束
            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void initView(View view) {
        accountid = AppShareData.getEnterpriseId();
        host = AppShareData.getHost();
        // Slides the play bar along X, from minus its measured height to 0, over 500 ms; it runs
        // on each child click.
        animation = new TranslateAnimation(-layout_play.getMeasuredHeight(), 0f, 0f, 0f);
        animation.setDuration(500);
        mPlayer = new MediaPlayer();
        // When a preview plays to its end, the title stops scrolling and the preview flag and icon
        // go back to their idle state, so the next preview click starts afresh.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                tvTitle.stopScroll();
                mAudition = false;
                ivAudition.setImageResource(R.mipmap.ic_state_1);
            }
        });

        sb_vol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Volume is sent to the broadcast player only when the finger lifts, not during the
            // drag.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                BrarotroFilePlayUtils.Instance().setVol(seekBar.getProgress());
            }
        });


        BrarotroFilePlayUtils.Instance().setOnProgramPlayListener(new OnProgramPlayListener() {
            @Override
            public void onProgressUpdate(int curPlayIndex, int curPlayTime, int totalTime) {
                // Each progress tick redraws the list; the adapter is created here if the voice
                // list reply has not yet created it.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new SchoolAdapter(lstring, expdatals, mContext);
                    school_lis.setAdapter(adapter);
                }
            }

            @Override
            public void onPlayFinished() {
                LogUtils.i("广播", "触发停止");
                ivPlay.setImageResource(R.mipmap.ic_state_3);
                mBroadcast = false;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                BrarotroFilePlayUtils.Instance().stop();
                tv_type.setText("播放");
                tvTitle.stopScroll();
            }

            @Override
            public void onError(ErrorMessage errinfo) {
            }
        });

        BrarotroFilePlayUtils.Instance().loadProgramData(null, new OnLoadProgramDataListener() {
            @Override
            public void onLoadProgramDataSuccessful() {
            }

            @Override
            public void onLoadProgramDataFailed(ErrorMessage errinfo) {
            }
        });
        /*辅助播放源*/
        fh.get(host + "/index.php/Api/SafevoicenewApi/getvoicelist.html?account_id=" + accountid, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.i("广播", t);
                try {
                    JSONObject Json = new JSONObject(t);
                    // Two passes over data. The first collects each distinct typeName once, in
                    // order of first appearance, as the group names. The second builds, for each
                    // group in turn, the entries whose typeName matches it. For example, entries
                    // typed A, B, A give groups [A, B], with entries 0 and 2 under A and entry 1
                    // under B.
                    if (Json.optInt("status") == 1) {
                        JSONArray data = Json.optJSONArray("data");
                        for (int i = 0; data != null && i < data.length(); i++) {
                            ProgramData pdata = new ProgramData();
                            JSONObject job = data.optJSONObject(i);
                            if (job == null) {
                                continue;
                            }
                            pdata.setName(job.optString("voice_title"));
                            pdata.setId(job.optInt("file_id"));
                            String typeName = job.optString("typeName");
                            // A type already seen adds no second group.
                            if (lstring.contains(typeName)) {
                                continue;
                            }
                            lstring.add(typeName);
                        }
                        for (int j = 0; j < lstring.size(); j++) {
                            ArrayList<ProgramData> Arraydata = new ArrayList<ProgramData>();
                            ArrayList<BaseItem> baseItem = new ArrayList<BaseItem>();
                            // The whole array is scanned once per group, so an entry lands only in
                            // the group whose name equals its typeName.
                            for (int i = 0; i < data.length(); i++) {
                                ProgramData pdata = new ProgramData();
                                BaseItem item = new BaseItem();
                                JSONObject job = data.optJSONObject(i);
                                if (job == null) {
                                    continue;
                                }
                                pdata.setName(job.optString("voice_title"));
                                pdata.setId(job.optInt("file_id"));
                                // The BaseItem stores the file id as text and keeps the online_url
                                // in its title, which the child click later reads as the preview
                                // url.
                                item.setId(job.optInt("file_id") + "");
                                item.setTitle(job.optString("online_url"));
                                item.setArea_ids(job.optString("area_ids"));
                                item.setElectric_sources(job.optString("electric_sources"));
                                String typeName = job.optString("typeName");
                                if (typeName.equals(lstring.get(j))) {
                                    baseItem.add(item);
                                    Arraydata.add(pdata);
                                }
                            }
                            // Both lists get one entry per group in the same step, which keeps
                            // their indices aligned with lstring.
                            dataUrl.add(baseItem);
                            expdatals.add(Arraydata);
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter = new SchoolAdapter(lstring, expdatals, mContext);
                            school_lis.setAdapter(adapter);
                            // Only when the adapter is first created here, and only if there is at
                            // least one group, is the first group expanded.
                            if (lstring.size() != 0) {
                                school_lis.expandGroup(0);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });

        school_lis = (ExpandableListView) view.findViewById(R.id.school_list);
        school_lis.setGroupIndicator(null);
        school_lis.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                //列表点击后显示播放布局
                layout_play.setVisibility(View.VISIBLE);
                layout_play.startAnimation(animation);
                // The selection is read from expdatals by the clicked positions; the matching
                // BaseItem is read further down with the same positions.
                tempdata = expdatals.get(groupPosition).get(childPosition);
                iv_pause.setImageResource(R.mipmap.bofang);
                group = groupPosition;
                child = childPosition;
                adapter.notifyDataSetChanged();
                String title = tempdata.getName();
                tvTitle.setText(title);
                isplayid = tempdata.getId();

                addRecord = true;
                // Choosing a new item stops a broadcast already running, so the next press of the
                // play button starts the newly chosen program.
                if (mBroadcast) {
                    {
                        ivPlay.setImageResource(R.mipmap.ic_state_3);
                        mBroadcast = false;
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                        BrarotroFilePlayUtils.Instance().stop();
                        tv_type.setText("播放");
                        tvTitle.stopScroll();
                    }
                }
                //如果正在试听,则点击列表中的item的时候停止试听
                if (mAudition) {
                    if (mPlayer != null && mPlayer.isPlaying()) {
                        mPlayer.stop();
                        LogUtils.i("---》", "停止播放...");
                    }
                    isPause = false;
                    tvTitle.stopScroll();
                    mAudition = false;
                    ivAudition.setImageResource(R.mipmap.ic_state_1);
                }
                itemTitle = title;
                url = dataUrl.get(groupPosition).get(childPosition).getTitle();
                Area_ids = dataUrl.get(groupPosition).get(childPosition).getArea_ids();
                Electric_sources = dataUrl.get(groupPosition).get(childPosition).getElectric_sources();
                // Returning true marks the click as handled.
                return true;
            }
        });

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While broadcasting with an item selected, this press stops the broadcast and
                // returns; otherwise it starts one.
                if (mBroadcast && isplayid != -1) {
                    {
                        ivPlay.setImageResource(R.mipmap.ic_state_3);
                        iv_pause.setImageResource(R.mipmap.bofang);
                        toast("停止广播");
                        tv_type.setText("播放");
                        mBroadcast = false;
                        tvTitle.stopScroll();
                        if (adapter != null)
                            adapter.notifyDataSetChanged();
                        BrarotroFilePlayUtils.Instance().stop();
                        return;
                    }
                }
                // When isv2 is set, the start goes through BroadcastControllerActivity with
                // request code 1001, and onActivityResult calls startMusic only if that activity
                // returns result code 101.
                if (CampusBroadcast2Activity.isv2) {
                    Intent intent = new Intent(mContext, BroadcastControllerActivity.class);
                    intent.putExtra("Electric_sources", Electric_sources);
                    intent.putExtra("Area_ids", Area_ids);
                    intent.putExtra("isMusic", 1);
                    startActivityForResult(intent, 1001);
                } else {
                    startMusic();
                }
            }
        });
        iv_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPause true means the broadcast is running, so this press pauses it. The else
                // branch resumes, and also runs when no item is selected. Both branches require an
                // active broadcast.
                if (mPause && isplayid != -1) {
                    if (!mBroadcast) {
                        toast("请先开始播放广播!");
                        return;
                    } else {
                        toast("暂停");
                        iv_pause.setImageResource(R.mipmap.bofang);
                        mPause = false;
                        BrarotroFilePlayUtils.Instance().pause();
                    }
                } else {
                    if (!mBroadcast) {
                        toast("请先开始播放广播!");
                        return;
                    }
                    toast("继续");
                    mPause = true;
                    iv_pause.setImageResource(R.mipmap.zhanting);
                    tvTitle.startScroll();
                    BrarotroFilePlayUtils.Instance().play();
                }

            }
        });

        ivAudition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cache listing is refreshed first, so checkExists can find an earlier
                // download by file name.
                SearchMP3();

                if (!url.equals("")) {
                    checkExists();
                } else {
                    toast("广播文件不存在!");
                }
            }
        });
    }

    //开始播放
    private void startMusic() {
        // The UI is switched to the broadcasting state before the player is started; the record is
        // posted only on the first start after a child click.
        iv_pause.setImageResource(R.mipmap.zhanting);
        mPause = true;
        toast("开始广播");
        tv_type.setText("停止");
        if (addRecord) {
            insertRecord();
            toastLong("正在连接设备,请稍后...");
            addRecord = false;
        }
        tvTitle.startScroll();
        // Sends the account id to the playstatic endpoint; the reply is only logged and does not
        // affect the broadcast.
        fh.get(host + "/index.php/api/SafevoicenewApi/playstatic.html?account_id=" + accountid, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.i("", t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });
        mBroadcast = true;
        ivPlay.setImageResource(R.mipmap.ic_state_5);
        // A one-item program list holding tempdata is sent to the terminal ids held by
        // CampusBroadcast2Activity, and index 0 plays it.
        ArrayList<ProgramData> pdatals = new ArrayList<ProgramData>();
        pdatals.add(tempdata);
        BrarotroFilePlayUtils.Instance().setProgramList(pdatals);
        BrarotroFilePlayUtils.Instance().setTermIdList(CampusBroadcast2Activity.termPlayLs);
        BrarotroFilePlayUtils.Instance().playByIndex(0);
    }


    /**
     * 验证缓存区是否有此文件
     */
    private void checkExists() {
        String audioPath = AppCacheUtils.getPathByFolderType(AppCacheUtils.FolderType.audios);
        // The cache file name is the part after the last slash; a url ending in "/voice/a1.mp3"
        // gives "a1.mp3".
        String temp = url.substring(url.lastIndexOf("/") + 1);
        File file = new File(audioPath, temp);
        boolean hasMP3 = false;
        // The first cached path ending with that name wins, and url becomes that local path, so
        // play() reads the file from disk.
        for (int i = 0; i < listMP3.size(); i++) {
            if (listMP3.get(i).toString().endsWith(temp)) {
                hasMP3 = true;
                url = listMP3.get(i).toString();
                break;
            }
        }
        if (!hasMP3) {
            if (!file.exists()) {
                // Off Wi-Fi, a dialog asks first: one button caches and previews, the other
                // previews online only. On Wi-Fi, both happen without asking.
                if (!NetWorkUtil.isWifi(getActivity())) {
                    new AlertDialog.Builder(getActivity()).setTitle("网络提醒").setMessage("当前非Wifi环境，是否缓存该广播文件!")
                            .setPositiveButton("继续缓存", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // check() runs before the download starts, so the preview uses
                                    // the online url while download() writes the same file into
                                    // the cache.
                                    check();
                                    try {
                                        file.createNewFile();
                                        LogUtils.e("文件创建成功", url);
                                        download(url, file);
                                    } catch (IOException e) {
                                        LogUtils.e("文件创建失败", url);
                                        e.printStackTrace();
                                    }
                                }
                            }).setNegativeButton("否,在线试听", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            check();
                        }
                    }).show();
                } else {
                    check();
                    try {
                        file.createNewFile();
                        LogUtils.e("文件创建成功", url);
                        download(url, file);
                    } catch (IOException e) {
                        LogUtils.e("文件创建失败", url);
                        e.printStackTrace();
                    }
                }
            }
        } else {
            check();
        }
    }

    /**
     * Toggles the preview. When none is active, it shows a loading dialog, prepares the player in
     * the background and marks the preview active. When one is active, it pauses if playing and
     * not yet paused, and resumes otherwise.
     */
    public void check() {
        if (!mAudition) {
            DefaultDailog.show(mContext, "正在加载...", true, null);
            LogUtils.i("---》", "开始播放...");
            play();
            mAudition = true;
            ivAudition.setImageResource(R.mipmap.ic_state_2);
            tvTitle.startScroll();

        } else {
            if (mPlayer.isPlaying() && !isPause) {
                LogUtils.i("---》", "暂停播放...");
                mPlayer.pause();
                isPause = true;
                tvTitle.stopScroll();
                ivAudition.setImageResource(R.mipmap.ic_state_1);
                toast("暂停");
            } else {
                // Resume also covers the case where the player is active but not playing.
                mPlayer.start();
                LogUtils.i("---》", "继续播放...");
                toast("继续播放");
                isPause = false;
                ivAudition.setImageResource(R.mipmap.ic_state_2);
                tvTitle.startScroll();
            }
        }
    }

    /**
     * 列出音频缓存目录下的所有文件
     */
    private void SearchMP3() {
        // listMP3 is rebuilt from scratch on each call, holding absolute paths from the audio
        // cache folder.
        listMP3.clear();
        String audioPath = AppCacheUtils.getPathByFolderType(AppCacheUtils.FolderType.audios);
        File file = new File(audioPath);
        File[] files = file.listFiles();
        for (File newFile : files) {

            String fileName = newFile.getAbsolutePath();
            newFile.getName();
            if (fileName.endsWith(".mp3")) {
            } {
                listMP3.add(fileName);
            }
        }
        for (int i = 0; i < listMP3.size(); i++) {
            LogUtils.i("MP3", listMP3.get(i));
        }
    }


    /**
     * prepare() blocks until the source is ready, so it runs on a worker thread. Message 3 starts
     * playback on the handler's thread and message 4 resets the preview state there.
     */
    private void play() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mPlayer.reset();
                    mPlayer.setDataSource(url);
                    mPlayer.prepare();
                    sentMassage(3);
                } catch (Exception e) {
                    e.printStackTrace();
                    sentMassage(4);
                }
            }
        }).start();
    }


    // 建立下载Handler
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes 0, 1 and 2 come from download() and only log; code 1 computes a percentage,
            // for example 2048 of 8192 bytes gives 2048 * 100 / 8192 = 25.
            switch (msg.what) {
                case 0: // 开始下载

                    LogUtils.i("最大长度", tatalsize + "");
                    break;
                case 1: // 下载进度
                    int process = (downLoadFileSize * 100 / tatalsize);
                    break;
                case 2: // 下载完成
                    LogUtils.i("下载结果", "缓存成功");
                    break;
                // Message 3 comes only from play() after prepare succeeds; if it fails, play()
                // sends message 4 instead.
                case 3: //试听
                    LogUtils.i("url---->", url);
                    DefaultDailog.hidden();
                    mPlayer.start();
                    break;
                case 4: //试听失败
                    // A failed prepare hides the loading dialog and returns the preview flags,
                    // title and icon to idle, as a finished preview does.
                    DefaultDailog.hidden();
                    mAudition = false;
                    isPause = false;
                    tvTitle.stopScroll();
                    ivAudition.setImageResource(R.mipmap.ic_state_1);
            }
        }
    };
    /**
     * Both counts are written by the download thread and read by the handler; tatalsize is the
     * server's content length.
     */
    int tatalsize;
    int downLoadFileSize;

    /**
     * Sends a message whose what field carries the code to the handler declared above, which runs
     * on the looper of the thread that built this fragment.
     */
    public void sentMassage(int flag) {
        Message msg = new Message();
        msg.what = flag;
        handler.sendMessage(msg);
    }

    /**
     * 下载方法
     */
    public void download(final String urls, final File file) {
        // The byte count is reset before the worker starts, so percentages start from zero for
        // each download.
        downLoadFileSize = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream input = null;
                OutputStream outputstream = null;
                HttpURLConnection conection = null;
                try {
                    URL url = new URL(urls);
                    conection = (HttpURLConnection) url.openConnection();
                    tatalsize = conection.getContentLength();
                    // -1 means the server sent no length; the download then stops and removes
                    // the empty file made earlier.
                    if (tatalsize == -1) {
                        LogUtils.i("没有文件", "");
                        file.delete();
                        return;
                    }
                    input = conection.getInputStream();
                    outputstream = new FileOutputStream(file);
                    // Reads 4096-byte chunks, writing each one to the file, adding its length to
                    // downLoadFileSize and sending code 1.
                    byte[] data = new byte[1024 * 4];
                    int temp = 0;
                    sentMassage(0);
                    while ((temp = input.read(data)) != -1) {
                        outputstream.write(data, 0, temp);
                        downLoadFileSize += temp;
                        sentMassage(1);
                    }
                    sentMassage(2); //下载完成
                    outputstream.flush();
                    outputstream.close();
                    input.close();
                } catch (Exception e) {
                    // On any failure the partly written file is deleted, so a broken download is
                    // not later found by name in the cache.
                    e.printStackTrace();
                    file.delete();
                } finally {
                    try {
                        if (outputstream != null) {
                            outputstream.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (input != null) {
                            input.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (conection != null) {
                        conection.disconnect();
                    }
                }
            }
        }).start();
        LogUtils.i("下载url", url + "\n保存地址:" + file);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 101 from BroadcastControllerActivity starts the broadcast; any other result
        // leaves it stopped.
        if (resultCode == 101) {
            startMusic();
        }
    }
    /**
     * Keeps the same list references the fragment fills, so notifyDataSetChanged shows groups
     * appended after construction. Group i is lstring.get(i), and its children come from
     * pdatals.get(i).
     */
    class SchoolAdapter extends BaseExpandableListAdapter {

        private List<String> lstring = new ArrayList<String>();
        private List<ArrayList<ProgramData>> pdatals = new ArrayList<ArrayList<ProgramData>>();
        private Context context;
        private TextView school_item_tv2, school_item_tv;
        private ImageView school_item_img2;
        private ImageView zhankai;
        private ImageView ivStart;

        public SchoolAdapter(List<String> lstring, List<ArrayList<ProgramData>> pdatals, Context context) {
            this.lstring = lstring;
            this.pdatals = pdatals;
            this.context = context;
        }

        @Override
        public int getGroupCount() {
            return lstring.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return pdatals.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return lstring.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return pdatals.get(groupPosition).get(childPosition);
        }

        /**
         * Group and child ids are all 0, and hasStableIds reports false.
         */
        @Override
        public long getGroupId(int groupPosition) {

            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            // A new row is inflated on every call, and the icon of the group row is hidden.
            View view = LayoutInflater.from(context).inflate(R.layout.school_item2, null);

            school_item_img2 = (ImageView) view.findViewById(R.id.school_item_img);
            school_item_img2.setVisibility(View.GONE);

            school_item_tv2 = (TextView) view.findViewById(R.id.school_item_tv);

            school_item_tv2.setText(lstring.get(groupPosition));

            zhankai = (ImageView) view.findViewById(R.id.zhankai);
            // The arrow image shows the group's expanded or collapsed state.
            if (isExpanded) {
                zhankai.setImageResource(R.drawable.zhankai2);
            } else {
                zhankai.setImageResource(R.drawable.zhankai1);
            }
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            View view = LayoutInflater.from(context).inflate(R.layout.school_item, null);

            int id = pdatals.get(groupPosition).get(childPosition).getId();

            ivStart = (ImageView) view.findViewById(R.id.iv_start);

            school_item_tv = (TextView) view.findViewById(R.id.school_item_tv);
            school_item_tv.setText(pdatals.get(groupPosition).get(childPosition).getName());
            // Only the row at the last clicked group and child positions gets the highlight colour
            // and the visible start icon; all other rows get the normal colour with the icon
            // hidden.
            if (groupPosition == group && childPosition == child) {
                school_item_tv.setTextColor(ContextCompat.getColor(getActivity(),R.color.common_bg));
                ivStart.setVisibility(View.VISIBLE);
            } else {
                school_item_tv.setTextColor(ContextCompat.getColor(getActivity(),R.color.tv_color));
                ivStart.setVisibility(View.GONE);
            }
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }
}

/*
 * Records microphone audio to AMR files, plays them back, lists the saved recordings found in the
 * xgfamily folder on external storage, and uploads a chosen recording over HTTP. initView builds
 * one shared MediaPlayer and a first MediaRecorder, then fills the list through initfile. onClick
 * starts and stops recording, previews the latest recording, and rescans the folder. While
 * recording, a Timer posts a message every 100 ms to the handler, which advances the on-screen
 * clock. The list rows reuse the same MediaPlayer and its single completion listener, and the
 * isrun flag tells that listener whether the preview or a list row was playing.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseFragment;
import com.velmevo.xyaq.school_tongren.model.SchoolVO;
import com.velmevo.xyaq.school_tongren.util.AudioFileFunc;
import com.velmevo.xyaq.school_tongren.util.Constants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Fragment that owns the recorder, the player, the clock counters and the recording list, and acts
 * as the click listener for the record, play and ok buttons.
 */
public class RecordingFragment extends BaseFragment {

    private static final String LOG_TAG = "AudioRecordTest";
    /**
     * True from a successful recorder start until the record button is pressed again; play and ok
     * refuse to act while it is set.
     */
    private boolean isRecording = false;
    /**
     * Output path chosen when the recorder is created, so it names the most recent recording and
     * is what the play button previews.
     */
    private String FileName = null;
    private MediaPlayer mPlayer = null;
    /**
     * Null after a recording stops or fails to start; the next record press then builds a fresh
     * recorder with a new file name.
     */
    private MediaRecorder mRecorder = null;
    private FinalHttp fh = new FinalHttp();
    private int index = 0;
    /**
     * Clock counters shown as minutes:seconds:tenths, reset to zero at each recording start and
     * advanced only by the handler.
     */
    private int tenths = 0;
    private int seconds = 0;
    private int minutes = 0;
    private boolean isPlay = false;
    private ArrayList<SchoolVO> items2 = new ArrayList<>();
    private ImageView recording_ok,recording_run,recording_re,call_it;
    private TextView recording_time;
    private Timer timer;
    private ListView recording_ls;
    /**
     * The adapter keeps a reference to this same list, so initfile must clear and refill it rather
     * than assign a new list.
     */
    private ArrayList<SchoolVO> items;
    private RecordingAdapter adapter2;

    public RecordingFragment() {
        super(R.layout.activity_recording);

    }

    @Override
    protected int getTitleName() {
        return 0;
    }

    @Override
    protected void initView(View view) {
        // A single player serves both the preview button and every list row for the fragment's
        // lifetime; it is released in onDestroyView.
        mPlayer = new MediaPlayer();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
                try {
                    System.out.println("ok");
                    // isrun set means the preview finished, so only the flag is cleared; otherwise
                    // a list row finished and initfile rebuilds the items from disk, dropping the
                    // row's play flag.
                    if (isrun){
                        isrun = false;
                    }else{
                        initfile();
                    }
                    recording_ok.setImageResource(R.drawable.ok_selector);
                    recording_run.setImageResource(R.drawable.run_selector);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // Creating the recorder here also sets FileName, so the record button has a configured
        // recorder on its first press.
        createMediaRecord();
        recording_time = (TextView) view.findViewById(R.id.recording_time);
        recording_ok = (ImageView) view.findViewById(R.id.recording_ok);
        recording_run = (ImageView) view.findViewById(R.id.recording_run);
        recording_re = (ImageView) view.findViewById(R.id.recording_re);
        recording_ls = (ListView) view.findViewById(R.id.recording_ls);
        // The ok and run buttons start with the same images the recording branch uses, and switch
        // to the selector images once a recording stops.
        recording_ok.setImageResource(R.mipmap.ok3);
        recording_run.setImageResource(R.mipmap.run3);
        recording_ok.setOnClickListener(this);
        recording_run.setOnClickListener(this);
        recording_re.setOnClickListener(this);
        items = new ArrayList<>();
        new ArrayList<>();
        // The first scan must follow the assignment of items and recording_ls, since initfile uses
        // both.
        initfile();
        recording_ls.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public AlertDialog.Builder builder;

            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                builder = new AlertDialog.Builder(mContext);
                builder.setTitle("提示");
                builder.setMessage("确定要删除该语音吗？");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String fileBasePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                        String mAudioAMRPath = fileBasePath + "/xgfamily/";
                        System.out.println(mAudioAMRPath + items.get(i).getID());
                        // The file is found by joining the folder with the item's ID, which
                        // initfile set to the bare file name; the rescan then drops the deleted
                        // row.
                        AudioFileFunc.delAMRFilePath(mAudioAMRPath + items.get(i).getID());
                        initfile();
                        toast("录音已删除");
                    }
                });
                builder.setNegativeButton("否",null);
                builder.show();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    /**
     * Rebuilds items from the recordings folder. Each file name must start with 13 digits read as
     * epoch milliseconds; a shorter name throws StringIndexOutOfBoundsException and a non-numeric
     * prefix throws NumberFormatException.
     */
    private void initfile(){
        String fileBasePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String mAudioAMRPath = fileBasePath + "/xgfamily/";
        File f = new File(mAudioAMRPath);
        File[] files =f.listFiles();
        // A null result from listFiles, for a missing or unreadable folder, leaves the current
        // list untouched; an empty folder empties the list.
        if(files!=null){
            items.clear();
            for(int i=0;i<files.length;i++){
                SchoolVO vo = new SchoolVO();
                vo.setID(files[i].getName());
                String time = files[i].getName().substring(0,13);
                Long time2 = new Long(time);
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
                String date = sdf.format(new Date(time2));
                vo.setName("录音"+date);
                items.add(vo);
                System.out.println(time);
            }
            // Reversal flips whatever order listFiles returned; no sort is applied.
            Collections.reverse(items);
            items2.clear();
            items2.addAll(items);
            // The adapter is created once and bound to items; later scans only notify it.
            if(adapter2==null){
                adapter2 = new RecordingAdapter(mContext,items);
                recording_ls.setAdapter(adapter2);
            }else{
                adapter2.notifyDataSetChanged();
            }
        }
    }

    // Advances the recording clock by one tenth of a second per timer tick.
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 1 is the only message the timer sends. Example: at 00:59:09 one tick makes
            // tenths 10, which wraps to 0, and seconds 60, which wraps to 0, giving 01:00:00.
            if (msg.what == 1) {
                tenths++;
                if (tenths == 10) {
                    tenths = 0;
                    seconds++;
                    if (seconds == 60) {
                        minutes++;
                        seconds = 0;
                    }
                }
                // The last field is tenths of a second, zero-padded, so 00:05:07 means 5.7
                // seconds; minutes have no upper bound.
                recording_time.setText(String.format("%02d",minutes)+":"+String.format("%02d",seconds)+":"+String.format("%02d",tenths));
            }
        }
    };

    /**
     * The name comes from the current time in milliseconds, so each recorder gets a new file. The
     * calls follow MediaRecorder's required order, source before format and format before encoder,
     * and prepare is left to the record button.
     */
    private void createMediaRecord(){
        FileName = AudioFileFunc.getAMRFilePath(System.currentTimeMillis() + "");
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
        mRecorder.setOutputFile(FileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
    }

    /**
     * Builds list rows whose icon toggles playback of that file through the fragment's shared
     * player, and whose second text uploads the file.
     */
    class RecordingAdapter extends BaseAdapter {
        private Context context;
        private List<SchoolVO> ls;
        private ImageView school_item_img;
        private TextView school_item_tv,school_item_tv2;
        /**
         * A separate HTTP client from the fragment's, used only for the upload requests below.
         */
        private FinalHttp fh = new FinalHttp();

        public RecordingAdapter(Context context, List<SchoolVO> ls) {
            this.context = context;
            this.ls = ls;
        }

        @Override
        public int getCount() {
            return ls.size();
        }

        @Override
        public Object getItem(int i) {
            return ls.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call; the recycled view is not reused.
            View view1 = LayoutInflater.from(context).inflate(R.layout.recoding_item, null);
            school_item_img = (ImageView) view1.findViewById(R.id.school_item_img);
            // A play flag of 0 shows the play icon; any other value shows the stop image.
            if (ls.get(i).getIsplay()==0){
                school_item_img.setImageResource(R.mipmap.p1);
            }else{
                school_item_img.setImageResource(R.drawable.stop_select);
            }
            school_item_tv = (TextView) view1.findViewById(R.id.school_item_tv);
            school_item_tv2 = (TextView) view1.findViewById(R.id.school_item_tv2);
            school_item_tv.setText(ls.get(i).getName());
            school_item_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SchoolVO sv = ls.get(i);
                    // An idle player is reset and loaded with this row's file. Otherwise stop
                    // halts whatever is playing, even the preview or another row, and clears only
                    // this row's flag.
                    if(!mPlayer.isPlaying()){
                        mPlayer.reset();
                        String fileBasePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                        String mAudioAMRPath = fileBasePath + "/xgfamily/";
                        System.out.println(mAudioAMRPath + sv.getID());
                        try {
                            mPlayer.setDataSource(mAudioAMRPath + sv.getID());
                            mPlayer.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // On a load failure the row's flag stays unchanged and nothing plays.
                            return;
                        }
                        mPlayer.start();
                        // The flag drives the stop icon; when playback ends, the completion
                        // listener sees isrun false and rescans, which restores the play icons.
                        sv.setIsplay(1);
                        adapter2.notifyDataSetChanged();
                    }else{
                        mPlayer.stop();
                        sv.setIsplay(0);
                        adapter2.notifyDataSetChanged();
                    }
                }
            });
            String fileBasePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            String mAudioAMRPath = fileBasePath + "/xgfamily/";
            // The path is captured per row so the upload listener sends this row's file.
            final String path = mAudioAMRPath + ls.get(i).getID();
            school_item_tv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the first upload tap per fragment instance sends the set_loop_power
                    // request with loop=open for Constants.quyu. The request is asynchronous and
                    // the upload below does not wait for it.
                    if (isfirst){
                        isfirst = false;
                        fh .get("http://"+Constants.CAll_URL+":51002/api?function=set_loop_power&devid="+Constants.quyu+"&loop=open",new AjaxCallBack<String>() {
                            @Override
                            public void onSuccess(String s) {
                                super.onSuccess(s);
                                System.out.println(s);
                            }

                            @Override
                            public void onFailure(Throwable t, int errorNo, String strMsg) {
                                super.onFailure(t, errorNo, strMsg);
                                System.out.println(strMsg);
                            }
                        });
                    }
                    String url = "http://"+Constants.CAll_URL+":51002/api?function=upload_audio_file";
                    System.out.println(url);
                    // Multipart fields for upload_audio_file; the recording itself goes in the
                    // data part.
                    AjaxParams aj = new AjaxParams();
                    aj.put("filename", "123..amr");
                    aj.put("description", "description");
                    aj.put("type", "play");
                    aj.put("devid",Constants.quyu);
                    try {
                        aj.put("data", new File(path));
                        System.out.println(""+path);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        System.out.println("error");
                    }
                    fh.post(url, aj, new AjaxCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            System.out.println("ok"+s);
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            System.out.println("error"+strMsg);
                        }
                    });
                }
            });
            return view1;
        }
    }

    /**
     * True only while the preview of FileName is playing; the completion listener reads it to pick
     * its branch.
     */
    private boolean isrun = false;
    private boolean isfirst = true;

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Preview is refused during recording. It plays FileName, which is replaced only when
            // a new recording starts, so it names the last recording, or a file not yet written
            // before any recording.
            case R.id.recording_run:
                if(isRecording){
                    toast("正在录音...请先完成录音后再播放!");
                }else{
                    if(!mPlayer.isPlaying()){
                        isrun = true;
                        mPlayer.reset();
                        recording_run.setImageResource(R.drawable.stop_selector);
                        System.out.println(FileName);
                        try {
                            mPlayer.setDataSource(FileName);
                            mPlayer.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                            isrun = false;
                            recording_run.setImageResource(R.drawable.run_selector);
                            return;
                        }
                        mPlayer.start();
                    }else{
                        isrun = false;
                        recording_run.setImageResource(R.drawable.run_selector);
                        mPlayer.stop();
                    }
                }
                break;
            case R.id.recording_re:
                // Starting a recording stops any playback, resets the clock and starts the timer
                // before the recorder.
                if(!isRecording){
                    if (mPlayer.isPlaying()){
                        isrun = false;
                        mPlayer.stop();
                    }
                    isnew = true;
                    tenths = 0;
                    seconds = 0;
                    minutes = 0;
                    isRecording = true;
                    // A daemon timer whose first tick comes after 100 ms and then every 100 ms,
                    // one tick per tenth on the clock.
                    timer = new Timer(true);
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    };
                    timer.schedule(task, 100, 100);
                    if(isRecording){
                        // The recorder is null after any earlier stop or failure, so a new one
                        // with a new FileName is built here.
                        if(mRecorder==null){
                            createMediaRecord();
                        }
                        try{
                            mRecorder.prepare();
                            mRecorder.start();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            isRecording = false;
                            timer.cancel();
                            mRecorder.release();
                            mRecorder = null;
                        }
                    }
                }else{
                    // Stop must precede release; nulling the recorder makes the next recording use
                    // a new file.
                    isRecording = false;
                    timer.cancel();
                    mRecorder.stop();
                    mRecorder.release();
                    mRecorder = null;
                }
                // The icons follow the final state, so a start that failed also ends with the
                // selector images.
                if (!isRecording){
                    recording_ok.setImageResource(R.drawable.ok_selector);
                    recording_run.setImageResource(R.drawable.run_selector);
                }else{
                    recording_ok.setImageResource(R.mipmap.ok3);
                    recording_run.setImageResource(R.mipmap.run3);
                }
                break;
            case R.id.recording_ok:
                // The recorder already wrote the file to disk, so saving only rescans the folder
                // to show it.
                if(isRecording){
                    toast("正在录音...请先完成录音后再保存!");
                }else {
                    System.out.println("ok");
                    initfile();
                    toast("保存成功!");
                    System.out.println("ok");
                }
                break;
            default:
                break;
        }
    }
    private boolean isnew = false;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPlayer.release();
        if (isRecording) {
            isRecording = false;
            timer.cancel();
            mRecorder.stop();
        }
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }
}

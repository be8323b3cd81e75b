/*
 * Shows one safety classroom. initData posts the sid from the launching intent to the details API
 * and fills the header views, a school-stage line and a resource list; each resource is marked
 * downloaded when its URL matches a record from AppDao. onClicks switches between a detail pane
 * and the resource list by moving a cursor image a third of the screen width, opens the lesson or
 * exercise pages, and toggles a like flag kept in SharedPreferences. startDownload runs a
 * DownloadTask that reuses one Downloader per URL, and mHandler turns that downloader's progress
 * messages into a per-URL progress bar and, at the maximum, records the file and relabels the
 * row's button.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.TestDownLoadAdapter;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.AppDao;
import com.velmevo.xyaq.school_tongren.model.DownloadInfo;
import com.velmevo.xyaq.school_tongren.model.LoadInfo;
import com.velmevo.xyaq.school_tongren.model.ProjectInfo;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppCacheUtils;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.Downloader;
import com.velmevo.xyaq.school_tongren.util.FileUtils;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.ScaleAnimatorUtils;
import com.velmevo.xyaq.school_tongren.view.MyReboundScrollView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 安全课堂详情
 */
public class SafetyDetailActivity extends BaseActivity implements  TestDownLoadAdapter.Callback{
    /**
     * textView1 and textView2 are the two tab labels; choosing one restyles it and moves the
     * cursor image bound below.
     */
    @Bind(R.id.tv_detail)
    TextView textView1;
    @Bind(R.id.tv_resources)
    TextView textView2;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_grade)
    TextView tv_grade;
    @Bind(R.id.iv_image)
    ImageView iv_image;
    @Bind(R.id.tv_time)
    TextView tv_time;
    @Bind(R.id.tv_visit)
    TextView tv_visit;
    @Bind(R.id.tv_content)
    TextView tv_item_content;
    @Bind(R.id.tv_type)
    TextView tv_type;
    /**
     * Cursor strip under the tabs: initTabLineWidth sets its width to a third of the screen, and
     * onClicks moves it by changing its left margin.
     */
    @Bind(R.id.cursor)
    ImageView imageView;
    @Bind(R.id.scroll_layout)
    MyReboundScrollView scroll;
    @Bind(R.id.lv_download)
    ListView lv_download;
    @Bind(R.id.iv_praise)
    ImageView iv_praise;
    /**
     * Written and read only inside onClicks: 0 for the detail tab, 1 for the resources tab.
     */
    private  int currentIndex;//当前选项卡
    /**
     * Screen width in pixels, set by initTabLineWidth; until then it is 0, so the resources cursor
     * offset would also be 0.
     */
    private  int screenWidth;//屏幕的宽度
    /**
     * Read once when the activity is constructed; both page URLs below are built from it at that
     * moment.
     */
    private String http = AppShareData.getHost();
    /**
     * Classroom id from the intent extra "sid"; it is the API's class_id, the suffix of both page
     * URLs and part of the like key "Sid"+sid.
     */
    String sid;
    /**
     * 课后习题URL
     */
    private String mPractice = http+"/index.php/Exercise/Mobile/school_exercise.html?classroom_id=";

    /**
     *  安全课URL
     */

    private String mClass = http+"/index.php/Exercise/Mobile/school_index.html?classroom_id=";
    /**
     *是否点赞
     */
    boolean isSelected=false;

    /**
     * Passes the layout id to BaseActivity.
     */
    public SafetyDetailActivity() {
        super(R.layout.activity_safety_detail);
    }

    /**
     * Loaded in initView and reloaded after each finished download; initData and pauseDownload
     * compare its URLs with the resource URLs.
     */
    private List<DownloadInfo> downLoad;//数据库中下载记录
    @Override
    public int getTitleName() {
        return R.string.title_safety_class;
    }

    @Override
    public void initView() {
        // getExtras() is used without a check, so the launching intent must carry extras with
        // "sid" as a String.
        sid = (String)getIntent().getExtras().get("sid");
        // true enlarges the detail tab label, marking it as the selected tab at start.
        resetTextView(true);
        initTabLineWidth();
        // Appending the id completes both page URLs; sid "7" makes mPractice end in
        // "classroom_id=7". This relies on sid having been read above.
        mPractice+=sid;
        mClass+=sid;
        downLoad = AppDao.getInstance(mContext).getAllInfos(1);//取出所有下载资源
        for (DownloadInfo downloadInfo : downLoad) {
            LogUtils.i("下载文件：",downloadInfo.getUrl()+" "+downloadInfo.getPath());
        }

        // The like flag lives in the "safety" preferences under "Sid"+sid and defaults to false,
        // so a classroom never liked keeps the plain icon.
        SharedPreferences sp = getSharedPreferences("safety", Context.MODE_PRIVATE);
        isSelected = sp.getBoolean("Sid"+sid, false);
        if(isSelected) {
            iv_praise.setImageResource(R.mipmap.ic_thumb_paress);
        }
        // onClicks tests the icon's selected state, not the isSelected field, when toggling, so
        // the state must be seeded here.
        iv_praise.setSelected(isSelected);
        // The adapter shares the data list and gets this activity as its callback; initData's
        // success handler fills that list and calls notifyDataSetChanged on the adapter created
        // here.
        adapter = new TestDownLoadAdapter(mContext, data, lv_download, SafetyDetailActivity.this);
        lv_download.setAdapter(adapter);
    }

    /**
     * Adapter callback: the view's tag is an index into data. The last segment of that resource's
     * URL names a file in the audio cache folder, e.g. ".../res/a.mp3" gives "a.mp3"; an existing
     * file is deleted and recreated empty, and an IOException from createNewFile is only printed.
     */
    @Override
    public void onclick(View v) {
        String imagePath = AppCacheUtils.getPathByFolderType(AppCacheUtils.FolderType.audios);
        ProjectInfo projectInfo = data.get((int) v.getTag());
        String filename = projectInfo.getProjectUrl();
        File file = new File(imagePath, filename.substring(filename.lastIndexOf("/")+1));
        if(file.exists()){
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // Details request with one POST field, class_id, carrying the sid.
        String url = http+"/api/classroom/details";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("class_id",sid);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("zsm--->安全课堂详情",result);
                // Only status "1" counts as success; any other status toasts the server message
                // and leaves the views unchanged.
                ResponseVO res = HttpUtils.getRes(result);
                if ((res.getStatus()).equals("1")) {
                    try {
                        // The classroom object is parsed from res.getHost() and read with
                        // optString, so a missing key does not throw.
                        JSONObject obj = new JSONObject(res.getHost());
                        tv_title.setText(obj.optString("title"));
                        tv_visit.setText(obj.optString("visit")+"人看过");
                        tv_type.setText("类别:\t"+obj.optString("type_name"));
                        tv_item_content.setText("简介:\t"+obj.optString("remark"));
                        tv_time.setText(obj.optString("create_time"));

                        String grade="";
                        // grade_type is a comma list of stage codes 1 to 5. Each known code
                        // appends its label with a trailing separator, non-numeric parts are
                        // skipped, and other numbers add nothing: "1,4,x,9" gives "幼儿园、初中、".
                        String[] gradetype = obj.optString("grade_type").split(",");
                        for (int i=0;i<gradetype.length;i++){
                            int code;
                            try {
                                code = Integer.valueOf(gradetype[i]);
                            } catch (NumberFormatException e) {
                                continue;
                            }
                            switch (code){
                                case 1:
                                    grade+="幼儿园、";
                                    break;
                                case 2:
                                    grade+="小学低年级、";
                                    break;
                                case 3:
                                    grade+="小学高年级、";
                                    break;
                                case 4:
                                    grade+="初中、";
                                    break;
                                case 5:
                                    grade+="高中、";
                                    break;
                                default:
                                    break;
                            }
                        }
                        tv_grade.setText("学段:\t"+grade);
                        ImageUtils.display(iv_image, obj.optString("img"));

                        // array.length() is read without a null check, so the response is expected
                        // to carry a "list" array.
                        JSONArray array = obj.optJSONArray("list");
                        for (int i = 0;i<array.length() ;i++){

                            JSONObject jsonObject = (JSONObject) array.opt(i);
                            ProjectInfo  model= new ProjectInfo();
                            model.setProjectName(jsonObject.optString("title"));
                            model.setProjectUploadTime(jsonObject.optString("create_time"));
                            // file_size is stored in the model's projectContent field.
                            model.setProjectContent(jsonObject.optString("file_size"));
                            model.setProjectUrl(jsonObject.optString("file_url"));
                            model.setId(jsonObject.optString("resource_id"));
                            // A resource is downloaded when its file_url equals a record URL. The
                            // loop stops at the first match, so a model keeps that record's state
                            // and path, and with no match it ends at state 0. With records A and B
                            // and resource URL B, A sets state 0, then B sets state 1 with B's
                            // path and breaks.
                            if(downLoad.size()>0){
                                for(int k=0;k<downLoad.size();k++){
                                    if(model.getProjectUrl().equals(downLoad.get(k).getUrl())){
                                        model.setState(1);//文件已下载
                                        model.setPath(downLoad.get(k).getPath());
                                        break;
                                    } else {
                                        model.setState(0);//文件未下载
                                        model.setPath("");
                                    }
                                }
                            } else {
                                model.setState(0);//文件未下载
                                model.setPath("");
                            }
                            data.add(model);
                        }
                        // Redraws the list once after every row is added.
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    toast(res.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // Any request failure only shows a toast; the views keep their layout defaults.
                toast(R.string.network_error);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Clicks on this screen are wired to onClicks by the binder; this listener does nothing.
     */
    @Override
    public void onClick(View v) {

    }

    @OnClick({R.id.tv_detail, R.id.tv_resources,R.id.tv_review,R.id.iv_back,R.id.btn_starts,
            R.id.iv_praise})
    public void onClicks(View v) {
        // The cursor's layout params are fetched before branching; only the two tab cases change
        // and reapply them.
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams)imageView.getLayoutParams();
        // Both tabs first return to the normal color and 16sp; the tab cases then restyle the
        // chosen one.
        resetTextView(false);
        switch (v.getId()){
            case R.id.iv_back:
                defaultFinish(BaseActivity.SkipType.RIGHT_OUT);
                break;
            case R.id.tv_review://课后复习
                LogUtils.i("url课后习题", mPractice);
                Bundle b = new Bundle();
                b.putString("link", mPractice);
                b.putString("title", "课后习题");
                // PreviewActivity receives the page URL under "link" and a heading under "title".
                skip(PreviewActivity.class,b, SkipType.RIGHT_IN);
                break;
            case R.id.btn_starts://安全课
                LogUtils.i("url安全课", mPractice);
                Bundle b1 = new Bundle();
                // Same bundle keys as the review case, carrying the lesson URL.
                b1.putString("link", mClass);
                b1.putString("title", "安全课");
                skip(PreviewActivity.class, b1, SkipType.RIGHT_IN);
                break;
            case R.id.tv_detail://详情
                currentIndex=0;
                textView1.setTextColor(ContextCompat.getColor(mContext, R.color.common_bg));
                textView1.setTextSize(18f);
                if(currentIndex==0){
                    ll.leftMargin = 0;
                    scroll.setVisibility(View.VISIBLE);
                    lv_download.setVisibility(View.GONE);
                }
                imageView.setLayoutParams(ll);
                break;
            case R.id.tv_resources://资源
                currentIndex=1;
                textView2.setTextColor(ContextCompat.getColor(mContext, R.color.common_bg));
                textView2.setTextSize(18f);
                if(currentIndex==1){
                    // The cursor shifts by one tab width: on a 1080-pixel-wide screen leftMargin
                    // becomes 360. The list then replaces the scroll pane.
                    ll.leftMargin = (int) (1.0*screenWidth/3);
                    scroll.setVisibility(View.GONE);
                    lv_download.setVisibility(View.VISIBLE);
                }
                imageView.setLayoutParams(ll);
                break;
            case R.id.iv_praise:

                SharedPreferences sp = getSharedPreferences("safety", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // Toggling reads the icon's selected state, stores the opposite flag under
                // "Sid"+sid, swaps the icon and plays the scale animation.
                if (!iv_praise.isSelected()) {
                    editor.putBoolean("Sid"+sid, true);
                    iv_praise.setImageResource(R.mipmap.ic_thumb_paress);
                    iv_praise.setSelected(true);
                    ScaleAnimatorUtils.setScalse(iv_praise);
                    toast("点赞成功");
                } else {
                    editor.putBoolean("Sid"+sid, false);
                    iv_praise.setImageResource(R.mipmap.ic_thumb);
                    iv_praise.setSelected(false);
                    ScaleAnimatorUtils.setScalse(iv_praise);
                    toast("取消点赞");
                }
                // commit writes the preference synchronously before the click handler returns.
                editor.commit();
                break;
            default:
                break;
        }
    }

    /**
     * 设置底部移动条宽
     */
    private void initTabLineWidth() {
        // 获取手机屏幕分辨率
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        // getMetrics reports the display size in pixels.
        getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(localDisplayMetrics);
        screenWidth = localDisplayMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.imageView
                .getLayoutParams();
        // One third of the width per tab; integer division, so 1080 gives 360 and 1000 gives 333.
        lp.width = screenWidth/ 3;
        imageView.setLayoutParams(lp);
    }

    /**
     * 重置两个选项卡TextView，传入true时第一个选项卡使用大字号，false为正常字号
     */
    private void resetTextView(boolean flag) {
        // Both labels get tv_color; flag decides only the first label's size.
        textView1.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color));
        if (flag) {
            textView1.setTextSize(18f);
        } else {
            textView1.setTextSize(16f);
        }
        textView2.setTextColor(ContextCompat.getColor(mContext, R.color.tv_color));
        textView2.setTextSize(16f);
    }

    private static String BASE_PATH = FileUtils.getSDCardRoot();
    private static final String  BASE_URL = "";
    /**
     * Resource rows shown by the adapter, filled in initData and looked up by title or by index
     * elsewhere.
     */
    List<ProjectInfo> data =new ArrayList<ProjectInfo>();
    TestDownLoadAdapter adapter=null;

    /**
     * Running downloaders keyed by resource URL; DownloadTask adds one per URL and mHandler
     * removes it on completion, which lets pauseDownload find the active one.
     */
    private Map<String, Downloader> downloaders = new HashMap<String, Downloader>();//存放下载器
    /**
     * Progress bars keyed by the same URLs; an entry exists only while that download's bar is on
     * screen.
     */
    private Map<String, ProgressBar> ProgressBars = new HashMap<String, ProgressBar>();//存放进度条

    /**
     * 显示进度
     */
    private void showProgress(LoadInfo loadInfo, String url, View view){
        // A bar is created once per URL, so restarting a paused download reuses its existing bar.
        ProgressBar bar=ProgressBars.get(url);
        if(bar==null){
            // For a file size of -1 only a toast appears and no bar is added, so mHandler finds no
            // bar for that URL and ignores its progress.
            if(loadInfo.getFileSize()==-1){
                toast("暂无数据,无法下载");
            } else {
                // The bar's max is the file size and its start is the completed amount, so a
                // resumed download begins part-filled.
                bar=new ProgressBar(this,null, android.R.attr.progressBarStyleHorizontal);
                bar.setMax(loadInfo.getFileSize());
                bar.setProgress(loadInfo.getComplete());
                ProgressBars.put(url, bar);
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, 20);
                // The bar, full width and 20 pixels tall, is appended to the grandparent of the
                // clicked view; mHandler later removes it from that same container.
                LinearLayout layout2 = (LinearLayout) view.getParent();
                LinearLayout layoutParent = (LinearLayout) layout2.getParent();
                layoutParent.addView(bar, params);
            }
        }
    }

    /**
     * Download folder: the files cache folder, not the audio folder used by onclick.
     */
    String imagePath = AppCacheUtils.getPathByFolderType(AppCacheUtils.FolderType.files);
    String localfile;

    /**
     * 开始下载
     */
    public void startDownload(View view){
        LinearLayout layout2 = (LinearLayout) view.getParent();
        TextView btn_start = (TextView) layout2.findViewById(R.id.ib_download);//正在下载布局
        TextView tv_title = (TextView) layout2.findViewById(R.id.tv_title);
        // The row's title text links the clicked view to its resource; it is matched against data,
        // and the last row with that name supplies the URL.
        String resouceName = tv_title.getText().toString();
        String url=null;
        for(int i=0;i<data.size();i++){
            if(data.get(i).getProjectName().equals(resouceName)){
                url = data.get(i).getProjectUrl();
            }
        }
        // The local name is the last URL segment: ".../docs/guide.pdf" saves as imagePath +
        // "/guide.pdf". url starts null, so the title must have matched a row.
        localfile = imagePath+"/"+url.substring(url.lastIndexOf("/")+1);
        // Passed as a string because all task parameters are strings; doInBackground parses it
        // back to 5.
        String threadcount="5";
        DownloadTask task = new DownloadTask(view);
        /** 开启 任务 */
        task.execute(new String[] { url, localfile, threadcount });
    }

    /**
     * 暂停下载
     */
    public void pauseDownload(View view){
        LinearLayout layout2 = (LinearLayout) view.getParent();
        TextView tv_title = (TextView) layout2.findViewById(R.id.tv_title);
        String resouceName = tv_title.getText().toString();
        TextView pause = (TextView) layout2.findViewById(R.id.btn_pause);
        String content = pause.getText().toString();
        String filepath = null;
        // The pause button reads "打开" only after mHandler has finished the download, so here it
        // opens the saved file instead of pausing.
        if(content.equals("打开")){
            // The path comes from the download record whose URL matches a row with this title.
            for(int i=0;i<downLoad.size();i++){
                for(int k=0;k<data.size();k++){
                    if(downLoad.get(i).getUrl().equals(data.get(k).getProjectUrl())
                            && data.get(k).getProjectName().equals(resouceName)){
                        filepath = downLoad.get(i).getPath();
                        break;
                    }
                }
            }
            LogUtils.i("filepath", filepath);
            // A null or empty path means no record matched, so a toast is shown instead of opening
            // a viewer.
            if(filepath == null || filepath.length() == 0){
                toast("文件不存在");
            } else {
                IntentBuilder.viewFile(this, filepath);
            }
        } else {
            String url=null;
            for(int i=0;i<data.size();i++){
                if(data.get(i).getProjectName().equals(resouceName)){
                    url = data.get(i).getProjectUrl();
                }
            }
            // The downloader for this URL must still be in the map, which holds while the download
            // is unfinished.
            downloaders.get(url).pause();
            LinearLayout layout1 = (LinearLayout) view.getParent();
            TextView btn_start = (TextView) layout1.findViewById(R.id.ib_download);//正在下载布局
            // Showing start again lets the next tap call startDownload, which resumes with this
            // paused downloader.
            pause.setVisibility(View.GONE);
            btn_start.setVisibility(View.VISIBLE);
        }

    }


    /**
     * 下载线程
     */
    class DownloadTask extends AsyncTask<String, Integer, LoadInfo> {
        /**
         * Set on the worker thread by doInBackground and read by onPostExecute.
         */
        Downloader downloader = null;
        /**
         * The clicked view; its parent row holds the start and pause buttons.
         */
        View v = null;
        String urlstr = null;

        public DownloadTask(View v){
            this.v=v;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work and swaps start for pause at once.
            View view1 = (View) v.getParent();
            TextView btn_start = (TextView) view1.findViewById(R.id.ib_download);//正在下载布局
            TextView btn_pause = (TextView) view1.findViewById(R.id.btn_pause);//暂停下载布局
            btn_start.setVisibility(View.GONE);
            btn_pause.setVisibility(View.VISIBLE);
        }

        @Override
        protected LoadInfo doInBackground(String... params) {
            urlstr = params[0];
            String localfile = params[1];
            int threadcount = Integer.parseInt(params[2]);
            // Reusing the mapped Downloader lets a paused download resume. A new one is given
            // mHandler, so its progress messages reach this activity.
            downloader = downloaders.get(urlstr);
            if (downloader == null) {
                downloader = new Downloader(urlstr, localfile, threadcount, SafetyDetailActivity.this, mHandler);
                downloaders.put(urlstr, downloader);
            }
            // A downloader that is already running yields null and onPostExecute then does
            // nothing, so a second tap cannot start it twice.
            if (downloader.isdownloading())
                return null;
            // getDownloaderInfors runs here, off the UI thread; its LoadInfo supplies the file
            // size and completed amount for the bar.
            return downloader.getDownloaderInfors();
        }

        /**
         * 在doInBackground 执行完成后，onPostExecute 方法将被UI 线程调用，
         * 后台的计算结果将通过该方法传递到UI 线程，并且在界面上展示给用户.
         * onPostExecute:对UI 进行设置
         */


        @Override
        protected void onPostExecute(LoadInfo loadInfo) {
            // Runs on the UI thread; the bar is added before download starts so early progress
            // messages find it.
            if (loadInfo != null) {
                // 显示进度条
                showProgress(loadInfo, urlstr, v);
                // 采用开始下载的方式进行下载
                downloader.download();
            }
        }
    }




    /**
     * 处理下载器发来的进度消息
     */
    private Handler mHandler = new Handler() {
        // The handler is created on the activity's thread, so downloader messages are handled
        // where views may be changed.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 1 is a progress step: arg1 is the amount just completed, and the bundle
                // holds the URL and the saved path.
                case 1:
                    // 下载中
                    Bundle b = msg.getData();
                    String url = b.getString("url");
                    String path = b.getString("path");
                    int length = msg.arg1;//传递过来的进度
                    ProgressBar bar = ProgressBars.get(url);
                    // Messages for a URL without a bar are ignored.
                    if (bar != null) {
                        // 更新进度
                        bar.incrementProgressBy(length);
                        if (bar.getProgress() == bar.getMax()) {//下载完成
                            // 下载完成后,清除进度条并将map中的数据移除
                            LinearLayout layout2 = (LinearLayout) bar.getParent();
                            TextView title = (TextView) layout2.findViewById(R.id.tv_title);
                            // Removing the bar, its map entry and the downloader lets a later
                            // start for this URL begin afresh.
                            layout2.removeView(bar);
                            ProgressBars.remove(url);
                            Downloader flag = downloaders.get(url);
                            flag.reset();
                            // 下载完毕后,删除HashMap中下载器对象
                            downloaders.remove(url);
                            //把状态改成该文件已下载
                            AppDao.getInstance(mContext).updataComplete(1,url,path);

                                    // The row's pause button now reads "打开", which pauseDownload
                                    // treats as a request to open the file.
                                    TextView ib_download = (TextView) layout2.findViewById(R.id.ib_download);//正在下载布局
                                    TextView btn_pause = (TextView) layout2.findViewById(R.id.btn_pause);
                                    ib_download.setVisibility(View.GONE);
                                    btn_pause.setText("打开");
                                    LogUtils.i("位置",path);
                                    // Reloading the records lets pauseDownload find the path of
                                    // the file just saved.
                                    downLoad = AppDao.getInstance(mContext).getAllInfos(1);//取出所有下载资源
                        }
                    }
                    break;
            }
        };
    };

}

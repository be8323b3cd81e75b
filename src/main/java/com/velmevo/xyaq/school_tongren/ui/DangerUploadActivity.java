/*
 * A form screen for reporting a hazard: the user enters a title, location and description,
 * attaches up to three photos and a short video, picks a responsible leader, and submits
 * everything as one POST to the server. initView either starts from a photo passed in the intent
 * or refills the form from the first locally saved draft. It also asks the server for the team
 * leaders and either fills the leader directly or wires a popup chooser. image_path, bmp and
 * PhotoActivity.bitmap are kept as parallel lists: every add and delete touches all three at the
 * same index before gridviewInit rebuilds the photo strip.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseApplication;
import com.velmevo.xyaq.school_tongren.base.BaseFragmentActivity;
import com.velmevo.xyaq.school_tongren.im.ui.VideoActivity;
import com.velmevo.xyaq.school_tongren.model.BaseItem;
import com.velmevo.xyaq.school_tongren.model.CallVO;
import com.velmevo.xyaq.school_tongren.model.LocalDangerModel;
import com.velmevo.xyaq.school_tongren.model.SecurityManagerModel;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.Bimp;
import com.velmevo.xyaq.school_tongren.util.CommonUtil;
import com.velmevo.xyaq.school_tongren.util.DateFormatEnum;
import com.velmevo.xyaq.school_tongren.util.DateUtils;
import com.velmevo.xyaq.school_tongren.util.DefaultDailog;
import com.velmevo.xyaq.school_tongren.util.IntentUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.ScreenUtil;
import com.velmevo.xyaq.school_tongren.util.TextUtil;
import com.velmevo.xyaq.school_tongren.util.Util;
import com.velmevo.xyaq.school_tongren.view.ActionSheetDialog;
import com.velmevo.xyaq.school_tongren.view.SwitchButton;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.velmevo.xyaq.school_tongren.view.VideoInputDialog2;
import com.example.lamemp3.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DangerUploadActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
    @Bind(R.id.hidden_title)
    EditText hidden_title;
    @Bind(R.id.hidden_content)
    EditText hidden_content;
    @Bind(R.id.gv_img)
    GridView gv_img;
    @Bind(R.id.tv_level)
    TextView tv_level;
    @Bind(R.id.tv_type)
    TextView tv_type;
    @Bind(R.id.hidden_address)
    TextView hidden_address;
    @Bind(R.id.check)
    SwitchButton check;
    @Bind(R.id.layout_appoint)
    LinearLayout layoutAppoint;
    @Bind(R.id.layout_type)
    LinearLayout layoutType;
    @Bind(R.id.layout_level)
    LinearLayout layoutLevel;
    @Bind(R.id.layout_accept)
    LinearLayout layoutAccept;
    @Bind(R.id.tv_people)
    EditText tv_people;
    @Bind(R.id.btn_submit)
    Button btn_submit;
    /**
     * Name handed to the camera intent. The captured photo's path is read back from
     * IntentUtils.filePath in onActivityResult.
     */
    private String temp_file = "";

    /**
     * 图片选择后，缓存路径
     */
    public List<String> image_path = new ArrayList<>();

    /**
     * Thumbnails shown in the grid and encoded for upload. Index i here matches index i in
     * image_path and in PhotoActivity.bitmap.
     */
    public List<Bitmap> bmp = new ArrayList<>();
    @Bind(R.id.tv_nowstate)
    CheckBox tv_nowstate;

    public DangerUploadActivity() {
        super(R.layout.activity_upload_danger);
    }
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    /**
     * Row id of the draft loaded in initView. After a successful upload it is used to delete
     * exactly that draft.
     */
    int hiddenId;
    /**
     * True when the screen is opened with a fresh photo path. False means the form is refilled
     * from a saved draft.
     */
    boolean isNew = false;
    @Override
    public int getTitleName() {
        return R.string.title_upload_danger;
    }

    Bitmap bitmap;
    private String host;
    private String path;

    @Bind(R.id.addaudio)
    ImageView addaudio;
    DbManager db;
    /**
     * Selected category id sent with a draft. "0" is stored when the picked category has id "-1".
     */
    String nType = "0";
    /**
     * Selected urgency id. The level ids are 1-based positions in mLevelData, so the default "1"
     * is the first label.
     */
    String nLevel = "1";
    List<BaseItem> mType = null;
    List<BaseItem> mLevel = null;
    /**
     * Index i becomes level id i+1 in hiddenCategory, so the third label has id "3".
     */
    String[] mLevelData = {"一般", "紧急", "特急"};
    /**
     * Photo paths of the loaded draft, split from its single "%"-joined photo field.
     */
    String[] img_arr = null;
    SecurityManagerModel hiddenData = null;

    @Override
    public void initData() {

    }

    /**
     * Runs the setup once the layout is bound. It reads the intent to pick a start mode, wires the
     * title bar and video button, issues the leader query and builds the popup and photo grid.
     */
    @Override
    public void initView() {
        BaseApplication applicationContext = (BaseApplication) getApplicationContext();
        db = x.getDb(BaseApplication.config);
        // The shared static list is cleared first so its indexes start at 0 alongside bmp and
        // image_path.
        PhotoActivity.bitmap.clear();
        // Creates the video folder under the storage root when it is missing.
        String savePath = StorageUtil.getSDPath();
        String mFileName = savePath + "xiaoge" + "/" + "video";
        File dirFile = new File(mFileName);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        try {
            // A missing extras bundle, path or draft throws inside this try. The exception is only
            // printed, so the form simply stays empty.
            Bundle bundle = getIntent().getExtras();
            isNew = bundle.getBoolean("isNew", false);
            if (isNew) {
                String temp = bundle.getString("path");
                // An empty path adds nothing, leaving the grid with only the add cell.
                if (temp.length() > 0) {
                    image_path.add(temp);
                    bitmap = IntentUtils.getSmallBitmap(temp);
                    PhotoActivity.bitmap.add(bitmap);
                    bmp.add(bitmap);
                    gridviewInit();
                }
            } else {
                //取本地保存的第一条隐患记录
                Selector selector = db.selector(LocalDangerModel.class);
                LocalDangerModel hiddenData = (LocalDangerModel) selector.findFirst();
                hiddenId = hiddenData.getId();
                hidden_title.setText(hiddenData.getTitle());
                hidden_address.setText(hiddenData.getLocation());
                //根据类别id得到字典表内容
                if (mType != null) {
                    for (BaseItem item : mType) {
                        if (item.getId().equals(hiddenData.getCategory())) {
                            tv_type.setText(item.getTitle());
                            break;
                        }
                    }
                } else tv_type.setText("其他");
                //根据紧急类型得到字典表内容
                if (mLevel != null) {
                    for (BaseItem item : mLevel) {
                        if (item.getId().equals(hiddenData.getUrgency())) {
                            tv_level.setText(item.getTitle());
                            break;
                        }
                    }
                } else tv_level.setText("一般");
                hidden_content.setText(hiddenData.getDescription());

                // SaveLocalDanger writes paths as "a.jpg%b.jpg%". Split drops trailing empty
                // strings, giving ["a.jpg","b.jpg"]. An empty field splits to [""], which the
                // length check below skips.
                img_arr = hiddenData.getPhoto().split("%");
                //初始化图片
                if (img_arr.length > 0) {
                    for (int i = 0; i < img_arr.length; i++) {
                        if (img_arr[i].length() > 0) {
                            image_path.add(img_arr[i]);
                            bitmap = IntentUtils.getSmallBitmap(img_arr[i]);
                            PhotoActivity.bitmap.add(bitmap);
                            bmp.add(bitmap);
                        }
                    }
                    gridviewInit();
                }
                //初始化复选框
                if (hiddenData.getIsaccept().equals("1")) {
                    check.setChecked(true);
                } else check.setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        layoutType.setOnClickListener(this);
        // The activity is the left button's listener, so a back tap goes through onClick.
        mTitleBarView.setBtnLeftOnclickListener(this);
        mTitleBarView.setBtnLeft(R.mipmap.ic_back1, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(getTitleName());
        host = AppShareData.getHost();

        // A tap opens the recording dialog only when requestVideo reports that both camera and
        // microphone are granted. Otherwise the permission request is shown and the user must tap
        // again.
        addaudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof FragmentActivity){
                    FragmentActivity activity = mContext;
                    if (requestVideo(activity)){
                        VideoInputDialog2.show(activity.getSupportFragmentManager());
                    }
                }
            }
        });

        // Asks the server for the enterprise's team leaders. A status of 1 comes with a teamarr
        // array of leader_id and leader_name pairs.
        fh.post((host + "/index.php/Api/Danger/checkteam.html?account_id=" + AppShareData.getEnterpriseId()), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    int status = json.optInt("status");
                    if (status == 1) {
                        JSONArray teamarr = json.optJSONArray("teamarr");
                        // With exactly one leader, the name and id are filled directly and no
                        // chooser is wired. With zero or several leaders, tv_people opens the
                        // popup, which for zero leaders shows an empty list.
                        if (teamarr.length() == 1){
                            tv_people.setText(teamarr.getJSONObject(0).getString("leader_name"));
                            category = teamarr.getJSONObject(0).getString("leader_id");
                        }else {
                            tv_people.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    pop2_tv.setText("安全主任");
                                    pop_ls2.setAdapter(new Myadapter2(categoryarrlist));
                                    pop2.showAtLocation(btn_submit, Gravity.BOTTOM, 0, 0);
                                    Util.backgroundAlpha((Activity) DangerUploadActivity.this, 0.8f);

                                }
                            });
                            // Each leader is appended to categoryarrlist. Myadapter2 reads this
                            // list when the popup is opened.
                            for (int i = 0; i < teamarr.length(); i++) {
                                JSONObject json1 = teamarr.getJSONObject(i);
                                CallVO call = new CallVO();
                                call.setId(json1.optString("leader_id"));
                                call.setName(json1.optString("leader_name"));
                                categoryarrlist.add(call);
                            }
                        }

                    } else {
                        toast("请设置安全主任再提交隐患");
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
        // pop2 must exist before the tv_people listener above can show it.
        initPop2();
        //初始化九宫格
        gridviewInit();
    }

    /**
     * Runtime permission checks apply from API 23 (M) on. Older versions grant permissions at
     * install time.
     */
    private boolean afterM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Returns true only when camera and audio are both granted, or before API 23. Otherwise it
     * requests the missing ones under request code 100 and returns false. For example, with camera
     * granted but audio missing, only RECORD_AUDIO is requested.
     */
    private boolean requestVideo(Activity context){
        if (afterM()){
            List<String> permissionsList = new ArrayList<>();
            //缺少CAMERA或者RECORD_AUDIO权限，就需要去申请这些权限
            if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.CAMERA);
            }
            if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(Manifest.permission.RECORD_AUDIO);
            }
            if (permissionsList.size() != 0) {
                context.requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), 100);
                return false;
            } else {
                int hasPermission = context.checkSelfPermission(Manifest.permission.CAMERA);
                if (hasPermission != PackageManager.PERMISSION_GRANTED) {//相机权限
                    context.requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
                    return false;
                } else {
                    return true;
                }
            }
        }else {
            return true;
        }
    }

    private PopupWindow pop2;
    private ListView pop_ls2;
    private TextView pop2_tv;

    /**
     * Builds the leader chooser popup once. Because it is focusable and outside-touchable, a tap
     * outside dismisses it, and dismissing restores the background alpha that was dimmed to 0.8
     * when it opened.
     */
    private void initPop2() {
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.sercet_pop2, null);

        pop_ls2 = (ListView) contentView
                .findViewById(R.id.eme_deatil_list);
        pop2_tv = (TextView) contentView.findViewById(R.id.pop2_tv);
        pop2 = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pop2.setFocusable(true);
        // 设置弹窗出现和消失动画
        pop2.setAnimationStyle(R.style.popwin_anim_style);
        pop2.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_e));
        pop2.setOutsideTouchable(true);
        pop2.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.backgroundAlpha(DangerUploadActivity.this, 1.0f);// 恢复背景
            }
        });
    }

    /**
     * Leader id sent as leader_id. It is set by the single-leader response or by a row tap in
     * Myadapter2.
     */
    private String category = "";
    private List<CallVO> categoryarrlist = new ArrayList<>();
    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // Dispatches by view id. The type and level rows open a picker built from the dictionary
        // titles, and the title bar's left button runs Close.
        switch (view.getId()) {
            case R.id.tv_type:
                // The array is sized before the check. With an empty category list no dialog
                // opens, while the level case always opens one.
                String[] data = new String[mType.size()];
                if (mType.size() > 0) {
                    for (int i = 0; i < mType.size(); i++) {
                        data[i] = mType.get(i).getTitle();
                    }
                    CreateDialog(tv_type, "隐患类别", data);
                }
                break;
            case R.id.tv_level:
                String[] dataLevel = new String[mLevel.size()];
                for (int i = 0; i < mLevel.size(); i++) {
                    dataLevel[i] = mLevel.get(i).getTitle();
                }
                CreateDialog(tv_level, "紧急度", dataLevel);
                break;
            case R.id.title_btn_left:
                Close();
                break;
            default:
                break;
        }
    }

    /**
     * 9宫格
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(arg1.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        // GridAdapter puts the add cell last, so a position equal to bmp.size() is that cell and
        // opens the source chooser: camera uses request 2 and gallery uses request 1. Any other
        // position opens PhotoActivity at that index, which points at the same photo because the
        // lists are parallel.
        if (arg2 == bmp.size()) {
            if (bmp.size() > 3) {
                toast("图片添加已达到上限");
            } else {
                new ActionSheetDialog(DangerUploadActivity.this)
                        .builder()
                        .setTitle("图片来源")
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.BG,
                                new ActionSheetDialog.OnSheetItemClickListener() {

                                    @Override
                                    public void onClick(int which) {
                                        // The file name is built from
                                        // CommonUtil.getDayTime("date"). The captured image is
                                        // later read through IntentUtils.filePath.
                                        temp_file = "xg_" + CommonUtil.getDayTime("date") + ".jpg";
                                        startActivityForResult(IntentUtils.invokeCamera(temp_file), 2);
                                    }
                                })
                        .addSheetItem("从手机相册选取",
                                ActionSheetDialog.SheetItemColor.BG, new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        startActivityForResult(IntentUtils.invokeGallery(), 1);
                                    }
                                }).show();

            }
        } else {
            Intent intent = new Intent(this, PhotoActivity.class);
            intent.putExtra("ID", arg2);
            startActivity(intent);
        }
    }

    /**
     * One client is shared by the leader query and the upload.
     */
    FinalHttp fh = new FinalHttp();

    /**
     * Rebuilds the adapter and sizes the grid to the cell count: bmp.size()+1 while there are
     * fewer than 3 photos, otherwise bmp.size(). With ScreenUtil.width 1080 and 2 photos: size is
     * 3, width is 1080*3/3-10 = 1070, and each column is 1080/3-10 = 350.
     */
    public void gridviewInit() {
        GridAdapter adatper = new GridAdapter(this);
        adatper.setSelectId(0);
        int size = 0;
        if (bmp.size() < 3) {
            size = 1 + bmp.size();// 总的个数
        } else {
            size = bmp.size();
        }
        GridView gridview = (GridView) findViewById(R.id.gv_img);
        ViewGroup.LayoutParams params = gridview.getLayoutParams();
        final int width = ScreenUtil.width * size / 3 - 10;// GridView的宽度
        params.width = width;

        gridview.setLayoutParams(params);
        gridview.setColumnWidth(ScreenUtil.width / 3 - 10);
        gridview.setStretchMode(GridView.NO_STRETCH);
        gridview.setNumColumns(size);
        gridview.setAdapter(adatper);
        gridview.setOnItemClickListener(this);

        final HorizontalScrollView hsvSelectImg = (HorizontalScrollView) findViewById(R.id.icar_horizon);
        ViewTreeObserver vto = hsvSelectImg.getViewTreeObserver();
        // The listener waits until layout is known, scrolls the strip to its end so the newest
        // cell is visible, and removes itself so it fires once. Returning false cancels that
        // frame, so the next frame is drawn already scrolled.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                hsvSelectImg.scrollTo(width, 0);
                hsvSelectImg.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }


    // 从相机、相册或视频录制回来的数据
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. The request codes are 1 for gallery, 2 for
        // camera and 1003 for a recorded video.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // The gallery returns a content Uri, which is resolved to a file path so it
                    // can be stored in a draft.
                    String filePath = IntentUtils.getPathFromUri(DangerUploadActivity.this, data.getData());
                    image_path.add(filePath);
                    bitmap = IntentUtils.getSmallBitmap(filePath);
                    PhotoActivity.bitmap.add(bitmap);
                    bmp.add(bitmap);
                    gridviewInit();
                    break;
                case 2:
                    image_path.add(IntentUtils.filePath);
                    bitmap = IntentUtils.getSmallBitmap(IntentUtils.filePath);
                    // The dimensions are halved until the bitmap fits in 2 MiB (2,097,152 bytes).
                    // For example, a 4000x3000 ARGB_8888 bitmap of 48,000,000 bytes becomes
                    // 2000x1500 (12,000,000), then 1000x750 (3,000,000), then 500x375 (750,000),
                    // where the loop stops.
                    while (bitmap.getByteCount() > 1024 * 1024 * 2) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
                    }
                    LogUtils.i("zsm--->中压缩", bitmap.getByteCount() + "");
                    bitmap = Bimp.imageZoom(bitmap, 200);
                    LogUtils.i("zsm--->最终压缩", bitmap.getByteCount() + "");
                    PhotoActivity.bitmap.add(bitmap);
                    bmp.add(bitmap);
                    gridviewInit();
                    break;
                case 1003:
                    // The result carries the local video path and a remote url. The url is sent as
                    // video_url and also counts as media in the upload check.
                    path = data.getStringExtra("path");
                    videourl = data.getStringExtra("url");
                    // Kind 1 is MINI_KIND. This thumbnail is later encoded as video_img.
                    thumb = ThumbnailUtils.createVideoThumbnail(path, 1);
                    addaudio.setImageBitmap(thumb);
                    // Replaces the recording listener, so after a video exists, tapping its
                    // thumbnail plays it instead of recording again.
                    addaudio.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, VideoActivity.class);
                            intent.putExtra("path", path);
                            mContext.startActivity(intent);
                        }
                    });
                    toast("上传小视频成功");
                    break;
            }
        }
    }

    /**
     * 弹框
     */
    private void CreateDialog(final TextView view, final String title, final String[] data) {
        // The title string decides which list index i refers to: the urgency title sets nLevel,
        // and any other title reads mType, where id "-1" becomes nType "0". The chosen label is
        // then shown in the tapped view.
        AlertDialog.Builder builder = new AlertDialog.Builder(DangerUploadActivity.this).setTitle(title).
                setItems(data, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        if (title.equals("紧急度")) nLevel = mLevel.get(i).getId();
                        else if (!(mType.get(i).getId()).equals("-1")) nType = mType.get(i).getId();
                        else nType = "0";
                        view.setText(data[i]);
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Runs on key down only, so one back press runs Close once. The back event is consumed here.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() != KeyEvent.ACTION_UP)) {
            Close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void Close() {
        // Closes at once when both title and description are empty, even if photos were added.
        // Otherwise it asks for confirmation in a sheet that cannot be dismissed by tapping
        // outside.
        if (TextUtil.isEmpty(hidden_title.getText().toString()) && TextUtil.isEmpty(hidden_content.getText().toString()))
            defaultFinish(SkipType.RIGHT_OUT);
        else {
            new ActionSheetDialog(DangerUploadActivity.this)
                    .builder()
                    .setTitle("退出隐患上报")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addSheetItem("确定", ActionSheetDialog.SheetItemColor.BG,
                            new ActionSheetDialog.OnSheetItemClickListener() {

                                @Override
                                public void onClick(int which) {
                                    defaultFinish(SkipType.RIGHT_OUT);
                                }
                            }).show();
        }
    }


    @OnClick(R.id.btn_submit)
    public void btn_submit(View view) {
        // Uploads only after CheckNull passes. uploadHidden then adds its own leader and media
        // checks.
        if (CheckNull())
            uploadHidden();
    }

    private boolean CheckNull() {
        // The fields are checked in order and only the first failure is reported. For example,
        // with both content and address empty, only the content field shakes.
        boolean valid = false;
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        if (TextUtil.isEmpty(hidden_content.getText().toString())) {
            hidden_content.startAnimation(shake);
        } else if (TextUtil.isEmpty(hidden_address.getText().toString())) {
            hidden_address.startAnimation(shake);
        } else if (TextUtil.isEmpty(tv_people.getText().toString().trim())) {
            toast("请选择隐患负责人");
        } else valid = true;
        return valid;
    }

    /**
     * Saves the form as a local draft, after the same validation as submit, and then closes with
     * RESULT_OK. Photo paths are joined as "a%b%", which initView splits back. A new form adds a
     * row, while a form loaded from a draft first deletes every draft row, so the saved one
     * replaces them.
     */
    public void SaveLocalDanger() {
        if (CheckNull()) {
            LocalDangerModel hidden = new LocalDangerModel();
            hidden.setUserId(AppShareData.getUserId());
            hidden.setTitle(hidden_title.getText().toString());
            hidden.setLocation(hidden_address.getText().toString());
            hidden.setDescription(hidden_content.getText().toString());
            hidden.setCategory(nType);
            hidden.setUrgency(nLevel);
            hidden.setIsaccept(check.isChecked() ? "1" : "0");
            String imgPath = "";
            for (int i = 0; i < image_path.size(); i++) {
                imgPath += image_path.get(i).toString() + "%";
            }
            hidden.setPhoto(imgPath);
            hidden.setLastTime(DateUtils.getToDate(DateFormatEnum.ymdhms.getType()));
            if (isNew) {
                try {
                    db.save(hidden);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    db.delete(LocalDangerModel.class);
                    db.save(hidden);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            setResult(RESULT_OK);
            defaultFinish(SkipType.RIGHT_OUT);
        }
    }

    /**
     * Stays empty until a 1003 result arrives. Once set, it adds video_img and satisfies the
     * photo-or-video requirement.
     */
    private String videourl = "";
    private Bitmap thumb;
    /**
     * Builds every parameter first, then checks for a leader and for at least one photo or video
     * before posting. status is "1" when tv_nowstate is checked, otherwise "0".
     */
    private void uploadHidden() {
        AjaxParams p = new AjaxParams();
        p.put("pid", AppShareData.getUserId());
        p.put("account_id", AppShareData.getEnterpriseId());
        p.put("title", hidden_title.getText().toString().trim());
        p.put("position", hidden_address.getText().toString().trim());
        p.put("description", hidden_content.getText().toString().trim());
        p.put("leader_id", category);
        p.put("leader_name", tv_people.getText().toString().trim());
        p.put("video_url", videourl);
        if (tv_nowstate.isChecked()){
            p.put("status","1");
        }else {
            p.put("status","0");
        }
        if (!TextUtil.isEmpty(videourl))
            p.put("video_img", CommonUtil.getImageContent(thumb));

        if (tv_people.getText().toString().trim().equals("")){
            toast("请选择一个安全主任");
        }else if (bmp.size() == 0 && TextUtil.isEmpty(videourl)) {
            toast("请至少上传一张图片或视频！");
        } else {
            // Images are sent as img, img2 and img3 according to the count. With 2 photos only img
            // and img2 are sent. Any other count, 0 or more than 3, sends all three keys as empty
            // strings.
            switch (bmp.size()) {
                case 1:
                    p.put("img", CommonUtil.getImageContent(bmp.get(0)));
                    break;
                case 2:
                    p.put("img", CommonUtil.getImageContent(bmp.get(0)));
                    p.put("img2", CommonUtil.getImageContent(bmp.get(1)));
                    break;
                case 3:
                    p.put("img", CommonUtil.getImageContent(bmp.get(0)));
                    p.put("img2", CommonUtil.getImageContent(bmp.get(1)));
                    p.put("img3", CommonUtil.getImageContent(bmp.get(2)));
                    break;
                default:
                    p.put("img", "");
                    p.put("img2", "");
                    p.put("img3", "");
                    break;
            }
            // The progress dialog is dismissed on success, on a server error status and on network
            // failure.
            dialog = DefaultDailog.show(this, "正在上传", true, null);
            fh.post(host + "/index.php/Api/Danger/createdanger.html", p, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    System.out.println(s);
                    try {
                        JSONObject obt = new JSONObject(s);
                        // Status 1 means the hazard was created. The draft this form came from is
                        // then deleted by hiddenId, and a new form has no draft to delete.
                        if (obt.optInt("status") == 1) {
                            if (!isNew) {
                                try {
                                    db.delete(LocalDangerModel.class, WhereBuilder.b("id", "=", hiddenId));
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                            }
                            dialog.dismiss();
                            toast("上报成功");
                            setResult(RESULT_OK);
                            defaultFinish(SkipType.RIGHT_OUT);
                        } else {
                            dialog.dismiss();
                            toast(obt.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    super.onFailure(t, errorNo, strMsg);
                    toast(R.string.network_error);
                    dialog.dismiss();
                }
            });
        }
    }

    private DefaultDailog dialog;

    /**
     * 隐患类别
     */
    private void hiddenCategory() {
        // Loads the category dictionary: on status 1, each key of the data object becomes an id
        // and its value a title. It also builds the fixed urgency list with ids "1" to "3".
        Map<String, Object> p = new HashMap<>();
        p.put("accountid", AppShareData.getEnterpriseId());
        String url = null;
        fh.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                LogUtils.i("zsm--->隐患类别", s);
                try {
                    JSONObject obt = new JSONObject(s);
                    // The list is replaced before the status check, so a non-1 status leaves an
                    // empty category list.
                    mType = new ArrayList<>();
                    if (obt.optInt("status") == 1) {
                        JSONObject ob = obt.getJSONObject("data");
                        Iterator<String> it = ob.keys();
                        while (it.hasNext()) {
                            BaseItem item = new BaseItem();
                            String key = it.next();
                            String values = ob.optString(key);
                            item.setId(key);
                            item.setTitle(values);
                            // The "-1" entry is moved to the front so it appears first in the
                            // picker. CreateDialog stores it as "0".
                            if (key.equals("-1")) mType.add(0, item);
                            else mType.add(item);
                        }
                        mLevel = new ArrayList<>();
                        for (int i = 0; i < mLevelData.length; i++) {
                            BaseItem item = new BaseItem();
                            item.setId((i + 1) + "");
                            item.setTitle(mLevelData[i]);
                            mLevel.add(item);
                        }
                    } else {
                        toast(obt.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                toast(R.string.network_error);
            }
        });
    }

    /**
     * Shows one cell per photo plus a trailing add cell while there are fewer than 3 photos. Every
     * delete rebuilds the grid through gridviewInit.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater; // 视图容器
        private int selectId = -1;// 选中的位置

        private boolean shape;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // For example, 2 photos give 3 cells (two photos and the add cell), and 3 photos give
            // 3 cells with no add cell.
            return (bmp.size() < 3) ? (1 + bmp.size()) : bmp.size();
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectId(int position) {
            selectId = position;
        }

        public int getSelectId() {
            return selectId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int id = position;
            // Recycled rows reuse the holder stored in the tag, which avoids repeated findViewById
            // calls.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.layout_girdview_item, null);
                holder.image = (ImageView) convertView.findViewById(R.id.item_show_image);
                holder.btButton = (Button) convertView.findViewById(R.id.item_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The add cell shows the add icon and hides its delete button. If it would be the
            // fourth cell, its image is hidden too.
            if (position == bmp.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.btn_add_pic));
                holder.btButton.setVisibility(View.GONE);
                if (position == 3) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.image.setImageBitmap(bmp.get(position));
            }

            // 按钮单击事件
            holder.btButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    PhotoActivity.bitmap.remove(id);
                    image_path.remove(id);
                    bmp.get(id).recycle();
                    bmp.remove(id);
                    gridviewInit();
                }
            });

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
            public Button btButton;
        }
    }

    /**
     * 事件类
     */
    private class UploadPhotoListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0: // 拍照
                    temp_file = "xg_" + CommonUtil.getDayTime("date") + ".jpg";
                    startActivityForResult(IntentUtils.invokeCamera(temp_file), 2);
                    break;
                case 1:// 本地相册选取
                    startActivityForResult(IntentUtils.invokeGallery(), 1);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Lists the leaders in the popup. A row tap stores the leader's id in category, closes the
     * popup and shows the name in tv_people.
     */
    class Myadapter2 extends BaseAdapter {
        private LinearLayout pop_item_rl;
        private TextView tv;
        private TextView tv2;
        private List<CallVO> ls;

        public Myadapter2(List<CallVO> ls) {
            this.ls = ls;

        }

        @Override
        public int getCount() {
            return ls.size();
        }

        @Override
        public Object getItem(int position) {
            return ls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            // A new row view is inflated on every call and convertView is not reused. The row
            // fields therefore only point at the most recently built row.
            View contentView = LayoutInflater.from(mContext).inflate(
                    R.layout.pop3_item, null);
            pop_item_rl = (LinearLayout) contentView
                    .findViewById(R.id.pop_item_rl);
            pop_item_rl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    category = ls.get(position).getId();
                    if (pop2.isShowing()) {
                        pop2.dismiss();
                    }
                    tv_people.setText(ls.get(position).getName());
                }
            });
            tv = (TextView) contentView.findViewById(R.id.pop_item_tv);
            tv2 = (TextView) contentView.findViewById(R.id.pop_item_tv3);
            // The third text view in the row layout is not used here, so it is hidden.
            tv2.setVisibility(View.GONE);

            tv.setText(ls.get(position).getName());

            return contentView;
        }

    }
}

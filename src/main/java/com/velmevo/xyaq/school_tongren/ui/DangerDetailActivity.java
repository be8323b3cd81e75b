/*
 * Shows one hazard record passed in through the intent, loads its full detail from the server, and
 * lets the current user act on it according to role and status. initView starts the asynchronous
 * detail request; its success handler fills the state fields, the handler and category lists and
 * the timeline, then calls initLayout, which chooses the visible blocks and sets what the submit
 * button posts. The three submit methods read those state fields and the popup selections, so they
 * only work after the response has arrived. Rectification photos live in bmp and image_path, kept
 * in the same order, and are copied into the static PhotoActivity.bitmap list whenever the viewer
 * is opened.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.BaseItem;
import com.velmevo.xyaq.school_tongren.model.CallVO;
import com.velmevo.xyaq.school_tongren.model.LocalDangerModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.Bimp;
import com.velmevo.xyaq.school_tongren.util.CommonUtil;
import com.velmevo.xyaq.school_tongren.util.DefaultDailog;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.IntentUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.ScreenUtil;
import com.velmevo.xyaq.school_tongren.util.TextUtil;
import com.velmevo.xyaq.school_tongren.util.Util;
import com.velmevo.xyaq.school_tongren.view.ActionSheetDialog;
import com.velmevo.xyaq.school_tongren.view.MyListView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 隐患详情页
 */
public class DangerDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Request codes for the evaluation and revoke screens. onActivityResult tells them apart from
     * the picker codes 1 (gallery) and 2 (camera), so new codes must not reuse any of these four
     * values.
     */
    public static final int Evaluate_REQUEST_CODE = 4;//隐患评价
    public static final int Revoke_REQUEST_CODE = 5;//隐患撤销
    /**
     * One FinalHttp client serves the detail GET and all three submit POSTs.
     */
    FinalHttp httpClient = new FinalHttp();
    /**
     * File paths of the rectification photos picked on this screen, kept in the same order as bmp;
     * the grid's delete button removes the same index from both lists.
     */
    public List<String> image_path = new ArrayList<String>();
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.hidden_title)
    TextView hidden_title;
    @Bind(R.id.hidden_content)
    EditText hidden_content;
    @Bind(R.id.ed_remark)
    EditText ed_remark;
    @Bind(R.id.ed_remark_accept)
    EditText ed_remark_accept;
    @Bind(R.id.hidden_img1)
    ImageView hidden_img1;
    @Bind(R.id.hidden_img2)
    ImageView hidden_img2;
    @Bind(R.id.hidden_img3)
    ImageView hidden_img3;

    @Bind(R.id.hidden_img1_advice)
    ImageView hidden_img1_zg;
    @Bind(R.id.hidden_img2_advice)
    ImageView hidden_img2_zg;
    @Bind(R.id.hidden_img3_advice)
    ImageView hidden_img3_zg;
    @Bind(R.id.tv_type)
    TextView tv_type;

    @Bind(R.id.hidden_image_layout)
    LinearLayout imageLayout;
    @Bind(R.id.hidden_image_layout_advice)
    LinearLayout imageLayoutzg;
    @Bind(R.id.hidden_address)
    TextView hidden_address;
    /**
     * Set by setImage only when the first hazard slot (hasImage) or the first rectification slot
     * (hasImagezg) gets a picture. The detail handler then hides the matching container while its
     * flag is still false.
     */
    boolean hasImage = false;
    boolean hasImagezg = false;
    /**
     * Base address from AppShareData, prefixed to every request path.
     */
    private String host;
    /**
     * Record taken from the launching intent's "data" extra. Only its id and its is_rate are read,
     * and is_rate is rewritten to "0" when missing and to "1" after an evaluation.
     */
    LocalDangerModel hiddenData = null;

    @Bind(R.id.danger_img)
    RelativeLayout danger_img;
    @Bind(R.id.danger_img1)
    TextView danger_img1;//流程1
    @Bind(R.id.danger_img2)
    TextView danger_img2;
    @Bind(R.id.danger_img3)
    TextView danger_img3;

    @Bind(R.id.tv_appoint)
    TextView tv_appoint;//指派人员

    @Bind(R.id.check)
    Switch check;
    @Bind(R.id.btn_submit)
    Button btn_submit;
    @Bind(R.id.layout_appoint)
    LinearLayout layout_appoint;
    @Bind(R.id.ll_type)
    LinearLayout ll_type;
    @Bind(R.id.layout_accept)
    RelativeLayout layout_accept;
    @Bind(R.id.layout_accept_view)
    View layout_accept_view;

    private List<Bitmap> bitmap = new ArrayList<Bitmap>();
    /**
     * Cancellation reasons. For status 5 the response's cancel_stat is matched against their ids
     * to show the reason text.
     */
    private List<CallVO> cause = CommonUtil.getDangerCause();

    /**
     * Current user id. It is sent as pid in every request and compared with acceptpid to decide
     * whether this user is the assigned handler.
     */
    private String pid;
    private String accountid;
    List<BaseItem> mType = null;

    FinalBitmap finalBitmap = null;
    private DefaultDailog dialog;
    /**
     * Handler entries (from teamarr) and category entries (from categoryarr) shown in the bottom
     * popup by Myadapter and Myadapter2. Neither list is cleared, so each detail load appends to
     * them once.
     */
    private List<CallVO> teamarrlist = new ArrayList<CallVO>();
    private List<CallVO> categoryarrlist = new ArrayList<CallVO>();

    /**
     * These strings are copied from dangerinfo in the detail response and stay null until it
     * arrives. initLayout and the submit methods compare them with equals, so they can run only
     * after the response.
     */
    private String Dangerstatus;//隐患状态
    private String do_time;//隐患要求完成时间
    private String acceptpid;//指派人员id
    private String is_builder;
    private String is_captain;
    private String auth_change;
    private String SUMITUrl;
    /**
     * Server id of the hazard, read from dangerinfo. It is sent as id in every submit and in the
     * bundles for the revoke and evaluate screens; it is distinct from hiddenId, which comes from
     * the intent and drives the detail request.
     */
    private int id;//隐患id
    @Bind(R.id.tv_appoint_hint)
    TextView tvAppointhHitn;
    @Bind(R.id.tv_state)
    TextView tv_state;//隐患处理结果
    String tempId;
    String tempName;
    String remark;
    @Bind(R.id.layout_remark)
    LinearLayout layout_remark;
    @Bind(R.id.tv_remark)
    TextView tv_remark;//隐患处理备注
    @Bind(R.id.hidden_image_layout_old)
    LinearLayout hidden_image_layout_old;//处理上传图片
    @Bind(R.id.layout_remark_accept)
    LinearLayout layout_remark_accept;//验收备注
    private String category_name = "";//隐患类型
    private String video_url;//视频地址
    private String video_img = "";//视频预览图

    /**
     * Timeline entries in flowarr order: the first object, every item of the second array, then
     * the third object. initLayout reverses this list before display, so the last flow step is
     * shown first.
     */
    private List<CallVO> listall = new ArrayList<CallVO>();

    @Bind(R.id.danger_ls)
    MyListView danger_ls;
    /**
     * The same timeline entries split by flow stage, one list per stage; only the setpop handlers
     * read them, through MyAdapter3.
     */
    private List<CallVO> list0 = new ArrayList<CallVO>();//流程1

    private List<CallVO> list1 = new ArrayList<CallVO>();//流程2
    private List<CallVO> list2 = new ArrayList<CallVO>();//流程3
    /**
     * Picker selections: newacceptpid and acceptusername are set by Myadapter, and category by
     * Myadapter2. Empty means nothing has been chosen yet, which the assign button checks before
     * posting.
     */
    private String newacceptpid = "";//指派人员
    private String acceptusername = "";//指派人员用户名
    private String category = "";//隐患类型id

    @Bind(R.id.hidden_video)
    ImageView hidden_video;
    @Bind(R.id.hidden_video_fl)
    FrameLayout hidden_video_fl;
    /**
     * Image URLs from the detail response; an empty string means the slot has no picture.
     * showImage checks them to decide which views to collect for PhotoActivity.
     */
    String image1 = "";//存储隐患图片1
    String image2 = "";//存储隐患图片2
    String image3 = "";//存储隐患图片3

    String zgimage1 = "";//存储整改图片1
    String zgimage2 = "";//存储整改图片2
    String zgimage3 = "";//存储整改图片3

    @Bind(R.id.tv_time)
    EditText tv_time;

    /**
     * Name for a camera shot, built when the camera item is chosen; the result handler reads
     * IntentUtils.filePath rather than this field.
     */
    private String temp_file = "";

    /**
     * Passes the activity's layout resource to BaseActivity.
     */
    public DangerDetailActivity() {
        super(R.layout.activity_danger_detail);
    }

    @Override
    public int getTitleName() {
        return R.string.title_danger_detail;
    }

    /**
     * Clears the static viewer list, reads the host and user ids, and takes the record from the
     * "data" extra; without that extra the following getId fails. Both popups are built before the
     * title bar is set up, and the detail request starts last. Everything else on the screen is
     * configured when that request answers.
     */
    @Override
    public void initView() {
        // PhotoActivity.bitmap is a static list shared with PhotoActivity; clearing it drops
        // pictures left over from an earlier screen.
        PhotoActivity.bitmap.clear();
        finalBitmap = FinalBitmap.create(this);
        // Limits the image loader to three loading threads.
        finalBitmap.configBitmapLoadThreadSize(3);
        host = AppShareData.getHost();
        pid = AppShareData.getUserId();
        accountid = AppShareData.getEnterpriseId();
        hiddenData = (LocalDangerModel) getIntent().getExtras().get("data");

        hiddenId = hiddenData.getId();

        // Both popups must exist before initLayout installs listeners that show pop2 and fill
        // pop_ls.
        createPop();
        initPop2();

        mTitleBarView.setCommonTitle(0, 0, 0);
        mTitleBarView.setBtnLeft(R.mipmap.ic_back1, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(getTitleName());
        mTitleBarView.setBtnLeftOnclickListener(this);
        BuildingData();


    }

    private ListView pop_ls;
    int hiddenId;

    private PopupWindow pw;

    /**
     * Builds the small popup pw around a list; choosing any item only closes it. The setpop
     * handlers fill it with MyAdapter3 before showing it.
     */
    public void createPop() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.sercet_pop4,
                null);
        pop_ls = (ListView) v.findViewById(R.id.pop_ls);

        pop_ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (pw.isShowing()) {
                    pw.dismiss();
                }
            }
        });

        // Both sides are converted from 100dp to pixels, so the window has the same physical size
        // on any screen density.
        int height = Util.dip2px(mContext, 100);
        int width = Util.dip2px(mContext, 100);
        pw = new PopupWindow(v, width, height);

        pw.setFocusable(true);// 加上这个popupwindow中的ListView才可以接收点击事件
        ColorDrawable dw = new ColorDrawable(0x00000000);// 实例化一个ColorDrawable颜色为透明
        pw.setBackgroundDrawable(dw);// 设置弹出窗体的背景
        pw.setOutsideTouchable(true);// 设置点击窗口外边窗口消失

    }

    /**
     * Routes taps on all six thumbnails to onClick. The description box's touch listener asks the
     * parent not to intercept touches from the first event until the finger lifts, so dragging
     * inside the multi-line text scrolls the text rather than the page. Returning false lets the
     * EditText still handle the event itself.
     */
    @Override
    public void initData() {
        hidden_img1.setOnClickListener(this);
        hidden_img2.setOnClickListener(this);
        hidden_img3.setOnClickListener(this);

        hidden_img1_zg.setOnClickListener(this);
        hidden_img2_zg.setOnClickListener(this);
        hidden_img3_zg.setOnClickListener(this);

        hidden_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                // Masking with ACTION_MASK strips the pointer index bits, so the comparison holds
                // for multi-touch events as well.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        break;
                }
                return false;
            }

        });
    }


    /**
     * The back button finishes with the right-out transition; each thumbnail opens the viewer at
     * index 0, 1 or 2 within its own group, hazard or rectification.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_btn_left:
                defaultFinish(SkipType.RIGHT_OUT);
                break;
            case R.id.hidden_img1:
                showImage(hidden_img1, 0);
                break;
            case R.id.hidden_img2:
                showImage(hidden_img2, 1);
                break;
            case R.id.hidden_img3:
                showImage(hidden_img1, 2);
                break;
            case R.id.hidden_img1_advice:
                showImage(hidden_img1_zg, 0);
                break;
            case R.id.hidden_img2_advice:
                showImage(hidden_img2_zg, 1);
                break;
            case R.id.hidden_img3_advice:
                showImage(hidden_img3_zg, 2);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds PhotoActivity.bitmap from the bitmaps currently drawn in the tapped group and opens
     * PhotoActivity with index id. Slots whose URL is empty are skipped. Example: with all three
     * hazard URLs set, tapping the second picture adds three bitmaps and passes ID 1.
     */
    private void showImage(ImageView image, int id) {
        PhotoActivity.bitmap.clear();

        LogUtils.i("image", "" + image1 + "\n" + image2);

        if (image == hidden_img1 || image == hidden_img2 || image == hidden_img3) {
            // image1..image3 and zgimage1..zgimage3 are only set after the detail response
            // arrives; until then they are empty.
            if (image1.length() > 0)
                addImage(hidden_img1);
            if (image2.length() > 0)
                addImage(hidden_img2);
            if (image3.length() > 0)
                addImage(hidden_img3);
        }
        if (image == hidden_img1_zg || image == hidden_img2_zg || image == hidden_img3_zg) {
            if (zgimage1.length() > 0)
                addImage(hidden_img1_zg);
            if (zgimage2.length() > 0)
                addImage(hidden_img2_zg);
            if (zgimage3.length() > 0)
                addImage(hidden_img3_zg);
        }
        // An empty list means no slot had a URL or none of the drawables could be read, so a toast
        // says there is no image instead of opening an empty viewer.
        if (PhotoActivity.bitmap.size() == 0) {
            toast("无图片");
        } else {
            Intent intent = new Intent(DangerDetailActivity.this,
                    PhotoActivity.class);
            intent.putExtra("ID", id);
            startActivity(intent);
        }
    }

    /**
     * Takes the bitmap from the view's current drawable. Before the loader has put a
     * BitmapDrawable in place, the cast or the null drawable throws; that is caught and shown as a
     * loading toast, and that picture is left out of the list.
     */
    public void addImage(ImageView image) {
        try {
            Bitmap bitmap = ((BitmapDrawable) (image).getDrawable())
                    .getBitmap();
            if (bitmap != null) {
                PhotoActivity.bitmap.add(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            toast("加载中");
        }
    }


    /**
     * Shows a blocking progress dialog and GETs the detail for pid and hiddenId. On status 1 it
     * fills the state fields from data.dangerinfo, the handler and category lists from teamarr and
     * categoryarr, and the timeline from flowarr, then calls initLayout. After that it loads the
     * pictures and remark, and finally sets the status text. Any other status shows a no-data
     * toast.
     */
    private void BuildingData() {
        dialog = DefaultDailog.show(this, "正在加载", true, null);
        Map<String, String> params = new HashMap<String, String>();
        AjaxParams ap = new AjaxParams();
        ap.put("pid", "" + pid);
        ap.put("id", "" + hiddenId);
        String url = host + "/index.php/Api/Danger/detail.html";
        LogUtils.i("dev--->隐患详情url", "" + url + "?pid=" + AppShareData.getUserId()
                + "&id=" + hiddenId);
        httpClient.get(url, ap, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                LogUtils.i("dev--->隐患详情", s);
                try {
                    JSONObject obt = new JSONObject(s);
                    int status = obt.optInt("status");
                    // Only status 1 counts as success; optInt gives 0 when the key is missing or
                    // not numeric, which falls into the no-data branch.
                    if (status == 1) {
                        JSONObject job = obt.getJSONObject("data");
                        is_builder = job.optString("is_builder");
                        is_captain = job.optString("is_captain");
                        JSONObject ar = job.optJSONObject("dangerinfo");
                        hidden_title.setText("隐患标题:\t" + ar.optString("title"));
                        hidden_content.setText(ar.optString("description"));
                        hidden_address.setText(ar.optString("position"));
                        Dangerstatus = ar.optString("status");
                        acceptpid = ar.optString("acceptpid");
                        auth_change = ar.optString("auth_change");
                        category_name = ar.optString("category_name");

                        video_img = ar.optString("video_img");
                        video_url = ar.optString("video_url");

                        do_time = ar.optString("do_time");//要求完成时间

                        tv_time.setText(do_time);

                        // The video frame appears only when a preview URL exists, and optString
                        // returns an empty string for a missing key, so isEmpty covers that case
                        // too. Tapping the frame opens MyVideoPlayer with video_url.
                        if (!video_img.isEmpty()) {
                            hidden_video_fl.setVisibility(View.VISIBLE);
                            ImageUtils.display(hidden_video, video_img, 6);
                            hidden_video_fl.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", video_url);
                                    skip(MyVideoPlayer.class, bundle, SkipType.RIGHT_IN);
                                }
                            });
                        }

                        id = ar.optInt("id");

                        JSONArray teamarr = job.optJSONArray("teamarr");

                        // Each team entry becomes a CallVO holding the handler's id and name. An
                        // entry whose name equals the user's nickname is also remembered in tempId
                        // and tempName.
                        for (int i = 0; i < teamarr.length(); i++) {
                            JSONObject item = teamarr.optJSONObject(i);
                            CallVO vo = new CallVO();
                            vo.setId(item.optString("acceptpid"));
                            vo.setName(item.optString("acceptusername"));
                            if (item.optString("acceptusername").equals(AppShareData.getNickName())) {
                                tempId = item.optString("acceptpid");
                                tempName = item.optString("acceptusername");
                            }
                            teamarrlist.add(vo);
                        }
                        // For status 1 an extra entry with id "0" is put at the head of the list
                        // so the handler can choose to do the work personally. Myadapter and
                        // setsubmit2 recognise this entry by its name, not by its id.
                        if (Dangerstatus.equals("1")) {
                            CallVO vo = new CallVO();
                            vo.setId("0");
                            vo.setName("自己处理");
                            teamarrlist.add(0, vo);
                        }

                        JSONArray categoryarr = job.optJSONArray("categoryarr");

                        for (int i = 0; i < categoryarr.length(); i++) {
                            JSONObject item = categoryarr.optJSONObject(i);
                            CallVO vo = new CallVO();
                            vo.setId(item.optString("id"));
                            vo.setName(item.optString("name"));
                            categoryarrlist.add(vo);
                        }

                        //流程
                        JSONArray flowarr = job.optJSONArray("flowarr");

                        // flowarr is read by position. Indexes 0 and 2 are single objects that may
                        // be absent, since optJSONObject gives null. Index 1 must be an array:
                        // getJSONArray throws JSONException otherwise, and the catch skips the
                        // rest of the handler.
                        JSONObject flow0 = flowarr.optJSONObject(0);
                        if (flow0 != null) {
                            // A timeline CallVO reuses its fields: name holds the step text, id
                            // holds the time, and remark holds the remark. MyAdapter3 and LsAapter
                            // read them back with the same meaning.
                            CallVO call1 = new CallVO();
                            call1.setName(flow0.optString("content"));
                            call1.setId(flow0.optString("time"));
                            call1.setRemark(flow0.optString("remark"));
                            list0.add(call1);
                            listall.add(call1);
                        }

                        JSONArray flow1 = flowarr.getJSONArray(1);

                        for (int i = 0; i < flow1.length(); i++) {
                            JSONObject flowItem = flow1.optJSONObject(i);
                            CallVO call2 = new CallVO();
                            call2.setName(flowItem.optString("content"));
                            call2.setId(flowItem.optString("time"));
                            call2.setRemark(flowItem.optString("remark"));
                            list1.add(call2);
                            listall.add(call2);
                        }

                        JSONObject flow2 = flowarr.optJSONObject(2);

                        if (flow2 != null) {
                            CallVO call2 = new CallVO();
                            call2.setName(flow2.optString("content"));
                            call2.setId(flow2.optString("time"));
                            call2.setRemark(flow2.optString("remark"));
                            list2.add(call2);
                            listall.add(call2);
                        }


                        // initLayout runs here, after the state, lists and timeline are filled. It
                        // branches on is_captain, Dangerstatus, pid against acceptpid, and
                        // auth_change, and it hands listall to the timeline adapter.
                        initLayout();

                        image1 = ar.optString("img");
                        image2 = ar.optString("img2");
                        image3 = ar.optString("img3");

                        zgimage1 = ar.optString("zgimg");//整改图片1
                        zgimage2 = ar.optString("zgimg2");//整改图片2
                        zgimage3 = ar.optString("zgimg3");//整改图片3

                        video_url = ar.optString("video_url");

                        // Each hazard slot either shows its URL or is hidden when the URL is
                        // empty. The rectification slots are only shown here, never hidden, so
                        // their starting visibility comes from the layout.
                        if (image1.length() > 0) {
                            setImage(hidden_img1, image1);
                        } else {
                            hidden_img1.setVisibility(View.GONE);
                        }

                        if (image2.length() > 0) {
                            setImage(hidden_img2, image2);
                        } else {
                            hidden_img2.setVisibility(View.GONE);
                        }

                        if (image3.length() > 0) {
                            setImage(hidden_img3, image3);
                        } else {
                            hidden_img3.setVisibility(View.GONE);
                        }
                        if (zgimage1.length() > 0)
                            setImage(hidden_img1_zg, zgimage1);

                        if (zgimage2.length() > 0)
                            setImage(hidden_img2_zg, zgimage2);

                        if (zgimage3.length() > 0)
                            setImage(hidden_img3_zg, zgimage3);

                        // A non-empty remark opens the remark block with that text. For status 6
                        // the same block is shown while the acceptance-remark block is hidden.
                        if (ar.optString("remark").length() > 0) {
                            layout_remark.setVisibility(View.VISIBLE);
                            ed_remark.setText(ar.optString("remark"));
                        }
                        if (Dangerstatus.equals("6")) {
                            layout_remark.setVisibility(View.VISIBLE);
                            layout_remark_accept.setVisibility(View.GONE);
                        }

                        // The flags are set only by the setImage calls above, so these checks must
                        // come after them.
                        if (!hasImage) {
                            imageLayout.setVisibility(View.GONE);
                        }
                        if (hasImagezg) {
                            imageLayoutzg.setVisibility(View.VISIBLE);
                        } else {
                            imageLayoutzg.setVisibility(View.GONE);
                        }

                        // Maps the status codes to display text. Codes 2 and 4, and any other
                        // value, leave tv_state unchanged. Status 5 also relabels the remark block
                        // and shows the matching cancellation reason; if no reason id matches,
                        // ed_remark keeps the remark set above.
                        switch (Integer.valueOf(Dangerstatus)) {
                            case 0://已上报
                                tv_state.setText("已报告，待指派");
                                break;
                            case 1://已指派
                                tv_state.setText("已指派,待处理");
                                break;
                            case 3://已处理
                                tv_state.setText("已处理，待验收");
                                break;
                            case 5://已撤销
                                tv_state.setText("已撤销");
                                layout_remark.setVisibility(View.VISIBLE);
                                tv_remark.setText("撤销原因:");
                                for (CallVO call : cause) {
                                    if (call.getId().equals(ar.optString("cancel_stat"))) {
                                        ed_remark.setText(call.getName());
                                        break;
                                    }
                                }
                                break;
                            case 6://已验收
                                tv_state.setText("已验收");
                                break;
                            default:
                                break;
                        }

                    } else {
                        toast("暂无数据");
                    }
                    dialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // On a network failure only a toast and the dismissal happen. The lists stay empty and
            // initLayout does not run, so the submit button keeps its layout defaults.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                toast(R.string.network_error);
                dialog.dismiss();
            }
        });

    }


    /**
     * Chooses the visible controls and what the submit button does. It branches first on
     * is_captain ("1" for a lead, anything else for a worker), then on Dangerstatus: 0 lets the
     * lead assign, 1 lets the assigned handler finish or reassign, 3 lets the lead accept or
     * reject, and 6 leads to evaluation. It ends by reversing listall and binding it to the
     * timeline list.
     */
    private void initLayout() {

        // optString gives an empty string for a missing is_captain or status, which leads into the
        // worker branch or into the final else branch here.
        if (is_captain.equals("1")) {// 组长看到的状态
            // Only leads get the title-bar button. It opens DangerRevokeActivity with the details
            // as they are displayed at the moment of the tap, including the current category text,
            // and its result returns as Revoke_REQUEST_CODE.
            mTitleBarView.setBtnRight(R.string.title_cancel_danger);
            mTitleBarView.setBtnRightOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("hidden_content", hidden_content.getText().toString());
                    bundle.putString("hidden_address", hidden_address.getText().toString());
                    bundle.putString("Dangerstatus", Dangerstatus);
                    bundle.putString("do_time", do_time);

                    bundle.putString("image1", image1);
                    bundle.putString("image2", image2);
                    bundle.putString("image3", image3);
                    bundle.putString("video_img", video_img);
                    bundle.putString("video_url", video_url);
                    bundle.putString("type", tv_type.getText().toString());

                    bundle.putString("id", "" + id);
                    skip(DangerRevokeActivity.class, Revoke_REQUEST_CODE, bundle, SkipType.RIGHT_IN);
                }
            });
            if (Dangerstatus.equals("0")) {//已上报

                // For status 0 the deadline field becomes editable, and its value is clamped while
                // the user types.
                tv_time.setHint("(1-72小时)");
                tv_time.setEnabled(true);
                tv_time.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        int max = 72;
                        int min = 1;

                        if (start >= 0 && min != -1 && max != -1) {
                            try {
                                int num = Integer.parseInt(s.toString());
                                if (num > max) {
                                    String s1 = String.valueOf(max);
                                    tv_time.setText(s1);
                                    toast("要求完成时间不能大于" + s1 + "小时");
                                } else if (num < min) {
                                    String s1 = String.valueOf(min);
                                    tv_time.setText(s1);
                                    toast("要求完成时间不能小于" + s1 + "小时");
                                }
                            } catch (NumberFormatException e1) {

                                LogUtils.e("ontextchanged", "==" + e1.toString());
                            }
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                layout_remark.setVisibility(View.VISIBLE);
                tv_remark.setText("指派整改备注");
                ed_remark.setHint("填写指派的意见或建议");
                layout_appoint.setVisibility(View.VISIBLE);
                layout_accept.setVisibility(View.VISIBLE);
                layout_accept_view.setVisibility(View.VISIBLE);
                // Fills the shared bottom popup with the handler list and dims the window to 0.8;
                // pop2's dismiss listener restores the alpha.
                layout_appoint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop2_tv.setText("选择人员");
                        pop_ls2.setAdapter(new Myadapter(teamarrlist));
                        pop2.showAtLocation(btn_submit, Gravity.BOTTOM, 0, 0);
                        Util.backgroundAlpha(DangerDetailActivity.this, 0.8f);
                    }
                });

                tv_type.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pop2_tv.setText("隐患类别");
                        pop_ls2.setAdapter(new Myadapter2(categoryarrlist));
                        pop2.showAtLocation(btn_submit, Gravity.BOTTOM, 0, 0);
                        Util.backgroundAlpha(DangerDetailActivity.this, 0.8f);
                    }
                });

                btn_submit.setText("指派隐患");
                // Checks run in order: category, deadline, handler, then range, and only the first
                // failure is reported. do_time is read again from the field, so the submitted
                // value is the one shown. Example: with a category chosen, deadline 24 and a
                // handler chosen, setsubmit1 runs; a deadline of 0 or an empty field asks for the
                // deadline instead.
                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        do_time = tv_time.getText().toString();
                        if (TextUtil.isEmpty(category)) {
                            toast("请选择隐患种类");
                        } else {
                            if (do_time.equals("0") || (do_time.length() == 0)) {
                                toast("请填写隐患要求完成时间");
                            } else {
                                if (TextUtil.isEmpty(acceptusername)) {
                                    toast("请选择处理人");
                                } else {
                                    int dotime = Integer.valueOf(do_time);
                                    if (dotime < 1 || dotime > 72) {
                                        toast("要求完成时间范围（1-72小时）");
                                    } else {
                                        setsubmit1();
                                    }
                                }
                            }
                        }

                    }
                });

                SUMITUrl = "/index.php/Api/Danger/sendsave.html";//指派提交url

            } else if (Dangerstatus.equals("1")) {//已指派

                // The current user is the assigned handler; both ids are strings compared by
                // value.
                if (pid.equals(acceptpid)) {// 隐患处理人员状态

                    tv_type.setText(category_name);
                    btn_submit.setText("我已处理");
                    btn_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setsubmit2();
                        }
                    });

                    SUMITUrl = "/index.php/Api/Danger/changeordo.html";

                    // auth_change "1" (the reassign permission) shows the handler picker.
                    // Otherwise the photo grid and remark are shown so the handler can report the
                    // work directly.
                    if (auth_change.equals("1")) {//可改派
                        layout_appoint.setVisibility(View.VISIBLE);
                        layout_appoint.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pop2_tv.setText("选择人员");
                                pop_ls2.setAdapter(new Myadapter(teamarrlist));
                                pop2.showAtLocation(btn_submit, Gravity.BOTTOM, 0, 0);
                                Util.backgroundAlpha(DangerDetailActivity.this, 0.8f);
                            }
                        });
                    } else {
                        hidden_image_layout_old.setVisibility(View.VISIBLE);
                        layout_remark.setVisibility(View.VISIBLE);
                        gridviewInit();
                    }

                } else {
                    // Other leads see an assigned hazard read-only, without a submit button.
                    tv_type.setText(category_name);
                    btn_submit.setVisibility(View.GONE);
                }
            } else if (Dangerstatus.equals("3")) {//已处理

                layout_remark_accept.setVisibility(View.VISIBLE);
                tv_type.setText(category_name);
                btn_submit.setText("验收隐患");
                // Acceptance goes through an action sheet: the first item posts flag 1 and the
                // second posts flag 0, both with the text of the acceptance remark box.
                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ActionSheetDialog(DangerDetailActivity.this).builder()
                                .setCancelable(true).setCanceledOnTouchOutside(true)
                                .addSheetItem("验收", ActionSheetDialog.SheetItemColor.BG,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                setsubmit3(1);
                                            }
                                        }).addSheetItem("不通过", ActionSheetDialog.SheetItemColor.BG,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        setsubmit3(0);
                                    }
                                }).show();

                    }
                });

                SUMITUrl = "/index.php/Api/Danger/changeordo.html";
            } else if (Dangerstatus.equals("6")) {//已验收
                tv_type.setText(category_name);
                mTitleBarView.setCommonTitle(0, 0, View.GONE);
                btn_submit.setVisibility(View.VISIBLE);
                // A record without is_rate is treated as not yet evaluated, and "0" is written
                // back so later reads see it.
                if (hiddenData.getIs_rate() == null) {
                    hiddenData.setIs_rate("0");
                }
                if (hiddenData.getIs_rate().equals("0")) {
                    btn_submit.setText("评价隐患");
                } else {
                    btn_submit.setText("查看隐患评价");
                }

                // One handler serves both labels; is_rate is passed along with the id, so the
                // evaluation screen receives the current state.
                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", "" + id);
                        bundle.putString("is_rate", hiddenData.getIs_rate());
                        skip(DangerEvaluateActivity.class, Evaluate_REQUEST_CODE, bundle, SkipType.RIGHT_IN);
                    }
                });
            } else {
                tv_type.setText(category_name);
                mTitleBarView.setCommonTitle(0, 0, View.GONE);
                btn_submit.setVisibility(View.GONE);
            }
        } else {//工人状态
            // Workers get no revoke button. Only two states offer an action: the assigned handler
            // at status 1, and status 6 once an evaluation exists. Every other case hides the
            // submit button.
            mTitleBarView.setCommonTitle(0, 0, View.GONE);
            if (pid.equals(acceptpid) && Dangerstatus.equals("1")) {// 隐患处理人员状态
                if (auth_change.equals("1")) {
                    layout_appoint.setVisibility(View.VISIBLE);
                    layout_appoint.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pop2_tv.setText("选择人员");
                            pop_ls2.setAdapter(new Myadapter(teamarrlist));
                            pop2.showAtLocation(btn_submit, Gravity.BOTTOM, 0, 0);
                            Util.backgroundAlpha(DangerDetailActivity.this, 0.8f);
                        }
                    });
                    tvAppointhHitn.setText("选择处理人");
                } else {
                    hidden_image_layout_old.setVisibility(View.VISIBLE);
                    layout_remark.setVisibility(View.VISIBLE);
                    gridviewInit();
                }
                tv_type.setText(category_name);
                btn_submit.setText("我已处理");
                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setsubmit2();
                    }
                });
                SUMITUrl = "/index.php/Api/Danger/changeordo.html";
            } else if (Dangerstatus.equals("6")) {//已验收
                tv_type.setText(category_name);

                if (hiddenData.getIs_rate() == null) {
                    hiddenData.setIs_rate("0");
                }
                // With is_rate "0" a worker's button stays hidden; its text is set but not seen.
                if (hiddenData.getIs_rate().equals("0")) {
                    btn_submit.setVisibility(View.GONE);
                    btn_submit.setText("评价隐患");
                } else {
                    btn_submit.setVisibility(View.VISIBLE);
                    btn_submit.setText("查看隐患评价");
                    btn_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", "" + id);
                            bundle.putString("is_rate", hiddenData.getIs_rate());
                            skip(DangerEvaluateActivity.class, Evaluate_REQUEST_CODE, bundle, SkipType.RIGHT_IN);
                        }
                    });
                }
            } else {
                tv_type.setText(category_name);
                btn_submit.setVisibility(View.GONE);
            }
        }

        // The reversal is in place, so listall must be filled exactly once per load; a second call
        // here would flip the order back.
        Collections.reverse(listall);

        danger_ls.setAdapter(new LsAapter(listall));

    }


    /**
     * Builds a new adapter and sizes the grid to one column per cell. Below three photos an add
     * cell is counted, so cells equal photos plus one; at three photos there are three cells.
     * Example: with ScreenUtil.width 1080 and one photo there are 2 columns, the grid width is
     * 1080*2/3-10 = 710, and the column width is 1080/3-10 = 350.
     */
    public void gridviewInit() {
        GridAdapter adapter = new GridAdapter(this);
        adapter.setSelectId(0);
        int width;
        if (bmp.size() < 3) {
            width = (bmp.size() + 1);
        } else {
            width = bmp.size();
        }
        // gv_img and icar_horizon are not bound fields, so they are looked up in the activity
        // layout on every call.
        final GridView gridview = (GridView) findViewById(R.id.gv_img);
        ViewGroup.LayoutParams params = gridview.getLayoutParams();
        final int width2 = ScreenUtil.width * width / 3 - 10;
        params.width = width2;
        gridview.setLayoutParams(params);

        gridview.setColumnWidth(ScreenUtil.width / 3 - 10);

        gridview.setStretchMode(GridView.NO_STRETCH);
        gridview.setNumColumns(width);

        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(this);

        HorizontalScrollView hsvSelectImg = (HorizontalScrollView) findViewById(R.id.icar_horizon);
        ViewTreeObserver vto = hsvSelectImg.getViewTreeObserver();
        final HorizontalScrollView finalHsvSelectImg = hsvSelectImg;
        // After the next layout pass, scrolls the strip by the grid width so its end is in view,
        // then removes itself so it runs only once. Returning false cancels drawing of that one
        // frame.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                finalHsvSelectImg.scrollTo(width2, 0);
                finalHsvSelectImg.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
    }

    /**
     * The cell whose position equals bmp.size() is the add cell and offers the camera (request 2)
     * or the gallery (request 1). Tapping a photo opens the viewer at that photo.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int arg2, long l) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 隐藏软键盘
        // The clicked cell's window token is used, since no view in the window may hold focus.
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        if (arg2 == bmp.size()) {
            if (bmp.size() > 3) {
                toast("图片添加已达到上限");
            } else {
                new ActionSheetDialog(DangerDetailActivity.this).builder()
                        .setTitle("图片来源").setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.BG,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // A new file name is built for each shot and passed to
                                        // IntentUtils.invokeCamera.
                                        temp_file = "xg_zg" + CommonUtil.getDayTime("date") + ".jpg";
                                        startActivityForResult(
                                                IntentUtils
                                                        .invokeCamera(temp_file),
                                                2);

                                    }
                                })
                        .addSheetItem("从手机相册选取", ActionSheetDialog.SheetItemColor.BG,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        startActivityForResult(
                                                IntentUtils.invokeGallery(), 1);
                                    }
                                }).show();
            }
        } else {
            PhotoActivity.bitmap.clear();
            // The viewer receives exactly the grid's photos, so the grid position arg2 matches the
            // index in PhotoActivity.bitmap.
            PhotoActivity.bitmap.addAll(bmp);
            Intent intent = new Intent(DangerDetailActivity.this, PhotoActivity.class);
            intent.putExtra("ID", arg2);
            startActivity(intent);
        }
    }

    /**
     * Last decoded picture, shared by both picker cases of onActivityResult.
     */
    Bitmap bitmaps;

    /**
     * The gallery and camera results each add one photo to image_path, bmp and
     * PhotoActivity.bitmap, in the same order, and rebuild the grid. The evaluate result switches
     * the button to viewing the evaluation, and the revoke result closes this screen and passes
     * RESULT_OK on to its caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled pickers, camera runs and child screens are ignored entirely.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // data.getData() is the picked content URI; the file path resolved from it is
                    // stored, and a reduced bitmap is decoded from that path.
                    String filePath = IntentUtils.getPathFromUri(DangerDetailActivity.this,
                            data.getData());
                    image_path.add(filePath);
                    bitmaps = IntentUtils.getSmallBitmap(filePath);
                    PhotoActivity.bitmap.add(bitmaps);
                    bmp.add(bitmaps);
                    gridviewInit();
                    break;
                case 2:
                    // The camera output is read from IntentUtils.filePath rather than temp_file.
                    String filename = IntentUtils.filePath;
                    image_path.add(filename);

                    bitmaps = IntentUtils.getSmallBitmap(IntentUtils.filePath);
                    // Halves both sides until getByteCount is at most 2 MiB; each pass quarters
                    // the byte count. Example: a 3000x1000 bitmap at 4 bytes per pixel holds
                    // 12,000,000 bytes, becomes 3,000,000 after one pass and 750,000 after two.
                    // Bimp.imageZoom is then applied with 200.0.
                    while (bitmaps.getByteCount() > 1024 * 1024 * 2) {
                        bitmaps = Bitmap.createScaledBitmap(bitmaps, bitmaps.getWidth() / 2, bitmaps.getHeight() / 2, true);
                    }
                    LogUtils.i("dev--->中压缩", bitmaps.getByteCount() + "");
                    bitmaps = Bimp.imageZoom(bitmaps, 200.0);
                    LogUtils.i("dev--->最终压缩", bitmaps.getByteCount() + "");
                    PhotoActivity.bitmap.add(bitmaps);
                    bmp.add(bitmaps);
                    gridviewInit();
                    break;
                // Marks the record as evaluated and points the button at viewing the evaluation.
                case Evaluate_REQUEST_CODE:
                    hiddenData.setIs_rate("1");
                    btn_submit.setText("查看隐患评价");
                    btn_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle = new Bundle();
                            bundle.putString("id", "" + id);
                            bundle.putString("is_rate", hiddenData.getIs_rate());
                            skip(DangerEvaluateActivity.class, Evaluate_REQUEST_CODE, bundle, SkipType.RIGHT_IN);
                        }
                    });
                    break;
                // A successful revoke passes RESULT_OK on and closes this screen.
                case Revoke_REQUEST_CODE:
                    if (resultCode == RESULT_OK) {
                        setResult(RESULT_OK);
                        defaultFinish(SkipType.RIGHT_OUT);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Installs a tap handler on the third flow marker. It fills pw with the third stage's entries
     * and shows it directly below the marker.
     */
    private void setpop3() {
        danger_img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_ls.setAdapter(new MyAdapter3(list2));

                int height = Util.dip2px(mContext, 120);
                int weight = Util.dip2px(mContext, 35);

                pw.showAsDropDown(v, 0, 0);
            }
        });
    }

    /**
     * Same as setpop3 for the first stage, but the popup is shifted 35dp left and 120dp up, both
     * converted to pixels.
     */
    private void setpop1() {
        danger_img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_ls.setAdapter(new MyAdapter3(list0));

                int height = Util.dip2px(mContext, 120);
                int weight = Util.dip2px(mContext, 35);

                pw.showAsDropDown(v, -weight, -height);
            }
        });
    }

    /**
     * Same as setpop1, using the second stage's entries.
     */
    private void setpop2() {
        danger_img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_ls.setAdapter(new MyAdapter3(list1));

                int height = Util.dip2px(mContext, 120);
                int weight = Util.dip2px(mContext, 35);

                pw.showAsDropDown(v, -weight, -height);
            }
        });
    }

    /**
     * Posts the assignment to sendsave with the hazard id, the assigner, the chosen handler and
     * category, the deadline, and whether the handler may reassign, sent as "1" or "0" from the
     * switch. On status 1 the server message is shown and the screen closes with RESULT_OK.
     * Otherwise only the message is shown, and a network failure only closes the progress dialog.
     */
    private void setsubmit1() {
        dialog = DefaultDailog.show(this, "正在提交", true, null);
        AjaxParams ap = new AjaxParams();
        ap.put("id", "" + id);// 隐患id
        ap.put("pid", pid);// 指派人id
        ap.put("account_id", accountid);
        ap.put("acceptpid", newacceptpid);// 整改处理人id
        ap.put("acceptusername", acceptusername);// 整改处理人姓名
        ap.put("category", category);
        ap.put("do_time", do_time);// 要求完成时间
        if (check.isChecked()) {
            ap.put("auth_change", "1");//是否允许重新指派
        } else {
            ap.put("auth_change", "0");
        }
        httpClient.post(host + "/index.php/Api/Danger/sendsave.html", ap, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dialog.dismiss();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                dialog.dismiss();
                ResponseVO rs = HttpUtils.getRes(s);
                if (rs.getStatus().equals("1")) {
                    toast(rs.getMsg());
                    setResult(RESULT_OK);
                    defaultFinish(SkipType.RIGHT_OUT);
                } else {
                    toast(rs.getMsg());
                }

            }
        });
    }

    /**
     * Posts to changeordo either a reassignment or a finished rectification with photos. When
     * reassigning is allowed, choosing the self entry or one's own name needs at least one photo,
     * the self entry is sent with empty handler fields, and an empty choice is refused. When
     * reassigning is not allowed, a photo is required. Each refusal closes the dialog it just
     * opened and returns without posting.
     */
    private void setsubmit2() {
        dialog = DefaultDailog.show(this, "正在提交", true, null);
        AjaxParams ap = new AjaxParams();
        ap.put("id", "" + id);// 隐患id
        ap.put("pid", pid);// 整改人id
        ap.put("account_id", accountid);
        ap.put("remark", ed_remark.getText().toString());//整改备注
        if (pid.equals(acceptpid)
                && Dangerstatus.equals("1")) {// 隐患处理人员状态
            if (auth_change.equals("1")) {
                if (acceptusername.equals("自己处理")) {
                    if (bmp.size() > 0) {
                        newacceptpid = "";
                        acceptusername = "";
                    } else {
                        toast("处理请添加整改图片");
                        dialog.dismiss();
                        return;
                    }
                } else if (acceptusername.equals(AppShareData.getNickName())) {
                    if (bmp.size() > 0) {
                    } else {
                        toast("处理请添加整改图片");
                        dialog.dismiss();
                        return;
                    }
                } else if (acceptusername.equals("")) {
                    toast("请添加处理人");
                    dialog.dismiss();
                    return;
                }
            }
        }
        ap.put("acceptpid", newacceptpid);// 整改处理人id
        ap.put("acceptusername", acceptusername);// 整改处理人姓名

        if (pid.equals(acceptpid)
                && Dangerstatus.equals("1")) {// 隐患处理人员状态
            if (auth_change.equals("0")) {
                if (bmp.size() > 0) {

                } else {
                    toast("处理请添加整改图片");
                    dialog.dismiss();
                    return;
                }
            }
        }
        // Photos are sent as encoded content under zgimg, zgimg2 and zgimg3 in bmp order. Example:
        // two photos fill zgimg and zgimg2 and leave zgimg3 out. With no photos the default case
        // sends all three keys empty.
        switch (bmp.size()) {
            case 1:
                ap.put("zgimg", CommonUtil.getImageContent(bmp.get(0)));
                break;
            case 2:
                ap.put("zgimg", CommonUtil.getImageContent(bmp.get(0)));
                ap.put("zgimg2", CommonUtil.getImageContent(bmp.get(1)));
                break;
            case 3:
                ap.put("zgimg", CommonUtil.getImageContent(bmp.get(0)));
                ap.put("zgimg2", CommonUtil.getImageContent(bmp.get(1)));
                ap.put("zgimg3", CommonUtil.getImageContent(bmp.get(2)));
                break;
            default:
                ap.put("zgimg", "");
                ap.put("zgimg2", "");
                ap.put("zgimg3", "");
                break;
        }

        httpClient.post(host + "/index.php/Api/Danger/changeordo.html", ap, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dialog.dismiss();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                dialog.dismiss();
                ResponseVO rs = HttpUtils.getRes(s);
                if (rs.getStatus().equals("1")) {
                    toast(rs.getMsg());
                    setResult(RESULT_OK);
                    defaultFinish(SkipType.RIGHT_OUT);
                } else {
                    toast(rs.getMsg());
                }

            }
        });
    }

    /**
     * Posts the acceptance decision to changeaccept, with flag 1 from the accept item or 0 from
     * the reject item, plus the text of the acceptance remark box. Success closes the screen with
     * RESULT_OK; a failed status only shows the server message.
     */
    private void setsubmit3(int flag) {
        dialog = DefaultDailog.show(this, "正在提交", true, null);
        AjaxParams ap = new AjaxParams();
        ap.put("id", "" + id);// 隐患id
        ap.put("pid", pid);// 验收人id
        ap.put("account_id", accountid);
        ap.put("flag", "" + flag);// 验收标志
        ap.put("remark", ed_remark_accept.getText().toString());// 验收备注
        String url = host + "/index.php/Api/Danger/changeaccept.html";
        httpClient.post(url, ap, new AjaxCallBack<String>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                dialog.dismiss();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                dialog.dismiss();
                ResponseVO rs = HttpUtils.getRes(s);
                if (rs.getStatus().equals("1")) {
                    toast(rs.getMsg());
                    setResult(RESULT_OK);
                    defaultFinish(SkipType.RIGHT_OUT);
                } else {
                    toast(rs.getMsg());
                }

            }
        });
    }

    private ListView pop_ls2;
    private TextView pop2_tv;
    private PopupWindow pop2;

    /**
     * Builds the full-width bottom popup shared by the handler and category pickers; its title and
     * adapter are replaced before each show. Dismissing it in any way restores the window alpha
     * that the show handlers lower to 0.8.
     */
    private void initPop2() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.sercet_pop2,
                null);
        pop_ls2 = (ListView) v.findViewById(R.id.eme_deatil_list);
        pop2_tv = (TextView) v.findViewById(R.id.pop2_tv);

        pop2 = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        pop2.setFocusable(true);// 加上这个popupwindow中的ListView才可以接收点击事件
        pop2.setAnimationStyle(R.style.popwin_anim_style);
        pop2.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.frame_e));// 设置弹出窗体的背景
        pop2.setOutsideTouchable(true);// 设置点击窗口外边窗口消失

        pop2.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.backgroundAlpha(DangerDetailActivity.this, 1f);
            }
        });

    }


    /**
     * Shows the view and starts loading the URL into it. When the view is the first slot of its
     * group, it also sets hasImage or hasImagezg, which the detail handler checks afterwards.
     */
    private void setImage(ImageView imageView, String url) {
        if (imageView == hidden_img1)
            hasImage = true;
        else if (imageView == hidden_img1_zg) {
            hasImagezg = true;
        }
        imageView.setVisibility(View.VISIBLE);
        ImageUtils.display(imageView, url, 0);
    }

    /**
     * Rectification photos added on this screen, at most three, because the grid offers no add
     * cell at three. They stay in the same order as image_path, and their order decides which of
     * zgimg, zgimg2 and zgimg3 each is sent as.
     */
    public List<Bitmap> bmp = new ArrayList<Bitmap>();

    /**
     * Handler picker rows, with a fresh row inflated on every call. A click closes pop2 and
     * records the chosen id and name. For status 0 the assignment blocks stay shown. Otherwise,
     * choosing the self entry or one's own name reveals the photo grid and remark, and choosing
     * anyone else hides them along with the assignment blocks.
     */
    class Myadapter extends BaseAdapter {
        private LinearLayout pop_item_rl;
        private TextView tv;
        private TextView tv2;
        private List<CallVO> ls;

        /**
         * Keeps the given list by reference, so each row shows the list's content as it is when
         * getView runs.
         */
        public Myadapter(List<CallVO> ls) {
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
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_title, null);
            pop_item_rl = (LinearLayout) view.findViewById(R.id.pop_item_rl);
            pop_item_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pop2.isShowing()) {
                        pop2.dismiss();
                    }
                    newacceptpid = ls.get(i).getId();
                    acceptusername = ls.get(i).getName();
                    if (Dangerstatus.equals("0")) {
                        hidden_image_layout_old.setVisibility(View.GONE);
                        layout_remark.setVisibility(View.GONE);
                        layout_accept.setVisibility(View.VISIBLE);
                        layout_accept_view.setVisibility(View.VISIBLE);
                    } else {
                        if (acceptusername.equals("自己处理") || acceptusername.equals(AppShareData.getNickName())) {
                            hidden_image_layout_old.setVisibility(View.VISIBLE);
                            layout_remark.setVisibility(View.VISIBLE);
                            layout_accept.setVisibility(View.GONE);
                            layout_accept_view.setVisibility(View.GONE);
                            gridviewInit();
                        } else {
                            hidden_image_layout_old.setVisibility(View.GONE);
                            layout_remark.setVisibility(View.GONE);
                            layout_accept.setVisibility(View.GONE);
                            layout_accept_view.setVisibility(View.GONE);
                        }
                    }
                    tv_appoint.setText(acceptusername);
                }
            });
            tv = (TextView) view.findViewById(R.id.tv_item_title);
            tv.setText(ls.get(i).getName());
            return view;
        }
    }

    /**
     * Category picker rows. A click stores the category id that the assign checks require and
     * shows the category name in tv_type; the row's third text view is hidden.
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
        public Object getItem(int i) {
            return ls.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(mContext).inflate(R.layout.pop3_item, null);
            pop_item_rl = (LinearLayout) view.findViewById(R.id.pop_item_rl);
            pop_item_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    category = ls.get(i).getId();
                    if (pop2.isShowing()) {
                        pop2.dismiss();
                    }

                    tv_type.setText(ls.get(i).getName());
                }
            });
            tv = (TextView) view.findViewById(R.id.pop_item_tv);
            tv2 = (TextView) view.findViewById(R.id.pop_item_tv3);
            tv2.setVisibility(View.GONE);
            tv.setText(ls.get(i).getName());
            return view;
        }
    }

    /**
     * Read-only rows for the small flow popup: the first text shows the entry's id, which holds
     * the time, and the second shows its name, which holds the step text.
     */
    class MyAdapter3 extends BaseAdapter {

        private TextView tv;
        private TextView tv2;
        private List<CallVO> ls;

        public MyAdapter3(List<CallVO> ls) {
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
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(mContext).inflate(R.layout.pop_item4,
                    null);
            tv = (TextView) view.findViewById(R.id.pop_item_tv);
            tv2 = (TextView) view.findViewById(R.id.pop_item_tv2);

            tv2.setText(ls.get(i).getName());
            tv.setText(ls.get(i).getId());

            return view;
        }
    }

    /**
     * Timeline rows from the reversed listall. Row 0 is highlighted, and danger_item_v1 is made
     * invisible on it; the last row makes danger_item_v3 invisible, so a one-entry list hides
     * both. getRemark comes from optString, so it is an empty string rather than null when the key
     * is missing.
     */
    class LsAapter extends BaseAdapter {

        private View danger_item_v1;
        private ImageView danger_item_v2;
        private View danger_item_v3;
        private TextView danger_item_v4;
        private TextView danger_item_v5;
        private TextView tv_remark;
        private List<CallVO> ls;

        public LsAapter(List<CallVO> ls) {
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
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.danger_detail_ls_item, null);
            danger_item_v1 = view.findViewById(R.id.danger_item_v1);
            danger_item_v2 = (ImageView) view.findViewById(R.id.danger_item_v2);
            danger_item_v3 = view.findViewById(R.id.danger_item_v3);
            danger_item_v4 = (TextView) view.findViewById(R.id.danger_item_v4);
            danger_item_v5 = (TextView) view.findViewById(R.id.danger_item_v5);
            tv_remark = (TextView) view.findViewById(R.id.tv_remark);

            danger_item_v4.setText(ls.get(i).getName());
            danger_item_v5.setText(ls.get(i).getId());
            String remark = "";
            // The remark label is added only to a non-empty remark, so rows without one show an
            // empty line.
            if(ls.get(i).getRemark().length()>0){
                remark = "备注："+ls.get(i).getRemark();
            }
            tv_remark.setText(remark);

            // Green marks row 0, which after the reversal is the last flow step.
            if (i == 0) {
                danger_item_v1.setVisibility(View.INVISIBLE);
                danger_item_v2.setImageResource(R.mipmap.cyclegr);
                danger_item_v4.setTextColor(Color.parseColor("#42bd56"));
                danger_item_v5.setTextColor(Color.parseColor("#42bd56"));
                tv_remark.setTextColor(Color.parseColor("#42bd56"));
            }

            if (i == ls.size() - 1) {
                danger_item_v3.setVisibility(View.INVISIBLE);
            }

            return view;
        }
    }

    /**
     * Cells for the rectification photo strip: one per bitmap in bmp, plus a trailing add cell
     * while there are fewer than three. Examples: 0 photos give 1 cell, 2 photos give 3, and 3
     * photos give 3 with no add cell.
     */
    public class GridAdapter extends BaseAdapter {
        private int selectId = -1;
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

        @Override
        public int getCount() {
            return bmp.size() < 3 ? bmp.size() + 1 : bmp.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void setSelectId(int id) {
            this.selectId = id;
        }

        public int getSelectId() {
            return selectId;
        }

        private LayoutInflater inflater;

        /**
         * Reuses cells through ViewHolder. The cell at position bmp.size() is the add cell; any
         * other cell shows the bitmap at its own position. id captures the position for the delete
         * handler.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final int id = position;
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
            if (position == bmp.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.mipmap.btn_add_pic));
                holder.btButton.setVisibility(View.GONE);
                if (position == 3) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.image.setImageBitmap(bmp.get(position));
            }
            // Deleting rebuilds the whole grid through gridviewInit, which creates a new adapter,
            // rather than refreshing this one.
            holder.btButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Removes the same index from image_path and bmp, so both lists must stay in
                    // the same order; adding to one without the other shifts later deletions onto
                    // the wrong picture. The same bitmap is taken out of PhotoActivity.bitmap.
                    PhotoActivity.bitmap.remove(bmp.get(id));
                    image_path.remove(id);
                    // Recycling frees the bitmap's pixel memory, so the bitmap must not be drawn
                    // again; it is dropped from bmp on the next line and the grid is rebuilt
                    // without it.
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

}

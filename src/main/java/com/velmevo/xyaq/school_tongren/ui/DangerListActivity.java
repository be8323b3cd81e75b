/*
 * Shows a paged list of hazard records for one of four statistics queries, picked by the "index"
 * extra, and lets the user open a record or start a new report. initView reads the intent extras
 * and hooks up pull-to-refresh. initData posts the request for the current page and appends the
 * parsed rows to data, which a lazily built CommonAdapter renders; each row holds a nested
 * ImageAdapter grid of thumbnails. page and adapter are shared state: setting adapter to null and
 * page to 1 makes the next successful load rebuild the list from scratch. init shows a bottom
 * popup for picking a photo source, and its camera and gallery results come back through
 * onActivityResult, which forwards them to the upload screen.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.base.BaseApplication;
import com.velmevo.xyaq.school_tongren.model.BaseItem;
import com.velmevo.xyaq.school_tongren.model.DangerListModel;
import com.velmevo.xyaq.school_tongren.model.LocalDangerModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.Constants;
import com.velmevo.xyaq.school_tongren.util.CommonUtil;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.IntentUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.util.TextUtil;
import com.velmevo.xyaq.school_tongren.util.Util;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.MyListView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.velmevo.xyaq.school_tongren.view.pullableview.PullToRefreshLayout;
import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DangerListActivity extends BaseActivity {
    @Bind(R.id.base_listview)
    MyListView lv;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout layout;
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.loading_view)
    LoadingView loadingView;
    @Bind(R.id.empty_view)
    EmptyView emptyView;
    @Bind(R.id.layout)
    LinearLayout linear;
    /**
     * The single backing list given to the adapter: page 1 responses clear it and each successful
     * page appends to it, so the adapter sees the changes in place.
     */
    List<DangerListModel> data = new ArrayList<>();
    /**
     * Null means the list must be rebuilt: the next successful response creates a new adapter and
     * sets it on lv. A refresh and a NEW result both reset it to null.
     */
    CommonAdapter<DangerListModel> adapter = null;
    /**
     * One-based page number; a pull-down refresh and a NEW result reset it to 1, and the load-more
     * path raises it.
     */
    private int page = 1;
    /**
     * Picks the endpoint and body parameters in initData: 0 report times, 1 positions, 2
     * categories, any other value handle times.
     */
    private int currentIndex = 0;
    private FinalHttp fh = new FinalHttp();
    //拍照临时文件名
    private String temp_file = "";
    /**
     * Created only by init, so it stays null until the popup is first shown; onActivityResult
     * checks for null before dismissing it.
     */
    PopupWindow pw = null;
    /**
     * Set from intent extras with fallback defaults. Which of these values are sent depends on
     * currentIndex.
     */
    private String position, date, title, cid, type;
    private static final String TAG = "隐患分析-列表";
    /**
     * Request code for every launch of the upload and detail screens from this list; a RESULT_OK
     * coming back with it resets page and adapter.
     */
    private static final int NEW = 10001;

    public DangerListActivity() {
        super(R.layout.activity_danger_manage);
    }


    @Override
    public int getTitleName() {
        return R.string.title_danger_notes;
    }

    @Override
    public void initView() {
        linear.setVisibility(View.GONE);
        // Assumes the starting intent carries an extras bundle; each key that is missing falls
        // back to the default given here.
        Bundle bundle = getIntent().getExtras();
        currentIndex = bundle.getInt("index", 0);
        date = bundle.getString("date", "2017");
        position = bundle.getString("position", "无");
        cid = bundle.getString("cid", "0");
        title = bundle.getString("title", "隐患统计");
        type = bundle.getString("type", "0");
        setLayoutParams(loadingView, emptyView);
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        mTitleBarView.setBtnRightOnclickListener(this);
        MobclickAgent.onEvent(mContext, "DangerManageActivity");
        emptyView.setEmptyTip(R.string.tv_default_hidden, 0);
        lv.setEmptyView(emptyView);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(title);
        mTitleBarView.setBtnLeftOnclickListener(this);
        //刷新更多
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // Both callbacks wait one second before loading. refreshFinish and loadmoreFinish
                // then run right after initData starts the asynchronous request, so the pull
                // indicator closes before the response arrives.
                layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Dropping the adapter along with resetting page means the page-1 response
                        // builds a fresh adapter instead of notifying the old one.
                        adapter = null;
                        page = 1;
                        initData();
                        layout.refreshFinish(0);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
                layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // For example, after page 1 has loaded, one pull up requests page 2, whose
                        // rows are appended below the existing ones.
                        page++;
                        initData();
                        layout.loadmoreFinish(0);
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void initData() {
        // The indicator stays visible until onFinished, which runs after success, error or
        // cancellation.
        loadingView.showLoading();
        String url;
        // Example: index 1 posts to the positions endpoint; indexes 3 and above all fall through
        // to handleTimes.
        if (currentIndex == 0) {
            url = Constants.DANGER_ANALYSIS_URL + "/Api/dangerv3/reportTimes";
        } else if (currentIndex == 1) {
            url = Constants.DANGER_ANALYSIS_URL + "/Api/dangerv3/positions";
        } else if (currentIndex == 2) {
            url = Constants.DANGER_ANALYSIS_URL + "/Api/dangerv3/categories";
        } else {
            url = Constants.DANGER_ANALYSIS_URL + "/Api/dangerv3/handleTimes";
        }
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
        // Index 0 sends the date value as "date", while indexes 1 and 3 send the same value as
        // "year"; index 2 sends only cid besides the account and page.
        if (currentIndex == 0) {
            params.addBodyParameter("date", date);
        } else if (currentIndex == 1) {
            params.addBodyParameter("year", date);
            params.addBodyParameter("position", position);
        } else if (currentIndex == 2) {
            params.addBodyParameter("cid", cid);
        } else {
            params.addBodyParameter("year", date);
            params.addBodyParameter("type", type);
        }
        // page is sent as text; it is one-based, so the first request sends "1".
        params.addBodyParameter("page", page + "");
        LogUtils.i("url", url + "?account_id=" + AppShareData.getEnterpriseId() + "&year=" + date
                + "&type=" + type + "&page=" + page);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i(TAG, s);
                // Only a top-level status of "1" is processed; any other status shows the server's
                // message and leaves the list untouched.
                ResponseVO res = HttpUtils.getRes(s);
                if (res.getStatus().equals("1")) {
                    LogUtils.i(TAG, s);
                    try {
                        JSONObject obt = new JSONObject(s);
                        int status = obt.optInt("status");
                        // The clear happens before the inner status check, so a page-1 response
                        // whose parsed status is not 1 leaves an empty list, and the adapter is
                        // only notified.
                        if (page == 1) {
                            data.clear();
                        }
                        if (status == 1) {
                            // A null parse result adds nothing, and the adapter is still created
                            // or notified below.
                            List<DangerListModel> datatemp = JSON.parseArray(obt.optString("data"), DangerListModel.class);
                            if (datatemp != null) data.addAll(datatemp);
                            // An adapter is built and set only when none exists; later pages just
                            // notify it, so earlier rows and the scroll position stay.
                            boolean isNewAdapter = adapter == null;
                            if (isNewAdapter) adapter = new CommonAdapter<DangerListModel>(mContext, data, R.layout.list_item_danger_manage) {
                                @Override
                                public void convert(MyViewHolder holder, final DangerListModel model) {
                                    ImageView iv = (ImageView) holder.getView(R.id.civ_head);
                                    ImageView iv_do = (ImageView) holder.getView(R.id.iv_do);
                                    //用来显示文字的
                                    TextView head = (TextView) holder.getView(R.id.civ_heads);
                                    String name = model.getUsername();
                                    // With no avatar URL, a text badge replaces the image. Its
                                    // color is drawn from PrefsHelper.color each time the row
                                    // binds, so the same row can change color on rebinding;
                                    // Math.random() times the length, truncated, always gives an
                                    // index from 0 to length minus 1.
                                    if (model.getAvatar() == null || model.getAvatar().length() == 0) {
                                        iv.setVisibility(View.GONE);
                                        head.setVisibility(View.VISIBLE);
                                        GradientDrawable mGroupDrawable = (GradientDrawable) head.getBackground();
                                        mGroupDrawable.setColor(Color.parseColor(PrefsHelper.color[(int) (Math.random() * PrefsHelper.color.length)]));
                                        if (TextUtil.isEmpty(name)) {
                                            name = "用户";
                                        }
                                        //超过两个字时只显示最后两个字
                                        if (name.length() > 2) {
                                            // Example: a four-character name "ABCD" has length 4
                                            // and gives substring(2, 4), which is "CD".
                                            head.setText(name.substring(name.length() - 2, name.length()));
                                        } else {
                                            // Names of one or two characters are shown whole; the
                                            // two-character fallback "用户" always ends up here.
                                            head.setText(name.substring(0, name.length()));
                                        }
                                    } else {
                                        iv.setVisibility(View.VISIBLE);
                                        head.setVisibility(View.GONE);
                                        ImageUtils.display(iv, model.getAvatar(), true);
                                    }
                                    // name may already be replaced by the "用户" fallback at this
                                    // point; an empty or missing job shows "暂无职称".
                                    holder.setText(R.id.tv_name, name)
                                            .setText(R.id.tv_identity, !TextUtil.isEmpty(model.getJob()) ? model.getJob() : "暂无职称")
                                            .setText(R.id.tv_title, model.getDescription());
                                    GridView layout_image = (GridView) holder.getView(R.id.layout_image);
                                    // Cells get id "0" to "2" for the three photos and "3" for the
                                    // video cover. ImageAdapter relies on id "3" to show the play
                                    // icon and open the player. Empty fields are skipped, so the
                                    // grid has zero to four cells.
                                    List<BaseItem> list = new ArrayList<>();
                                    if (!TextUtil.isEmpty(model.getImg())) {
                                        BaseItem item = new BaseItem();
                                        item.setTitle(model.getImg());
                                        item.setId("0");
                                        list.add(item);
                                    }
                                    if (!TextUtil.isEmpty(model.getImg2())) {
                                        BaseItem item = new BaseItem();
                                        item.setTitle(model.getImg2());
                                        item.setId("1");
                                        list.add(item);
                                    }
                                    if (!TextUtil.isEmpty(model.getImg3())) {
                                        BaseItem item = new BaseItem();
                                        item.setTitle(model.getImg3());
                                        item.setId("2");
                                        list.add(item);
                                    }
                                    if (!TextUtil.isEmpty(model.getVideo_img())) {
                                        BaseItem item = new BaseItem();
                                        item.setTitle(model.getVideo_img());
                                        item.setId("3");
                                        list.add(item);
                                    }
                                    layout_image.setAdapter(new ImageAdapter(list, model.getVideo_url()));
                                    ImageView btn_call = (ImageView) holder.getView(R.id.btn_call);
                                    ImageView iv_rate = (ImageView) holder.getView(R.id.iv_rate);
                                    // These three action icons are hidden for every row in this
                                    // list.
                                    btn_call.setVisibility(View.GONE);
                                    iv_rate.setVisibility(View.GONE);
                                    iv_do.setVisibility(View.GONE);
                                    String detail = null;
                                    TextView status = (TextView) holder.getView(R.id.homepage_state);
                                    // Codes not listed leave detail null and keep whatever text
                                    // color the reused row view had.
                                    switch (model.getStatus()) {
                                        case "0":
                                            detail = "已报告，待指派";
                                            break;
                                        case "1":
                                            detail = "已指派";
                                            break;
                                        case "2":
                                            detail = "已处理";
                                            break;
                                        case "3":
                                            detail = "已处理";
                                            break;
                                        case "5":
                                            detail = "已撤销";
                                            // Only codes 5 and 6 set a text color; 0 to 3 keep the
                                            // current color of the reused row view.
                                            status.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                                            break;
                                        case "6":
                                            detail = "已验收";
                                            status.setTextColor(ContextCompat.getColor(mContext, R.color.common_bg));
                                            break;
                                        default:
                                            break;

                                    }
                                    status.setText(detail);
                                    holder.getView(R.id.btn_call).setVisibility(View.GONE);
                                    holder.getView(R.id.homepage_layout).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Bundle bundle = new Bundle();
                                            LocalDangerModel models = new LocalDangerModel();
                                            // The id must be a decimal integer string, or
                                            // Integer.valueOf throws when the row is tapped. The
                                            // detail screen is opened with NEW, so returning
                                            // RESULT_OK resets paging.
                                            models.setId(Integer.valueOf(model.getId()));
                                            models.setIs_rate("0");
                                            bundle.putSerializable("data", models);
                                            skip(DangerDetailActivity.class, NEW, bundle, SkipType.RIGHT_IN);
                                        }
                                    });

                                }
                            };
                            // A new adapter has to be attached to lv; an existing one already
                            // wraps data and only needs notifying.
                            if (isNewAdapter) lv.setAdapter(adapter);
                            else adapter.notifyDataSetChanged();
                        } else {
                            // A non-1 inner status still notifies any existing adapter, so a list
                            // cleared for page 1 is redrawn empty.
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }

                } else {
                    toast(res.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtils.i("error", throwable.toString());
                // Every request failure shows the same time-out message, whatever its cause.
                toast(R.string.time_out);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancellation, so the loading view never stays up.
                loadingView.hideLoading();
            }
        });
    }


    @Override
    public void onClick(View view) {
        // The left title button closes this screen; the right one opens a new report with request
        // code NEW.
        switch (view.getId()) {
            case R.id.title_btn_left:
                defaultFinish(SkipType.RIGHT_OUT);
                break;
            case R.id.title_btn_right:
                skip(DangerUploadActivity.class, NEW, SkipType.RIGHT_IN);
                break;
            default:
                break;
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only RESULT_OK results are handled, and super is only called in that case.
        if (resultCode == RESULT_OK) {
            Bundle bundle = new Bundle();
            switch (requestCode) {
                // Request 1 is the gallery pick from init: the chosen URI is turned into a file
                // path and passed to the upload screen as a new report.
                case 1:
                    if (pw != null) pw.dismiss();
                    String filePath = IntentUtils.getPathFromUri(mContext, data.getData());
                    bundle.putBoolean("isNew", true);
                    bundle.putString("path", filePath);
                    skip(DangerUploadActivity.class, NEW, bundle, SkipType.RIGHT_IN);
                    break;
                // Request 2 is the camera from init; the photo path is read from
                // IntentUtils.filePath rather than from temp_file.
                case 2:
                    if (pw != null) pw.dismiss();
                    bundle.putString("path", IntentUtils.filePath);
                    bundle.putBoolean("isNew", true);
                    skip(DangerUploadActivity.class, NEW, bundle, SkipType.RIGHT_IN);
                    break;
                case NEW:
                    if (pw != null) pw.dismiss();
                    if (resultCode == RESULT_OK) {
                        // Only resets the state here; the list is rebuilt on the next initData
                        // call, as a fresh page 1 with a new adapter.
                        adapter = null;
                        page = 1;
                    }
                    break;
                default:
                    break;
            }
            // Placed inside the RESULT_OK branch, so super never sees cancelled results.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * 提醒整改
     */
    private void hiddenRemind(String id) {
        AjaxParams map = new AjaxParams();
        map.put("id", id + "");
        String url = AppShareData.getHost() + "/index.php/Api/Danger/reminddanger.html";
        // A GET through the shared FinalHttp instance with the record id. The server's msg is
        // shown whether or not status is 1, and a JSON parse error shows nothing.
        fh.get(url, map, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                LogUtils.i("提醒结果", s);
                try {
                    JSONObject obt = new JSONObject(s);
                    if (obt.optInt("status") == 1) {
                    }
                    toast(obt.optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Any transport failure shows the generic server error message.
                toast(R.string.server_error);
            }
        });
    }

    /**
     * 展示隐患的图片和视频缩略图
     */
    class ImageAdapter extends BaseAdapter {


        /**
         * Built fresh for each row in convert; the ids in it decide how each cell behaves when
         * tapped.
         */
        List<BaseItem> data;
        /**
         * Belongs to the row; only the cell with id "3" uses it.
         */
        String videoUrl;

        ImageAdapter(List<BaseItem> data, String videoUrl) {
            this.data = data;
            this.videoUrl = videoUrl;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return data.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View views, ViewGroup viewGroup) {
            // Each call inflates a new cell and does not reuse the view passed in, so old cells
            // are never rebound.
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_image, null);
            final ImageView image = (ImageView) view.findViewById(R.id.iv_image);
            final ImageView play = (ImageView) view.findViewById(R.id.iv_play);
            ImageUtils.display(image, data.get(i).getTitle(), 0);
            final BaseItem item = data.get(i);
            if (item.getId().equals("3")) {
                play.setVisibility(View.VISIBLE);
            } else {
                play.setVisibility(View.GONE);
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // PhotoActivity.bitmap is a static list shared with the viewer, cleared on
                    // every tap so that it holds at most the one tapped image.
                    PhotoActivity.bitmap.clear();
                    if (item.getId().equals("3")) {
                        //视频
                        Bundle bundle = new Bundle();
                        bundle.putString("url", videoUrl);
                        skip(MyVideoPlayer.class, bundle, SkipType.RIGHT_IN);
                    } else {
                        try {
                            // While the thumbnail is still loading, the drawable may be null or
                            // not a BitmapDrawable; the exception is caught and shows "图片加载中..."
                            // instead.
                            Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
                            PhotoActivity.bitmap.add(bitmap);
                            if (PhotoActivity.bitmap.size() == 0) {
                                toast("无图片");
                            } else {
                                Intent intent = new Intent(DangerListActivity.this, PhotoActivity.class);
                                // Passes the cell id, which is 0 to 2 for photos, to the viewer.
                                intent.putExtra("ID", item.getId());
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            toast("图片加载中...");
                        }
                    }
                }
            });
            return view;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mBitmap comes from the base class and may be null. Resuming clears the early-exit flag
        // that onPause sets, and onDestroy closes its cache.
        if (mBitmap != null) {
            mBitmap.setExitTasksEarly(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBitmap != null) {
            mBitmap.setExitTasksEarly(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBitmap != null) {
            mBitmap.closeCache();
        }
    }

    /**
     * Builds and shows a bottom popup with camera, gallery and local-draft options, and dims the
     * window while it is open. Camera and gallery start activities for result with request codes 2
     * and 1, which onActivityResult handles. The local row is hidden when the database has no
     * LocalDangerModel rows or the query fails. It assigns pw, which the local-draft button and
     * onActivityResult later dismiss.
     */
    public void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_item_menu, null);
        ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
        ImageView iv_album = (ImageView) view.findViewById(R.id.iv_album);
        ImageView iv_local = (ImageView) view.findViewById(R.id.iv_local);
        LinearLayout layout_local = (LinearLayout) view.findViewById(R.id.layout_local);
        BaseApplication applicationContext = (BaseApplication) mContext.getApplicationContext();
        DbManager db = x.getDb(BaseApplication.config);
        try {
            // findFirst returning null means no saved drafts exist, so the local option is hidden;
            // a database error hides it as well.
            if (db.selector(LocalDangerModel.class).findFirst() == null) {
                layout_local.setVisibility(View.GONE);
            }
        } catch (DbException e) {
            layout_local.setVisibility(View.GONE);
            e.printStackTrace();
        }
        iv_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The file name is built from "xg_", the current day time and ".jpg", and handed
                // to the camera intent.
                temp_file = "xg_" + CommonUtil.getDayTime("date") + ".jpg";
                startActivityForResult(
                        IntentUtils.invokeCamera(temp_file),
                        2);
            }
        });

        iv_album.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivityForResult(IntentUtils.invokeGallery(), 1);
            }
        });

        iv_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Local drafts open the upload screen with isNew set to false, using plain skip
                // and not a request code, so no NEW result comes back for this path.
                pw.dismiss();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isNew", false);
                skip(DangerUploadActivity.class, bundle, SkipType.RIGHT_IN);
            }
        });
        //各种参数设置,设置view相关属性,声明PopupWindow对象并指定宽高
        pw = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        //使其获得焦点
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        //刷新状态
        pw.update();
        //实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置弹出窗体的背景
        pw.setBackgroundDrawable(dw);
        //设置弹出窗体动画效果
        pw.setAnimationStyle(R.style.pullup_bottom_int);
        // The window is dimmed to 0.2 alpha before showing; the dismiss listener restores 1, so
        // every way of closing the popup undoes the dimming.
        Util.backgroundAlpha(DangerListActivity.this, 0.2f);
        //在底部显示弹出窗体
        pw.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
        //关闭时恢复背景透明度
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.backgroundAlpha(DangerListActivity.this, 1f);
            }
        });
    }

}

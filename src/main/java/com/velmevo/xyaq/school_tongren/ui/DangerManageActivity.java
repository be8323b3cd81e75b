/*
 * Shows danger records in four tabs (reported, pending, processed, accepted) as a paged
 * pull-to-refresh list loaded from server endpoints. initView wires up the title bar, tab clicks
 * and refresh callbacks, and initData sizes the placeholder views and makes the first request.
 * RequestData picks an endpoint from currentIndex and sends the user, account, role flag and page.
 * On success it appends rows to data, clearing it first on page 1, and builds a new CommonAdapter
 * whose convert renders each row for the current tab. Tab clicks, refresh and an OK return from
 * upload or detail reload page 1, and load-more advances the page.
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
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.CommonUtil;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.IntentUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.util.ScreenUtil;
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
import org.xutils.ex.DbException;
import org.xutils.x;

public class DangerManageActivity extends BaseActivity
{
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
    @Bind(R.id.rb_call)
    TextView tv1;
    @Bind(R.id.rb_cal2)
    TextView tv2;
    @Bind(R.id.rb_cal3)
    TextView tv3;
    @Bind(R.id.rb_cal4)
    TextView tv4;

    /**
     * The list every adapter instance is built on. RequestData clears it only for page 1, so rows
     * from later pages accumulate below earlier ones.
     */
    List<DangerListModel> data = new ArrayList<>();

    /**
     * Replaced on every successful response and set to null before page-1 reloads. It is checked
     * for null before notifyDataSetChanged when the server status is not 1.
     */
    CommonAdapter<DangerListModel> adapter = null;

    /**
     * Request code used when opening DangerUploadActivity and DangerDetailActivity. When either
     * returns RESULT_OK with this code, onActivityResult reloads page 1.
     */
    private static final int NEW = 10001;
    /**
     * One-based page number sent as the "page" parameter. Load-more increments it, and every other
     * reload resets it to 1.
     */
    private int page = 1;

    /**
     * Selected tab, from 0 to 3, set in onClick. It chooses both the endpoint in RequestData and
     * the row layout logic in convert. The tab labels' counts are rewritten only while it is 0.
     */
    private int currentIndex = 0;
    private FinalHttp httpClient = new FinalHttp();
    /**
     * Camera output filename built in init just before launching the camera with request code 2.
     */
    private String temp_file = "";
    public DangerManageActivity()
    {
        super(R.layout.activity_danger_manage);
    }

    @Override
    public int getTitleName()
    {
        return R.string.title_danger_notes;
    }

    @Override
    public void initView()
    {
        mTitleBarView.setCommonTitle(0, 0, 0);
        mTitleBarView.setBtnRight(R.string.title_upload_danger);
        mTitleBarView.setBtnRightOnclickListener(this);

        MobclickAgent.onEvent(mContext, "DangerManageActivity");

        emptyView.setEmptyTip(R.string.tv_default_hidden,0);
        // Once emptyView is set as the list's empty view, the list shows it whenever the adapter
        // has no rows.
        lv.setEmptyView(emptyView);

        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(getTitleName());
        mTitleBarView.setBtnLeftOnclickListener(this);

        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout)
            {
                // The reload runs one second later on the layout's handler. refreshFinish is
                // called right after the request is sent, before its response arrives.
                layout.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Nulling the adapter and resetting page to 1 makes the response handler
                        // clear data before adding the fresh first page.
                        adapter = null;
                        page = 1;
                        RequestData();
                        layout.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                }, 1000);

            }

            @Override
            public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout)
            {
                layout.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Because page is no longer 1, the handler keeps the current rows. For
                        // example, page 2's items are appended after page 1's.
                        page += 1;
                        RequestData();
                        layout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                }, 1000);
            }
        });

        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        // Tab 0 starts highlighted to match the initial value 0 of currentIndex.
        tv1.setBackgroundResource(R.drawable.share_textview_bg);
        tv1.setTextColor(ContextCompat.getColor(mContext,R.color.white));
    }

    @Override
    public void initData()
    {
        // Must run before the first RequestData so the loading view already has its full size when
        // showLoading is called.
        setLayoutParams();
        RequestData();
    }

    public void setLayoutParams()
    {
        ViewGroup.LayoutParams params = loadingView.getLayoutParams();
        // Forces both placeholder views to the width and height stored in ScreenUtil, so those
        // values must be set before initData runs.
        params.width = ScreenUtil.width;
        params.height = ScreenUtil.height;
        loadingView.setLayoutParams(params);

        ViewGroup.LayoutParams params1 = emptyView.getLayoutParams();
        params1.width = ScreenUtil.width;
        params1.height = ScreenUtil.height;
        emptyView.setLayoutParams(params1);
    }


    /**
     * Requests one page for the current tab and hides the loading view on success, on a JSON parse
     * error and on failure.
     */
    public void RequestData()
    {
        loadingView.showLoading();
        String url = null;
        // Each tab index maps to one list endpoint: 0 is reported, 1 is pending, 2 is processed
        // and 3 is accepted.
        switch (currentIndex) {
            case 0:
                url = "/api/dangerv2/reportList";//上报
                break;
            case 1:
                url = "/api/dangerv2/undoList";//待处理
                break;
            case 2:
                url = "/api/dangerv2/doneList";//已处理
                break;
            case 3:
                url = "/api/dangerv2/acceptList";//已验收
                break;
            default:
                break;
        }
        // Role flag read from preferences under "xg_user_identity", defaulting to an empty string,
        // and sent as is_lead.
        String islead = PrefsHelper.getPrefsHelper(mContext).getPref("xg_user_identity", "");

        AjaxParams map = new AjaxParams();
        map.put("uid", AppShareData.getUserId());
        map.put("account_id", AppShareData.getEnterpriseId());
        map.put("is_lead", islead);
        // Sent as a decimal string, for example "2" for the second page.
        map.put("page", page + "");

        // This URL is built only for the log and leaves out page. The actual query parameters come
        // from map.
        LogUtils.i("dev--->隐患列表", AppShareData.getHost() + url + "?account_id=" + AppShareData.getEnterpriseId() + "&is_lead=" + islead + "&uid=" + AppShareData.getUserId());
        httpClient.get(AppShareData.getHost() + url, map, new AjaxCallBack<String>()
        {
            @Override
            public void onSuccess(String response)
            {
                super.onSuccess(response);
                LogUtils.i("dev--->隐患列表", response);
                try {
                    JSONObject json = new JSONObject(response);
                    int status = json.optInt("status");

                    // The clear happens before the status check, so a page-1 reply whose status is
                    // not 1 still empties the list.
                    if (page == 1) {
                        data.clear();
                    }

                    // Status 1 marks success. fastjson parses the "data" array into models, and a
                    // null parse result adds nothing.
                    if (status == 1) {
                        List<DangerListModel> datatemp = JSON.parseArray(json.optString("data"),
                                DangerListModel.class);
                        if (datatemp != null) data.addAll(datatemp);

                        // The four counts are applied only while the reported tab is shown. The
                        // other tabs leave the labels with the counts from the last tab-0 load.
                        if (currentIndex == 0) {
                            tv1.setText("新上报(" + json.optString("reportNum") + ")");
                            tv2.setText("未处理(" + json.optString("undoNum") + ")");
                            tv3.setText("已处理(" + json.optString("doneNum") + ")");
                            tv4.setText("已验收(" + json.optString("acceptanceNum") + ")");
                        }

                        // A new adapter over the same data list is created for every successful
                        // page, including load-more pages, and set on lv below.
                        adapter = new CommonAdapter<DangerListModel>(mContext, data, R.layout.list_item_danger_manage) {

                            @Override
                            public void convert(MyViewHolder holder, final DangerListModel model) {

                                ImageView iv = (ImageView) holder.getView(R.id.civ_head);
                                ImageView iv_do = (ImageView) holder.getView(R.id.iv_do);
                                TextView head = (TextView) holder.getView(R.id.civ_heads);

                                String name = model.getName();

                                // A missing or empty avatar URL shows a text badge instead of the
                                // image. Its GradientDrawable background gets a color from
                                // PrefsHelper.color, and its text is the last two characters of
                                // the name. For example, "abcd" shows "cd" and "ab" shows "ab". A
                                // null name falls back to a default label first.
                                if (model.getAvatar() == null || model.getAvatar().length() == 0) {
                                    iv.setVisibility(View.GONE);
                                    head.setVisibility(View.VISIBLE);
                                    GradientDrawable mGroupDrawable = (GradientDrawable) head.getBackground();
                                    // Math.random() times the array length, truncated to int,
                                    // gives an index from 0 to length-1. The badge color therefore
                                    // changes each time the row is bound.
                                    mGroupDrawable.setColor(Color.parseColor(PrefsHelper.color[(int)(Math.random() * PrefsHelper.color.length)]));
                                    if (name == null) {
                                        name = "校鸽用户";
                                    }
                                    if (name.length() > 2) {
                                        head.setText(name.substring(name.length() - 2, name.length()));
                                    } else {
                                        head.setText(name.substring(0, name.length()));
                                    }

                                } else {
                                    iv.setVisibility(View.VISIBLE);
                                    head.setVisibility(View.GONE);
                                    ImageUtils.display(iv, model.getAvatar(), true);
                                }

                                // Description and image fields are read without null checks, so the
                                // server must send them as strings; an empty or missing job shows "暂无职称".
                                holder.setText(R.id.tv_name, name)
                                        .setText(R.id.tv_identity, !TextUtil.isEmpty(model.getJob()) ? model.getJob() : "暂无职称")
                                        .setText(R.id.tv_title, model.getDescription());
                                GridView layout_image = (GridView) holder.getView(R.id.layout_image);
                                // Collects up to four thumbnails in the order img, img2, img3,
                                // video_img, with ids "0" to "3". An empty string skips its slot,
                                // so a row with only img and video_img gets ids "0" and "3".
                                // ImageAdapter treats id "3" as the video cover.
                                List<BaseItem> list = new ArrayList<>();

                                if (model.getImg().length() > 0) {
                                    BaseItem item = new BaseItem();
                                    item.setTitle(model.getImg());
                                    item.setId("0");
                                    list.add(item);
                                }

                                if (model.getImg2().length() > 0) {
                                    BaseItem item = new BaseItem();
                                    item.setTitle(model.getImg2());
                                    item.setId("1");
                                    list.add(item);
                                }

                                if (model.getImg3().length() > 0) {
                                    BaseItem item = new BaseItem();
                                    item.setTitle(model.getImg3());
                                    item.setId("2");
                                    list.add(item);
                                }

                                if (model.getVideo_img().length() > 0) {
                                    BaseItem item = new BaseItem();
                                    item.setTitle(model.getVideo_img());
                                    item.setId("3");
                                    list.add(item);
                                }

                                layout_image.setAdapter(new ImageAdapter(list,model.getVideo_url()));

                                ImageView btn_call = (ImageView) holder.getView(R.id.btn_call);
                                ImageView iv_rate = (ImageView) holder.getView(R.id.iv_rate);

                                // All three action icons are hidden first, so that only the tab
                                // branch below decides which of them appear.
                                btn_call.setVisibility(View.GONE);
                                iv_rate.setVisibility(View.GONE);
                                iv_do.setVisibility(View.GONE);

                                String detail = null;
                                TextView status = (TextView) holder.getView(R.id.homepage_state);

                                String acceptpid=TextUtil.isEmptyText(model.getAcceptpid());//指派的校鸽id
                                String typeName = TextUtil.isEmptyText(model.getTypeName());//整改类型
                                String doTime = TextUtil.isEmptyText(model.getDo_time());//整改完成时间
                                String acceptTime = TextUtil.isEmptyText(model.getAccept_time());//验收完成时间
                                String reportTime = TextUtil.isEmptyText(model.getReporttime());//上报的时间
                                String startTime = TextUtil.isEmptyText(model.getStart_time());//创建的时间

                                switch (currentIndex) {
                                    case 0: {
                                        detail = "已报告，待指派";
                                        holder.setText(R.id.tv_date, reportTime);
                                        btn_call.setVisibility(View.VISIBLE);
                                        break;
                                    }
                                    case 1: {
                                        // On the pending tab, the do icon appears only when the
                                        // assignee id equals the current user's id.
                                        if (acceptpid.equals(AppShareData.getUserId())) {
                                            iv_do.setVisibility(View.VISIBLE);
                                        }
                                        holder.setText(R.id.tv_date, startTime);
                                        btn_call.setVisibility(View.VISIBLE);
                                        // The null check on the raw type name decides whether the
                                        // category part appears in the text.
                                        if (model.getTypeName() != null) {
                                            detail = "已指派；类别：" + typeName + "；要求处理时间：" + doTime + "小时";
                                        } else {
                                            detail = "已指派；要求处理时间：" + doTime + "小时";
                                        }
                                        break;
                                    }
                                    case 2: {
                                        // The processed tab's date comes straight from
                                        // getDone_time, not from the strings prepared above.
                                        holder.setText(R.id.tv_date, model.getDone_time());
                                        btn_call.setVisibility(View.VISIBLE);
                                        if (model.getTypeName() != null) {
                                            detail = model.getAcceptusername() + "已处理；类别：" + typeName + "；完成时间:" + doTime + "小时";

                                        } else {
                                            detail = model.getAcceptusername() + "已处理；完成时间：" + doTime + "小时";
                                        }
                                        break;
                                    }
                                    case 3: {
                                        holder.setText(R.id.tv_date, acceptTime);
                                        // On the accepted tab, status "5" shows a revoked label in
                                        // red and status "6" shows accepted details. Any other
                                        // status leaves detail null, so the status text is set to
                                        // null below.
                                        if (model.getStatus().toString().equals("5")) {
                                            status.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                                            detail = "已撤销";
                                        } else if (model.getStatus().toString().equals("6")) {
                                            status.setTextColor(ContextCompat.getColor(mContext, R.color.common_bg));
                                            detail = "已验收；类别：" + typeName + ";总耗时：" + doTime + "小时";
                                            // is_rate and rate_score must be numeric strings here,
                                            // because Integer.valueOf throws NumberFormatException
                                            // otherwise. Scores 1 to 5 pick sate1 to sate5, and
                                            // any other number picks sate0.
                                            if (Integer.valueOf(model.getIs_rate()) == 1) {
                                                iv_rate.setVisibility(View.VISIBLE);
                                                switch (Integer.valueOf(model.getRate_score())) {
                                                    case 1:
                                                        iv_rate.setImageResource(R.mipmap.sate1);
                                                        break;
                                                    case 2:
                                                        iv_rate.setImageResource(R.mipmap.sate2);
                                                        break;
                                                    case 3:
                                                        iv_rate.setImageResource(R.mipmap.sate3);
                                                        break;
                                                    case 4:
                                                        iv_rate.setImageResource(R.mipmap.sate4);
                                                        break;
                                                    case 5:
                                                        iv_rate.setImageResource(R.mipmap.sate5);
                                                        break;
                                                    default:
                                                        iv_rate.setImageResource(R.mipmap.sate0);
                                                        break;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }
                                status.setText(detail);
                                // The reminder button sends this row's id to hiddenRemind. The
                                // button is made visible only on tabs 0 to 2.
                                holder.getView(R.id.btn_call).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        //发送提醒
                                        hiddenRemind(model.getId());
                                    }
                                });

                                holder.getView(R.id.homepage_layout).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Bundle bundle = new Bundle();
                                        LocalDangerModel models = new LocalDangerModel();
                                        // The row id must parse as an integer. is_rate becomes "1"
                                        // only for a non-null, positive rate_score, so null or "0"
                                        // gives "0". The detail screen opens with NEW so that
                                        // returning with OK reloads the list.
                                        models.setId(Integer.valueOf(model.getId()));
                                        if (model.getRate_score() != null && Integer.valueOf(model.getRate_score()) > 0) {
                                            models.setIs_rate("1");
                                        } else {
                                            models.setIs_rate("0");
                                        }
                                        bundle.putSerializable("data", models);
                                        skip(DangerDetailActivity.class, NEW, bundle, SkipType.RIGHT_IN);
                                    }
                                });
                            }
                        };
                        lv.setAdapter(adapter);
                    } else {
                        // When the status is not 1, no adapter is built. The existing adapter is
                        // notified so a page-1 clear becomes visible.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    loadingView.hideLoading();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse error the list and labels are left unchanged and only the loading
                    // view is hidden.
                    loadingView.hideLoading();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                super.onFailure(t, errorNo, strMsg);
                // Request failure shows a timeout message without touching data or the adapter.
                toast(R.string.time_out);
                loadingView.hideLoading();
            }
        });

    }


    @Override
    public void onClick(View view)
    {
        // Each of the four tab ids resets the highlight, marks its own tab, sets currentIndex,
        // resets page to 1 and reloads. The title buttons either finish the activity or open the
        // upload screen with NEW.
        switch (view.getId()) {
            case R.id.rb_call:{
                // resetTab clears all four tabs first so that only the clicked tab stays
                // highlighted.
                resetTab();
                tv1.setBackgroundResource(R.drawable.share_textview_bg);
                tv1.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                currentIndex = 0;
                page = 1;
                RequestData();
                break;
            }
            case R.id.rb_cal2: {
                resetTab();
                tv2.setBackgroundResource(R.drawable.share_textview_bg);
                tv2.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                currentIndex = 1;
                page = 1;
                RequestData();
                break;
            }
            case R.id.rb_cal3: {
                resetTab();
                tv3.setBackgroundResource(R.drawable.share_textview_bg);
                tv3.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                currentIndex = 2;
                page = 1;
                RequestData();
                break;
            }
            case R.id.rb_cal4: {
                resetTab();
                tv4.setBackgroundResource(R.drawable.share_textview_bg);
                tv4.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                currentIndex = 3;
                page = 1;
                RequestData();
                break;
            }
            case R.id.title_btn_left: {
                defaultFinish(SkipType.RIGHT_OUT);
                break;
            }
            case R.id.title_btn_right: {
                skip(DangerUploadActivity.class, NEW, SkipType.RIGHT_IN);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled results are ignored and do not reach super.
        if (resultCode == RESULT_OK){
            Bundle bundle = new Bundle();
            switch (requestCode) {
                // Code 1 is the gallery pick started from init. The file path is resolved from the
                // returned URI and passed to the upload screen as a new record.
                case 1: {
                    // The popup is dismissed because it can still be showing when the picker
                    // returns.
                    if (pw != null) {
                        pw.dismiss();
                    }
                    String filePath = IntentUtils.getPathFromUri(mContext, data.getData());
                    bundle.putBoolean("isNew", true);
                    bundle.putString("path", filePath);
                    skip(DangerUploadActivity.class, NEW, bundle, SkipType.RIGHT_IN);
                    break;
                }
                // Code 2 is the camera capture started from init. The path comes from
                // IntentUtils.filePath rather than from the result intent.
                case 2: {
                    if (pw != null) {
                        pw.dismiss();
                    }
                    bundle.putString("path", IntentUtils.filePath);
                    bundle.putBoolean("isNew", true);
                    skip(DangerUploadActivity.class, NEW, bundle, SkipType.RIGHT_IN);
                    break;
                }
                // Return from upload or detail: the list reloads from page 1 with a fresh adapter.
                case NEW: {
                    if (pw != null) {
                        pw.dismiss();
                    }
                    if (resultCode == RESULT_OK) {
                        adapter = null;
                        page = 1;
                        RequestData();
                    }
                    break;
                }
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sends a reminder for one record and toasts the server's msg whatever its status. A failed
     * request toasts a server error.
     */
    private void hiddenRemind(String id)
    {
        AjaxParams map = new AjaxParams();
        // Concatenating with an empty string turns a null id into the text "null".
        map.put("id", "" + id);

        String url = AppShareData.getHost() + "/index.php/Api/Danger/reminddanger.html";
        httpClient.get(url, map, new AjaxCallBack<String>()
        {
            @Override
            public void onSuccess(String response)
            {
                super.onSuccess(response);
                LogUtils.i("提醒结果", response);
                try {
                    JSONObject json=new JSONObject(response);
                    if (json.optInt("status")==1){}
                    toast(json.optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg)
            {
                super.onFailure(t, errorNo, strMsg);
                toast(R.string.server_error);
            }
        });
    }


    @Override
    public void onResume()
    {
        super.onResume();
        // mBitmap is used only when set. It is told to stop work early while paused, resume on
        // resume, and close its cache on destroy.
        if (mBitmap != null) {
            mBitmap.setExitTasksEarly(false);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (mBitmap != null) {
            mBitmap.setExitTasksEarly(true);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (mBitmap != null) {
            mBitmap.closeCache();
        }
    }
    PopupWindow pw = null;
    /**
     * Builds and shows a bottom popup with camera, album and local options. The camera and album
     * results come back through onActivityResult with request codes 2 and 1.
     */
    public void init()
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_item_menu,
                null);
        ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
        ImageView iv_album = (ImageView) view.findViewById(R.id.iv_album);
        ImageView iv_local = (ImageView) view.findViewById(R.id.iv_local);
        LinearLayout layout_local = (LinearLayout) view.findViewById(R.id.layout_local);


        BaseApplication applicationContext = (BaseApplication) mContext.getApplicationContext();
        // The local option is hidden when the xUtils database has no LocalDangerModel row or when
        // the query throws.
        DbManager db = x.getDb(BaseApplication.config);

        try {
            if (db.selector(LocalDangerModel.class).findFirst() == null) {
                layout_local.setVisibility(View.GONE);
            }
        } catch (DbException e) {
            layout_local.setVisibility(View.GONE);
            e.printStackTrace();
        }


        iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera filename is formed as "xg_" plus CommonUtil.getDayTime("date") plus
                // ".jpg", and request code 2 is the one onActivityResult handles for the camera.
                temp_file = "xg_" + CommonUtil.getDayTime("date") + ".jpg";
                startActivityForResult(IntentUtils.invokeCamera(temp_file), 2);
            }
        });

        iv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(IntentUtils.invokeGallery(), 1);
            }
        });

        iv_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the upload screen for a locally saved record with isNew false. No request
                // code is used, so returning from it does not trigger a reload.
                pw.dismiss();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isNew", false);
                skip(DangerUploadActivity.class, bundle, SkipType.RIGHT_IN);
            }
        });

        // The popup is full height and as wide as its content. Because it is focusable and
        // outside-touchable with a transparent background drawable, a tap outside it dismisses it.
        pw = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        pw.update();
        ColorDrawable dw = new ColorDrawable(0);
        pw.setBackgroundDrawable(dw);
        pw.setAnimationStyle(R.style.pullup_bottom_int);
        // Dims the activity to 0.2 alpha while the popup shows, and the dismiss listener restores
        // it to 1. The activity's layout must contain R.id.main as the anchor.
        Util.backgroundAlpha(DangerManageActivity.this, (float) 0.2);
        pw.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.backgroundAlpha(DangerManageActivity.this, (float) 1);
            }
        });
    }

    /**
     * Puts all four tabs back to a transparent background with common_bg text before one of them
     * is highlighted again.
     */
    private void resetTab(){
        tv1.setBackgroundResource(R.color.transparent_sina);
        tv2.setBackgroundResource(R.color.transparent_sina);
        tv3.setBackgroundResource(R.color.transparent_sina);
        tv4.setBackgroundResource(R.color.transparent_sina);

        tv1.setTextColor(ContextCompat.getColor(mContext,R.color.common_bg));
        tv2.setTextColor(ContextCompat.getColor(mContext,R.color.common_bg));
        tv3.setTextColor(ContextCompat.getColor(mContext,R.color.common_bg));
        tv4.setTextColor(ContextCompat.getColor(mContext,R.color.common_bg));
    }

    /**
     * Grid adapter for one row's thumbnails. Items carry the image URL in their title and their
     * slot in their id, and videoUrl is played when the id "3" item is tapped.
     */
    class ImageAdapter extends BaseAdapter {
        List<BaseItem> data;
        String videoUrl;

        ImageAdapter(List<BaseItem> data,String videoUrl) {
            this.data = data;
            this.videoUrl = videoUrl;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates a new item view on every call, loads the item's title as an image URL and
            // shows the play overlay only for id "3".
            View view = LayoutInflater.from(mContext).inflate(R.layout.list_item_image, null);
            final ImageView image = (ImageView)view.findViewById(R.id.iv_image);
            ImageView play = (ImageView) view.findViewById(R.id.iv_play);
            ImageUtils.display(image, data.get(position).getTitle(), 0);

            final BaseItem item = data.get(position);

            if (item.getId().equals("3")) {
                play.setVisibility(View.VISIBLE);
            } else {
                play.setVisibility(View.GONE);
            }

            image.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // PhotoActivity.bitmap is a shared static list that is cleared before each
                    // tap. A video tap opens the player with videoUrl, and an image tap passes the
                    // displayed bitmap through the list and the slot id as "ID".
                    PhotoActivity.bitmap.clear();
                    if(item.getId().equals("3")){
                        Bundle bundle = new Bundle();
                        bundle.putString("url",videoUrl);
                        skip(MyVideoPlayer.class, bundle, SkipType.RIGHT_IN);
                    } else {
                        try {
                            // A drawable that is null or not a BitmapDrawable, for example while
                            // the image is still loading, throws here. The catch turns that into a
                            // loading message.
                            Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
                            PhotoActivity.bitmap.add(bitmap);
                            if (PhotoActivity.bitmap.size() == 0) {
                                toast("无图片");
                            } else {
                                Intent intent = new Intent(DangerManageActivity.this, PhotoActivity.class);
                                intent.putExtra("ID", item.getId());
                                startActivity(intent);
                            }
                        }catch(Exception e) {
                            toast("图片加载中...");
                        }
                    }
                }
            });

            return view;
        }
    }

}

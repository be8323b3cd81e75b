/*
 * Shows one day's patrol records, fetched with a GET request, in a list split into three tabs: all
 * records, records with status "1", and records with status "0". Each tab has a count badge.
 * initHttp fills data and sldata from the response, may narrow sldata once when the intent tag is
 * "1", and builds data1 to data3 from sldata. setAdapterData then copies the selected tab's list
 * into data, which backs the adapter. A filter popup rebuilds the three tab lists from sldata by
 * address and user text. Arrow buttons and a calendar popup change nowtime and reload.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.PatrolRecordChildModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.ui.barcodescan.CaptureActivity;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.DateFormatEnum;
import com.velmevo.xyaq.school_tongren.util.DateUtils;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.util.ScreenUtil;
import com.velmevo.xyaq.school_tongren.util.Util;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.MonthDateView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout id is handed to BaseActivity through the constructor. initHttp relies on tag and
 * nowtime, which initView sets first.
 */
public class SafetyPatrolOfficerActivity extends BaseActivity {

    @Bind(R.id.title_btn_left)
    ImageButton btnLeft;
    @Bind(R.id.title_btn_right)
    ImageButton btnRight;
    @Bind(R.id.title_btn_date)
    ImageButton btnDate;
    @Bind(R.id.title_txt)
    TextView title;
    @Bind(R.id.tv_date)
    TextView mDate;
    @Bind(R.id.base_listview)
    ListView listView;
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
    @Bind(R.id.rb_call_1)
    TextView tv_index1;
    @Bind(R.id.rb_call_2)
    TextView tv_index2;
    @Bind(R.id.rb_call_3)
    TextView tv_index3;
    /**
     * Day offset used only inside index(). It is reset to 0 after every step, so each arrow press
     * moves exactly one day.
     */
    int index = 0;
    /**
     * Last option passed to showRedioBt, from 1 to 3.
     */
    int nowbt = 1;
    /**
     * List shown by the adapter. initHttp briefly fills it with the whole response, and
     * setAdapterData then replaces it with the selected tab's rows. It is only ever changed in
     * place and never reassigned.
     */
    List<PatrolRecordChildModel> data = new ArrayList<>();
    /**
     * Base set for tabs and filters: the full response, or only the current user's unchecked
     * records on a tag "1" load.
     */
    List<PatrolRecordChildModel> sldata = new ArrayList<>();
    CommonAdapter<PatrolRecordChildModel> adapter = null;
    /**
     * Calendar popup, built on the first initCalendar call and reused after that.
     */
    PopupWindow pw = null;
    private PopupWindow pop;
    private String host;
    private String accountid;
    private String pid;
    private String is_lead;
    private FinalHttp fh = new FinalHttp();
    TextView btn_submit;
    EditText safe_area_ed, safe_name_ed;
    /**
     * "1" narrows only the first successful load. It is then set to "0", so later reloads show
     * everything.
     */
    private String tag;
    ImageView safe_img_state1, safe_img_state2, safe_img_state3;
    RelativeLayout safe_state1, safe_state2, safe_state3;

    /**
     * Gives all three tabs the unselected look. Every caller then highlights one tab, so exactly
     * one looks selected.
     */
    private void resetTab() {
        tv1.setBackgroundResource(R.color.transparent_sina);
        tv2.setBackgroundResource(R.color.transparent_sina);
        tv3.setBackgroundResource(R.color.transparent_sina);
        tv1.setTextColor(ContextCompat.getColor(mContext, R.color.common_bg));
        tv2.setTextColor(ContextCompat.getColor(mContext, R.color.common_bg));
        tv3.setTextColor(ContextCompat.getColor(mContext, R.color.common_bg));
    }

    public SafetyPatrolOfficerActivity() {
        super(R.layout.activity_safety_patrol_officer);
    }

    @Override
    public int getTitleName() {
        return R.string.title_patrol_record;
    }

    @Override
    public void initView() {
        // getExtras() returns null when the activity starts with no extras; the catch turns that
        // case into the default "0".
        try {
            tag = getIntent().getExtras().getString("tag", "0");
        } catch (Exception e) {
            tag = "0";
            e.printStackTrace();
        }
        MobclickAgent.onEvent(mContext, "SafetyPatrolOfficerActivity");

        title.setText(getTitleName());
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        btnDate.setOnClickListener(this);
        mDate.setOnClickListener(this);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);

        // nowtime, in ymd form, is the request parameter, while mDate shows the same day in yymmdd
        // form. index() shifts both so they stay on the same day.
        nowtime = DateUtils.getToDate(DateFormatEnum.ymd.getType());
        mDate.setText(DateUtils.getToDate(DateFormatEnum.yymmdd.getType()));

        // The ListView shows emptyView whenever the adapter has no rows.
        listView.setEmptyView(emptyView);
    }

    @Override
    public void initData() {
        // Session values read once here are reused as query parameters on every reload.
        host = AppShareData.getHost();
        accountid = AppShareData.getEnterpriseId();
        pid = AppShareData.getUserId();
        is_lead = PrefsHelper.getPrefsHelper(mContext).getPref("xg_user_identity", "0");

        // initpop must run before showRedioBt(1), because showRedioBt sets images on views that
        // initpop looks up. initHttp runs before the adapter exists, which is why it checks
        // adapter for null.
        initpop();
        initHttp();
        showRedioBt(1);
        // Highlights the first tab to match the starting currentIndex of 0.
        tv1.setBackgroundResource(R.drawable.share_textview_bg);
        tv1.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        adapter = new CommonAdapter<PatrolRecordChildModel>(mContext, data, R.layout.list_item_safety_patrol_officer) {
            @Override
            public void convert(MyViewHolder holder, PatrolRecordChildModel model) {
                holder.setText(R.id.tv_item_title, model.getPatrolAddress())
                        .setText(R.id.tv_item_content, model.getTimeRange())
                        .setText(R.id.tv_item_user, model.getPatrolUser())
                        .setText(R.id.tv_item_tim, model.getPatrolTime());
                TextView tvStatus = (TextView) holder.getView(R.id.tv_item_status);
                // Only status "0" is shown in red as not patrolled; any other value counts as
                // patrolled. Parsed records never carry null here, because optString yields an
                // empty string for a missing key.
                if (model.getPatrolStatus().equals("0")) {
                    tvStatus.setTextColor(Color.RED);
                    tvStatus.setText(R.string.tv_patrol_not);
                } else {
                    tvStatus.setTextColor(ContextCompat.getColor(context, R.color.common_bg));
                    tvStatus.setText(R.string.tv_patrol_has);
                }
            }
        };
        listView.setAdapter(adapter);
        // Position i indexes data, which holds the selected tab's rows at that moment, so the
        // details opened match the tapped row.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bd = new Bundle();
                bd.putString("address", data.get(i).getPatrolAddress());
                bd.putString("insp_id", data.get(i).getRecordId());
                bd.putString("flow_id", data.get(i).getFlowid());
                bd.putString("User", data.get(i).getPatrolUser());
                bd.putString("Time", data.get(i).getPatrolTime());
                skip(RecordDetailActivity.class, bd, SkipType.RIGHT_IN);
            }
        });
    }

    /**
     * Sizes the count badge. For example, 120 becomes "99+" with wrap-content size, and 7 becomes
     * "7" in an 18dp square.
     */
    public void setTextView(TextView mTextView, int size) {
        ViewGroup.LayoutParams lp = mTextView.getLayoutParams();
        LogUtils.i("size", size + "条");
        if (size > 99) {
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mTextView.setText("99+");
        } else {
            lp.width = ScreenUtil.dip2px(mContext, 18);
            lp.height = ScreenUtil.dip2px(mContext, 18);
            mTextView.setText(size + "");
        }
        mTextView.setLayoutParams(lp);
    }

    /**
     * Builds the filter popup once. It has three choice rows that mark one option each, two text
     * fields, and a submit button that applies the filter.
     */
    private void initpop() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.safe_pop, null);
        safe_img_state1 = (ImageView) v.findViewById(R.id.safe_img_state1);
        safe_img_state2 = (ImageView) v.findViewById(R.id.safe_img_state2);
        safe_img_state3 = (ImageView) v.findViewById(R.id.safe_img_state3);
        safe_state1 = (RelativeLayout) v.findViewById(R.id.safe_state1);
        safe_state2 = (RelativeLayout) v.findViewById(R.id.safe_state2);
        safe_state3 = (RelativeLayout) v.findViewById(R.id.safe_state3);
        safe_state1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRedioBt(1);
            }
        });
        safe_state2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRedioBt(2);
            }
        });
        safe_state3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRedioBt(3);
            }
        });
        btn_submit = (TextView) v.findViewById(R.id.btn_submit);

        safe_area_ed = (EditText) v.findViewById(R.id.safe_area_ed);
        safe_name_ed = (EditText) v.findViewById(R.id.safe_name_ed);
        // Filters from sldata rather than data, so running the filter again starts from the full
        // base set instead of narrowing the last result.
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String safe_name = safe_name_ed.getText().toString();
                String area_ed = safe_area_ed.getText().toString();
                data.clear();
                // Both fields empty restores all of sldata. Both filled requires both substrings
                // to match. Otherwise only the filled field is tested. For example, area "B2" with
                // an empty name keeps records whose address contains "B2".
                if (safe_name.length() == 0 && area_ed.length() == 0) {
                    data.addAll(sldata);
                } else if (safe_name.length() > 0 && area_ed.length() > 0) {

                    for (int i = 0; i < sldata.size(); i++) {
                        if (sldata.get(i).getPatrolAddress().contains(area_ed) && sldata.get(i).getPatrolUser().contains(safe_name)) {
                            data.add(sldata.get(i));
                        }
                    }
                } else if (safe_name.length() > 0) {
                    for (int i = 0; i < sldata.size(); i++) {
                        if (sldata.get(i).getPatrolUser().contains(safe_name)) {
                            data.add(sldata.get(i));
                        }
                    }
                } else if (area_ed.length() > 0) {
                    for (int i = 0; i < sldata.size(); i++) {
                        if (sldata.get(i).getPatrolAddress().contains(area_ed)) {
                            data.add(sldata.get(i));
                        }
                    }
                }
                // The tab lists are rebuilt from the filtered rows. A status other than "0" or "1"
                // appears only in the first tab. They are copied out of data here because
                // setAdapterData clears data next.
                data1.clear();
                for (int i = 0; i < data.size(); i++) {
                    data1.add(data.get(i));
                }
                data2.clear();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getPatrolStatus().equals("1")) {
                        data2.add(data.get(i));
                    }
                }
                data3.clear();
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).getPatrolStatus().equals("0")) {
                        data3.add(data.get(i));
                    }
                }
                setTextView(tv_index1, data1.size());
                setTextView(tv_index2, data2.size());
                setTextView(tv_index3, data3.size());
                // After this call, data holds only the selected tab's rows, so the toast below
                // fires when that tab is empty, even if other tabs have rows.
                setAdapterData();
                pop.dismiss();
                if (data == null || data.size() == 0) {
                    toast("筛选结果为空");
                }
            }
        });
        // The popup is focusable with a transparent background and touches outside it enabled, so
        // a tap outside closes it.
        pop = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        pop.setBackgroundDrawable(dw);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.popwin_anim_style);

        // Restores the full window alpha that the title date button dimmed to 0.5 before showing
        // this popup.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.backgroundAlpha(SafetyPatrolOfficerActivity.this, 1.0f);
            }
        });
    }

    /**
     * Resets all three marks, then marks option i. A value outside 1 to 3 leaves none marked but
     * is still stored in nowbt.
     */
    private void showRedioBt(int i) {
        safe_img_state3.setImageResource(R.mipmap.saixuanweixuanze);
        safe_img_state2.setImageResource(R.mipmap.saixuanweixuanze);
        safe_img_state1.setImageResource(R.mipmap.saixuanweixuanze);
        switch (i) {
            case 1:
                safe_img_state1.setImageResource(R.mipmap.ok1);
                break;
            case 2:
                safe_img_state2.setImageResource(R.mipmap.ok1);
                break;
            case 3:
                safe_img_state3.setImageResource(R.mipmap.ok1);
                break;
        }
        nowbt = i;
    }


    /**
     * Fetches records for nowtime and rebuilds everything from the response. Each call replaces
     * the lists rather than adding to them.
     */
    private void initHttp() {
        loadingView.showLoading();
        // Both lists are cleared before the request, and the adapter is told, so no old rows stay
        // on screen until the response arrives.
        data.clear();
        sldata.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        AjaxParams ap = new AjaxParams();
        ap.put("account_id", accountid);
        ap.put("static_date", nowtime);
        ap.put("pid", pid);
        ap.put("is_lead", is_lead);
        LogUtils.i("巡查数据", host + "/index.php/Api/Inspection/index.html?account_id=" + accountid + "&static_date=" + nowtime + "&pid=" + pid + "&is_lead=" + is_lead);
        fh.get(host + "/index.php/Api/Inspection/index.html", ap, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                LogUtils.i("巡查数据", s);
                ResponseVO res = HttpUtils.getRes(s);
                // Status "1" means the text from res.getHost() is parsed as a JSON array of
                // records. Any other status clears the tab lists and shows the server message.
                if (res.getStatus().equals("1")) {
                    try {
                        JSONArray jarry = new JSONArray(res.getHost());
                        // Each element becomes one model added to both data and sldata, so the
                        // base set and the shown list start out equal.
                        for (int i = 0; i < jarry.length(); i++) {
                            PatrolRecordChildModel model = new PatrolRecordChildModel();
                            JSONObject json2 = jarry.getJSONObject(i);
                            model.setTimeRange(json2.optString("work_time"));
                            model.setPatrolAddress(json2.optString("insp_name"));
                            model.setPatrolStatus(json2.optString("is_check"));
                            model.setPatrolUser(json2.optString("user_name"));
                            model.setPatrolTime(json2.optString("check_time"));
                            model.setFlowid(json2.optString("flow_id"));
                            model.setRecordId(json2.optString("insp_id"));
                            data.add(model);
                            sldata.add(model);
                        }
                        // One-time narrowing keeps unchecked records whose user contains the
                        // current nickname. The tab lists below are then built from that narrowed
                        // set.
                        if (tag.equals("1")) {
                            tag = "0";
                            sldata.clear();
                            for (int i = 0; i < data.size(); i++) {
                                if (data.get(i).getPatrolStatus().equals("0") && data.get(i).getPatrolUser().contains(AppShareData.getNickName())) {
                                    sldata.add(data.get(i));
                                }
                            }
                        }
                        // First tab is all of sldata, second is status "1", third is status "0".
                        // For example, 5 records with statuses 1,0,0,1,0 give badges of 5, 2 and
                        // 3.
                        data1.clear();
                        data1.addAll(sldata);
                        data2.clear();
                        for (int i = 0; i < sldata.size(); i++) {
                            if (sldata.get(i).getPatrolStatus().equals("1")) {
                                data2.add(sldata.get(i));
                            }
                        }
                        data3.clear();
                        for (int i = 0; i < sldata.size(); i++) {
                            if (sldata.get(i).getPatrolStatus().equals("0")) {
                                data3.add(sldata.get(i));
                            }
                        }
                        setTextView(tv_index1, data1.size());
                        setTextView(tv_index2, data2.size());
                        setTextView(tv_index3, data3.size());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    data1.clear();
                    data2.clear();
                    data3.clear();
                    toast(res.getMsg());
                }
                // Called on success and also on a non-1 status. In the non-1 case, the tab lists
                // were cleared above, so an empty list is shown.
                setAdapterData();
                loadingView.hideLoading();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The tab lists are not refreshed on failure. The list stays empty, as initHttp
                // cleared it before the request.
                toast(R.string.server_error);
                loadingView.hideLoading();
            }
        });
    }

    /**
     * Sets each badge's visibility from its list size, then reloads data from the list chosen by
     * currentIndex. For example, currentIndex 2 with three records in data3 shows those three
     * rows.
     */
    public void setAdapterData() {
        data.clear();
        if (data1.size() > 0) {
            tv_index1.setVisibility(View.VISIBLE);
        } else {
            tv_index1.setVisibility(View.GONE);
        }
        if (data2.size() > 0) {
            tv_index2.setVisibility(View.VISIBLE);
        } else {
            tv_index2.setVisibility(View.GONE);
        }
        if (data3.size() > 0) {
            tv_index3.setVisibility(View.VISIBLE);
        } else {
            tv_index3.setVisibility(View.GONE);
        }
        // currentIndex is set only by the tab clicks, to 0, 1 or 2. Each value picks one list.
        if (currentIndex == 0) {
            data.addAll(data1);
        } else if (currentIndex == 1) {
            data.addAll(data2);
        } else if (currentIndex == 2) {
            data.addAll(data3);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // One handler serves the title buttons, the date text and the three tabs. Tab clicks only
        // change currentIndex and redisplay; they do not reload.
        switch (view.getId()) {
            case R.id.tv_date:
                initCalendar();
                break;
            case R.id.rb_call:
                resetTab();
                tv1.setBackgroundResource(R.drawable.share_textview_bg);
                tv1.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                currentIndex = 0;
                setAdapterData();
                break;
            case R.id.rb_cal2:
                resetTab();
                tv2.setBackgroundResource(R.drawable.share_textview_bg);
                tv2.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                currentIndex = 1;
                setAdapterData();
                break;
            case R.id.rb_cal3:
                resetTab();
                tv3.setBackgroundResource(R.drawable.share_textview_bg);
                tv3.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                currentIndex = 2;
                setAdapterData();

                break;
            case R.id.title_btn_left:
                defaultFinish(SkipType.RIGHT_OUT);
                break;
            case R.id.title_btn_right:
                skip(CaptureActivity.class, SkipType.RIGHT_IN);
                break;
            case R.id.title_btn_date:
                // Dims the window behind the filter popup. The popup's dismiss listener sets the
                // alpha back to 1.
                Util.backgroundAlpha(this, 0.5f);
                // loadingView serves only as an anchor from this window, so the popup can be
                // centered on screen.
                pop.showAtLocation(loadingView, Gravity.CENTER, 0, 0);
                break;
        }
    }

    /**
     * Request date in ymd form. It is set in initView, shifted by index() and replaced by calendar
     * picks.
     */
    private String nowtime;
    private int currentIndex = 0;

    /**
     * Tab lists backing the three badges: all, status "1" and status "0". They are rebuilt on
     * every load and every filter.
     */
    List<PatrolRecordChildModel> data1 = new ArrayList<>();
    List<PatrolRecordChildModel> data2 = new ArrayList<>();
    List<PatrolRecordChildModel> data3 = new ArrayList<>();

    @OnClick({R.id.iv_left_index, R.id.iv_right_index})
    public void index(View view) {
        // The current display date is the base for the one-day shift in both formats.
        String toDate = mDate.getText().toString();
        switch (view.getId()) {
            case R.id.iv_left_index:
                index--;
                toDate = DateUtils.getNextDate(toDate, DateFormatEnum.yymmdd.getType(), index);
                nowtime = DateUtils.getNextDate(nowtime, DateFormatEnum.ymd.getType(), index);
                mDate.setText(toDate);
                // Because index is reset to 0 after every step, it is -1 here, so the right arrow
                // is shown after any step back.
                if (index < 0) {
                    iv_right_index.setVisibility(View.VISIBLE);
                } else {
                    iv_right_index.setVisibility(View.GONE);
                }
                // Reset so the next press again moves by one day, not by an offset that adds up.
                index = 0;
                initHttp();
                break;
            case R.id.iv_right_index:
                index++;
                toDate = DateUtils.getNextDate(mDate.getText().toString(), DateFormatEnum.yymmdd.getType(), index);
                nowtime = DateUtils.getNextDate(nowtime, DateFormatEnum.ymd.getType(), index);
                mDate.setText(toDate);
                // Moving forward onto today's display date hides the right arrow, which stops the
                // arrows from going past today. For example, one step back and then one step
                // forward returns to today and hides it.
                if (toDate.equals(DateUtils.getToDate(DateFormatEnum.yymmdd.getType()))) {
                    iv_right_index.setVisibility(View.GONE);
                } else {
                    iv_right_index.setVisibility(View.VISIBLE);
                }
                index = 0;
                initHttp();
                break;
        }
    }

    @Bind(R.id.iv_left_index)
    TextView iv_left_index;
    @Bind(R.id.iv_right_index)
    TextView iv_right_index;

    /**
     * The popup, its listeners and its date callback are built only on the first call; later calls
     * show the same popup again. The dismiss listener is set on every call and replaces the
     * previous one.
     */
    public void initCalendar() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_calendar, null);
        if (pw == null) {
            pw = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            pw.setFocusable(true);
            pw.setOutsideTouchable(true);
            pw.update();
            ColorDrawable dw = new ColorDrawable(0x00000000);
            pw.setBackgroundDrawable(dw);
            pw.setAnimationStyle(R.style.pulldown_in_out);

            ImageView ivLeft = (ImageView) view.findViewById(R.id.iv_left);
            ImageView ivRight = (ImageView) view.findViewById(R.id.iv_right);
            TextView tvToday = (TextView) view.findViewById(R.id.tv_today);
            TextView tv_date = (TextView) view.findViewById(R.id.date_text);
            TextView tv_week = (TextView) view.findViewById(R.id.week_text);
            Button btnSubmit = (Button) view.findViewById(R.id.btn_submit);

            MonthDateView monthDateView = (MonthDateView) view.findViewById(R.id.monthDateView);
            // The month view is given the header texts so it can update the date, weekday and
            // today labels itself.
            monthDateView.setTextView(tv_date, tv_week, tvToday);

            ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    monthDateView.onLeftClick();

                }
            });
            ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    monthDateView.onRightClick();
                }
            });
            tvToday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    monthDateView.setTodayToView();
                }
            });
            monthDateView.setDateClick(new MonthDateView.DateClick() {
                @Override
                public void onClickOnDate(String date) {//点击日期的回调
                    // The picked date is expected as three parts separated by "-". nowtime takes
                    // the raw string, and the title shows the parts with year, month and day
                    // markers.
                    String dates[] = date.split("-");
                    nowtime = date;
                    initHttp();
                    mDate.setText(dates[0] + "年" + dates[1] + "月" + dates[2] + "日");
                    pw.dismiss();
                }
            });
            // This button only closes the popup and shows a message; it does not change nowtime or
            // reload.
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pw.dismiss();
                    toast("获取全部数据");
                }
            });
        }

        Util.backgroundAlpha(this, 0.5f);
        // The popup drops down below the title, 10 pixels lower, while the window behind it is
        // dimmed to 0.5.
        pw.showAsDropDown(findViewById(R.id.title_txt), 0, 10);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.backgroundAlpha(SafetyPatrolOfficerActivity.this, 1f);
            }
        });
    }
}

/*
 * Shows patrol records for one date and one patrol status, grouped either by patrol place or by
 * patrol user, with a record count for each group. initView reads the starting status, date, flag
 * and name from the intent extras. It also wires the title bar date picker, the status radio
 * group, the grouping radio group and the list. Each change of date or status calls initData,
 * which fetches records over HTTP and rebuilds the shared lists dataAll, mlistAddress and
 * mlistName. The grouping buttons only choose which grouped list is copied into data, the list the
 * adapter shows, and tapping a group opens a detail screen with that group's records.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.adapter.TagAdapter;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.BaseItem;
import com.velmevo.xyaq.school_tongren.model.PatrolRecordChildModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.DateUtils;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.FlowLayout;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TimeSelector;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.velmevo.xyaq.school_tongren.view.selecttime.ScreenInfo;
import com.velmevo.xyaq.school_tongren.view.selecttime.WheelMain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PatrolRecordNewActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.base_listview)
    ListView expListView;
    @Bind(R.id.loading_view)
    LoadingView loadingView;
    @Bind(R.id.empty_view)
    EmptyView emptyView;
    @Bind(R.id.cursor)
    ImageView imageView;
    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.rg_check)
    RadioGroup rg_check;
    /**
     * The adapter renders data, so every change to data is followed by notifyDataSetChanged to
     * redraw the list.
     */
    CommonAdapter<BaseItem> adapter;
    PopupWindow pw;
    TimeSelector timeSelector1;
    WheelMain wheelMain;
    /**
     * These are grouped items built in initData. Each title is a user name, and each id is the
     * number of kept records with that name, stored as a string.
     */
    List<BaseItem> mlistName = new ArrayList<>();
    /**
     * This is the same grouping as mlistName, but keyed by patrol place name.
     */
    List<BaseItem> mlistAddress = new ArrayList<>();
    /**
     * Holds one entry per kept record, in response order and with duplicates, so that
     * Collections.frequency can count the group sizes.
     */
    List<String> listName = new ArrayList<>();
    List<String> listAddress = new ArrayList<>();
    /**
     * Rebuilt on each successful response to drop duplicate names and places; null until the first
     * one.
     */
    HashSet<String> hashSetName = null;
    HashSet<String> hashSetAddress = null;

    /**
     * Holds the rows now on screen, filled by copying either mlistAddress or mlistName.
     */
    List<BaseItem> data = new ArrayList<>();
    /**
     * Holds every record kept from the last response. A tap on a row filters this list by the
     * row's title.
     */
    List<PatrolRecordChildModel> dataAll = new ArrayList<>();
    /**
     * Set when a request starts; onFinished logs the elapsed time from it.
     */
    long startTime;
    private int screenWidth = 0;
    /**
     * Half the screen width in pixels, set by initTabLineWidth. It is both the cursor image's
     * width and the step setCursor moves by.
     */
    private int width = 0;
    /**
     * The status index is the position of the checked button in radioGroup. It is sent as the
     * status query value and chooses each record's status label.
     */
    private int cursor = 0;
    /**
     * When this is 1, initData keeps only records whose user_name equals mName.
     */
    private int flag = 0;
    /**
     * The grouping index comes from rg_check: 0 groups rows by place, and any other value groups
     * them by user.
     */
    private int tag = 0;
    /**
     * The selected date, sent as static_date and shown in brackets after the title.
     */
    private String mDate = null;
    private String mName = null;

    public PatrolRecordNewActivity() {
        super(R.layout.activity_patrol_record_new);
    }

    @Override
    public int getTitleName() {
        return R.string.title_patrol_record;
    }

    /**
     * Maps a status index to its button. Any index outside 0 to 2 leaves the group as it is.
     */
    public void setCheck(int check) {
        switch (check) {
            case 0:
                radioGroup.check(R.id.rb_call);
                break;
            case 1:
                radioGroup.check(R.id.rb_broadcast);
                break;
            case 2:
                radioGroup.check(R.id.rb_recording);
                break;
        }

    }

    @Override
    public void initView() {
        // This must run before setCursor is used, because setCursor offsets the cursor by width.
        initTabLineWidth();
        // Missing int extras read as 0 and missing strings as null. A null bundle throws inside
        // the try, which prints the error and keeps the field defaults.
        try {
            Bundle bundle = getIntent().getExtras();
            cursor = bundle.getInt("cursor");
            mDate = bundle.getString("date");
            flag = bundle.getInt("flag", 0);
            mName = bundle.getString("name");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This runs before the status listener is attached below, so checking the button here does
        // not start a load by itself.
        setCheck(cursor);
        //默认时间选择
        timeSelector1 = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // Keeps only the yyyy-MM-dd part of the picked value. Without the dashes this
                // becomes an eight-digit number that orders like the date, so it can be compared
                // with today's yyyyMMdd number. A later day shows a message and leaves mDate and
                // the list unchanged.
                String picked = time.substring(0, 10);
                int mdates = Integer.valueOf(picked.replace("-", ""));
                int ndate = Integer.valueOf(DateUtils.getToDate("yyyyMMdd"));
                if (mdates > ndate) {
                    toast("选择日期不能大于当前日期");
                } else {
                    mDate = picked;
                    mTitleBarView.setTitleText(getString(getTitleName()) + " (" + mDate + ")");
                    initData();
                }
            }
        }, "1989-01-01 00:00", "2050-12-31 00:00");
        // The picker shows only year, month and day, limited to the range passed above.
        timeSelector1.setMode(TimeSelector.MODE.YMD);

        mTitleBarView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_bg_w));
        mTitleBarView.setBtnLeft(R.mipmap.ic_back1, TitleBarView.Orientation.LEFT);
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        mTitleBarView.setTitleText(getString(getTitleName()) + " (" + mDate + ")");
        mTitleBarView.setBtnLeftOnclickListener(this);
        // Tapping the title text opens the date picker.
        mTitleBarView.setTextOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSelector1.show();
            }
        });
        // The list hides and emptyView shows whenever the adapter has no rows.
        expListView.setEmptyView(emptyView);
        emptyView.setEmptyTip(R.string.tv_default_data, 0);
        //切换巡查状态
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The new status is the checked button's position among the group's children, so
                // the order of the buttons must match the status indexes used by setCheck and
                // initData.
                RadioButton rb = (RadioButton) findViewById(checkedId);
                rb.setChecked(true);
                cursor = radioGroup.indexOfChild(rb);
                // Each status change fetches fresh records from the server.
                initData();
            }
        });

        rg_check.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching the grouping needs no request. It moves the tab cursor to the chosen
                // half and copies the matching grouped list, places for 0 and users otherwise,
                // into data.
                RadioButton rb = (RadioButton) findViewById(checkedId);
                rb.setChecked(true);
                tag = rg_check.indexOfChild(rb);
                setCursor(tag);
                if (tag == 0) {
                    data.clear();
                    data.addAll(mlistAddress);
                    adapter.notifyDataSetChanged();
                } else {
                    data.clear();
                    data.addAll(mlistName);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Each row shows a group title and that group's record count, which is stored in the
        // item's id.
        adapter = new CommonAdapter<BaseItem>(this, data, R.layout.list_item_patrol) {
            @Override
            public void convert(MyViewHolder holder, BaseItem model) {
                holder.setText(R.id.tv_title, model.getTitle())
                        .setText(R.id.tv_count, model.getId());
            }
        };
        expListView.setAdapter(adapter);
        expListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bd = new Bundle();
                List<PatrolRecordChildModel> temp = new ArrayList<>();
                // Collects every record whose place (grouping 0) or user (other grouping) equals
                // the tapped title. These are the same records that were counted for that row.
                String params = data.get(position).getTitle();
                for (int i = 0; i < dataAll.size(); i++) {
                    if (tag == 0) {
                        if (dataAll.get(i).getPatrolAddress().equals(params)) {
                            temp.add(dataAll.get(i));
                        }

                    } else {
                        if (dataAll.get(i).getPatrolUser().equals(params)) {
                            temp.add(dataAll.get(i));
                        }
                    }
                }
                // Sends the matched records together with the current status and grouping to the
                // detail screen.
                bd.putSerializable("data", (Serializable) temp);
                bd.putInt("cursor", cursor);
                bd.putInt("tag", tag);
                // Only status 2 opens the detail screen with request code 101. onActivityResult
                // answers that code with a reload.
                if (cursor == 2) {
                    skip(PatrolRecordNewsActivity.class, 101, bd, SkipType.RIGHT_IN);
                } else {
                    skip(PatrolRecordNewsActivity.class, bd, SkipType.RIGHT_IN);
                }
            }
        });

    }

    /**
     * Moves the cursor image by setting its left margin to the index times width. For example,
     * with width 540, index 0 gives 0, 1 gives 540 and 2 gives 1080, and other values leave the
     * margin unchanged. The image's parent must be a LinearLayout for the cast to hold.
     */
    private void setCursor(int cursor) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        switch (cursor) {
            case 0:
                lp.leftMargin = 0;
                imageView.setLayoutParams(lp);
                break;
            case 1:
                lp.leftMargin = width;
                imageView.setLayoutParams(lp);

                break;
            case 2:
                lp.leftMargin = width * 2;
                imageView.setLayoutParams(lp);
                break;
        }

    }

    /**
     * Every list is cleared only when a response arrives, so the previous data stays on screen
     * until then. On error the lists are cleared, a message is shown and the loading view is hidden.
     */
    @Override
    public void initData() {
        // Shows the loading view. onFinished hides it again once the request ends, whether it
        // succeeded or failed.
        loadingView.showLoading();
        // The query carries the enterprise id, the selected date, the user id, the identity and
        // the current status index.
        String url = AppShareData.getHost() + "/Api/inspectionew/inspectionflow";
        startTime = System.currentTimeMillis();
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("account_id", AppShareData.getEnterpriseId());
        params.addQueryStringParameter("static_date", mDate);
        params.addQueryStringParameter("pid", AppShareData.getUserId());
        params.addQueryStringParameter("is_lead", AppShareData.getIdentity());
        params.addQueryStringParameter("status", cursor + "");
        LogUtils.i("巡查数据url", url + "?pid=" + AppShareData.getUserId() + "&account_id=" + AppShareData.getEnterpriseId() + "&static_date=" + mDate + "&is_lead=1&status=" + cursor);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("巡查数据", result);
                // All lists are cleared before the status is checked, so a response whose status
                // is not "1" leaves the screen empty.
                ResponseVO res = HttpUtils.getRes(result);
                data.clear();
                dataAll.clear();
                listName.clear();
                listAddress.clear();
                mlistName.clear();
                mlistAddress.clear();
                if (res.getStatus().equals("1")) {
                    try {
                        // The record array is read from the response's host field. Each object
                        // becomes a model, and its user and place names are also appended to
                        // listName and listAddress for counting.
                        JSONArray jarry = new JSONArray(res.getHost());
                        for (int i = 0; i < jarry.length(); i++) {
                            PatrolRecordChildModel model = new PatrolRecordChildModel();
                            JSONObject json2 = jarry.getJSONObject(i);
                            // With flag 1, records of other users are skipped entirely, so they
                            // appear in neither dataAll nor the counts.
                            if (flag == 1) {
                                if (mName.equals(json2.optString("user_name"))) {
                                    String time = json2.optString("start_time") + " - " + json2.optString("end_time");
                                    model.setTitle(json2.optString("task_title"));
                                    model.setPatrolAddress(json2.optString("insp_name"));
                                    model.setTimeRange(time);
                                    // The label depends only on the requested status index, not on
                                    // the record itself: 0, 1 and any other value each give one
                                    // fixed label.
                                    if (cursor == 0) {
                                        model.setPatrolStatus("待巡查");
                                    } else if (cursor == 1) {
                                        model.setPatrolStatus("已巡查");
                                    } else {
                                        model.setPatrolStatus("未巡查");
                                    }
                                    model.setPatrolUser(json2.optString("user_name"));
                                    model.setPatrolTime(json2.optString("check_time"));
                                    model.setRecordId(json2.optString("insp_id"));
                                    model.setFlowid(json2.optString("flow_id"));
                                    model.setIs_valid(json2.optString("is_valid"));
                                    listName.add(json2.optString("user_name"));
                                    listAddress.add(json2.optString("insp_name"));
                                    dataAll.add(model);
                                }

                            } else {
                                String time = json2.optString("start_time") + " - " + json2.optString("end_time");
                                model.setTitle(json2.optString("task_title"));
                                model.setPatrolAddress(json2.optString("insp_name"));
                                model.setTimeRange(time);
                                if (cursor == 0) {
                                    model.setPatrolStatus("待巡查");
                                } else if (cursor == 1) {
                                    model.setPatrolStatus("已巡查");
                                } else {
                                    model.setPatrolStatus("未巡查");
                                }
                                model.setIs_valid(json2.optString("is_valid"));
                                model.setPatrolUser(json2.optString("user_name"));
                                model.setPatrolTime(json2.optString("check_time"));
                                model.setRecordId(json2.optString("insp_id"));
                                model.setFlowid(json2.optString("flow_id"));
                                listName.add(json2.optString("user_name"));
                                listAddress.add(json2.optString("insp_name"));
                                dataAll.add(model);
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Duplicates are removed through a HashSet, so the groups come out in the
                    // set's iteration order rather than in response order. Each count comes from
                    // the full list. For example, names A, B, A give group A with count 2 and
                    // group B with count 1.
                    List<String> templistName = new ArrayList<>();
                    List<String> templistAddress = new ArrayList<>();
                    templistName.addAll(listName);
                    templistAddress.addAll(listAddress);
                    hashSetAddress = new HashSet<>(templistAddress);
                    hashSetName = new HashSet<>(templistName);
                    templistName.clear();templistAddress.clear();
                    templistName.addAll(hashSetName);
                    templistAddress.addAll(hashSetAddress);

                    for (int i=0;i<templistName.size();i++){
                        BaseItem item = new BaseItem();
                        item.setTitle(templistName.get(i).toString());
                        item.setId(Collections.frequency(listName,templistName.get(i).toString())+"");
                        mlistName.add(item);
                    }

                    for (int i=0;i<templistAddress.size();i++){
                        BaseItem item = new BaseItem();
                        item.setTitle(templistAddress.get(i).toString());
                        item.setId(Collections.frequency(listAddress,templistAddress.get(i).toString())+"");
                        mlistAddress.add(item);
                    }


                }
                // Puts the cursor at the current grouping and checks rb_call1. If that changes the
                // checked button, the grouping listener runs.
                setCursor(tag);
                rg_check.check(R.id.rb_call1);
                // the check listener may already have filled the list
                data.clear();
                // Whatever the listener did, data ends up holding the place groups.
                data.addAll(mlistAddress);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // dataAll is emptied too, so a tap after an error cannot reach records from an
                // earlier response.
                data.clear();
                dataAll.clear();
                mlistName.clear();
                mlistAddress.clear();
                adapter.notifyDataSetChanged();
                toast(R.string.server_error);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                loadingView.hideLoading();
                // Logs the elapsed time in seconds; for example, 1500 ms is logged as 1.5s.
                LogUtils.i("程序运行时间", (System.currentTimeMillis() - startTime) / 1000.0 + "s");
            }
        });

    }

    /***
     * TAB页光标
     */
    private void initTabLineWidth() {
        // The screen width in pixels is halved to give both the cursor width and the setCursor
        // step. For example, a width of 1080 gives 540.
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        lp.width = screenWidth / 2;
        width = screenWidth / 2;
        imageView.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's left button is handled, and it closes the screen with a right-out
        // transition.
        switch (v.getId()) {
            case R.id.title_btn_left:
                defaultFinish(SkipType.RIGHT_OUT);
                break;
        }
    }

    /**
     * Inflates one text view per string for a FlowLayout. The item layout's root must be a
     * TextView for the cast to hold.
     */
    private class MyTagAdapter extends TagAdapter<String> {
        public MyTagAdapter(List<String> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, String hotTopic) {
            TextView textView = (TextView) View.inflate(mContext, R.layout.itme_select_address, null);
            textView.setText(hotTopic);
            return textView;
        }
    }

    /**
     * The last wheel value, with slashes turned into dashes after the check.
     */
    private String timeDate;

    /**
     * 选择某年月
     *
     * @param src
     * @param date
     */
    public void showMonPicker(View src, String[] date) {
        // date must hold year, month and day as numeric strings. The month is one-based here and
        // is passed to the wheel zero-based, so a month of 5 becomes 4.
        View timepickerview = LayoutInflater.from(src.getContext()).inflate(R.layout.timepicker, null);
        ScreenInfo screenInfo = new ScreenInfo(this);
        wheelMain = new WheelMain(timepickerview);
        wheelMain.screenheight = screenInfo.getHeight();
        wheelMain.initDateTimePicker(Integer.valueOf(date[0]), Integer.valueOf(date[1]) - 1, Integer.valueOf(date[2]));
        new AlertDialog.Builder(src.getContext())
                .setTitle("选择月份")
                .setView(timepickerview)
                .setPositiveButton(R.string.tv_sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        timeDate = wheelMain.getTime().toString().trim();
                        // The wheel value without slashes is compared as a number with today's
                        // yyyyMMdd. A larger value shows a message and leaves mDate and the list
                        // unchanged.
                        int mdate = Integer.valueOf(timeDate.replace("/", ""));
                        int ndate = Integer.valueOf(DateUtils.getToDate("yyyyMMdd"));
                        if (mdate > ndate) {
                            toast("请选择正确月份");
                            timeDate = timeDate.replace("/", "-");
                        } else {
                            timeDate = timeDate.replace("/", "-");
                            mDate = timeDate;
                            mTitleBarView.setTitleText(getString(getTitleName()) + " (" + mDate + ")");
                            initData();
                        }
                    }
                })
                .setNegativeButton(R.string.tv_cancel, null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only after an OK result for request 101, the code used when a status-2 group was
        // opened.
        if (requestCode == 101 && resultCode == RESULT_OK) {
            initData();
        }
    }
}

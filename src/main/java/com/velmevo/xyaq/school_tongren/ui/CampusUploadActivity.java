/*
 * Creates a campus rest-schedule task, or edits an existing one when an id extra is passed,
 * through the Schoolrest HTTP endpoints. initView reads the extras, sets up the title bar, the
 * pickers and the week and month check grids. initData loads categories, voices and boxes, and in
 * edit mode its onFinished callback locks the fixed fields and calls initHttp to fill the form.
 * The init and initMore popups write picks into shared fields that onClick validates before submit
 * or submitEdit sends them.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.BaseItem;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.CommonUtil;
import com.velmevo.xyaq.school_tongren.util.DateFormatEnum;
import com.velmevo.xyaq.school_tongren.util.DateUtils;
import com.velmevo.xyaq.school_tongren.util.DefaultDailog;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.TextUtil;
import com.velmevo.xyaq.school_tongren.util.Util;
import com.velmevo.xyaq.school_tongren.view.ClearEditText;
import com.velmevo.xyaq.school_tongren.view.MyGridView;
import com.velmevo.xyaq.school_tongren.view.TimeSelector;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CampusUploadActivity extends BaseActivity {

    public static final String TAG = "校园作息-新增";
    @Bind(R.id.tv_model)
    EditText tv_model;
    @Bind(R.id.tv_title)
    ClearEditText tv_title;
    @Bind(R.id.tv_type)
    EditText tv_type;
    @Bind(R.id.gv_month)
    MyGridView gv_month;
    @Bind(R.id.gv_day)
    MyGridView gv_day;
    @Bind(R.id.tv_voices)
    EditText tv_voices;
    @Bind(R.id.tv_boxes)
    EditText tv_boxes;
    @Bind(R.id.tv_start_date)
    EditText tv_start_date;
    @Bind(R.id.tv_status)
    EditText tv_status;

    @Bind(R.id.tv_start_time)
    EditText tv_start_time;
    @Bind(R.id.tv_end_date)
    EditText tv_end_date;
    @Bind(R.id.tv_play_date)
    EditText tv_play_date;

    @Bind(R.id.layout_month1)
    LinearLayout layout_month1;
    @Bind(R.id.layout_month2)
    LinearLayout layout_month2;
    @Bind(R.id.layout_week)
    LinearLayout layout_week;
    @Bind(R.id.layout_status)
    LinearLayout layout_status;


    @Bind(R.id.btn_submit)
    Button btn_submit;
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    /**
     * These hold the raw picker values that submit sends. The text fields only display them, and
     * initHttp fills the text fields but not these values.
     */
    String dateTime, dateStart, dateEnd;
    /**
     * adapter backs the latest single-choice popup and adapter2 the latest multi-select popup.
     * Both stay null until such a popup is first opened, which is why initHttp checks them before
     * refreshing.
     */
    CommonAdapter<BaseItem> adapter, adapter2;
    /**
     * mDay feeds the play-date popup, mMonth the gv_month grid and mWeek the gv_day grid.
     */
    List<BaseItem> mDay = CommonUtil.getDay();
    List<BaseItem> mMonth = CommonUtil.getMonth();
    List<BaseItem> mWeek = CommonUtil.getWeek();
    CommonAdapter<BaseItem> mDayAdapter, mMonthAdapter;
    /**
     * Ids of the checked week and month cells. Grid clicks toggle them, and onClick joins them
     * into nday and nMonth before submit.
     */
    List<String> mDayCheck = new ArrayList<>();
    List<String> mMonthCheck = new ArrayList<>();
    /**
     * Choices for the task-mode popup; the picked item's id becomes mModel.
     */
    List<BaseItem> mAccidentType = CommonUtil.getTaskMode();
    /**
     * mModel decides which schedule rows are visible and which add endpoint submit uses: 1 is a
     * one-off task, 2 a weekly task, and any other value a monthly task.
     */
    String mModel = "0";
    TimeSelector timeSelector1, timeSelector2, timeSelector3;
    /**
     * csid is the record id passed in the intent and task_id the id sent to changeStatus. A csid
     * of -1 means create mode, and every other value switches the screen into edit mode.
     */
    String csid = "-1", task_id = "-1";
    /**
     * Filled by initData from the getinfo response as id and title pairs.
     */
    List<BaseItem> mVoices = new ArrayList<>();
    List<BaseItem> mBoxes = new ArrayList<>();
    List<BaseItem> mCategories = new ArrayList<>();
    /**
     * mType holds the picked category id; nday and nMonth hold the joined week and month ids built
     * in onClick.
     */
    String mType, nday = "", nMonth = "";
    /**
     * The popup currently on screen. Each init or initMore call replaces it, and the click
     * listeners read this field when they run.
     */
    PopupWindow pw = null;
    /**
     * nVoicesId and nBoxId are the comma-joined ids sent as progids and tids. playDate is the
     * title picked in the play-date popup.
     */
    String restType, nVoicesId = "", nBoxId = "", playDate;
    /**
     * Working selections that popup row clicks toggle. They are joined into nVoicesId and nBoxId
     * only when the confirm view is pressed.
     */
    List<String> mVoicesId = new ArrayList<>(), mBoxId = new ArrayList<>();
    /**
     * The status extra, expected to be 0 or 1. It decides the right button's label and the value
     * that button sends.
     */
    String status;
    private DefaultDailog dialog;


    public CampusUploadActivity() {
        super(R.layout.activity_campus);
    }

    @Override
    public int getTitleName() {
        return R.string.title_upload_campus;
    }

    /**
     * Loads one stored task and copies it into the form and the selection lists. The lists are
     * appended to without being cleared first, so the method expects them to be empty, as they are
     * when initData's onFinished calls it once.
     */
    public void initHttp(String id) {
        String url = AppShareData.getHost() + "/api/Schoolrest/getOne";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("id", id);
        x.http().post(params, (new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                ResponseVO res = HttpUtils.getRes(result);
                // A status of 1 means success; in every other case the server's message is shown
                // as a toast.
                if (res.getStatus().equals("1")) {
                    try {
                        JSONObject ob = new JSONObject(res.getHost());
                        tv_title.setText(ob.optString("title"));
                        restType = ob.optString("rest_type");
                        // rest_type 2 maps to the weekly rows and 3 to the monthly rows, and any
                        // other value hides both. This matches the mode handling in init's tag 1
                        // branch.
                        if (restType.equals("2")) {
                            tv_model.setText("周任务");
                            layout_month1.setVisibility(View.GONE);
                            layout_month2.setVisibility(View.GONE);
                            layout_week.setVisibility(View.VISIBLE);
                        } else if (restType.equals("3")) {
                            tv_model.setText("月任务");
                            layout_month1.setVisibility(View.VISIBLE);
                            layout_month2.setVisibility(View.VISIBLE);
                            layout_week.setVisibility(View.GONE);
                        } else {
                            tv_model.setText("一次性任务");
                            layout_month1.setVisibility(View.GONE);
                            layout_month2.setVisibility(View.GONE);
                            layout_week.setVisibility(View.GONE);
                        }
                        // This linear search resolves cate_type to a title in mCategories, which
                        // is filled before this request starts when getinfo succeeds. When nothing
                        // matches, tv_type keeps its current text.
                        for (int i = 0; i < mCategories.size(); i++) {
                            if (mCategories.get(i).getId().equals(ob.optString("cate_type"))) {
                                tv_type.setText(mCategories.get(i).getTitle());
                                break;
                            }
                        }
                        // progids is a comma list; for example, 12,15 splits into two ids, and the
                        // field then reports 2. Splitting an empty value yields one empty element,
                        // so the list then holds one entry.
                        String[] temp = ob.optString("progids").split(",");
                        for (int i = 0; i < temp.length; i++) {
                            mVoicesId.add(temp[i]);
                        }
                        tv_voices.setText("共选择【" + mVoicesId.size() + "】个音频资源");
                        // The raw server string is kept so that submitEdit resends the stored
                        // voices unchanged if the voice popup is never confirmed.
                        nVoicesId = ob.optString("progids");

                        String[] temp2 = ob.optString("tids").split(",");
                        for (int i = 0; i < temp2.length; i++) {
                            mBoxId.add(temp2[i]);
                        }
                        tv_boxes.setText("共选择【" + mBoxId.size() + "】个盒子");
                        String[] temp3 = ob.optString("days").split(",");
                        for (int i = 0; i < temp3.length; i++) {
                            mDayCheck.add(temp3[i]);
                        }
                        String[] temp4 = ob.optString("days").split(",");
                        for (int i = 0; i < temp4.length; i++) {
                            mMonthCheck.add(temp4[i]);
                        }
                        tv_start_date.setText(ob.optString("begin_day"));
                        tv_end_date.setText(ob.optString("end_day"));
                        tv_start_time.setText(ob.optString("begin_time"));
                        // The suffix added here matches the one submit strips from playDate.
                        tv_play_date.setText(ob.optString("day_sel") + "号");
                        if (ob.optString("status").equals("1")) {
                            tv_status.setText("已启用");
                        } else {
                            tv_status.setText("已禁用");
                        }
                        // Refreshing the adapters that exist makes open grids and popups redraw
                        // their check marks from the newly filled lists.
                        if (adapter != null) adapter.notifyDataSetChanged();
                        if (adapter2 != null) adapter2.notifyDataSetChanged();
                        if (mDayAdapter != null) mDayAdapter.notifyDataSetChanged();
                        if (mMonthAdapter != null) mMonthAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    toast(res.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("error", ex.toString());
                toast(R.string.time_out);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        }));
    }


    /**
     * The extras are read inside a try because getExtras() returns null when the intent carries no
     * extras. In that case the -1 defaults stay in place and the screen opens in create mode.
     * Views registered here route their clicks to onClick.
     */
    @Override
    public void initView() {
        try {
            csid = getIntent().getExtras().getString("id", "-1");
            task_id = getIntent().getExtras().getString("task_id", "-1");
            status = getIntent().getExtras().getString("status", "-1");
        } catch (Exception e) {
            e.printStackTrace();
        }

        tv_model.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        tv_voices.setOnClickListener(this);
        tv_boxes.setOnClickListener(this);
        tv_start_date.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_date.setOnClickListener(this);
        tv_play_date.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        // All schedule-specific rows start hidden; picking a mode in init, or loading one in
        // initHttp, shows the weekly or monthly rows.
        layout_month1.setVisibility(View.GONE);
        layout_month2.setVisibility(View.GONE);
        layout_week.setVisibility(View.GONE);
        // In edit mode the status row is shown and the right button's label follows status. A
        // status other than 0 or 1 leaves the label unset.
        if (!csid.equals("-1")) {
            mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
            btn_submit.setText("编辑保存");
            layout_status.setVisibility(View.VISIBLE);
            if (status.equals("0")) {
                mTitleBarView.setBtnRight("启用");
            } else if (status.equals("1")) {
                mTitleBarView.setBtnRight("禁用");
            }
        } else {
            mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        }
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(getTitleName());
        // The right button flips the task's status: a status of 0 sends 1, and any other status
        // sends 0. It is keyed by task_id, not csid. On success the activity returns RESULT_OK and
        // closes.
        mTitleBarView.setBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = AppShareData.getHost() + "/api/Schoolrest/changeStatus";
                RequestParams params = new RequestParams(url);
                if (status.equals("0"))
                    params.addBodyParameter("status", "1");
                else
                    params.addBodyParameter("status", "0");
                params.addBodyParameter("task_id", task_id);
                x.http().post(params, (new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.i(TAG, result);
                        ResponseVO res = HttpUtils.getRes(result);
                        if (res.getStatus().equals("1")) {
                            toast("状态修改成功!");
                            CampusUploadActivity.this.setResult(RESULT_OK);
                            defaultFinish(SkipType.RIGHT_OUT);
                        } else {
                            toast(res.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        LogUtils.i("error", ex.toString());
                        toast(R.string.time_out);
                    }

                    @Override
                    public void onCancelled(CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {

                    }
                }));
            }
        });
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });
        // The start date defaults to today, so a new task has a begin_day even if its picker is
        // never opened.
        dateStart = DateUtils.getToDate(DateFormatEnum.ymd.getType());
        tv_start_date.setText(dateStart);
        // Picker results have the form yyyy-MM-dd HH:mm, as the bounds show, so substring(0, 10)
        // keeps only the date part.
        timeSelector1 = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                dateStart = time.substring(0, 10);
                tv_start_date.setText(dateStart);
                tv_start_date.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
        }, "1989-01-01 00:00", "2050-12-31 00:00");
        timeSelector1.setMode(TimeSelector.MODE.YMD);

        timeSelector2 = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // substring(11) keeps the HH:mm part, for example 08:30. submit later appends :00
                // to it.
                dateTime = time.substring(11, time.length());
                tv_start_time.setText(dateTime);
                tv_start_time.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
        }, "1989-01-01 00:00", "2050-12-31 00:00");
        timeSelector2.setMode(TimeSelector.MODE.HM);
        // An end date is kept only when a start date exists and compare_dates(dateStart, end)
        // returns true. Otherwise a toast is shown and dateEnd keeps its earlier value.
        timeSelector3 = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                String end = time.substring(0, 10);
                if (!TextUtil.isEmpty(dateStart)) {
                    if (DateUtils.compare_dates(dateStart, end)) {
                        dateEnd = end;
                        tv_end_date.setText(dateEnd);
                        tv_end_date.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    } else {
                        toast("终止日期小于启动日期");
                    }
                } else {
                    toast("请先选择启动日期");
                }
            }
        }, "1989-01-01 00:00", "2050-12-31 00:00");
        timeSelector3.setMode(TimeSelector.MODE.YMD);
        // gv_day shows the mWeek items. Each cell's radio button is redrawn from mDayCheck
        // membership, so the click handler only has to change the list and notify the adapter.
        mDayAdapter = new CommonAdapter<BaseItem>(mContext, mWeek, R.layout.item_gv_check) {
            @Override
            public void convert(MyViewHolder holder, BaseItem baseItem) {
                holder.setText(R.id.rb_call, baseItem.getTitle());
                RadioButton rb_call = (RadioButton) holder.getView(R.id.rb_call);
                if (mDayCheck.contains(baseItem.getId())) {
                    rb_call.setChecked(true);
                } else {
                    rb_call.setChecked(false);
                }
            }
        };
        gv_day.setAdapter(mDayAdapter);
        gv_day.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ids are Strings, so remove(Object) drops the id by value instead of by
                // index. A second click on a cell therefore unchecks it.
                if (mDayCheck.contains(mWeek.get(position).getId())) {
                    mDayCheck.remove(mWeek.get(position).getId());
                } else {
                    mDayCheck.add(mWeek.get(position).getId());
                }
                mDayAdapter.notifyDataSetChanged();

            }
        });
        // The month grid works the same way over mMonth and mMonthCheck.
        mMonthAdapter = new CommonAdapter<BaseItem>(mContext, mMonth, R.layout.item_gv_check) {
            @Override
            public void convert(MyViewHolder holder, BaseItem baseItem) {
                holder.setText(R.id.rb_call, baseItem.getTitle());
                RadioButton rb_call = (RadioButton) holder.getView(R.id.rb_call);
                if (mMonthCheck.contains(baseItem.getId())) {
                    rb_call.setChecked(true);
                } else {
                    rb_call.setChecked(false);
                }
            }
        };
        gv_month.setAdapter(mMonthAdapter);
        gv_month.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mMonthCheck.contains(mMonth.get(position).getId())) {
                    mMonthCheck.remove(mMonth.get(position).getId());
                } else {
                    mMonthCheck.add(mMonth.get(position).getId());
                }
                mMonthAdapter.notifyDataSetChanged();
            }
        });


    }

    @Override
    public void initData() {

        String url = AppShareData.getHost() + "/api/Schoolrest/getinfo";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
        LogUtils.i(TAG, url + "?account_id=" + AppShareData.getEnterpriseId());
        x.http().post(params, (new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                ResponseVO res = HttpUtils.getRes(result);
                // On a non-success status the lists stay empty, and the popups built from them
                // show no rows.
                if (res.getStatus().equals("1")) {
                    try {
                        JSONObject obj = new JSONObject(res.getHost());
                        JSONArray ar1 = obj.optJSONArray("categories");
                        for (int i = 0; i < ar1.length(); i++) {
                            JSONObject ob = (JSONObject) ar1.opt(i);
                            BaseItem bi = new BaseItem();
                            bi.setId(ob.optString("cate_id"));
                            bi.setTitle(ob.optString("cate_name"));
                            mCategories.add(bi);
                        }
                        JSONArray ar2 = obj.optJSONArray("voices");
                        for (int i = 0; i < ar2.length(); i++) {
                            JSONObject ob = (JSONObject) ar2.opt(i);
                            BaseItem bi = new BaseItem();
                            bi.setId(ob.optString("voice_id"));
                            bi.setTitle(ob.optString("voice_title"));
                            mVoices.add(bi);
                        }

                        JSONArray ar3 = obj.optJSONArray("boxes");
                        for (int i = 0; i < ar3.length(); i++) {
                            JSONObject ob = (JSONObject) ar3.opt(i);
                            BaseItem bi = new BaseItem();
                            bi.setId(ob.optString("box_id"));
                            bi.setTitle(ob.optString("box_name"));
                            mBoxes.add(bi);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    toast(res.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("error", ex.toString());
                toast(R.string.time_out);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            // The xUtils library calls onFinished after success, error or cancellation. Edit mode
            // therefore loads the task even when getinfo failed, and in that case no category
            // title can be resolved.
            @Override
            public void onFinished() {
                // in edit mode the fixed fields are locked and the existing task is loaded
                if (!csid.equals("-1")) {
                    tv_model.setEnabled(false);
                    tv_title.setEnabled(false);
                    tv_type.setEnabled(false);
                    tv_start_date.setEnabled(false);
                    tv_start_time.setEnabled(false);
                    tv_end_date.setEnabled(false);
                    tv_play_date.setEnabled(false);
                    // initHttp is called only after this request has ended, so on success the
                    // category list is already filled for its cate_type lookup.
                    initHttp(csid);
                }
            }
        }));


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_type:
                init(mCategories, 2, tv_type, "请选择作息分类");

                break;
            case R.id.btn_submit:
                // Edit mode skips all validation and goes straight to submitEdit.
                if (!csid.equals("-1")) {
                    submitEdit();
                } else {
                    if (mModel == null) {
                        toast("请选择任务类型");
                        break;
                    }
                    if (mModel.equals("2")) {
                        nday = "";
                        if (mDayCheck.size() == 0) {
                            toast("请选择任务时间");
                            break;
                        } else {
                            // The checked ids are joined with a trailing comma, and then the last
                            // character is dropped. For example, checks 1 and 3 give 1,3, and then
                            // 1,3. The empty check above ensures there is a character to drop.
                            for (int i = 0; i < mDayCheck.size(); i++) {
                                nday = nday + mDayCheck.get(i) + ",";
                            }
                        }
                        nday = nday.substring(0, nday.length() - 1);
                    } else if (mModel.equals("3")) {
                        nMonth = "";
                        if (mMonthCheck.size() == 0) {
                            toast("请选择启用月份");
                            break;
                        } else {
                            for (int i = 0; i < mMonthCheck.size(); i++) {
                                nMonth = nMonth + mMonthCheck.get(i) + ",";
                            }
                        }
                        nMonth = nMonth.substring(0, nMonth.length() - 1);
                        // Monthly tasks also need a play date. Voices, boxes and the end date are
                        // not checked at this point.
                        if (playDate == null) {
                            toast("请选择应用日期号");
                            break;
                        }
                    }
                    // Only these five text fields are required. Empty voice or box selections
                    // still submit, with the empty joined strings.
                    if (!TextUtil.isEmpty(tv_model.getText().toString()) && !TextUtil.isEmpty(tv_title.getText().toString()) && !TextUtil.isEmpty(tv_type.getText().toString()) && !TextUtil.isEmpty(tv_start_date.getText().toString()) && !TextUtil.isEmpty(tv_start_time.getText().toString())) {

                        submit();
                    } else {
                        toast("请填写完整作息任务内容!");
                    }
                }
                break;
            case R.id.tv_model:
                init(mAccidentType, 1, tv_model, "请选择作息任务");
                break;
            case R.id.tv_voices:
                initMore(mVoices, 1, tv_voices, "请选择音频资源");
                break;
            case R.id.tv_boxes:
                initMore(mBoxes, 2, tv_boxes, "请选择盒子资源");
                break;
            case R.id.tv_start_date:
                timeSelector1.show();
                break;
            case R.id.tv_start_time:
                timeSelector2.show();
                break;
            case R.id.tv_end_date:
                timeSelector3.show();
                break;
            case R.id.tv_play_date:
                init(mDay, 3, tv_play_date, "请选择应用日期号");
                break;
        }
    }

    /**
     * Editing sends only the task id, the user name and the voice ids. The other fields are locked
     * in edit mode. nVoicesId holds the loaded voice ids until the voice popup is confirmed.
     */
    public void submitEdit() {
        // The progress dialog opens before the request, and onFinished dismisses it whichever way
        // the request ends.
        dialog = DefaultDailog.show(this, "正在提交!", true, null);
        String url = AppShareData.getHost() + "/api/Schoolrest/editTask";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("rest_id", csid);
        params.addBodyParameter("username", AppShareData.getNickName());
        params.addBodyParameter("progids", nVoicesId);
        x.http().post(params, (new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                ResponseVO res = HttpUtils.getRes(result);
                if (res.getStatus().equals("1")) {
                    CampusUploadActivity.this.setResult(RESULT_OK);
                    defaultFinish(SkipType.RIGHT_OUT);
                }
                // The server's message is shown on both success and failure.
                toast(res.getMsg());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.i("error", ex.toString());
                toast(R.string.time_out);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        }));
    }


    /**
     * Posts a new task to addOnce, addWeek or addMonth depending on mModel. Only the fields that
     * endpoint uses are added: end_day for every task that is not one-off, weekdate for weekly and
     * monthly tasks, and day_sel for monthly tasks. The caller has already validated the picks.
     */
    public void submit() {
        dialog = DefaultDailog.show(this, "正在提交!", true, null);
        String url;
        if (mModel.equals("1")) {
            url = AppShareData.getHost() + "/api/Schoolrest/addOnce";
        } else if (mModel.equals("2")) {
            url = AppShareData.getHost() + "/api/Schoolrest/addWeek";
        } else {
            url = AppShareData.getHost() + "/api/Schoolrest/addMonth";
        }
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
        params.addBodyParameter("title", tv_title.getText().toString());
        params.addBodyParameter("cate_type", mType);
        params.addBodyParameter("username", AppShareData.getNickName());
        params.addBodyParameter("begin_day", dateStart);
        // dateTime is HH:mm from timeSelector2, so appending :00 yields a value such as 08:30:00.
        params.addBodyParameter("begin_time", dateTime + ":00");
        params.addBodyParameter("tids", nBoxId);
        params.addBodyParameter("progids", nVoicesId);
        if (!mModel.equals("1"))
            params.addBodyParameter("end_day", dateEnd);
        if (mModel.equals("2")) {
            params.addBodyParameter("weekdate", nday);
        }
        if (mModel.equals("3")) {
            // Monthly tasks send their month ids under the same weekdate key that weekly tasks use
            // for days.
            params.addBodyParameter("weekdate", nMonth);
            // A play-date title such as 15号 becomes 15; a title without the suffix passes through
            // unchanged.
            params.addBodyParameter("day_sel", playDate.replace("号", ""));
        }
        x.http().post(params, (new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, result);
                ResponseVO res = HttpUtils.getRes(result);
                if (res.getStatus().equals("1")) {
                    toast("作息任务添加成功");
                    CampusUploadActivity.this.setResult(RESULT_OK);
                    defaultFinish(SkipType.RIGHT_OUT);
                } else {
                    toast(res.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only logged here, while onFinished still dismisses the dialog.
                LogUtils.i(TAG, ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                dialog.dismiss();
            }
        }));
    }

    /**
     * Shows a bottom popup for a single choice over data. A pick writes the title into et and
     * stores a value by tag: 1 sets mModel and the visible schedule rows, 2 sets mType, and 3 sets
     * playDate. Each call builds a new adapter and a new PopupWindow and replaces the fields that
     * held the old ones.
     */
    public void init(final List<BaseItem> data, final int tag, EditText et, String mtitle) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_listview, null);
        ListView lv = (ListView) view.findViewById(R.id.base_listview);
        TextView title = (TextView) view.findViewById(R.id.tv_item_title);
        title.setText(mtitle);
        adapter = new CommonAdapter<BaseItem>(mContext, data, R.layout.list_item_title) {
            @Override
            public void convert(MyViewHolder holder, BaseItem s) {
                BaseItem model = s;
                holder.setText(R.id.tv_item_title, model.getTitle());
            }
        };
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BaseItem model = data.get(position);
                et.setText(model.getTitle());
                et.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                if (tag == 1) {
                    mModel = model.getId();
                    if (mModel.equals("1")) {
                        layout_month1.setVisibility(View.GONE);
                        layout_month2.setVisibility(View.GONE);
                        layout_week.setVisibility(View.GONE);
                    } else if (mModel.equals("2")) {
                        layout_month1.setVisibility(View.GONE);
                        layout_month2.setVisibility(View.GONE);
                        layout_week.setVisibility(View.VISIBLE);
                    } else {
                        layout_month1.setVisibility(View.VISIBLE);
                        layout_month2.setVisibility(View.VISIBLE);
                        layout_week.setVisibility(View.GONE);
                    }
                } else if (tag == 2) {
                    mType = model.getId();
                } else if (tag == 3) {
                    playDate = model.getTitle();
                }
                // pw is read when the row is clicked, so by then it holds the popup created
                // further down in this call.
                pw.dismiss();

            }
        });
        // The popup spans the full width and is 300dp tall, converted to pixels for the current
        // screen density.
        pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 300));
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        pw.update();
        // The popup gets a transparent background, and together with the focusable and
        // outside-touchable settings this lets a touch outside the popup dismiss it.
        ColorDrawable dw = new ColorDrawable(0);
        pw.setBackgroundDrawable(dw);
        pw.setAnimationStyle(R.style.pullup_bottom_int);
        // The activity is dimmed to half alpha. The dismiss listener restores full alpha, so every
        // way of closing the popup undoes the dim.
        Util.backgroundAlpha(this, 0.5f);
        pw.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.backgroundAlpha(CampusUploadActivity.this, 1f);
            }
        });
    }


    /**
     * Shows a bottom multi-select popup for voices (tag 1) or boxes (tag 2). Row clicks toggle ids
     * in mVoicesId or mBoxId at once. Only the confirm view rebuilds nVoicesId or nBoxId and the
     * field text, so closing the popup by touching outside keeps the toggled ids but leaves the
     * joined string unchanged.
     */
    public void initMore(final List<BaseItem> data, final int tag, EditText et, String mtitle) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_listview, null);
        ListView lv = (ListView) view.findViewById(R.id.base_listview);
        TextView title = (TextView) view.findViewById(R.id.tv_item_title);
        TextView tv_sub = (TextView) view.findViewById(R.id.tv_sub);
        TextView tv_clear = (TextView) view.findViewById(R.id.tv_clear);
        tv_clear.setVisibility(View.VISIBLE);
        tv_sub.setVisibility(View.VISIBLE);
        title.setText(mtitle);
        adapter2 = new CommonAdapter<BaseItem>(mContext, data, R.layout.list_item_check) {
            @Override
            public void convert(MyViewHolder holder, BaseItem s) {
                BaseItem model = s;
                holder.setText(R.id.tv_item_title, model.getTitle());
                ImageView iv = (ImageView) holder.getView(R.id.check);
                // A row shows the ok1 icon when its id is in the current selection and ok3
                // otherwise.
                if (tag == 1) {
                    if (mVoicesId.contains(model.getId())) {
                        iv.setImageResource(R.mipmap.ok1);
                    } else {
                        iv.setImageResource(R.mipmap.ok3);
                    }
                } else {
                    if (mBoxId.contains(model.getId())) {
                        iv.setImageResource(R.mipmap.ok1);
                    } else {
                        iv.setImageResource(R.mipmap.ok3);
                    }
                }
            }
        };
        lv.setAdapter(adapter2);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BaseItem model = data.get(position);
                if (tag == 1) {
                    if (mVoicesId.contains(model.getId())) {
                        mVoicesId.remove(model.getId());
                    } else {
                        mVoicesId.add(model.getId());
                    }
                } else {
                    if (mBoxId.contains(model.getId())) {
                        mBoxId.remove(model.getId());
                    } else {
                        mBoxId.add(model.getId());
                    }
                }
                adapter2.notifyDataSetChanged();
            }
        });
        // boxes can't be changed when editing an existing task
        if (!csid.equals("-1") && tag == 2) {
            // With both views hidden, the popup can only be closed by touching outside, so box
            // toggles never reach nBoxId while editing.
            tv_clear.setVisibility(View.INVISIBLE);
            tv_sub.setVisibility(View.INVISIBLE);
        }
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing empties the list and the field text. The joined string keeps its last
                // confirmed value until confirm is pressed again.
                if (tag == 1) {
                    mVoicesId.clear();
                } else {
                    mBoxId.clear();
                }
                et.setText("");
                pw.dismiss();
            }
        });
        tv_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A comma is added only before the last index, so ids 12 and 15 join to 12,15. An
                // empty selection gives an empty string and blank field text.
                if (tag == 1) {
                    nVoicesId = "";
                    if (mVoicesId.size() == 0) {
                        et.setText("");
                    } else {
                        et.setText("共选择【" + mVoicesId.size() + "】个音频资源");
                        for (int i = 0; i < mVoicesId.size(); i++) {
                            nVoicesId = nVoicesId + mVoicesId.get(i);
                            if (i < mVoicesId.size() - 1) {
                                nVoicesId = nVoicesId + ",";
                            }
                        }
                    }
                } else {
                    nBoxId = "";
                    if (mBoxId.size() == 0) {
                        et.setText("");
                    } else {
                        et.setText("共选择【" + mBoxId.size() + "】个盒子");
                        for (int i = 0; i < mBoxId.size(); i++) {
                            nBoxId = nBoxId + mBoxId.get(i);
                            if (i < mBoxId.size() - 1) {
                                nBoxId = nBoxId + ",";
                            }
                        }
                    }
                }
                et.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                pw.dismiss();
            }
        });
        pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 300));
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        pw.update();
        ColorDrawable dw = new ColorDrawable(0);
        pw.setBackgroundDrawable(dw);
        pw.setAnimationStyle(R.style.pullup_bottom_int);
        Util.backgroundAlpha(this, 0.5f);
        pw.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.backgroundAlpha(CampusUploadActivity.this, 1f);
            }
        });
    }


}

/*
 * Shows one class's gate entry and exit list for one day. initData fetches the user's classes,
 * selects the first, and then RequestData fetches that class's records for the date in toDate. The
 * arrow icons move the date one day at a time, the TimeSelector picks any past date, and the
 * bottom popup built by init changes the class; each change updates toDate or nDeptId and calls
 * RequestData again. Tapping a row opens GateActivity with that student's cardId, and the title
 * bar's right button opens GateQueryActivity with mClass.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.GateAllModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.model.StudentInfoModel;
import com.velmevo.xyaq.school_tongren.model.WorkDeptModel;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.DateFormatEnum;
import com.velmevo.xyaq.school_tongren.util.DateUtils;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.Util;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TimeSelector;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.alibaba.fastjson.JSON;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GateAllActivity extends BaseActivity {


    /**
     * These are the rows on screen, and item clicks index into them by position. RequestData
     * replaces the list on success and clears it otherwise.
     */
    List<StudentInfoModel> allStudent = new ArrayList<StudentInfoModel>();

    //标题
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;

    //日期
    @Bind(R.id.tv_date)
    TextView mDate;

    //listview
    @Bind(R.id.base_listview)
    ListView mListView;

    //加载
    @Bind(R.id.loading_view)
    LoadingView loadingView;

    //空布局
    @Bind(R.id.empty_view)
    EmptyView emptyView;

    private List<GateAllModel> data = new ArrayList<GateAllModel>();
    /**
     * Adapter for the class popup. It is created once, in the first init call, over mClass.
     */
    CommonAdapter<WorkDeptModel> adapter;
    /**
     * Stays null until the first successful record request, so the failure path notifies it only
     * when it exists.
     */
    CommonAdapter<StudentInfoModel> adapterStudent = null;

    /**
     * Null until the class-list request succeeds; opening "more" before then passes null on.
     */
    List<WorkDeptModel> mClass = null;
    /**
     * nClass holds the name last picked in the popup. nDeptId is the class id that RequestData
     * sends as deptId; it is set first from the first class and then from popup picks.
     */
    String nClass = null;
    String nDeptId = null;
    @Bind(R.id.tv_class)
    TextView tvClass;

    /**
     * Hands this screen's layout id to BaseActivity.
     */
    public GateAllActivity() {
        super(R.layout.activity_gate_all);
    }


    @Override
    public void initData() {
        // The loading view stays up across the chained class and record requests. The failure
        // branches here hide it, or RequestData's onFinished does.
        loadingView.showLoading();
        String url = AppShareData.getHost() + "/api/homework/getClassList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", AppShareData.getUserId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("zsm--->出入校全部", result);
                ResponseVO res = HttpUtils.getRes(result);
                // On any other status nothing is loaded; the loading view is hidden and the
                // message shown.
                if (res.getStatus().equals("1")) {
                    // res.getHost() carries the class list as JSON text. The parsed list feeds
                    // both the class popup and the query screen.
                    mClass = com.alibaba.fastjson.JSON.parseArray(res.getHost().toString(), WorkDeptModel.class);
                    // With no class returned there is nothing to request, so loading just ends.
                    if (mClass == null || mClass.isEmpty()) {
                        loadingView.hideLoading();
                        return;
                    }
                    // The first class is the default; for a reply of classes A and B, A's name is
                    // shown and A's records are requested.
                    nDeptId = mClass.get(0).getDeptId();
                    tvClass.setText(mClass.get(0).getDeptName());
                    // The loading view is not hidden here; RequestData shows it again and hides it
                    // when its own request finishes.
                    RequestData();
                } else {
                    loadingView.hideLoading();
                    toast(res.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtils.i("error", throwable.toString());
                loadingView.hideLoading();
                toast(R.string.time_out);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    public void initView() {
        // Records an analytics event under this screen's name.
        MobclickAgent.onEvent(mContext, "GateAllActivity");
        //默认样式 标题默认背景颜色
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(getTitleName());
        mTitleBarView.setBtnRight(Integer.valueOf(R.string.tv_inquire_more));
        emptyView.setEmptyTip(R.string.tv_default_gate, 0);

        // When the list has no rows, emptyView is shown in its place.
        mListView.setEmptyView(emptyView);
        //返回
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });
        mTitleBarView.setBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The list is cast to Serializable so it can go into the bundle, where
                // GateQueryActivity can read it under the key mClass.
                bundle.putSerializable("mClass", (Serializable) mClass);
                skip(GateQueryActivity.class, bundle, SkipType.RIGHT_IN);
            }
        });


        // toDate starts as today in the yymmdd enum's format; the arrows and RequestData parse it
        // back with that same format.
        toDate = DateUtils.getToDate(DateFormatEnum.yymmdd.getType());
        mDate.setText(toDate);


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle bundle = new Bundle();
                // position indexes allStudent, which backs adapterStudent, so row N opens the Nth
                // student's records.
                bundle.putString("cardId", allStudent.get(position).getCardId());
                skip(GateActivity.class, bundle, SkipType.RIGHT_IN);

            }
        });
        timeSelector1 = new TimeSelector(mContext, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // The selector's range bounds use the "yyyy-MM-dd HH:mm" shape, so the first ten
                // characters are the yyyy-MM-dd date part.
                String mDates = time.substring(0, 10);

                // Removing the dashes turns both dates into yyyyMMdd integers, where a later day
                // is always a larger number, so a single comparison rejects future dates.
                int mdates = Integer.valueOf(mDates.replace("-", ""));
                int ndate = Integer.valueOf(DateUtils.getToDate("yyyyMMdd"));
                if (mdates > ndate) {
                    toast("选择日期不能大于当前日期");
                } else {
                    String[] date;
                    date = mDates.split("-");
                    // The picked date is rebuilt with the 年, 月 and 日 separators before the list is
                    // requested again.
                    toDate = date[0] + "年" + date[1] + "月" + date[2] + "日";
                    mDate.setText(toDate);
                    RequestData();
                }
            }
        }, "1989-01-01 00:00", "2050-12-31 00:00");
        /*设置模式*/
        timeSelector1.setMode(TimeSelector.MODE.YMD);
    }

    @Override
    public int getTitleName() {
        return R.string.title_gate;
    }

    /**
     * Left empty; this screen's clicks go through index instead.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * One handler serves four ids, and the switch on the clicked view's id picks the action.
     */
    @OnClick({R.id.iv_left_index, R.id.iv_right_index, R.id.tv_change_class, R.id.tv_date})
    public void index(View view) {
        switch (view.getId()) {
            case R.id.tv_date:
                /*展示选择器*/
                timeSelector1.show();
                break;
            case R.id.iv_left_index:
                // index starts each tap at 0 and is reset to 0 below, so here it becomes -1 and
                // toDate moves by an offset of -1.
                index--;
                toDate = DateUtils.getNextDate(toDate, DateFormatEnum.yymmdd.getType(), index);
                mDate.setText(toDate);
                RequestData();
                // index is -1 at this point, so the right arrow is shown; after stepping back
                // there is a later day to return to.
                if (index < 0) {
                    findViewById(R.id.iv_right_index).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.iv_right_index).setVisibility(View.GONE);
                }
                index = 0;
                break;
            case R.id.iv_right_index:
                index++;
                // Steps from the displayed text rather than toDate. Every change sets both to the
                // same string, so the two agree.
                toDate = DateUtils.getNextDate(mDate.getText().toString(), DateFormatEnum.yymmdd.getType(), index);
                mDate.setText(toDate);
                // Reaching today hides the right arrow so the user cannot step into future days.
                if (toDate.equals(DateUtils.getToDate(DateFormatEnum.yymmdd.getType()))) {
                    findViewById(R.id.iv_right_index).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.iv_right_index).setVisibility(View.VISIBLE);
                }
                index = 0;
                RequestData();
                break;
            case R.id.tv_change_class:
                // Opens the class popup; init returns at once until the class list has loaded.
                init();
                break;
            default:
                break;

        }
    }

    TimeSelector timeSelector1;

    /**
     * toDate is the shown date string in the yymmdd format, and RequestData converts it to a
     * timestamp. index holds the day offset for one arrow tap and is 0 between taps.
     */
    String toDate = null;
    int index = 0;

    /**
     * Fetches the records for class nDeptId on day toDate and rebuilds the list. onFinished hides
     * the loading view whatever the outcome.
     */
    public void RequestData() {
        loadingView.showLoading();
        String url = AppShareData.getHost() + "/api/school/getSchoolRecordList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("deptId", nDeptId);
        long date = 0;
        try {
            // On a parse failure the stack trace is printed and date keeps its starting value of
            // 0.
            date = DateUtils.dateToStamp(toDate, DateFormatEnum.yymmdd.getType());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Waits up to 60 seconds for the connection.
        params.setConnectTimeout(60 * 1000);
        // Keeps the first ten digits, which turns a 13-digit millisecond value into seconds; for
        // example 1500000000000 becomes 1500000000.
        params.addBodyParameter("timestamp", String.valueOf(date).substring(0, 10));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("zsm--->出入校记录", result);
                ResponseVO res = HttpUtils.getRes(result);
                if (res.getStatus().equals("1")) {
                    allStudent = com.alibaba.fastjson.JSON.parseArray(res.getHost(), StudentInfoModel.class);
                    // A new adapter is built over the fresh list on each success, so the list view
                    // shows exactly what allStudent now holds.
                    adapterStudent = new CommonAdapter<StudentInfoModel>(mContext, allStudent, R.layout.list_item_gate_all) {

                        @Override
                        public void convert(MyViewHolder holder, StudentInfoModel model) {
                            // Each row shows the name, the in time followed by 进 and the out time
                            // followed by 出, each separated by a tab.
                            holder.setText(R.id.tv_item_user, model.getName())
                                    .setText(R.id.tv_item_in, model.getInTime() + "\t进")
                                    .setText(R.id.tv_item_out, model.getOutTime() + "\t出");
                        }
                    };
                    mListView.setAdapter(adapterStudent);
                } else {

                    // On a non-success status the old rows are cleared and any existing adapter
                    // redraws, so an earlier day's or class's records do not stay on screen.
                    if (allStudent.size() > 0) {
                        allStudent.clear();
                    }
                    //调用适配器刷新数据
                    if (adapterStudent != null) {
                        adapterStudent.notifyDataSetChanged();
                    }
                    toast(res.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // On a network error the previous rows stay as they were and only the timeout
                // message is shown.
                LogUtils.i("error", throwable.toString());
                toast(R.string.time_out);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                loadingView.hideLoading();
            }
        });
    }


    /**
     * Built on the first init call and reused after that; its adapter keeps the mClass list it was
     * given then.
     */
    PopupWindow pw = null;

    public void init() {
        if (mClass == null) {
            return;
        }
        // The layout, adapter and listeners are built only once; later calls just show the same
        // popup again.
        if (pw == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_listview, null);
            ListView lv = (ListView) view.findViewById(R.id.base_listview);
            ((TextView) view.findViewById(R.id.tv_item_title)).setText("班级");
            adapter = new CommonAdapter<WorkDeptModel>(mContext, mClass, R.layout.list_item_title) {
                @Override
                public void convert(MyViewHolder holder, WorkDeptModel item) {
                    holder.setText(R.id.tv_item_title, item.getDeptName());
                }
            };
            lv.setAdapter(adapter);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The picked class becomes current: its name is shown, its id is sent with the
                    // next request, and the popup closes.
                    nClass = mClass.get(position).getDeptName().toString();
                    nDeptId = mClass.get(position).getDeptId().toString();
                    tvClass.setText(nClass);
                    RequestData();
                    pw.dismiss();
                }
            });
            // Full width and 300 dp high, converted to pixels because PopupWindow takes pixel
            // sizes.
            pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 300));
            pw.setFocusable(true);
            // Focusable plus outside-touchable lets a tap outside the popup or the back key close
            // it.
            pw.setOutsideTouchable(true);
            pw.update();
            ColorDrawable dw = new ColorDrawable(0x00000000);
            // A transparent background is set because PopupWindow relies on a background drawable
            // to handle outside touches.
            pw.setBackgroundDrawable(dw);
            pw.setAnimationStyle(R.style.pullup_bottom_int);//在底部
        }
        // Dims the activity to half opacity while the popup is shown.
        Util.backgroundAlpha(this, 0.5f);
        pw.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
        // The dismiss listener restores full opacity however the popup closes; it is set again on
        // each show.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.backgroundAlpha(GateAllActivity.this, 1f);
            }
        });
    }
}

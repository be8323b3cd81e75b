/*
 * Shows one month's list of make-up card records and lets the user approve or reject each pending
 * one. initView sets up the title bar, the empty view and a year-month picker. A choice in the
 * picker updates mDate and reloads. initData posts uid and mDate to approveList, refills the
 * shared data list and calls setAdapter, which builds the adapter once and later only notifies it.
 * Row buttons open initPop, whose confirm button calls PostCard; a successful post calls initData
 * again, so the list shows the new state.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.RecordCardModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.DateFormatEnum;
import com.velmevo.xyaq.school_tongren.util.DateUtils;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.util.ScreenUtil;
import com.velmevo.xyaq.school_tongren.util.TextUtil;
import com.velmevo.xyaq.school_tongren.util.Util;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TimeSelector;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CardApproveActivity extends BaseActivity {
    @Bind(R.id.base_listview)
    ListView listView;
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.loading_view)
    LoadingView loadingView;
    @Bind(R.id.empty_view)
    EmptyView emptyView;
    @Bind(R.id.tv_day)
    TextView tv_date;
    /**
     * Cleared and refilled in place and never reassigned, so the instance handed to the adapter is
     * the one that gets updated.
     */
    List<RecordCardModel> data = new ArrayList<>();
    CommonAdapter<RecordCardModel> adapter;

    /**
     * Date sent with each list request. It is null until initView sets it from the ymd format, and
     * it is later replaced by the picker's first ten characters.
     */
    String mDate = null;
    /**
     * The most recent popup built by initPop; that popup's button listeners read this field when
     * they dismiss.
     */
    PopupWindow pop;
    TimeSelector timeSelector1;

    public CardApproveActivity() {
        super(R.layout.activity_card_approve);
    }

    @Override
    public int getTitleName() {
        return R.string.title_attendance_card_approve;
    }

    @Override
    public void initView() {
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        emptyView.setEmptyTip(R.string.tv_default_card_approve, View.VISIBLE);
        // The ListView shows emptyView by itself whenever it has no adapter or the adapter has no
        // rows.
        listView.setEmptyView(emptyView);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(getTitleName());
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });
        // The request date and the label both start from today in two formats: ymd for the server
        // and yymm for display.
        mDate = DateUtils.getToDate(DateFormatEnum.ymd.getType());
        tv_date.setText(DateUtils.getToDate(DateFormatEnum.yymm.getType()));
        timeSelector1 = new TimeSelector(mContext, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                LogUtils.i("time", time);
                // time 格式为 "yyyy-MM-dd HH:mm"，只取日期部分
                mDate = time.substring(0, 10);
                // Splitting the yyyy-MM-dd text on dashes gives year, month and day. The label
                // uses only the year and month with 年 and 月, and initData then reloads for the new
                // date.
                String dates[] = mDate.split("-");
                tv_date.setText(dates[0] + "年" + dates[1] + "月");
                initData();
            }
        }, "1989-01-01 00:00", "2050-12-31 00:00");
        // 只选择年月
        timeSelector1.setMode(TimeSelector.MODE.YM);
        //顶部时间显示
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSelector1.show();
            }
        });
        setLayoutParams();
    }

    /**
     * Stretches the loading and empty views to the screen size stored in ScreenUtil, so each
     * covers the page while it is shown.
     */
    public void setLayoutParams() {
        ViewGroup.LayoutParams params = loadingView.getLayoutParams();
        params.width = ScreenUtil.width;
        params.height = ScreenUtil.height;
        loadingView.setLayoutParams(params);
        ViewGroup.LayoutParams params2 = emptyView.getLayoutParams();
        params2.width = ScreenUtil.width;
        params2.height = ScreenUtil.height;
        emptyView.setLayoutParams(params2);
    }

    @Override
    public void initData() {
        // The loading view stays up until onFinished, which runs after onSuccess or onError.
        loadingView.showLoading();
        String url = AppShareData.getHost() + "/api/clockIn/approveList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", AppShareData.getUserId());
        params.addBodyParameter("date", mDate);
        // Logs the request as a query-string URL for reading only; the request itself is a POST
        // with form body parameters.
        LogUtils.i(TAG, url + "?uid=" + AppShareData.getUserId() + "&date=" + mDate);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i(TAG, response);
                ResponseVO res = HttpUtils.getRes(response);

                // Old rows are dropped on every response, even one with a failing status. A
                // failure therefore leaves the list empty once setAdapter runs.
                if (data.size() > 0) {
                    data.clear();
                }
                if (res.getStatus().equals("1")) {
                    // On status 1 the payload from res.getHost() is parsed as a JSON array of
                    // RecordCardModel.
                    List<RecordCardModel> tempdata = JSON.parseArray(res.getHost(), RecordCardModel.class);
                    data.addAll(tempdata);
                } else {
                    toast(res.getMsg());
                }
                setAdapter();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network error only logs and toasts. data and the adapter are left as they
                // were.
                LogUtils.i("Info[]=", throwable.toString());
                toast(R.string.time_out);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
                loadingView.hideLoading();
            }
        });
    }

    private void setAdapter() {
        // The adapter is built once around data. Later loads only notify it, because data itself
        // was changed in place.
        if (adapter == null) {
            adapter = new CommonAdapter<RecordCardModel>(
                    mContext, data, R.layout.list_item_card_approve) {
                @Override
                public void convert(final MyViewHolder holder, final RecordCardModel model) {
                    String time = "";
                    String timeType = "";
                    // resub_time must have at least ten characters; those first ten form the date
                    // that is shown and passed to getDayWeeks.
                    String date = model.getResub_time().substring(0, 10);
                    String dateType = DateUtils.getDayWeeks(date);
                    LogUtils.i("type", model.getType());
                    // The type picks which of the four times is shown. Types 1 and 3 use am_in and
                    // pm_in with the start-of-work label, and types 2 and 4 use am_out and pm_out
                    // with the end-of-work label. Any other type leaves both the time and the
                    // label empty.
                    switch (model.getType()) {
                        case "1":
                            time = model.getAm_in();
                            timeType = "上班时间";
                            break;
                        case "2":
                            time = model.getAm_out();
                            timeType = "下班时间";
                            break;
                        case "3":
                            time = model.getPm_in();
                            timeType = "上班时间";
                            break;
                        case "4":
                            time = model.getPm_out();
                            timeType = "下班时间";
                            break;
                    }
                    ImageView iv = (ImageView) holder.getView(R.id.civ_head);
                    TextView head = (TextView) holder.getView(R.id.civ_heads);
                    String name = model.getName();
                    // With no avatar URL, the image is hidden and a text badge shows up to two
                    // characters of the name on a colored background.
                    if (model.getAvatar() == null || model.getAvatar().length() == 0) {
                        iv.setVisibility(View.GONE);
                        head.setVisibility(View.VISIBLE);
                        GradientDrawable mGroupDrawable = (GradientDrawable) head.getBackground();
                        // A random entry of PrefsHelper.color is chosen on each bind, so a
                        // recycled row can show a different color.
                        mGroupDrawable.setColor(Color.parseColor(PrefsHelper.color[(int) (Math.random() * PrefsHelper.color.length)]));
                        if (name == null) {
                            name = "校鸽用户";
                        }
                        // A longer name keeps its last two characters: for a five-character name
                        // this is substring(3, 5). A name of two characters or fewer is shown
                        // whole, and an empty name gives an empty badge.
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
                    // Joins the date, weekday, time and label with full-width commas. The same
                    // text becomes the popup's first line.
                    final String title = date + "，" + dateType + "，" + time + " " + timeType;
                    // tv_name uses model.getName() directly, so the fallback name only reaches the
                    // badge.
                    holder.setText(R.id.tv_item_content, title).setText(R.id.tv_date, model.getTime())
                            .setText(R.id.tv_name, model.getName())
                            .setText(R.id.tv_identity, TextUtil.isEmptyText(model.getJob(), "暂无职称"))
                            .setText(R.id.tv_item_remark, "补卡理由：" + TextUtil.isEmptyText(model.getRemarks(), "无"));
                    LinearLayout btn_layout = (LinearLayout) holder.getView(R.id.btn_layout);
                    // Both buttons pass the record id and a type to initPop: 1 from confirm and 2
                    // from reject. PostCard later sends both values unchanged.
                    holder.getView(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            initPop(title, "补卡理由：" + TextUtil.isEmptyText(model.getRemarks(), "无"), model.getId(), "1");
                        }
                    });
                    holder.getView(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            initPop(title, "补卡理由：" + TextUtil.isEmptyText(model.getRemarks(), "无"), model.getId(), "2");
                        }
                    });
                    ImageView iv_state = (ImageView) holder.getView(R.id.iv_state);
                    // resub_state 1 shows the approve and reject buttons, 2 shows the pass icon,
                    // and any other value shows the refuse icon. getResub_state() must not be null
                    // here.
                    if (model.getResub_state().equals("1")) {
                        btn_layout.setVisibility(View.VISIBLE);
                        iv_state.setVisibility(View.GONE);
                    } else if (model.getResub_state().equals("2")) {
                        btn_layout.setVisibility(View.GONE);
                        iv_state.setVisibility(View.VISIBLE);
                        iv_state.setImageResource(R.mipmap.icon_pass);
                    } else {
                        btn_layout.setVisibility(View.GONE);
                        iv_state.setVisibility(View.VISIBLE);
                        iv_state.setImageResource(R.mipmap.icon_refuse);
                    }
                }
            };
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a new popup on every call. txt1 and txt2 fill the two text lines. type sets the
     * title: 1 gives the passed title in common_bg, and any other value gives the not-passed title
     * in red.
     */
    public void initPop(String txt1, String txt2, final String id, final String type) {
        View popView = LayoutInflater.from(mContext).inflate(R.layout.pop_approve, null);
        TextView pop_tv = (TextView) popView.findViewById(R.id.tv_approve);
        TextView pop_tv2 = (TextView) popView.findViewById(R.id.tv_approve_detail);
        TextView tv_title = (TextView) popView.findViewById(R.id.tv_title);
        if (type.equals("1")) {
            tv_title.setText("审核通过");
            tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.common_bg));
        } else {
            tv_title.setText("审核不通过");
            tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.red));
        }

        pop_tv.setText(txt1);
        pop_tv2.setText(txt2);
        Button btn1 = (Button) popView.findViewById(R.id.btn_no);
        Button btn2 = (Button) popView.findViewById(R.id.btn_confirm);
        btn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toast("取消");
                // Both buttons dismiss through the pop field, which holds this popup unless
                // initPop has been called again.
                pop.dismiss();
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // PostCard runs asynchronously, so the popup closes without waiting for the
                // response.
                PostCard(id, type);
                pop.dismiss();
            }
        });

        // The width wraps the content; the height is a fixed 260 dp converted to pixels.
        pop = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT, ScreenUtil.dip2px(mContext, 260));
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.update();
        // A fully transparent background, so only popView's own layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00);
        pop.setBackgroundDrawable(dw);
        pop.setAnimationStyle(R.style.pullup_bottom_int);
        // Dims the activity window to 0.2 while the popup is up. The dismiss listener restores it
        // to 1, so every dismissal, by either button or by an outside touch, undoes the dimming.
        Util.backgroundAlpha(this, 0.2f);
        pop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.backgroundAlpha(CardApproveActivity.this, 1f);
            }
        });
    }

    /**
     * Sends the decision for one record: card is the record id and type is the value from the row
     * button. On status 1 the list reloads through initData, and the server's message is toasted
     * in either case.
     */
    public void PostCard(String card, String type) {
        String url = AppShareData.getHost() + "/api/clockIn/approve";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("id", card);
        params.addBodyParameter("type", type);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                LogUtils.i(TAG, response);
                ResponseVO res = HttpUtils.getRes(response);
                if (res.getStatus().equals("1")) {
                    initData();
                }
                toast(res.getMsg());
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failure only logs and toasts; the list is not reloaded.
                LogUtils.i("error", throwable.toString());
                toast(R.string.time_out);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

}

/*
 * Lets the user pick a day, a class and a student, then opens GateDetailActivity with that
 * student's card id and a timestamp for the day. The class list arrives from the launching intent.
 * Choosing a class in the bottom popup triggers RequestData, which fetches that class's students
 * into mStudent, so the name list is only filled after a class has been chosen. init builds the
 * popup for both lists and writes the pick into the selection fields that onClicks checks before
 * submitting.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.velmevo.xyaq.school_tongren.model.WorkDeptModel;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.DateFormatEnum;
import com.velmevo.xyaq.school_tongren.util.DateUtils;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.TextUtil;
import com.velmevo.xyaq.school_tongren.util.Util;
import com.velmevo.xyaq.school_tongren.view.TimeSelector;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GateQueryActivity extends BaseActivity{
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    /**
     * Date picker created in initView; its handler rejects days after today and otherwise rewrites
     * toDate.
     */
    TimeSelector timeSelector1;

    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_class)
    TextView tvClass;
    @Bind(R.id.tv_name)
    TextView tvName;

    private List<GateAllModel> data = new ArrayList<>();

    CommonAdapter<WorkDeptModel> adapter ;
    /**
     * mClass comes from the intent extras; mStudent stays null until a getCardidList request
     * succeeds.
     */
    List<WorkDeptModel> mClass = null;
    List<WorkDeptModel> mStudent = null;

    /**
     * Selection state: nClass and nName hold the names shown on screen, nDeptId is sent as deptId,
     * and nNameId is the student's card_id, passed on as cardId.
     */
    String nClass = null;
    String nDeptId = null;
    /**
     * Display string for the chosen day; onClicks parses it back with DateFormatEnum.yymmdd, so
     * any text written here must fit that pattern.
     */
    String toDate=null;
    String nName;
    String nNameId;
    /**
     * Most recently opened popup; the item click handler dismisses it.
     */
    PopupWindow pw = null;
    public GateQueryActivity(){
        super(R.layout.activity_gate_query);
    }
    @Override
    public int getTitleName() {
        return R.string.title_gate_query;
    }
    @Override
    public void initView() {
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(getTitleName());
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });

        toDate = DateUtils.getToDate(DateFormatEnum.yymmdd.getType());
        tvTime.setText(toDate);
        rest(tvTime);
        timeSelector1 = new TimeSelector(mContext, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // The picked value starts with a yyyy-MM-dd day, like the bounds passed below.
                // Removing the dashes gives an integer YYYYMMDD that orders the same way as the
                // calendar, so it can be compared with today's yyyyMMdd number.
                String mDates = time.substring(0,10);
                int mdates=Integer.valueOf(mDates.replace("-",""));
                int ndate =Integer.valueOf(DateUtils.getToDate("yyyyMMdd"));
                if (mdates>ndate){
                    GateQueryActivity.this.toast("选择日期不能大于当前日期");
                }else {
                    // The three parts are year, month and day, joined with 年, 月 and 日 for display
                    // and for later parsing.
                    String[] a = mDates.split("-");
                    toDate=a[0]+"年"+a[1]+"月"+a[2]+"日";
                    tvTime.setText(toDate);
                }
            }
        }, "1989-01-01 00:00", "2050-12-31 00:00");

        timeSelector1.setMode(TimeSelector.MODE.YMD);

        // Unchecked cast; the launching activity must put the class list under the key mClass.
        mClass = (List<WorkDeptModel>) getIntent().getExtras().getSerializable("mClass");

    }
    @Override
    public void initData() {

    }

//还是通过网络获取 学生的信息 deptId
    public void RequestData(){
        // Any previously chosen student belongs to the old class, so the name selection is cleared
        // before fetching. Submit then refuses until a student is chosen again.
        tvName.setText("");
        nName = "";
        nNameId = "";
        String url = AppShareData.getHost()+"/api/school/getCardidList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("deptId",nDeptId);
        LogUtils.i("zsm--->班级学生url",url + "?deptId="+nDeptId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils. i("zsm--->班级学生",s);
                ResponseVO res = HttpUtils.getRes(s);
                if (res.getStatus().equals("1")) {
                    try {
                        // The response's host field carries a JSON array of students. Each entry's
                        // card_id goes into deptId and its name into deptName, so the same popup
                        // code can show and select students.
                        JSONArray arr = new JSONArray(res.getHost());
                        // mStudent is replaced before parsing, so a JSONException leaves the
                        // entries read up to that point.
                        mStudent = new ArrayList();

                        for (int i = 0; i < arr.length(); i++) {
                            WorkDeptModel model = new WorkDeptModel();
                            JSONObject object = (JSONObject) arr.opt(i);
                            model.setDeptId(object.optString("card_id"));
                            model.setDeptName(object.optString("name"));

                            mStudent.add(model);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    GateQueryActivity.this.toast(res.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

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


    }
    @OnClick({
            R.id.btn_submit, R.id.layout_class,R.id.layout_name,R.id.layout_time
    })
    public void onClicks(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                // nClass starts as null and nName is reset to an empty string by RequestData; both
                // states must count as missing here.
                if (TextUtil.isEmpty(nClass)||TextUtil.isEmpty(nName)) {
                    GateQueryActivity.this.toast("暂无查询条件");
                }else{
                    Bundle bundle=new Bundle();
                    bundle.putString("cardId",nNameId);
                    long l = 0;
                    try {
                        l = DateUtils.dateToStamp(toDate,DateFormatEnum.yymmdd.getType());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Keeps the first ten digits of the stamp. For a thirteen-digit millisecond
                    // value this drops the last three digits, which gives seconds.
                    bundle.putString("timestamp",String.valueOf(l).substring(0,10));
                    skip(GateDetailActivity.class,bundle, SkipType.RIGHT_IN);
                }
                break;
            case R.id.layout_time:
                timeSelector1.show();
                break;
            case R.id.layout_class:
                init(tvClass,mClass,"班级");
                break;
            case R.id.layout_name:
                init(tvName,mStudent,"姓名");
                break;

            default:
                break;
        }
    }


    /**
     * Builds and shows a bottom popup listing s under the heading item_name. The chosen entry's
     * name goes into tv, and tv's identity decides whether it becomes the class selection,
     * followed by a student fetch, or the name selection.
     */
    public void init(final TextView tv, final List<WorkDeptModel> s, String item_name) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_listview, null);
        ListView lv = (ListView) view.findViewById(R.id.base_listview);

        TextView title = (TextView) view.findViewById(R.id.tv_item_title);
        title.setText(item_name);


        adapter = new CommonAdapter<WorkDeptModel>(mContext, s, R.layout.list_item_title) {
            @Override
            public void convert(MyViewHolder holder, WorkDeptModel s) {
                holder.setText(R.id.tv_item_title, s.getDeptName());

            }
        };
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv.setText(s.get(position).getDeptName().toString());
                tv.setTextColor(ContextCompat.getColor(mContext,R.color.tv_color));

                // Compared by reference: only tvClass counts as the class field, and every other
                // view is treated as the name field.
                if (tv == tvClass){
                    nClass = tv.getText().toString();
                    nDeptId = s.get(position).getDeptId().toString();
                    RequestData();
                }else {
                    nName = tv.getText().toString();
                    nNameId = s.get(position).getDeptId().toString();

                }
                rest(tv);
                pw.dismiss();
            }

        });

        pw = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 300));
        //设置外部是否可点
        pw.setFocusable(true);

        pw.setOutsideTouchable(true);
        //刷新状态
        pw.update();
        //设置背景
        ColorDrawable dw = new ColorDrawable(0x00000000);
        pw.setBackgroundDrawable(dw);
        //设置动画效果
        pw.setAnimationStyle(R.style.pullup_bottom_int);
        //设置popupWindow透明度
        Util.backgroundAlpha(this, 0.5f);

        // The layout must contain a view with id main to anchor the popup, which sits at the
        // bottom edge.
        pw.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM, 0, 0);

        //监听消失
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.5 dimming applied before showing, however the popup closes,
                // including by an outside touch.
                Util.backgroundAlpha(GateQueryActivity.this, 1f);

            }
        });


    }
    /**
     * Right-aligns the text and applies the normal text colour; used on the date at start-up and
     * on each field after a pick.
     */
    public void rest(TextView T) {
        T.setGravity(Gravity.RIGHT);
        T.setTextColor(ContextCompat.getColor(mContext,R.color.tv_color));
    }
}

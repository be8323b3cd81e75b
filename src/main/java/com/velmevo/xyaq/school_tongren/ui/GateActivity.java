/*
 * Shows the gate in/out record for one card: today's entry and exit times at the top, then an
 * expandable list with one group per month and one child per day. initView reads the card id from
 * the launching intent, sets up the title bar and text views, and animates the group arrow on each
 * click. initData posts the card id to the record-list endpoint and fills the parallel lists
 * groupls and ls from the response. It then attaches the adapter and opens the first month.
 * Tapping a day turns its date into a seconds timestamp and opens the detail screen with the card
 * id.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.GateExpandableAdapter;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.GateModel;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.ArrowAnimation;
import com.velmevo.xyaq.school_tongren.util.DateFormatEnum;
import com.velmevo.xyaq.school_tongren.util.DateUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 出入记录
 */
public class GateActivity extends BaseActivity{

    //卡号
    private String cardId;
    /**
     * These two fields are written directly by the view binder, so they must stay visible to it
     * and not become private.
     */
    @Bind(R.id.loading_view)
    LoadingView loadingView;
    @Bind(R.id.empty_view)
    EmptyView emptyView;
    private TextView gate_intime;
    private TextView gate_outtime;
    private TextView gate_day;
    private TextView gate_notime1;
    private TextView gate_notime2;
    public String todayin;
    public String todayout;
    /**
     * ls and groupls run in parallel: groupls.get(i) is the month label for the day list
     * ls.get(i). The child-click handler indexes ls with the adapter's group position, so both
     * lists must grow together.
     */
    private List<List<GateModel>> ls = new ArrayList<>();
    private List<String> groupls = new ArrayList<>();
    private ExpandableListView gate_exls;
    private TitleBarView mTitleBarView;
    private FinalHttp fh = new FinalHttp();
    public GateActivity() {
        super(R.layout.activity_gate);
    }

    @Override
    public int getTitleName() {
        return R.string.title_gate;
    }

    @Override
    public void initView() {
        // Requires the launching intent to carry extras with a String under "cardId". getExtras()
        // returns null when no extras were passed.
        cardId = (String) getIntent().getExtras().get("cardId");
        ArrowAnimation.initAnimation();
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(getTitleName());
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });
        gate_day = (TextView) findViewById(R.id.gate_day);
        gate_intime = (TextView) findViewById(R.id.gate_intime);
        gate_notime1 = (TextView) findViewById(R.id.gate_notime1);
        gate_outtime = (TextView) findViewById(R.id.gate_outtime);
        gate_notime2 = (TextView) findViewById(R.id.gate_notime2);
        gate_exls = (ExpandableListView) findViewById(R.id.gate_exls);

        //取当前天数
        Calendar now = Calendar.getInstance();
        // A day of month of 7 is shown as "7日".
        gate_day.setText(now.get(Calendar.DAY_OF_MONTH)+"日");

        gate_exls.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener(){

            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {

                // Relies on the adapter having stored a ViewHolderGroup as the tag of every group
                // view.
                GateExpandableAdapter.ViewHolderGroup vg = (GateExpandableAdapter.ViewHolderGroup) view.getTag();
                ImageView mGroupImg = (ImageView) vg.imageView.findViewById(R.id.tv_item_img);
                mGroupImg.clearAnimation();
                // The state is read before the list toggles it, so an expanded group (about to
                // collapse) plays the reverse animation and a collapsed one plays the forward
                // animation.
                if (expandableListView.isGroupExpanded(groupPosition)) {
                    mGroupImg.setAnimation(ArrowAnimation.reverseAnimation);
                } else {
                    mGroupImg.setAnimation(ArrowAnimation.animation);
                }
                // Returning false leaves the actual expand or collapse to ExpandableListView.
                return false;
            }
        });
    }

    @Override
    public void initData() {
        // Hidden again in onFinished, which xUtils calls after either success or error.
        loadingView.showLoading();
        String url = AppShareData.getHost()+"/api/school/getStudentRecordList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("cardId", cardId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("zsm--->出入校",s);
                try {
                    JSONObject json = new JSONObject(s);
                    // Only status 1 is parsed. For any other status, nothing but the loading
                    // indicator changes.
                    if(json.optInt("status") == 1){
                        JSONObject data = json.optJSONObject("data");
                        JSONObject today = data.optJSONObject("today");
                        todayin = today.optString("is_in");
                        todayout = today.optString("is_out");
                        // optString gives "" when "is_in" is absent, so a missing time shows the
                        // placeholder view instead of the time.
                        if(todayin.equals("")){
                            gate_intime.setVisibility(View.GONE);
                            gate_notime1.setVisibility(View.VISIBLE);
                        }else{
                            gate_intime.setVisibility(View.VISIBLE);
                            gate_notime1.setVisibility(View.GONE);
                            gate_intime.setText(todayin);
                        }
                        if(todayout.equals("")){
                            gate_outtime.setVisibility(View.GONE);
                            gate_notime2.setVisibility(View.VISIBLE);
                        }else{
                            gate_outtime.setVisibility(View.VISIBLE);
                            gate_notime2.setVisibility(View.GONE);
                            gate_outtime.setText(todayout);
                        }
                        // 按月分组的记录
                        JSONArray jarry = data.optJSONArray("list");
                        // When "list" is missing or empty, no adapter is set and the empty view is
                        // never attached.
                        if(jarry != null && jarry.length() != 0){
                            for (int i = 0; i < jarry.length(); i++){
                                // The month label is added before its days are parsed, so every
                                // label gets a matching child list.
                                groupls.add(jarry.optJSONObject(i).optString("month"));
                                List<GateModel> gate = new ArrayList<>();

                                JSONArray mydata = jarry.optJSONObject(i).optJSONArray("data");
                                // A month with no "data" still receives an empty child list, which
                                // keeps ls and groupls the same length.
                                if(mydata == null || mydata.length() == 0){
                                    ls.add(gate);
                                    continue;
                                }
                                for (int j = 0; j < mydata.length(); j++){
                                    JSONObject datajson = mydata.optJSONObject(j);
                                    GateModel gv = new GateModel();
                                    gv.setIntime(datajson.optString("is_in"));
                                    gv.setOuttime(datajson.optString("is_out"));
                                    gv.setDay(datajson.optString("day"));
                                    gv.setDay_show(datajson.optString("day_show"));
                                    gate.add(gv);
                                }
                                ls.add(gate);
                            }
                            gate_exls.setAdapter(new GateExpandableAdapter(mContext,ls,groupls));
                            gate_exls.setEmptyView(emptyView);
                            // Group 0 exists here because the list was checked to be non-empty.
                            gate_exls.expandGroup(0, false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Errors are only logged; onFinished still hides the loading view.
                LogUtils.i("Info[]=", throwable.toString());
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                loadingView.hideLoading();
            }
        });


        // Registered right away, while ls may still be empty. Children can only be clicked once
        // the adapter has been set from ls.
        gate_exls.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                //传入卡号和时间戳
                long date = 0;
                try {
                    // The day string is parsed with the ymd pattern into a millisecond timestamp.
                    date = DateUtils.dateToStamp(ls.get(groupPosition).get(childPosition).getDay(), DateFormatEnum.ymd.getType());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date == 0) {
                    return false;
                }
                Bundle bundle = new Bundle();
                bundle.putString("cardId", cardId);
                // The first ten digits of the millisecond value are the seconds for present-day
                // times. For example, 1700000000000 becomes "1700000000".
                bundle.putString("timestamp", String.valueOf(date).substring(0,10));
                skip(GateDetailActivity.class, bundle, SkipType.RIGHT_IN);
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}

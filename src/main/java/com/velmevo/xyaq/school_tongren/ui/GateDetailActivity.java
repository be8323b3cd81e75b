/*
 * Shows one student's gate records for one day as an expandable list with a morning group and an
 * afternoon group. initView reads the day and cardId from the intent extras and sets up the title
 * bar and the list. initData posts the day and cardId to the server and builds the groups from the
 * reply, so initView must have set them first. Tapping a group header plays an arrow animation
 * that depends on whether the group is open.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.GateDetailExpandableAdapter;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.GateDetailVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.ArrowAnimation;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GateDetailActivity extends BaseActivity {
    //标题
    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    //数据载入
    @Bind(R.id.loading_view)
    LoadingView loadingView;
    //空布局
    @Bind(R.id.empty_view)
    EmptyView emptyView;
    //列表
    @Bind(R.id.gatedetail_exls)
    ExpandableListView gatedetail_exls;
    //记录集合
    private List<List<GateDetailVO>> ls = new ArrayList<List<GateDetailVO>>();
    //分组集合
    private List<String> groupls = new ArrayList<String>();
    //FinalHttp
    private FinalHttp fh = new FinalHttp();
    //数据请求日期
    String mDate;
    //学生ID
    String mCardId;

    public GateDetailActivity() {
        super(R.layout.activity_gate_detail);
    }

    @Override
    public int getTitleName() {
        return R.string.title_record_detail;
    }

    @Override
    public void initData() {
        // The loading view stays up until the request's onFinished, which runs after success or
        // failure.
        loadingView.showLoading();
        String url = AppShareData.getHost() + "/api/school/getSchoolRecordOne";

        // Logs the request in query-string form only; the values are actually sent as body
        // parameters.
        LogUtils.i("zsm--->出入校详情url", url + "?cardId=" + mCardId + "&getday=" + mDate);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("cardId", mCardId);
        // getday carries the value that was passed in the extras under the key timestamp.
        params.addBodyParameter("getday", mDate);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i("zsm--->出入校详情", result);
                try {
                    JSONObject json = new JSONObject(result);
                    // Any status other than 1 adds no groups, so emptyView stays visible; JSON
                    // parse errors are only printed.
                    if (json.optInt("status") == 1) {
                        JSONObject data = json.optJSONObject("data");
                        // optJSONArray returns null for a missing key, which the null checks below
                        // allow for.
                        JSONArray morning = data.optJSONArray("morning");
                        JSONArray afternoon = data.optJSONArray("afternoon");
                        List<GateDetailVO> lsgt = new ArrayList<GateDetailVO>();
                        if(morning != null && morning.length() != 0){
                            for (int i = 0; i < morning.length(); i++) {
                                GateDetailVO gate = new GateDetailVO();
                                gate.setTime(morning.optJSONObject(i).optString("time"));
                                // optInt returns 0 when gate_status is missing, so such an entry
                                // gets state 0.
                                gate.setState(morning.optJSONObject(i).optInt("gate_status"));
                                lsgt.add(gate);
                            }
                        }
                        List<GateDetailVO> lsgt2 = new ArrayList<GateDetailVO>();
                        if(afternoon != null && afternoon.length() != 0){
                            for (int i = 0; i < afternoon.length(); i++) {
                                GateDetailVO gate = new GateDetailVO();
                                gate.setTime(afternoon.optJSONObject(i).optString("time"));
                                gate.setState(afternoon.optJSONObject(i).optInt("gate_status"));
                                lsgt2.add(gate);
                            }
                        }
                        // Groups are added only when they have entries, and groupls and ls grow
                        // together so title i matches record list i; with only afternoon records
                        // there is one group, 下午, at index 0.
                        if(lsgt.size() > 0){
                            groupls.add("上午");
                            ls.add(lsgt);
                        }
                        if(lsgt2.size() > 0){
                            ls.add(lsgt2);
                            groupls.add("下午");
                        }
                        gatedetail_exls.setAdapter(new GateDetailExpandableAdapter(mContext, ls, groupls));
                        // Opens the first group: morning if it has records, otherwise afternoon.
                        gatedetail_exls.expandGroup(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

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

    @Override
    public void initView() {
        // Both values must be in the extras; initData sends them as getday and cardId.
        Bundle bundle = getIntent().getExtras();
        mDate = bundle.getString("timestamp");
        mCardId = bundle.getString("cardId");

        //默认样式 标题默认背景颜色
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(getTitleName());
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });
        // The empty view shows until the adapter supplies groups.
        gatedetail_exls.setEmptyView(emptyView);
        emptyView.setEmptyTip(getResources().getString(R.string.tv_default_gate).toString(), 0);
        gatedetail_exls.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView exlsParent, View v, int groupPosition, long id) {
                // Each group view carries its ViewHolderGroup as its tag, and the arrow image is
                // reached through that holder.
                GateDetailExpandableAdapter.ViewHolderGroup holderParent = (GateDetailExpandableAdapter.ViewHolderGroup) v.getTag();
                ImageView imageView = (ImageView) holderParent.imageView.findViewById(R.id.tv_item_img);
                imageView.clearAnimation();
                // This runs before the list toggles the group, so an expanded group is about to
                // collapse and gets the reverse animation, while a collapsed one gets the forward
                // animation.
                if (exlsParent.isGroupExpanded(groupPosition)) {
                    imageView.setAnimation(ArrowAnimation.reverseAnimation);
                } else {
                    imageView.setAnimation(ArrowAnimation.animation);
                }
                // Returning false lets ExpandableListView go on to expand or collapse the group
                // itself.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
    }
}

/*
 * Shows a patrol record entirely from the intent's extras, loading nothing itself, and lets a
 * missed record be made up with one POST. The extras decide both the status line and whether the
 * submit button appears, and insp_id and flow_id are kept for that request. On a successful
 * response the screen returns RESULT_OK and closes; otherwise it stays open with the server's
 * message.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.TextUtil;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * One patrol record, from its extras (address, insp_id, flow_id, User, Time, is_valid, cursor). A
 * missed one (cursor "2", not yet made up) can be made up here; the caller then reloads.
 */
public class RecordDetailActivity extends BaseActivity {

    private TitleBarView titleBarView;
    private TextView tv_address;
    private TextView tv_user;
    private TextView tv_time;
    private TextView tv_status;
    private Button btn_submit;
    /**
     * Copied from the extras in initView and sent unchanged by resubmit.
     */
    private String inspId, flowId;

    public RecordDetailActivity() {
        super(R.layout.activity_record_detail);
    }

    @Override
    public int getTitleName() {
        return R.string.title_record_detail;
    }

    @Override
    public void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_user = (TextView) findViewById(R.id.tv_user);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_status = (TextView) findViewById(R.id.tv_status);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        titleBarView.setTitleText(getTitleName());
        titleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        titleBarView.setBtnLeftOnclickListener(this);
        Bundle b = getIntent().getExtras();
        inspId = b.getString("insp_id");
        flowId = b.getString("flow_id");
        tv_address.setText(TextUtil.isEmptyText(b.getString("address")));
        tv_user.setText(TextUtil.isEmptyText(b.getString("User")));
        tv_time.setText(TextUtil.isEmptyText(b.getString("Time")));
        // is_valid "3" wins over the cursor, so a record with both shows 已补卡 and no button; cursor
        // "2" with any other is_valid shows 未巡查 and the button, and every other pair leaves the
        // status blank and hides the button.
        boolean madeUp = "3".equals(b.getString("is_valid"));
        boolean missed = "2".equals(b.getString("cursor"));
        tv_status.setText(madeUp ? "已补卡" : missed ? "未巡查" : "");
        btn_submit.setVisibility(missed && !madeUp ? View.VISIBLE : View.GONE);
        // Shares the activity's onClick with the title bar's back button; the switch tells them
        // apart by view id.
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    // make-up card for the missed record
    private void resubmit() {
        // Sends the school, the current user and the record's two ids.
        RequestParams params = new RequestParams(AppShareData.getHost() + "/api/patrol/resubmit");
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
        params.addBodyParameter("uid", AppShareData.getUserId());
        params.addBodyParameter("insp_id", inspId);
        params.addBodyParameter("flow_id", flowId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ResponseVO res = HttpUtils.getRes(s);
                // The server's message is shown whatever the status, so a refused make-up explains
                // itself and the button stays for another try.
                toast(res.getMsg());
                if ("1".equals(res.getStatus())) {
                    // RESULT_OK tells the caller to reload its list; after a refused request no
                    // result is set, so it stays RESULT_CANCELED.
                    setResult(Activity.RESULT_OK);
                    defaultFinish(SkipType.RIGHT_OUT);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network failure leaves the screen and the button as they were.
                toast(R.string.network_error);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_left:
                defaultFinish(SkipType.RIGHT_OUT);
                break;
            case R.id.btn_submit:
                resubmit();
                break;
        }
    }
}

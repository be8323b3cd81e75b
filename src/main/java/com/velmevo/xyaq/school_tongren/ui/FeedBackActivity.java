/*
 * Screen that collects feedback text and a phone number and posts them, together with the stored
 * user id, to the server's addFeedback endpoint. The widget fields are assigned by the matching
 * ViewBinder, and initView then routes the title bar's two buttons and the submit button to this
 * activity's onClick. The left title button closes the screen, the right one clears the text, and
 * submit checks both fields before sending. The server's reply is shown to the user as a toast
 * taken from its msg field, while a failed request shows a generic network message.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.TextUtil;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import net.tsz.afinal.FinalHttp;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FeedBackActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.btn_submit)
    Button btn_submit;
    @Bind(R.id.feedback_content)
    EditText feedback_content;
    @Bind(R.id.et_tel)
    EditText et_tel;
    private FinalHttp fh = new FinalHttp();
    /**
     * Snapshots of the inputs taken when submit is pressed; RequestData reads these instead of the
     * widgets.
     */
    private String mContent;
    private String mPhone;

    @Override
    public int getTitleName() {
        return R.string.title_feed_back;
    }

    public FeedBackActivity() {
        super(R.layout.activity_feed_back);
    }

    @Override
    public void initView() {
        mTitleBarView.setCommonTitle(0, 0, 0);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(getTitleName());
        mTitleBarView.setBtnRight(R.string.tv_clear);
        // Both title buttons and the submit button share onClick, which tells them apart by view
        // id.
        mTitleBarView.setBtnLeftOnclickListener(this);
        mTitleBarView.setBtnRightOnclickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_left:
                defaultFinish(SkipType.RIGHT_OUT);
                break;
            case R.id.title_btn_right:
                // Only the feedback text is cleared; the phone field keeps its value.
                feedback_content.setText("");
                break;
            case R.id.btn_submit:
                mContent = feedback_content.getText().toString();
                mPhone = et_tel.getText().toString();
                // Either empty field stops the request and shows the same prompt; neither value is
                // trimmed, so a field holding only spaces counts as filled.
                if (TextUtil.isEmpty(mContent) || mContent.length() == 0) {
                    toast(R.string.tv_default_feedback);
                } else if (TextUtil.isEmpty(mPhone) || mPhone.length() == 0) {
                    toast(R.string.tv_default_feedback);
                } else {
                    RequestData();
                }
                break;
        }
    }

    /**
     * 意见反馈接口
     */
    private void RequestData() {
        // Builds a form POST to the host from AppShareData, with userId, content and phone sent as
        // body parameters.
        RequestParams rp = new RequestParams(AppShareData.getHost() + "/api/user/addFeedback");
        rp.addBodyParameter("userId", AppShareData.getUserId());
        rp.addBodyParameter("content", mContent);
        rp.addBodyParameter("phone", mPhone);
        x.http().post(rp, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                JSONObject json = null;
                try {
                    // A reply that is not valid JSON leaves json null, so nothing is shown.
                    json = new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (json != null) {
                    // optString yields an empty string when the reply has no msg key.
                    toast(json.optString("msg"));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Any failure of the request shows the network-error toast.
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

}

/*
 * Screen for rating how a hazard was handled, either by entering a new rating or by showing one
 * already saved. initView reads the id and is_rate extras and builds eight fixed tags. When
 * is_rate is "1", requestData fetches the saved rating and fills the star bar, remark and tag
 * selection in read-only form. Otherwise the user picks stars, tags and a remark, and btnOnClick
 * posts them. The rating listener keeps mRating current for that post, and tags travel as their
 * label texts joined by ";", matched back to positions in texts when read.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.TagAdapter;
import com.velmevo.xyaq.school_tongren.base.AppManager;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.DefaultDailog;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.view.FlowLayout;
import com.velmevo.xyaq.school_tongren.view.TagFlowLayout;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 隐患评价
 */

public class DangerEvaluateActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.flowLayout)
    TagFlowLayout flowLayout;
    @Bind(R.id.ratingBar)
    RatingBar ratingBar;
    @Bind(R.id.tv_remark)
    EditText tv_remark;
    @Bind(R.id.btn_submit)
    Button btn_submit;
    /**
     * Adapter over mHotTopics, whose positions are the indices that the flow layout reports as
     * selected.
     */
    MyTagAdapter adapter;
    /**
     * Built in the same order as texts, so index i names the same label in both lists, which
     * btnOnClick and requestData depend on.
     */
    List<HotTopic> mHotTopics;

    @Override
    public int getTitleName() {
        return R.string.title_danger_evaluate;
    }

    /**
     * The order is significant: a selected tag is stored as its position here, and saved labels
     * are mapped back by matching against these strings.
     */
    String[] texts = {"处理速度快", "需要改进", "很负责", "隐患还未完全处理", "马马虎虎", "需要返工", "隐患处理的很到位", "不错"};
    /**
     * The hazard id sent to both endpoints. It stays "0" if it cannot be read from the extras.
     */
    String id = "0";
    /**
     * A value of "1" switches the screen to showing an existing rating.
     */
    String is_rate = "0";

    public DangerEvaluateActivity() {
        super(R.layout.activity_danger_evaluate);
    }

    @Override
    public void initView() {
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(getTitleName());
        mTitleBarView.setBtnLeftOnclickListener(this);
        Bundle bundle = getIntent().getExtras();
        ratingBar.setOnRatingBarChangeListener(new RatingBarChangeLister());
        mHotTopics = new ArrayList<>();
        // One HotTopic per label, for example index 1 holds the second label, so adapter positions
        // equal indices in texts.
        for (int i = 0; i < texts.length; i++) {
            HotTopic top = new HotTopic();
            top.setName(texts[i]);
            mHotTopics.add(top);
        }
        adapter = new MyTagAdapter(mHotTopics);
        flowLayout.setAdapter(adapter);
        // With no extras, bundle is null and getString throws. The catch then leaves id and
        // is_rate at their "0" defaults, so the screen opens for a new rating.
        try {
            id = bundle.getString("id");
            is_rate = bundle.getString("is_rate");
            LogUtils.i("---->评价", id + "====" + is_rate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (is_rate.equals("1")) {//已评价时显示评价详情
            btn_submit.setVisibility(View.GONE);
            requestData();
        }
    }

    /**
     * GETs the saved rating for id and shows it. Called only when is_rate is "1", after the submit
     * button has been hidden.
     */
    private void requestData() {

        String url = AppShareData.getHost() + "/index.php/Api/danger/ratedetail.html";
        RequestParams params = new RequestParams(url);
        params.addQueryStringParameter("id", id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ResponseVO res = HttpUtils.getRes(result);
                LogUtils.i("--->隐患评价", result);
                if (res.getStatus().equals("1")) {


                    // One try covers all the filling, so a JSON error or a bad score skips every
                    // later step, and the remark and tags stay unset.
                    try {

                        JSONObject obj = new JSONObject(res.getHost());
                        // The server sends rate_score as a string. An empty or non-numeric value
                        // makes parseFloat throw NumberFormatException, which is caught below.
                        ratingBar.setRating(Float.parseFloat(obj.optString("rate_score")) );
                        // This setRating call also fires RatingBarChangeLister, so mRating follows
                        // the loaded score.
                        ratingBar.setIsIndicator(true);
                        tv_remark.setText("评价:" + obj.optString("rate_remark"));
                        tv_remark.setEnabled(false);
                        Set<Integer> selectedList = new HashSet<Integer>();
                        // Saved tags arrive as labels joined by ";". split drops the trailing
                        // empty piece, so "需要改进;不错;" gives two labels that match texts[1] and
                        // texts[7], giving the selection {1, 7}.
                        String[] fast_rate = obj.optString("fast_rate").split(";");
                        for (int i = 0; i < texts.length; i++) {
                        for (int k = 0; k < fast_rate.length; k++) {
                            if (fast_rate[k].equals(texts[i])) {
                                selectedList.add(i);
                                LogUtils.i("--->id=", i + "");
                            }
                        }

                        }
                        // The selection is applied before the layout is disabled, so the saved
                        // tags show even though the user cannot change them.
                        flowLayout.setSelectedLists(selectedList);
                        flowLayout.setEnabled(false);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Any status other than "1" shows the server's message and closes the screen.
                    toast(res.getMsg());
                    defaultFinish(SkipType.RIGHT_OUT);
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

            }
        });
    }

    /**
     * mRating is "0", the bar's empty start, until the user moves the rating bar.
     */
    String mRating = "0";

    /**
     * Registered in initView, it fires for user and programmatic changes alike because fromUser is
     * only logged. The cast truncates, so 3.5 stars becomes "3".
     */
    class RatingBarChangeLister implements RatingBar.OnRatingBarChangeListener {

        @Override
        public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
            LogUtils.i("--->", "rating:" + rating + " fromUser:" + fromUser);
            mRating = "" + (int) rating;
        }

    }

    @Override
    public void initData() {
    }

    @OnClick(R.id.btn_submit)
    public void btnOnClick() {
        // The progress dialog is dismissed in onFinished, which the xUtils callback runs after
        // success, error or cancel alike.
        final DefaultDailog dialog = DefaultDailog.show(mContext, "正在提交", true, null);
        // Each selected position looks up its label and adds a trailing ";". For {0, 2} the result
        // is "处理速度快;很负责;", and with nothing selected it stays "".
        Set<Integer> selectedList = flowLayout.getSelectedList();
        String fast_rate = "";
        for (Integer i : selectedList) {
            fast_rate = fast_rate + mHotTopics.get(i).getName() + ";";
        }

        String url = AppShareData.getHost() + "/index.php/Api/danger/saverate.html";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("id", id);
        // mRating is the truncated star count from the listener, or "0" if the bar was never
        // moved.
        params.addBodyParameter("rate_score", mRating );
        params.addBodyParameter("fast_rate", fast_rate);
        params.addBodyParameter("rate_remark", tv_remark.getText().toString());
        LogUtils.i("--->",mRating + "  =" + fast_rate + "   =" + tv_remark.getText().toString());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                ResponseVO res = HttpUtils.getRes(result);
                toast(res.getMsg());
                // Only on status "1" does the screen return RESULT_OK, call killActivity for
                // DangerDetailActivity and close. Otherwise it stays open after the toast, so the
                // user can retry.
                if (res.getStatus().equals("1")) {
                    setResult(RESULT_OK);
                    AppManager.getInstance().killActivity(DangerDetailActivity.class);
                    defaultFinish(SkipType.RIGHT_OUT);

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
                dialog.dismiss();

            }
        });


    }

    /**
     * Holds one tag label for the adapter.
     */
    class HotTopic {
        String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


    private class MyTagAdapter extends TagAdapter<HotTopic> {


        public MyTagAdapter(List<HotTopic> datas) {
            super(datas);
        }

        @Override
        public View getView(FlowLayout parent, int position, HotTopic hotTopic) {
            TextView textView = (TextView) View.inflate(mContext, R.layout.itme_select_flow_topic, null);
            textView.setText(hotTopic.getName());
            return textView;
        }
    }

    /**
     * Handles the title bar's left button, registered in initView, by closing the screen without
     * saving.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_btn_left:
                defaultFinish(SkipType.RIGHT_OUT);
                break;
        }
    }

}

/*
 * Shows a ranking screen with the current user's own name, score, position and avatar in a header,
 * and a list of ranked entries below. The layout id goes to BaseActivity through the constructor.
 * initView links the empty tip to the list. initData shows the loader and posts the user and
 * account ids to the ranking endpoint. A response whose status is "1" fills the header from its
 * "user" object and builds a CommonAdapter over its "list" array; any other status is shown as a
 * toast. back handles the two header icons.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.RankingModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.alibaba.fastjson.JSON;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RankingActivity extends BaseActivity {
    @Bind(R.id.base_listview)
    ListView listView;
    @Bind(R.id.loading_view)
    LoadingView loadingView;
    @Bind(R.id.empty_view)
    EmptyView emptyView;
    @Bind(R.id.tv_user_name)
    TextView tvName;
    @Bind(R.id.tv_item_score)
    TextView tvScore;
    @Bind(R.id.civ_head)
    ImageView ivHead;
    @Bind(R.id.tv_level)
    TextView tvLevel;
    @Bind(R.id.iv_level)
    ImageView ivLevel;
    /**
     * Stays null until a successful response, and each successful response replaces it with a new
     * adapter.
     */
    CommonAdapter<RankingModel> adapter;
    public RankingActivity() {
        super(R.layout.activity_ranking);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public int getTitleName() {
        return 0;
    }

    @Override
    public void initView() {
        // Because the list has no adapter until data arrives, ListView shows this empty view
        // before loading completes, and also whenever the request does not succeed.
        emptyView.setEmptyTip(R.string.tv_default_ranking, 0);
        listView.setEmptyView(emptyView);
    }

    @Override
    public void initData() {
        loadingView.showLoading();
        // The request is a POST with uid and accountid as body parameters; the query string built
        // in the log line below exists only for logging.
        String url = AppShareData.getHost() + "/api/user/getUserRank";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", AppShareData.getUserId());
        params.addBodyParameter("accountid",AppShareData.getEnterpriseId());
        LogUtils.i("dev--->"+"用户排行榜url",url +"?uid="+AppShareData.getUserId()+"&accountid="+AppShareData.getEnterpriseId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Only a status of exactly "1" takes the parsing path; the response's message is
                // toasted otherwise.
                ResponseVO res = HttpUtils.getRes(s);
                LogUtils.i("dev--->"+"用户排行榜",s);
                    if (res.getStatus().equals("1")) {
                    try {
                        // The payload text comes from res.getHost(). Its "user" field is read with
                        // optString, which returns a nested object as its JSON text, and that text
                        // is parsed again into obt.
                        JSONObject json = new JSONObject(res.getHost());
                        JSONObject obt = new JSONObject(json.optString("user"));
                        // The header name comes from the stored preference, not from the response,
                        // while score, position and avatar come from obt.
                        tvName.setText(PrefsHelper.getPrefsHelper().getPref("xg_nickname_new").toString());
                        // A rank of "120", for example, displays as "120分".
                        tvScore.setText(obt.optString("rank")+"分");
                        String top = obt.optString("top");
                        ImageUtils.display(ivHead, obt.optString("avatar"), true);
                        // A non-numeric "top" (empty or missing) is shown as text without a medal.
                        // Values of 3 or below that are not 1, 2 or 3 (such
                        // as 0) show the image view with no medal set.
                        if (top.matches("-?\\d+") && Integer.valueOf(top) <= 3) {
                            ivLevel.setVisibility(View.VISIBLE);
                            tvLevel.setVisibility(View.GONE);
                            // For example, a top of "2" shows ic_level_2 with the text hidden,
                            // while "15" fails the ≤ 3 test and is shown as the text "15" instead.
                            switch (Integer.valueOf(top)) {
                                case 1:
                                    ivLevel.setImageResource(R.mipmap.ic_level_1);
                                    break;
                                case 2:
                                    ivLevel.setImageResource(R.mipmap.ic_level_2);
                                    break;
                                case 3:
                                    ivLevel.setImageResource(R.mipmap.ic_level_3);
                                    break;
                            }
                        }else {
                            ivLevel.setVisibility(View.GONE);
                            tvLevel.setVisibility(View.VISIBLE);
                            tvLevel.setText(top);
                        }
                        // fastjson maps each element of the "list" array to a RankingModel, in the
                        // order the server sent them.
                        List<RankingModel> rankModels = JSON.parseArray(json.optString("list").toString(), RankingModel.class);
                        adapter = new CommonAdapter<RankingModel>(mContext, rankModels, R.layout.list_item_ranking) {
                            @Override
                            public void convert(MyViewHolder holder, RankingModel model) {
                                // Called once per visible row; recycled rows reach here again, so
                                // every branch below sets both visibility and content.
                                holder.setText(R.id.tv_user_name, model.getUserName()).setText(R.id.tv_item_score, model.getRank()+"分");
                                ImageView iv_index = holder.getView(R.id.iv_level);
                                TextView tv_index = holder.getView(R.id.tv_level);
                                // Positions 1 to 3 get a medal image. A larger position, such as
                                // 7, hides the image and shows "7" as text.
                                if (Integer.valueOf(model.getTop()) <= 3) {
                                    iv_index.setVisibility(View.VISIBLE);
                                    tv_index.setVisibility(View.GONE);
                                    switch (Integer.valueOf(model.getTop())) {
                                        case 1:
                                            iv_index.setImageResource(R.mipmap.ic_level_1);
                                            break;
                                        case 2:
                                            iv_index.setImageResource(R.mipmap.ic_level_2);
                                            break;
                                        case 3:
                                            iv_index.setImageResource(R.mipmap.ic_level_3);
                                            break;
                                    }
                                }else {
                                    iv_index.setVisibility(View.GONE);
                                    tv_index.setVisibility(View.VISIBLE);
                                    tv_index.setText(model.getTop() + "");
                                }
                                ImageView iv = holder.getView(R.id.civ_head);
                                // civ_heads is a text placeholder drawn in the same spot as the
                                // avatar image; only one of the two is visible at a time.
                                TextView head = holder.getView(R.id.civ_heads);

                                // Without an avatar, show the last two characters of the name on a random colour
                                if (model.getAvatar().length() == 0 ){
                                    iv.setVisibility(View.GONE);
                                    head.setVisibility(View.VISIBLE);
                                    String name = model.getUserName();
                                    GradientDrawable  mGroupDrawable = (GradientDrawable)head.getBackground();
                                    // Math.random() lies in [0, 1), so multiplying by the array
                                    // length and truncating gives an index from 0 to length − 1.
                                    // The colour is picked again each time the row is bound.
                                    mGroupDrawable.setColor(Color.parseColor(PrefsHelper.color[(int)(Math.random()*PrefsHelper.color.length)]));

                                    // A name such as "ABCD" shows "CD"; a name of two characters
                                    // or fewer is shown whole.
                                    if (name.length() > 2){
                                        head.setText(name.substring(name.length() - 2, name.length()));
                                    }else {
                                        head.setText(name.substring(0, name.length()));
                                    }

                                }else {
                                    iv.setVisibility(View.VISIBLE);
                                    head.setVisibility(View.GONE);
                                    ImageUtils.display(iv, model.getAvatar(), true);
                                }

                            }
                        };
                        listView.setAdapter(adapter);
                    } catch (JSONException e) {
                        // On a parse error the header and list keep whatever they showed before,
                        // and onFinished still hides the loader.
                        e.printStackTrace();
                    }
                }else {
                    toast(res.getMsg());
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
                // Runs after success, error or cancellation, so the loader is hidden on every
                // outcome.
                loadingView.hideLoading();
            }
        });
    }
    @OnClick({R.id.iv_back,R.id.iv_detail})
    public void back(View view) {
        // iv_back closes the screen with the right-out transition. iv_detail opens HelpActivity
        // with an "index" of 2 in its bundle.
        switch (view.getId()) {
            case R.id.iv_back:
                defaultFinish(SkipType.RIGHT_OUT);
                break;
            case R.id.iv_detail:
                Bundle bundle = new Bundle();
                bundle.putInt("index", 2);
                skip(HelpActivity.class, bundle, SkipType.RIGHT_IN);
                break;
        }

    }

    @Override
    public void onResume() {
        // Only delegates to the base class; the ranking is requested from initData, not refreshed
        // on resume.
        super.onResume();
    }
}

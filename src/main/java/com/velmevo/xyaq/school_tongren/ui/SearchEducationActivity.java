/*
 * Searches safety-knowledge articles on the server and opens the one the user picks. Pressing
 * search in the SearchEditText posts the keyword and parses the reply's "list" into
 * SafetyEducationModel rows. It then replaces the data field and installs a fresh adapter over it.
 * Tapping a row hands that row's model to NewsDetailActivity. dispatchTouchEvent uses
 * isShouldHideInput to drop the soft keyboard when a press lands outside the focused EditText.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.model.SafetyEducationModel;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.view.SearchEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchEducationActivity extends BaseActivity {

    @Bind(R.id.base_listview)
    ListView listView;
    @Bind(R.id.ed_search)
    SearchEditText edSearch;
    /**
     * adapter and data are both replaced on each successful search, and data stays null until the
     * first one succeeds.
     */
    CommonAdapter<SafetyEducationModel> adapter;
    List<SafetyEducationModel> data;
    @Bind(R.id.tv_search)
    TextView tv_search;

    @Override
    public int getTitleName() {
        return 0;
    }

    public SearchEducationActivity() {
        super(R.layout.activity_search);
    }

    @Override
    public void initView() {
        tv_search.setText("安全知识查询");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // data is the list from the latest successful search, the same one the current
                // adapter was built on, so position picks the row that was tapped.
                bundle.putSerializable("data",data.get(position));
                skip(NewsDetailActivity.class, bundle, SkipType.RIGHT_IN);
            }
        });
        edSearch.setOnSearchClickListener(new SearchEditText.OnSearchClickListener() {
            @Override
            public void onSearchClick(View v) {
                // The keyword is sent in the POST body. The URL with ?keyword= that is logged
                // below is only for the log and is not what gets requested.
                String url = AppShareData.getHost() + "/Api/kbm/searchKbm";
                RequestParams params = new RequestParams(url);
                params.addBodyParameter("keyword", edSearch.getText().toString());
                LogUtils.i("zsm--->搜索", url + "?keyword=" + edSearch.getText().toString());
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        ResponseVO res = HttpUtils.getRes(s);
                        // Only status "1" counts as success. Any other status shows the server's
                        // message and leaves the current list and search text as they were.
                        if (res.getStatus().equals("1")) {
                            JSONArray json = null;
                            try {
                                // The payload is res.getHost() parsed as a JSON object. A missing
                                // "list" key makes optJSONArray return null instead of throwing.
                                json = new JSONObject(res.getHost()).optJSONArray("list");
                                data = new ArrayList<>();
                                // If the response has no "list" array, json is null and the loop
                                // adds nothing, so an empty list is shown.
                                for (int i = 0; json != null && i < json.length(); i++) {
                                    JSONObject obt = json.optJSONObject(i);
                                    SafetyEducationModel model = new SafetyEducationModel();
                                    // optString gives "" for an absent key, so every model field
                                    // is a string and never null.
                                    model.setLink(obt.optString("link"));
                                    model.setImage(obt.optString("img"));
                                    model.setTitle(obt.optString("title"));
                                    model.setId(obt.optString("id"));
                                    model.setCreatetime(obt.optString("createtime"));
                                    // random score 0..4, matched against the status icons below
                                    model.setType((int) (Math.random() * 5) + "");
                                    data.add(model);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // data now refers to a new list, so a new adapter is built over it and
                            // set on the list view rather than refreshing the old one.
                            adapter = new CommonAdapter<SafetyEducationModel>(mContext, data, R.layout.item_education_content) {
                                @Override
                                public void convert(MyViewHolder holder, SafetyEducationModel model) {
                                    holder.setText(R.id.tv_title, model.getTitle())
                                            .setText(R.id.tv_date, model.getCreatetime());
                                    ImageView image_status = holder.getView(R.id.image_status);
                                    holder.setText(R.id.tv_title, model.getTitle());
                                    // INVISIBLE hides tv_content but keeps its space in the row
                                    // layout.
                                    holder.getView(R.id.tv_content).setVisibility(View.INVISIBLE);
                                    ImageView iv = holder.getView(R.id.image);
                                    ImageUtils.display(iv, model.getImage(), 6);
                                    // Each value the random score can take has a branch: "3" shows
                                    // ic_score_3, and "0" shows ic_score_5.
                                    if (model.getType().equals("1")) {
                                        image_status.setImageResource(R.mipmap.ic_score_1);
                                    } else if (model.getType().equals("2")) {
                                        image_status.setImageResource(R.mipmap.ic_score_2);
                                    } else if (model.getType().equals("3")) {
                                        image_status.setImageResource(R.mipmap.ic_score_3);
                                    } else if (model.getType().equals("4")) {
                                        image_status.setImageResource(R.mipmap.ic_score_4);
                                    } else if (model.getType().equals("0")) {
                                        image_status.setImageResource(R.mipmap.ic_score_5);
                                    }
                                }
                            };
                            listView.setAdapter(adapter);
                            // The search box is emptied only after a status "1" reply, so after a
                            // failure the same keyword is still there to retry.
                            edSearch.setText("");
                        } else {
                            BaseActivity.toast(res.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        // Any request error shows the same no-data toast, and the previous list
                        // stays on screen.
                        BaseActivity.toast("查无数据");
                    }

                    @Override
                    public void onCancelled(CancelledException e) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    @OnClick(R.id.tv_cancel)
    public void tvCancel(View view) {
        defaultFinish(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN checks the keyboard, and it then takes the normal
        // super.dispatchTouchEvent path.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here because isShouldHideInput returns true only for a
                    // non-null EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the press lies outside its box in window
     * coordinates. For null or any other kind of view it returns false, so the keyboard is left
     * alone.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict. For a box at (40,100) of size 300x60, a press at
            // (200,130) returns false, but a press at (40,130) on the left edge counts as outside
            // and returns true.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}

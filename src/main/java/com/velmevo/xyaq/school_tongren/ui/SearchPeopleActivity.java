/*
 * Finds patrol people and opens one person's record statistics. The "flag" extra picks the mode.
 * With 1, the caller passes a list of people that is filtered locally by name. Any other value
 * sends each search to the server and replaces the rows with the returned "people". In both modes
 * the results are written into data in place and notifyDataSetChanged is called on the single
 * adapter built in initView. A row tap sends that person's id, name, job, avatar and today's date
 * to RecordStatisticalsActivity.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import com.velmevo.xyaq.school_tongren.model.PatrolPeopleModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.DateFormatEnum;
import com.velmevo.xyaq.school_tongren.util.DateUtils;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.SearchEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchPeopleActivity extends BaseActivity {

    @Bind(R.id.base_listview)
    ListView listView;
    @Bind(R.id.ed_search)
    SearchEditText edSearch;
    CommonAdapter<PatrolPeopleModel> adapter;
    /**
     * data starts as an empty list, so the adapter always gets a list. In mode 1 it is replaced by
     * the passed list before the adapter is made.
     */
    List<PatrolPeopleModel> data = new ArrayList<>();
    @Bind(R.id.tv_search)
    TextView tv_search;
    @Bind(R.id.loading_view)
    LoadingView loadingView;
    @Bind(R.id.empty_view)
    EmptyView emptyView;
    /**
     * mdata holds the full list passed in mode 1 and is the source for restoring it after an empty
     * search. It stays null in the other mode.
     */
    List<PatrolPeopleModel> mdata;
    /**
     * 1 means local filtering and any other value means server search. It is set once in initView.
     */
    private int flag = 0;

    @Override
    public int getTitleName() {
        return 0;
    }

    public SearchPeopleActivity() {
        super(R.layout.activity_search_peopel);
    }

    @Override
    public void initView() {
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 when "flag" is absent, which selects the server-search mode.
        flag = bundle.getInt("flag");
        loadingView.hideLoading();
        if (flag == 1) {
            // mdata is a copy, so filtering data leaves the full list for the reset.
            data = (List<PatrolPeopleModel>) bundle.getSerializable("data");
            mdata = new ArrayList<>(data);
            // The title counts the people passed in, for example 12 entries gives a count of 12.
            tv_search.setText("参与人数共 " + data.size() + " 人");
        } else {
            tv_search.setText("查找巡查人");
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // data.get(position) reads the list as currently filtered or loaded, which is what
                // the adapter is showing.
                bundle.putString("uid", data.get(position).getUser_id());
                bundle.putString("name", data.get(position).getName());
                bundle.putString("job", data.get(position).getJob());
                bundle.putString("avatar", data.get(position).getAvatar());
                // The date is today's date in the DateFormatEnum.ymd format, worked out at the
                // moment of the tap.
                bundle.putString("date", DateUtils.getToDate(DateFormatEnum.ymd.getType()));
                skip(RecordStatisticalsActivity.class, bundle, SkipType.RIGHT_IN);
            }
        });
        // Because the adapter is created after the mode-1 branch, it receives the passed list
        // rather than the initial empty one.
        adapter = new CommonAdapter<PatrolPeopleModel>(mContext, data, R.layout.list_item_rank) {
            @Override
            public void convert(MyViewHolder holder, PatrolPeopleModel friendsModel) {
                holder.setText(R.id.tv_item_title, friendsModel.getName())
                        .setText(R.id.tv_item_content, (friendsModel.getJob().length() > 0 ? friendsModel.getJob() : "暂无职位"));
                holder.getView(R.id.tv_item_content).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_count).setVisibility(View.GONE);
                ImageView iv = holder.getView(R.id.civ_head);
                TextView head = holder.getView(R.id.civ_heads);
                // With no avatar URL, the image is hidden and a text badge is shown. The badge
                // background is cast to GradientDrawable, so civ_heads must have that kind of
                // background.
                if (friendsModel.getAvatar().length() == 0) {
                    iv.setVisibility(View.GONE);
                    head.setVisibility(View.VISIBLE);
                    String name = friendsModel.getName();
                    GradientDrawable mGroupDrawable = (GradientDrawable) head.getBackground();
                    // The index (int)(random*length) always falls in 0..length-1, so with 8
                    // colours it is 0 to 7. A new colour is picked every time the row is bound.
                    mGroupDrawable.setColor(Color.parseColor(PrefsHelper.color[(int) (Math.random() * PrefsHelper.color.length)]));
                    // The badge shows the last two characters of the name, so "abcde" gives "de".
                    // A name of two or fewer characters is shown whole, and an empty name gives an
                    // empty badge.
                    if (name.length() > 2) {
                        head.setText(name.substring(name.length() - 2, name.length()));
                    } else {
                        head.setText(name.substring(0, name.length()));
                    }
                } else {
                    iv.setVisibility(View.VISIBLE);
                    head.setVisibility(View.GONE);
                    ImageUtils.display(iv, friendsModel.getAvatar(), true);
                }
            }
        };
        listView.setAdapter(adapter);
        // When the adapter has no rows, the list view shows emptyView in their place.
        listView.setEmptyView(emptyView);
        emptyView.setEmptyTip(R.string.tv_default_data, 0);
        edSearch.setOnSearchClickListener(new SearchEditText.OnSearchClickListener() {
            @Override
            public void onSearchClick(View v) {
                String ed = edSearch.getText().toString();
                if (flag == 1) {
                    List<PatrolPeopleModel> temp = new ArrayList<>();
                    BaseActivity.toast("" + ed.length());
                    // An empty query restores every person from mdata.
                    if (ed.length() == 0) {
                        data.clear();
                        data.addAll(mdata);
                        adapter.notifyDataSetChanged();
                        BaseActivity.toast("gengxin");
                    } else {
                        // The name test is a case-sensitive substring match over the current
                        // contents of data. With names "ab", "bc" and "cd", the query "b" keeps
                        // "ab" and "bc", and a following "c" keeps only "bc".
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).getName().toString().indexOf(ed) != -1) {
                                temp.add(data.get(i));
                            }
                        }
                        // Matches are collected in temp first because the loop reads data, and
                        // data is cleared and refilled only afterwards.
                        data.clear();
                        data.addAll(temp);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // The loading view shown here is hidden in onFinished.
                    loadingView.showLoading();
                    String url = AppShareData.getHost() + "/Api/inspectionew/peoplename";
                    RequestParams params = new RequestParams(url);
                    // These values are sent as GET query parameters. The logged URL rebuilds them
                    // only for the log.
                    params.addQueryStringParameter("pid", AppShareData.getUserId());
                    params.addQueryStringParameter("account_id", AppShareData.getEnterpriseId());
                    params.addQueryStringParameter("search", edSearch.getText().toString());
                    params.addQueryStringParameter("is_lead", AppShareData.getIdentity());
                    LogUtils.i("--->搜索URL", url + "?pid=" + AppShareData.getUserId() + "&account_id=" + AppShareData.getEnterpriseId() + "&search=" + edSearch.getText().toString() + "&is_lead=" + AppShareData.getIdentity());
                    x.http().get(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            LogUtils.i("--->搜索", s);
                            ResponseVO res = HttpUtils.getRes(s);
                            // The list is cleared only once the status is "1". A non-"1" status
                            // therefore leaves the previous rows in place.
                            if (res.getStatus().equals("1")) {
                                // data is cleared before parsing, so a reply with no "people"
                                // array leaves the list empty and shows emptyView.
                                data.clear();
                                try {
                                    JSONObject object = new JSONObject(res.getHost());
                                    JSONArray ary = object.optJSONArray("people");
                                    for (int i = 0; ary != null && i < ary.length(); i++) {
                                        JSONObject json = (JSONObject) ary.opt(i);
                                        PatrolPeopleModel model = new PatrolPeopleModel();
                                        model.setName(json.optString("name"));
                                        model.setAvatar(json.optString("avatar"));
                                        model.setFlow_id(json.optString("flow_id"));
                                        model.setJob(json.optString("job"));
                                        model.setUser_id(json.optString("user_id"));
                                        data.add(model);
                                    }
                                    // The title uses the server's "num", which optInt reads as 0
                                    // when absent, not data.size().
                                    tv_search.setText("参与人数共" + object.optInt("num") + "人");
                                } catch (JSONException e) {
                                    // Rows parsed before the error stay, and the box is still
                                    // cleared and the adapter refreshed below.
                                    e.printStackTrace();
                                }
                                edSearch.setText("");
                                adapter.notifyDataSetChanged();
                            } else {
                                BaseActivity.toast(res.getMsg());
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {
                            // Errors are only logged, and the list keeps its previous rows.
                            LogUtils.i("--->搜索", throwable.toString());

                        }

                        @Override
                        public void onCancelled(CancelledException e) {

                        }

                        @Override
                        public void onFinished() {
                            // This runs after the request ends, whether it succeeded, failed or
                            // was cancelled, so the loading view is hidden in each case.
                            loadingView.hideLoading();
                        }
                    });
                }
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
        defaultFinish(SkipType.RIGHT_OUT);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press checks the keyboard before the usual super dispatch. All later actions take
        // the direct window path below.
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
     * Returns true when the focused view is an EditText and the press falls strictly outside its
     * window-coordinate box. For a box at (0,50) of size 200x40, a press at (100,120) returns true
     * and one at (100,70) returns false.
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

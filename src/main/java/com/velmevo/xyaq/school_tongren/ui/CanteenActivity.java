/*
 * Loads the school's canteen and then its purchase records, in that order. initData asks for the
 * account's canteen list. post keeps the first canteen, shows its name and manager, and starts
 * loadFoods with that canteen's id. The same post method handles both responses, and its isCanteen
 * flag picks the branch. The canteen field links every later step: the food request, the row
 * clicks, the title and info taps and the add screen all read its id. After the add screen returns
 * RESULT_OK, only the records are fetched again.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.CommonUtil;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * Canteen management (食堂管理, menu app_id 20): the school's canteen with its details and its
 * manager, and its food purchase records; a record opens read-only, "采购上报" adds one.
 */
public class CanteenActivity extends BaseActivity {
    /**
     * Request code for the add-purchase screen; onActivityResult reloads the records only when
     * that screen returns RESULT_OK under this code.
     */
    private static final int ADD_FOOD = 1001;
    TitleBarView mTitleBarView;
    TextView tvName;
    ListView listView;
    /**
     * The school's first canteen, null until a canteen-list response with at least one entry
     * arrives; onClick ignores every tap while it is null, and loadFoods and the row clicks read
     * its id.
     */
    JSONObject canteen;
    /**
     * Backing list the adapter draws from; it is refilled in place so the adapter keeps the same
     * reference.
     */
    List<JSONObject> foods = new ArrayList<>();
    CommonAdapter<JSONObject> adapter;

    public CanteenActivity() {
        super(R.layout.activity_canteen);
    }

    @Override
    public int getTitleName() {
        return R.string.title_canteen;
    }

    @Override
    public void initView() {
        mTitleBarView = (TitleBarView) findViewById(R.id.title_bar);
        tvName = (TextView) findViewById(R.id.tv_canteen_title);
        listView = (ListView) findViewById(R.id.base_listview);
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(getTitleName());
        mTitleBarView.setBtnRight("采购上报");
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });
        mTitleBarView.setBtnRightOnclickListener(this);
        findViewById(R.id.layout_info).setOnClickListener(this);
        findViewById(R.id.layout_user).setOnClickListener(this);
        EmptyView emptyView = (EmptyView) findViewById(R.id.empty_view);
        emptyView.setEmptyTip(R.string.tv_default_food, 0);
        listView.setEmptyView(emptyView);
        // Titles of the food types in their order, so that a record's 1-based kind picks a title:
        // kind 2 shows the second title, while 0 or any value above the count shows 其他.
        final List<String> kinds = new ArrayList<>();
        for (int i = 0; i < CommonUtil.getFoodType().size(); i++) {
            kinds.add(CommonUtil.getFoodType().get(i).getTitle());
        }
        adapter = new CommonAdapter<JSONObject>(mContext, foods, R.layout.list_item_food) {
            @Override
            public void convert(MyViewHolder holder, JSONObject food) {
                int kind = food.getIntValue("kind");
                holder.setText(R.id.tv_item_title, food.getString("food_name") + "  " + food.getString("food_num"))
                        .setText(R.id.tv_item_content, (kind >= 1 && kind <= kinds.size() ? kinds.get(kind - 1) : "其他")
                                + "  " + food.getString("vendor"))
                        .setText(R.id.tv_item_time, food.getString("create_time"));
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the tapped record read-only (flag 1) with its own id and the canteen's id;
                // canteen is set by then because rows only exist after the canteen response.
                Bundle b = new Bundle();
                b.putInt("flag", 1);
                b.putString("id", foods.get(position).getString("id"));
                b.putString("canteenId", canteen.getString("id"));
                skip(ProcurementActivity.class, b, SkipType.RIGHT_IN);
            }
        });
    }

    @Override
    public void initData() {
        // The school's canteens by account; post takes the first and then chains the food-record
        // request.
        RequestParams params = new RequestParams(AppShareData.getHost() + "/api/canteen/canteenList");
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
        post(params, true);
    }

    /** Loads the canteen (first of the school's) or its food records. */
    private void post(RequestParams params, final boolean isCanteen) {
        // One callback serves both requests: isCanteen says whether the body is the canteen list
        // or the food records; a status other than "1" only shows the server's message and leaves
        // the screen as it was.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                ResponseVO res = HttpUtils.getRes(s);
                if (!res.getStatus().equals("1")) {
                    toast(res.getMsg());
                } else if (isCanteen) {
                    JSONArray canteens = JSON.parseArray(res.getHost());
                    // With no canteen, the name, manager and list stay empty and no food request
                    // is made.
                    if (canteens.isEmpty()) {
                        return;
                    }
                    canteen = canteens.getJSONObject(0);
                    tvName.setText(canteen.getString("name"));
                    ((TextView) findViewById(R.id.tv_user)).setText("负责人：" + canteen.getString("manager_name"));
                    loadFoods();
                } else {
                    // Cleared before refilling, so a reload after adding a record replaces the
                    // list instead of appending to it.
                    foods.clear();
                    for (Object o : JSON.parseArray(res.getHost())) {
                        foods.add((JSONObject) o);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                toast(R.string.time_out);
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
     * Needs canteen to be set; it is called after the canteen response or after the add screen
     * returns, and that screen opens only once canteen is non-null.
     */
    private void loadFoods() {
        RequestParams params = new RequestParams(AppShareData.getHost() + "/api/canteen/foodList");
        params.addBodyParameter("canteen_id", canteen.getString("id"));
        post(params, false);
    }

    @Override
    public void onClick(View v) {
        if (canteen == null) {
            return;
        }
        Bundle b = new Bundle();
        switch (v.getId()) {
            case R.id.layout_info:
                b.putString("id", canteen.getString("id"));
                skip(CanteenInfoActivity.class, b, SkipType.RIGHT_IN);
                break;
            case R.id.layout_user:
                b.putString("name", canteen.getString("manager_name"));
                b.putString("id", canteen.getString("manager_id"));
                skip(CanteenUserActivity.class, b, SkipType.RIGHT_IN);
                break;
            default:
                // The default branch is the right title button: flag 0 and id "0" open the form
                // for a new record, started for a result so the list can reload.
                b.putInt("flag", 0);
                b.putString("id", "0");
                b.putString("canteenId", canteen.getString("id"));
                skip(ProcurementActivity.class, ADD_FOOD, b, SkipType.RIGHT_IN);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_FOOD && resultCode == RESULT_OK) {
            loadFoods();
        }
    }
}

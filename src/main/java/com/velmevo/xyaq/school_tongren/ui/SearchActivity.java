/*
 * Searches the enterprise's users by name and lists the matches. Pressing search in the edit field
 * posts the typed name with the enterprise id. A status "1" reply is parsed into FriendsModel
 * entries held in data, shown through a new adapter, and then the field is cleared. Tapping a row
 * opens FriendsDetailActivity for that entry, so data and the adapter must hold the same list.
 * Touch dispatch hides the soft keyboard when a press lands outside the focused edit field.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.FriendsModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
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

public class SearchActivity extends BaseActivity {

    @Bind(R.id.ed_search)
    SearchEditText edSearch;
    @Bind(R.id.base_listview)
    ListView listView;

    /**
     * Replaced as a whole on each successful search and handed to the new adapter, so row position
     * i indexes it directly; null until the first successful search.
     */
    List<FriendsModel> data;
    CommonAdapter<FriendsModel> adapter;

    public SearchActivity() {
        super(R.layout.activity_search);
    }

    @Override
    public int getTitleName() {
        return 0;
    }

    @Override
    public void initView() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The entry's UserName goes out as "name" and its LoginName as "id".
                Intent intent = new Intent(mContext, FriendsDetailActivity.class);
                intent.putExtra("name",data.get(i).getName());
                intent.putExtra("id",data.get(i).getId());
                startActivity(intent);
            }
        });
        edSearch.setOnSearchClickListener(new SearchEditText.OnSearchClickListener() {
            @Override
            public void onSearchClick(View view) {
                String url = AppShareData.getHost() + "/api/enterprise/userSearch";
                RequestParams params = new RequestParams(url);
                // The typed name is read here for the request; the field is cleared only after a
                // successful list is shown.
                params.addBodyParameter("name",edSearch.getText().toString());
                params.addBodyParameter("accountid", AppShareData.getEnterpriseId());
                LogUtils.i("zsm--->搜索url", url +"?name="+edSearch.getText().toString()+"&accountid="+AppShareData.getEnterpriseId());
                x.http().post(params, new Callback.CommonCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        LogUtils.i("zsm--->搜索url",s);
                        ResponseVO res = HttpUtils.getRes(s);
                        if (res.getStatus().equals("1")) {
                            JSONArray json ;
                            try {
                                 // res.getHost() must hold a JSON array; an empty array yields an
                                 // empty list and an empty ListView.
                                 json = new JSONArray(res.getHost());
                                 data = new ArrayList<FriendsModel>();
                                for (int j = 0; j < json.length(); j++) {
                                    JSONObject itemJson =json.optJSONObject(j);
                                    FriendsModel fm = new FriendsModel();
                                    // Fields missing from an item become empty strings through
                                    // optString.
                                    fm.setImage(itemJson.optString("avatar"));
                                    fm.setName(itemJson.optString("UserName"));
                                    fm.setContent(itemJson.optString("job"));
                                    fm.setId(itemJson.optString("LoginName"));
                                    data.add(fm);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            adapter = new CommonAdapter<FriendsModel>(mContext,
                                    data, R.layout.list_item_friends) {
                                @Override
                                public void convert(MyViewHolder holder, FriendsModel s) {

                                    // Each row shows only the name and avatar; the time and
                                    // content views are hidden.
                                    holder.setText(R.id.tv_item_title, s.getName());
                                    holder.getView(R.id.tv_item_time).setVisibility(View.GONE);
                                    holder.getView(R.id.tv_item_content).setVisibility(View.GONE);
                                    ImageView iv = (ImageView) holder.getView(R.id.civ_head);
                                    ImageUtils.display(iv,s.getImage(),true);
                                }
                            };

                            listView.setAdapter(adapter);
                            edSearch.setText("");
                        }else{
                            // A non-"1" status shows the server's message and keeps the previous
                            // list and the typed text.
                            toast(res.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean b) {
                        // Every network failure shows the same fixed not-found message, whatever
                        // the cause.
                        toast("查无此人");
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
    public void onClick(View view) {

    }

    @OnClick(R.id.tv_cancel)
    public void tvCancel(View view) {
        defaultFinish(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the press that starts a gesture can hide the keyboard, and it still goes through
        // normal dispatch, so the touched view receives it as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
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
     * Returns true only when v is an EditText and the touch lies outside its box in the window; a
     * null or non-EditText focus returns false, so the keyboard is left alone.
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
            // The event's coordinates are compared with the field's window position using strict
            // bounds, so a touch exactly on an edge counts as outside. Example: a field at window
            // position (20, 100) sized 300 by 40 spans x 20 to 320 and y 100 to 140; a touch at
            // (50, 120) returns false and keeps the keyboard, while one at (50, 200) returns true.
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

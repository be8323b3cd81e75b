/*
 * Shows one list that merges notices, activities and two kinds of expiring-record alerts fetched
 * from the server, and keeps a per-item "new" flag in the "Notice" SharedPreferences file.
 * initView sets up the title bar, the empty view and the row click handler. initData posts the
 * user, enterprise and identity values, fills data from the response, and only then builds the
 * adapter over that same list, so list positions index straight into data. A click stores false
 * under "Nid" plus the item id and refreshes the rows so its NEW tag hides. It opens the detail
 * screen when the item has a link.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.NewsModel;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 通知公告
 */
public class NoticeActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBarView titleBarView;
    @Bind(R.id.base_listview)
    ListView listView;
    /**
     * Stays null until onSuccess builds it; the click handler relies on this, since rows (and so
     * clicks) exist only after the adapter is attached.
     */
    CommonAdapter<NewsModel> adapter;
    @Bind(R.id.loading_view)
    LoadingView loadingView;
    /**
     * Filled in response order: notices, then activities, then appliance alerts, then firefighting
     * alerts.
     */
    private List<NewsModel> data = new ArrayList<>();
    @Bind(R.id.empty_view)
    EmptyView emptyView;

    public NoticeActivity() {
        super(R.layout.activity_notice);
    }

    @Override
    public int getTitleName() {
        return R.string.title_notification;
    }

    @Override
    public void initView() {

        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        titleBarView.setTitleText(getTitleName());
        titleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        titleBarView.setBtnLeftOnclickListener(v -> defaultFinish(SkipType.RIGHT_OUT));

        // With setEmptyView, the ListView shows emptyView whenever it has no adapter or the
        // adapter has no items, which includes the time before the request returns.
        emptyView.setEmptyTip(R.string.tv_default_school, 0);
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener((adapterView, view, i, l) -> {
            // Writes key "Nid" plus the id, for example id 42 gives "Nid42", which is the same key
            // convert reads with a default of true, so only clicked items lose the tag.
            SharedPreferences sp = mContext.getSharedPreferences("Notice", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
//            通过事物ID存取相应消息的NEW标志
            ed.putBoolean("Nid" + data.get(i).getId(), false);
            // commit also updates the in-memory preferences at once, so the notifyDataSetChanged
            // right after re-reads false and hides the tag.
            ed.commit();
            adapter.notifyDataSetChanged();
            // Alert items are given an empty link, so only notices and activities with a non-empty
            // link open the detail screen; optString yields an empty string, not null, for a
            // missing key.
            if (data.get(i).getLink().length() != 0) {

                Bundle bundle = new Bundle();
                bundle.putString("link", data.get(i).getLink());
                skip(NoticeDetailActivity.class, bundle, SkipType.RIGHT_IN);
            }
        });
    }

    @Override
    public void initData() {
        // Shown before the asynchronous post; onFinished hides it again.
        loadingView.showLoading();
        String url = AppShareData.getHost() + "/api/notice/noticeActivityList";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", AppShareData.getUserId());
        params.addBodyParameter("account_id", AppShareData.getEnterpriseId());
        params.addBodyParameter("isLead", AppShareData.getIdentity());
        // The log shows only uid as a query string, while the request itself sends all three
        // values as POST body parameters.
        LogUtils.i("通知公告url=", url + "?uid=" + AppShareData.getUserId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("通知公告", s);
                try {
                    JSONObject object = new JSONObject(s);
                    // Any status other than 1 only toasts the server message. The adapter is still
                    // built afterwards over whatever data holds, which is empty on a first load,
                    // so the empty view remains.
                    if (object.optInt("status") == 1) {
                        JSONObject obt = object.optJSONObject("data");
                        JSONArray arr1 = obt.optJSONArray("notice");
                        for (int i = 0; i < arr1.length(); i++) {
                            JSONObject json = (JSONObject) arr1.opt(i);
                            NewsModel model = new NewsModel();
                            // The id arrives as a string and is parsed to an int; it becomes the
                            // key for the NEW flag.
                            model.setId(Integer.valueOf(json.optString("id")));
                            model.setTitle(json.optString("title"));
                            // Type "1" marks a notice, "2" an activity and "3" a system alert;
                            // convert chooses the badge and icons from it.
                            model.setType("1");
                            // Two leading tabs indent the content text in the row.
                            model.setContent("\t\t" + json.optString("content"));
                            model.setTime(json.optString("created_at"));
                            model.setAuthor(json.optString("pubName"));
                            model.setLink(json.optString("link"));
                            data.add(model);
                        }
                        JSONArray arr2 = obt.optJSONArray("activity");

                        for (int i = 0; i < arr2.length(); i++) {
                            JSONObject json = (JSONObject) arr2.opt(i);
                            NewsModel model = new NewsModel();
                            model.setType("2");
                            model.setId(Integer.valueOf(json.optString("id")));
                            model.setTitle(json.optString("title"));
                            model.setContent("\t\t" + json.optString("content"));
                            model.setTime(json.optString("created_at"));
                            model.setAuthor(json.optString("pubName"));
                            model.setLink(json.optString("link"));
                            data.add(model);
                        }

                        JSONArray arr3 = obt.optJSONArray("appliance");

                        for (int i = 0; i < arr3.length(); i++) {
                            JSONObject json = (JSONObject) arr3.opt(i);
                            NewsModel model = new NewsModel();
                            model.setType("3");
                            // Alerts carry no title or author of their own, so fixed texts are
                            // used. The id comes from app_id here and from fire_id in the
                            // firefighting loop below.
                            model.setId(Integer.valueOf(json.optString("app_id")));
                            model.setAuthor("系统消息");
                            model.setTitle("消防档案即将过期");
                            // The record code is placed inside the brackets, so an app_code of
                            // "A01" reads 【A01】 in the message.
                            model.setContent("\t\t学校消防档案【" + json.optString("app_code") + "】于3天后过期，请及时更换设备并更新档案，如已更新相关档案则无需理会此消息");
                            model.setTime(json.optString("created_at"));
                            model.setLink("");
                            data.add(model);
                        }

                        JSONArray arr4 = obt.optJSONArray("firefighting");

                        for (int i = 0; i < arr4.length(); i++) {
                            JSONObject json = (JSONObject) arr4.opt(i);
                            NewsModel model = new NewsModel();
                            model.setType("3");
                            model.setId(Integer.valueOf(json.optString("fire_id")));
                            model.setAuthor("系统消息");
                            model.setTitle("器械档案即将过期");
                            model.setContent("\t\t学校器械档案【" + json.optString("fire_code") + "】于3天后过期，请及时更换设备并更新档案，如已更新相关档案则无需理会此消息");
                            model.setTime(json.optString("created_at"));
                            model.setLink("");
                            data.add(model);
                        }

                    } else {
                        toast(object.optString("msg"));
                    }
                    // Built after parsing on both status branches, over the same data list that
                    // the click handler indexes.
                    adapter = new CommonAdapter<NewsModel>(mContext, data, R.layout.list_item_notice) {
                        @Override
                        public void convert(MyViewHolder holder, NewsModel model) {
                            holder.setText(R.id.tv_item_title, model.getTitle())
                                    .setText(R.id.tv_item_time, model.getTime())
                                    .setText(R.id.tv_item_content, model.getContent())
                                    .setText(R.id.tv_author, model.getAuthor());
                            ImageView iv = (ImageView) holder.getView(R.id.iv_new_tag);
                            ImageView iv_type = (ImageView) holder.getView(R.id.iv_type);
                            TextView btn = (TextView) holder.getView(R.id.button2);
                            // Notices and activities show the first character of the author on a
                            // shared button background; for example, an author "教务处" shows "教".
                            if (model.getType().equals("1")) {
                                btn.setText(model.getAuthor().substring(0, 1));
                                btn.setBackgroundResource(R.drawable.share_button_bg);
                                iv_type.setImageResource(R.mipmap.ic_notice);
                            } else if (model.getType().equals("2")) {
                                btn.setText(model.getAuthor().substring(0, 1));
                                btn.setBackgroundResource(R.drawable.share_button_bg);
                                iv_type.setImageResource(R.mipmap.ic_activity);
                            } else {
                                // System alerts show no letter and use the system icon as the
                                // button background.
                                btn.setText("");
                                btn.setBackgroundResource(R.mipmap.icon_system);
                                iv_type.setImageResource(R.mipmap.ic_system);
                            }

                            // Same file and key scheme as the click handler; an id that has never
                            // been clicked has no stored value, so it falls back to true and shows
                            // the tag.
                            SharedPreferences sp = context.getSharedPreferences("Notice", Context.MODE_PRIVATE);
//                通过事物ID存取相应消息 NEW 的状态
                            boolean isNew = sp.getBoolean("Nid" + model.getId(), true);
                            if (isNew) {
                                iv.setVisibility(View.VISIBLE);
                            } else {
                                iv.setVisibility(View.GONE);
                            }
                        }
                    };

                    // Attaching the adapter makes the ListView switch from the empty view to the
                    // rows when data is non-empty.
                    listView.setAdapter(adapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse failure no adapter is attached, so the list stays on the empty
                    // view.
                    toast("数据解析失败");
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
                // Runs after success, error or cancellation alike, so the loader is hidden on
                // every outcome.
                loadingView.hideLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}

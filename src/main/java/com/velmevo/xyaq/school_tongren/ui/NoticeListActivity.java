/*
 * Shows notices in a two-tab list. initData sends two GET requests to the same newlist endpoint,
 * which differ only in is_super ("2" and "1"). It parses each reply into its own list, data or
 * data2, in reversed server order. The adapter is given datanow, and the tab handlers on text1 and
 * text2 only refill datanow from data or data2 and notify the adapter. A tapped row reports a
 * click to the server and marks the notice read in the "Notice" preferences, which the adapter
 * checks to show either a new tag or a read count. The row then opens the detail screen when the
 * notice has a link.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 功能描述：通知列表
 */
public class NoticeListActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBarView           mTitleBarView;
    @Bind(R.id.text1)
    TextView               text1;
    @Bind(R.id.text2)
    TextView               text2;
    @Bind(R.id.view1)
    View                   view1;
    @Bind(R.id.view2)
    View                   view2;
    @Bind(R.id.notice_list)
    ListView               notice_list;

    /**
     * These three are read from AppShareData in initView and used by initData's requests, so
     * initView has to run before initData.
     */
    private String         host;
    private String         pid;
    private String         accountid;

    private FinalHttp      fh = new FinalHttp();
    /**
     * Backing list of the adapter, holding the selected tab's notices; item positions in the click
     * handler index into this list.
     */
    private List<NewsModel> datanow = new ArrayList<>();
    /**
     * Notices from the is_super "2" request, shown under text1; data2 holds those from the
     * is_super "1" request, shown under text2.
     */
    private List<NewsModel> data = new ArrayList<>();
    /**
     * Stays null until the first request succeeds, so tab taps before then only restyle the tabs.
     */
    CommonAdapter<NewsModel> adapter;
    private List<NewsModel> data2 = new ArrayList<>();

    public NoticeListActivity() {
        super(R.layout.activity_notice_list);
    }

    @Override
    public int getTitleName() {
        return R.string.title_noticesend;
    }

    @Override
    public void initView() {
        host = AppShareData.getHost();
        pid = AppShareData.getUserId();
        accountid = AppShareData.getEnterpriseId();
        mTitleBarView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_bg_w));
        mTitleBarView.setBtnLeft(R.mipmap.ic_back1, TitleBarView.Orientation.LEFT);
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        // The right-hand button opens NoticeSendActivity to publish a new notice.
        mTitleBarView.setBtnRight("发布公告");
        mTitleBarView.setTitleText(getTitleName());
        mTitleBarView.setBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip(NoticeSendActivity.class, SkipType.RIGHT_IN);
            }
        });
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });

        text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clear() first resets both tabs to the unselected style, then this tab is
                // restyled as selected: green text at size 18 and a colored underline view.
                clear();
                text1.setTextColor(Color.parseColor("#42bd56"));
                text1.setTextSize(18);
                view1.setBackgroundResource(R.color.common_bg);
                // The list is refilled in place rather than replaced, because the adapter was
                // built with this datanow list.
                datanow.clear();
                datanow.addAll(data);
                if (adapter!=null){
                    adapter.notifyDataSetChanged();
                }
            }
        });

        text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
                text2.setTextColor(Color.parseColor("#42bd56"));
                text2.setTextSize(18);
                view2.setBackgroundResource(R.color.common_bg);
                datanow.clear();
                // data2 is filled only by the second request, so tapping this tab before that
                // reply arrives shows an empty list.
                datanow.addAll(data2);
                if (adapter!=null){
                    adapter.notifyDataSetChanged();
                }
            }
        });
        /**
         * 项点击事件
         */
        notice_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the click as a GET with the notice id in the query string. The reply is
                // only logged, and a failure shows the timeout toast.
                String url = AppShareData.getHost() + "/Api/notice/click";
                RequestParams params = new RequestParams(url);
                params.addQueryStringParameter("id", ""+datanow.get(position).getId());
                x.http().get(params, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String s) {
                                LogUtils.i("已阅",s);
                                ResponseVO res =  HttpUtils.getRes(s);
                                if(res.getStatus().equals("1")){
                                }

                            }

                            @Override
                            public void onError(Throwable throwable, boolean b) {
                                LogUtils.i("Info[]=", throwable.toString());
                                toast(R.string.time_out);
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException e) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                // The read mark is written locally right away, whatever the click request's
                // outcome. Keys are "Nid" followed by the id (id 42 gives "Nid42"), and false
                // means already read.
                SharedPreferences sp = mContext.getSharedPreferences("Notice", Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = sp.edit();
                ed.putBoolean("Nid" + datanow.get(position).getId(), false);
                ed.commit();
                // Re-renders the rows so convert picks up the new preference value and swaps the
                // new tag for the read count.
                adapter.notifyDataSetChanged();

                // Only notices with a non-empty link open NoticeDetailActivity, which receives the
                // link in the "link" extra.
                if(datanow.get(position).getLink().length() != 0){
                    Bundle bundle = new Bundle();
                    bundle.putString("link", datanow.get(position).getLink());
                    skip(NoticeDetailActivity.class, bundle, SkipType.RIGHT_IN);
                }
            }
        });
    }


    /**
     * Puts both tabs in the unselected look: gray text at size 16 and transparent underline views.
     * Each tab handler calls this before highlighting itself.
     */
    private void clear(){
        text1.setTextColor(Color.parseColor("#3f3f3f"));
        text2.setTextColor(Color.parseColor("#3f3f3f"));

        text1.setTextSize(16);
        text2.setTextSize(16);

        view1.setBackgroundResource(R.color.transparent_sina);
        view2.setBackgroundResource(R.color.transparent_sina);
    }


    @Override
    public void initData() {

        // First list, for the text1 tab; its reply also builds the adapter and sets it on the
        // list.
        AjaxParams ap = new AjaxParams();
        ap.put("account_id", accountid);
        ap.put("is_super", "2");
        ap.put("UserId",pid);
        fh.get(host + "/Api/notice/newlist", ap, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                LogUtils.i("", s);
                ResponseVO res = HttpUtils.getRes(s);
                if (res.getStatus().equals("1")) {

                    try {
                        // The notice array arrives as a JSON string in the response's host field.
                        JSONArray jarry = new JSONArray(res.getHost());
                        for (int i = 0; i < jarry.length(); i++) {
                            JSONObject json = (JSONObject) jarry.opt(i);

                            NewsModel model = new NewsModel();
                            model.setId(Integer.valueOf(json.optString("id")));
                            model.setTitle(json.optString("title"));
                            model.setType("1");
                            // Content is stored with two leading tab characters.
                            model.setContent("\t\t" + json.optString("content"));
                            model.setTime(json.optString("created_at"));
                            model.setAuthor(json.optString("UserName"));
                            model.setLink(json.optString("link"));
                            model.setIsread(json.optString("isread"));
                            data.add(model);
                        }
                        // Reverses the server order, so a reply of [A, B, C] is shown as C, B, A.
                        Collections.reverse(data);
                        // Filling datanow here makes the text1 tab the one shown after loading.
                        datanow.clear();
                        datanow.addAll(data);
                        adapter = new CommonAdapter<NewsModel>(mContext, datanow, R.layout.list_item_notice2) {
                            @Override
                            public void convert(MyViewHolder holder, NewsModel model) {
                                holder
                                        .setText(R.id.tv_item_title, model.getTitle())
                                        .setText(R.id.tv_item_time, model.getTime())
                                        .setText(R.id.tv_item_content, model.getContent())
                                        .setText(R.id.tv_author,model.getAuthor());
                                final ImageView iv = (ImageView) holder.getView(R.id.iv_new_tag);
                                // A notice counts as new unless its "Nid" key has been written.
                                // Missing keys default to true, so a notice shows the new tag
                                // until it is tapped on this device.
                                SharedPreferences sp = context.getSharedPreferences("Notice", Context.MODE_PRIVATE);
                                boolean isNew = sp.getBoolean("Nid" + model.getId(), true);
                                TextView yue = (TextView) holder.getView(R.id.tv_yue);
                                if (isNew) {
                                    iv.setVisibility(View.VISIBLE);
                                    yue.setVisibility(View.GONE);
                                } else {
                                    iv.setVisibility(View.GONE);
                                    yue.setVisibility(View.VISIBLE);
                                    // The read count comes from the server's isread field; "5" is
                                    // shown as "5人已阅".
                                    yue.setText(model.getIsread() + "人已阅");
                                }
                            }
                        };
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    toast("暂无数据");
                }
                // This runs on every reply; on a non-"1" status the list gets whatever adapter
                // already exists, which is null if no earlier load created one.
                notice_list.setAdapter(adapter);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtils.i("error", strMsg);
                toast(R.string.time_out);

            }
        });


        // Second list, for the text2 tab. Its reply only fills data2 and does not touch datanow or
        // the adapter.
        AjaxParams ap2 = new AjaxParams();
        ap2.put("account_id", accountid);
        ap2.put("is_super", "1");
        ap2.put("UserId",pid);
        fh.get(host + "/Api/notice/newlist", ap2, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                LogUtils.i("", s);
                ResponseVO res = HttpUtils.getRes(s);
                if (res.getStatus().equals("1")) {

                    try {
                        JSONArray jarry = new JSONArray(res.getHost());
                        for (int i = 0; i < jarry.length(); i++) {
                            JSONObject json = (JSONObject) jarry.opt(i);

                            NewsModel model = new NewsModel();
                            model.setId(Integer.valueOf(json.optString("id")));
                            model.setTitle(json.optString("title"));
                            model.setType("1");
                            model.setContent("\t\t" + json.optString("content"));
                            model.setTime(json.optString("created_at"));
                            model.setAuthor(json.optString("UserName"));
                            model.setLink(json.optString("link"));
                            model.setIsread(json.optString("isread"));
                            data2.add(model);
                        }
                        // Same reversal as the first list, so data2 is already in display order
                        // when text2 is tapped.
                        Collections.reverse(data2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The listeners set in initView handle this screen's clicks, so this override is empty.
     */
    @Override
    public void onClick(View v) {

    }

}

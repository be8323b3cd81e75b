/*
 * Loads the first page of news items with an HTTP POST when the view is set up and shows them in a
 * list; tapping a row opens a detail screen for that item. initView wires the click handler before
 * sending the request. The response callback parses the reply's host field as a JSON array into
 * safetyModels and then sets a fresh adapter over that list. The click handler and the adapter
 * share safetyModels, so a row position maps straight to the model passed on.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseFragment;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.model.SafetyEducationModel;
import com.velmevo.xyaq.school_tongren.ui.NewsDetailActivity;
import com.velmevo.xyaq.school_tongren.ui.SkipType;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.Constants;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotNewsFragment extends BaseFragment {
    @Bind(R.id.hotnews_ls)
    ListView hotnews_ls;
    /**
     * One FinalHttp client per fragment instance, created with the field and used for the news
     * request.
     */
    private FinalHttp fh = new FinalHttp();
    private List<SafetyEducationModel> safetyModels = new ArrayList<SafetyEducationModel>();
    private String host, pid, accountid;

    public HotNewsFragment() {
        super(R.layout.fragment_hotnews);
    }

    @Override
    protected int getTitleName() {
        return R.string.hot_news;
    }

    @Override
    protected void initView(View view) {
        host = AppShareData.getHost();
        pid = AppShareData.getUserId();
        accountid = AppShareData.getEnterpriseId();
        AjaxParams ap = new AjaxParams();
        // Only page 1 is requested; no other parameter is sent.
        ap.put("page", "1");
        hotnews_ls.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The whole model is passed under the key data; the cast needs
                // SafetyEducationModel to implement Serializable, or a tap throws
                // ClassCastException.
                bundle.putSerializable("data", (Serializable) safetyModels.get(position));
                skip(NewsDetailActivity.class, bundle, SkipType.RIGHT_IN);
            }
        });
        fh.post(Constants.Url_All + "/api/news/newslist", ap, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                LogUtils.i("", t);
                ResponseVO res = HttpUtils.getRes(t);
                // Any status other than "1" leaves the list as it was and shows the user no
                // message.
                if (res.getStatus().equals("1")) {
                    JSONArray jarry;
                    try {
                        // If host is not a JSON array this throws before the clear, so the old
                        // items stay.
                        jarry = new JSONArray(res.getHost());
                        safetyModels.clear();
                        for (int i = 0; i < jarry.length(); i++) {
                            JSONObject obts = (JSONObject) jarry.opt(i);
                            SafetyEducationModel safetyModel = new SafetyEducationModel();
                            // optString yields an empty string for a missing key, so absent fields
                            // become blank text rather than null.
                            safetyModel.setTitle(obts.optString("title"));
                            // The reply's summary fills the content field, and img below fills the
                            // image.
                            safetyModel.setContent(obts.optString("summary"));
                            safetyModel.setLink(obts.optString("link"));
                            // Only the first 10 characters of created_at are kept; a shorter
                            // value is kept as it is.
                            String createdAt = obts.optString("created_at");
                            safetyModel.setCreatetime(createdAt.length() >= 10 ? createdAt.substring(0, 10) : createdAt);
                            safetyModel.setImage(obts.optString("img"));
                            safetyModel.setId(obts.optString("id"));
                            // Items are appended to the list, which is cleared above, so running
                            // this again replaces them.
                            safetyModels.add(safetyModel);
                        }
                        // A new adapter is made on each successful reply rather than refreshing an
                        // old one.
                        hotnews_ls.setAdapter(new CommonAdapter<SafetyEducationModel>(mContext,
                                safetyModels, R.layout.hotnews_item) {
                            @Override
                            public void convert(MyViewHolder holder, SafetyEducationModel o) {
                                holder.setText(R.id.hotnews_item_title, o.getTitle());
                                holder.setText(R.id.hotnews_item_about, o.getContent());
                                holder.setText(R.id.hotnews_item_time, o.getCreatetime());
                                ImageUtils.display((ImageView) holder.getView(R.id.hotnews_item_img), o.getImage());
                            }
                        });
                    } catch (JSONException e) {
                        // A parse failure is only printed; nothing is shown to the user.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                LogUtils.i("", strMsg);
                // Failures log the message and show a fixed network-error toast.
                toast("网络错误");
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}

/*
 * Shows the notices for one drill plan. initView takes the plan id from the launching Intent and
 * sets up the title bar and empty view. initData then requests that plan's notices for the current
 * user. The reply callback turns each JSON array element into an EmeMessage, appends it to the
 * list field and hands that list to the inner adapter, which inflates one row per message. The
 * loading view is shown before the request and hidden on success, on a parse error and on failure.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.EmeMessage;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmeMessageActivity extends BaseActivity {
    @Bind (R.id.title_bar)
    TitleBarView titleBarView;
    @Bind (R.id.loading_view)
    LoadingView loadingView;
    @Bind (R.id.empty_view)
    EmptyView   emptyView;
    private ListView      eme_list;
    /**
     * Rows are only ever appended here, by each successful load. The list is passed by reference
     * to the adapter, so the adapter shows exactly these entries.
     */
    private List<EmeMessage> list    = new ArrayList<EmeMessage>();
    private FinalHttp        fh      = new FinalHttp();
    private String           id;
    private String           host;
    private Context context = this;

    public EmeMessageActivity() {
        super(R.layout.activity_eme_message);
    }


    /**
     * Relies on initView having already stored id; otherwise the query carries plan_id=null. For
     * plan id 7 and user 42 the query ends in plan_id=7&pid=42.
     */
    @Override
    public void initData() {
        loadingView.showLoading();
        host = AppShareData.getHost();
        String user_id = AppShareData.getUserId();
        fh.get(host + "/index.php/api/safetydrillapi" +
               "/getnotice?plan_id=" + id + "&" + "pid=" + user_id, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                System.out.println(o);
                try {
                    JSONObject json = new JSONObject(o);
                    // optInt gives 0 when status is missing or not numeric, so any reply other
                    // than status 1 leaves the list and the adapter as they were.
                    int status = json.optInt("status");
                    if (status == 1) {
                        JSONArray data = json.optJSONArray("data");
                        // If "data" is absent when status is 1, optJSONArray returns null and no
                        // rows are added.
                        for (int i = 0; data != null && i < data.length(); i++) {
                            // Each element must be a JSON object, because optJSONObject returns
                            // null otherwise and the optString calls would then throw. Missing
                            // keys read as empty strings.
                            JSONObject name = data.optJSONObject(i);
                            EmeMessage em = new EmeMessage();
                            em.setTime(name.optString("create_time"));
                            em.setTitle(name.optString("title"));
                            em.setDetail(name.optString("content"));
                            list.add(em);
                        }
                        // A new adapter is set after every successful parse, and it wraps the same
                        // list object.
                        eme_list.setAdapter(new EmeMessageadapter(context, list));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadingView.hideLoading();
            }

            // A network or HTTP failure only logs the message and hides the spinner; no rows are
            // added.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                System.out.println(strMsg);
                loadingView.hideLoading();
            }
        });
    }

    @Override
    public int getTitleName() {
        return R.string.eme_message;
    }

    @Override
    public void initView() {
        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        titleBarView.setTitleText(getTitleName());
        titleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });

        // initData builds its URL from this value, so it has to be read first; a missing extra
        // leaves id null.
        id = getIntent().getStringExtra("id");
        eme_list = (ListView) findViewById(R.id.eme_list);
        // The ListView shows emptyView while it has no adapter or the adapter is empty. Failed,
        // rejected and empty loads all end up showing this tip.
        eme_list.setEmptyView(emptyView);
        emptyView.setEmptyTip(R.string.tv_default_eme_message,0);
    }

    @Override
    public void onClick(View v) {

    }


    class EmeMessageadapter extends BaseAdapter {
        private TextView job_title;
        private TextView job_time;
        private TextView job_content;
        private TextView          record_item_tv;
        private TextView          record_item_tv2;
        private List<EmeMessage> list = new ArrayList<EmeMessage>();
        private Context           context;

        public EmeMessageadapter(Context context, List<EmeMessage> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // Inflates a new row on every call and ignores the recycled view that is passed in. It
            // then fills the three text views from the message at position.
            view = LayoutInflater.from(context).inflate(R.layout.eme_message_item, null);
            job_title = (TextView) view.findViewById(R.id.job_title);
            job_time = (TextView) view.findViewById(R.id.job_time);
            job_content = (TextView) view.findViewById(R.id.job_content);

            job_title.setText(list.get(position).getTitle());
            job_time.setText(list.get(position).getTime());
            job_content.setText(list.get(position).getDetail());
            return view;
        }
    }
}

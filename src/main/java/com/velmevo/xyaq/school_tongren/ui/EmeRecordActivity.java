/*
 * Lists the records for one drill plan, each showing a time and a play duration. initView reads
 * the plan id from the Intent and wires the title bar and empty view. initData fetches that plan's
 * records and appends one EmeRecordVO per JSON element to the list field. It then sets a new inner
 * adapter over that list, and the adapter inflates one two-text row per record. The loading view
 * is hidden after success, a parse error or a failure alike.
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
import com.velmevo.xyaq.school_tongren.model.EmeRecordVO;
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

public class EmeRecordActivity extends BaseActivity {


    @Bind (R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind (R.id.loading_view)
    LoadingView loadingView;
    @Bind (R.id.empty_view)
    EmptyView   emptyView;
    private ListView      eme_list;
    /**
     * Shared by reference with the adapter. Each successful load appends to it, and nothing in
     * this class removes rows.
     */
    private List<EmeRecordVO> list    = new ArrayList<EmeRecordVO>();
    private FinalHttp         fh      = new FinalHttp();
    private String            id;
    private String            host;
    private Context context = this;

    public EmeRecordActivity() {
        super(R.layout.activity_eme_record);
    }

    @Override
    public int getTitleName() {
        return R.string.eme_record;
    }

    @Override
    public void initView() {
        // Must be read before initData runs, since the request URL includes it; with no extra, id
        // is null.
        id = getIntent().getStringExtra("id");

        eme_list = (ListView) findViewById(R.id.eme_list);
        // Unlike the notice screen, this passes VISIBLE as the third argument as well.
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(getTitleName());
        mTitleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });

        // The ListView swaps in emptyView whenever its adapter is missing or empty, so an empty or
        // failed load shows the record tip.
        eme_list.setEmptyView(emptyView);
        emptyView.setEmptyTip(R.string.tv_default_eme_record,0);
    }

    /**
     * For plan id 7 the request ends in getskits?plan_id=7. The request carries no user id, unlike
     * the notice request.
     */
    @Override
    public void initData() {
        loadingView.showLoading();
        host = AppShareData.getHost();
        fh.get(host + "/index.php/api/safetydrillapi" + "/getskits?plan_id=" + id,
                new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String o) {
                        super.onSuccess(o);
                        System.out.println(o);
                        try {
                            JSONObject json = new JSONObject(o);
                            // A missing or non-numeric status reads as 0, so only status 1 changes
                            // the list.
                            int status = json.optInt("status");
                            if (status == 1) {
                                JSONArray data = json.optJSONArray("data");
                                // A status of 1 without a "data" array makes data null; no rows
                                // are added then.
                                for (int i = 0; data != null && i < data.length(); i++) {
                                    // optJSONObject returns null for a non-object element, and the
                                    // next calls would then throw; absent keys become empty
                                    // strings.
                                    JSONObject name = data.optJSONObject(i);

                                    EmeRecordVO em = new EmeRecordVO();
                                    em.setTime(name.optString("time"));
                                    // The reply's playtime value is stored as the usetime shown in
                                    // the second column.
                                    em.setUsetime(name.optString("playtime"));
                                    list.add(em);
                                }
                                // Sets a new adapter over the same list after each successful
                                // parse.
                                eme_list.setAdapter(new EmeRecordadapter(context, list));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        loadingView.hideLoading();
                    }

                    // A failed request only logs and hides the spinner, leaving any earlier rows
                    // in place.
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        System.out.println(strMsg);
                        loadingView.hideLoading();
                    }
                });
    }

    @Override
    public void onClick(View v) {

    }


    class EmeRecordadapter extends BaseAdapter {

        private TextView          record_item_tv;
        private TextView          record_item_tv2;
        private List<EmeRecordVO> list = new ArrayList<EmeRecordVO>();
        private Context           context;

        public EmeRecordadapter(Context context, List<EmeRecordVO> list) {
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

        /**
         * Inflates a fresh row for every position without reusing the recycled view, then writes
         * the record's time and duration into its two text views.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {

            view = LayoutInflater.from(context).inflate(R.layout.eme_record_item, null);
            record_item_tv = (TextView) view.findViewById(R.id.record_item_tv);
            record_item_tv2 = (TextView) view.findViewById(R.id.record_item_tv2);
            record_item_tv.setText(list.get(position).getTime());
            record_item_tv2.setText(list.get(position).getUsetime());
            return view;
        }
    }
}

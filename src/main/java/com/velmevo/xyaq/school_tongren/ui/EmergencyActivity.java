/*
 * Lists the emergency plans for the current enterprise account and opens a chosen plan's detail
 * screen. initView reads the host, records an analytics event, and sets up the title bar, empty
 * view and item clicks. initData clears the list and rebuilds it from the getlist reply, then
 * hands it to an EmeAdapter. Tapping a row starts the detail screen for a result with request code
 * 100. When that screen returns RESULT_OK, onActivityResult calls initData again to reload.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.EmeAdapter;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.EmeVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.TextUtil;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmergencyActivity extends BaseActivity {
    @Bind (R.id.title_bar)
    TitleBarView titleBarView ;
    @Bind (R.id.loading_view)
    LoadingView  loadingView  ;
    @Bind (R.id.empty_view)
    EmptyView    emptyView    ;
    @Bind(R.id.eme_list)
    ListView     eme_list     ;

    /**
     * The adapter and the click handler both read this same list object, so a position from a
     * click indexes the row that was tapped.
     */
    private List<EmeVO> list = new ArrayList<EmeVO>();
    private Context     context = EmergencyActivity.this;
    private FinalHttp fh      = new FinalHttp();
    private String host;
    private ImageView back;

    public EmergencyActivity() {
        super(R.layout.activity_emergency);
    }

    @Override
    public int getTitleName() {
        return R.string.home_emergency;
    }

    @Override
    public void initView() {
        // host is set here rather than in initData, so the request URL depends on initView having
        // run first.
        host = AppShareData.getHost();
        MobclickAgent.onEvent(mContext, "EmergencyActivity");
        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        titleBarView.setTitleText(getTitleName());
        titleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });

        eme_list.setEmptyView(emptyView);
        emptyView.setEmptyTip(R.string.tv_default_emergency,0);

        // Passes the plan's id, status and vice director name to the detail screen. Request code
        // 100 is the value onActivityResult checks before reloading.
        eme_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, EmeDetailActivityOld.class);
                intent.putExtra("id", list.get(position).getId());
                intent.putExtra("status", list.get(position).getStatus());
                intent.putExtra("vice_direct_name", list.get(position).getVice_direct_name());
                startActivityForResult(intent, 100);
            }
        });
    }

    /**
     * For enterprise id 5 the query reads getlist?account_id=5. Unlike the other drill screens,
     * this one rebuilds the list from scratch on every call.
     */
    @Override
    public void initData() {
        loadingView.showLoading();
        fh.get(host + "/index.php/api/safetydrillapi/getlist?"+"account_id="+AppShareData.getEnterpriseId(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String o) {
                System.out.println(o);
                LogUtils.i("[应急预案]",o);
                try {
                    JSONObject json = new JSONObject(o);
                    int status = json.optInt("status");
                    // Clearing first means a reload after the detail screen replaces the rows
                    // instead of appending duplicates.
                    if (list!=null)
                    {
                        list.clear();
                    }
                    // optInt yields 0 for a missing status, so only status 1 repopulates the list
                    // and sets an adapter.
                    if (status == 1) {
                        JSONArray data = json.optJSONArray("data");
                        // A status of 1 with no "data" array makes data null, which is treated
                        // as an account with no plans.
                        for (int i = 0; data != null && i < data.length(); i++) {
                            // Each element has to be a JSON object, since optJSONObject gives null
                            // otherwise; absent string keys read as empty.
                            JSONObject name = data.optJSONObject(i);
                            EmeVO eme = new EmeVO();
                            eme.setId(name.optString("plan_id"));
                            eme.setName(name.optString("direct_name"));
                            eme.setTitle(name.optString("title"));
                            eme.setTime(name.optString("create_time"));
                            eme.setStatus(name.optInt("status"));
                            eme.setPlan_type(name.optInt("plan_type"));
                            // An empty or missing vice director name is replaced with a fixed
                            // placeholder text, so the detail screen always gets a non-empty
                            // value.
                            if (TextUtil.isEmpty(name.optString("vice_direct_name"))) {
                                eme.setVice_direct_name("无");
                            } else {
                                eme.setVice_direct_name(name.optString("vice_direct_name"));
                        }

                        list.add(eme);
                    }
                    // Sets a fresh EmeAdapter over the rebuilt list each time the reply has status
                    // 1.
                    eme_list.setAdapter(new EmeAdapter(list, context));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
                loadingView.hideLoading();
        }

        // On failure the spinner is hidden and the list keeps its previous contents.
        @Override
        public void onFailure(Throwable t, int errorNo, String strMsg) {
            super.onFailure(t, errorNo, strMsg);
            loadingView.hideLoading();
        }
    });

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Reloads only when the detail screen started at request code 100 reports success. Other
        // codes or a cancelled result leave the list untouched.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            initData();
        }
    }
}

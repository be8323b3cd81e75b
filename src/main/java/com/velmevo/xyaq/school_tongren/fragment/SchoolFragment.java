/*
 * Lists campus broadcast voice clips and toggles their playback on a remote device. initView gets
 * the clip list from the shared host using the enterprise id, fills list, and sets or refreshes
 * the adapter. A row click sends a loop-power "open" request the first time only. It then posts
 * control "1" for a clip whose isplay is 0, or control "3" otherwise. When the reply status is
 * "ok", isplay is flipped and the rows are redrawn.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseFragment;
import com.velmevo.xyaq.school_tongren.model.SchoolVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.Constants;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校园广播
 */
public class SchoolFragment extends BaseFragment
{
    public SchoolFragment()
    {
        super(R.layout.activity_school);
    }
    private ListView school_lis;
    /**
     * This is the backing list shared with the adapter. Each successful load refills it in place.
     */
    private List<SchoolVO> list= new ArrayList<SchoolVO>();
    private FinalHttp fh = new FinalHttp();
    /**
     * This is cleared on the first row click, so the power-on request is sent once per fragment
     * instance.
     */
    private  boolean isfirst = true;
    private ArrayList<SchoolVO> items;

    @Override
    protected void initView(View view)
    {
        String accountid = AppShareData.getEnterpriseId();
        String host   = AppShareData.getHost();
        System.out.println("" +accountid);
        // The account id is appended as the account_id query parameter. The success callback uses
        // school_lis, which is assigned later in initView, so the callback has to run after
        // initView returns.
        fh.get(host +"/index.php/api/safevoiceApi/getvoicelist?account_id="+accountid,new AjaxCallBack<String>(){
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println(s);

                try {
                    JSONObject Json = new JSONObject(s);
                    // Items are added only when the status is 1. The list is cleared first, so a
                    // repeated load replaces the entries instead of duplicating them.
                    if (Json.optInt("status") == 1) {
                        JSONArray data = Json.optJSONArray("data");
                        list.clear();

                        // optJSONArray returns null if "data" is missing, so the loop checks data
                        // before calling data.length().
                        for (int i = 0; data != null && i < data.length(); i++)
                        {
                            SchoolVO sc =new SchoolVO();
                            JSONObject job = data.optJSONObject(i);
                            if (job == null) {
                                continue;
                            }
                            job.optString("voice_title");
                            sc.setName(job.optString("voice_title"));
                            // The clip's file_url is stored as its ID, and the click handlers
                            // later send it as file_path.
                            sc.setID(job.optString("file_url"));
                            list.add(sc);
                        }
                       // The adapter is reused only while it is still the one attached to the list
                       // view. Because it wraps the same list object, notifyDataSetChanged shows
                       // the refilled entries. Otherwise a new adapter is created over list.
                       if (adapter !=null && school_lis.getAdapter() == adapter) {
                           adapter.notifyDataSetChanged();
                       }else{
                           adapter = new SchoolAdapter(mContext,list);
                           school_lis.setAdapter(adapter);
                       }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }




            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }
        });


        school_lis = (ListView) view.findViewById(R.id.school_list);
        school_lis.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Row i indexes list directly, because the adapter shows that list in order.
                final SchoolVO sv = list.get(i);

                // 第一次点击时先打开设备回路电源
                if(isfirst){
                    // The flag is cleared before the request is sent, so later clicks skip the
                    // power-on request even if it fails.
                    isfirst = false;
                    // The device address is built from Constants.CAll_URL on port 51002, with
                    // Constants.quyu as the device id and loop=open.
                    fh.get("http://" + Constants.CAll_URL + ":51002/api?function=set_loop_power&devid="+ Constants.quyu+ "&loop=open" , new AjaxCallBack<String>(){
                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            System.out.println(s);
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            System.out.println(strMsg);
                        }
                    });
                }

                // An isplay of 0 marks a clip as not playing, so control "1" is sent for it. Any
                // other value sends "3".
                if (sv.getIsplay() == 0) {
                    AjaxParams ajax = new AjaxParams();
                    ajax.put("devid", Constants.quyu);
                    ajax.put("file_path", sv.getID());
                    ajax.put("control", "1");
                    fh.post("http://" + Constants.CAll_URL + ":51002/api?function=control_file_play", ajax, new AjaxCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            System.out.println(s);
                            try {
                                JSONObject json = new JSONObject(s);
                                if(json.optString("status").equals("ok"))
                                {
                                    // The state changes only when the reply status is "ok". On a
                                    // failure or any other reply, isplay stays as it was, and the
                                    // next click sends the same command again.
                                    sv.setIsplay(1);
                                    // adapter is not null here, because rows can only be clicked
                                    // after a load has set it.
                                    adapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            System.out.println(strMsg);
                        }
                    });

                }else{
                    AjaxParams ajax = new AjaxParams();
                    ajax.put("devid", Constants.quyu);
                    ajax.put("file_path", sv.getID());
                    ajax.put("control", "3");
                    fh.post("http://" + Constants.CAll_URL + ":51002/api?function=control_file_play", ajax, new AjaxCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            System.out.println(s);
                            try {
                                JSONObject json = new JSONObject(s);
                                if(json.optString("status").equals("ok"))
                                {
                                    // This mirrors the play branch: isplay is reset to 0 only when
                                    // the device replies "ok".
                                    sv.setIsplay(0);
                                    adapter.notifyDataSetChanged();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            System.out.println(strMsg);
                        }
                    });
                }

            }
        });
    }

    private  SchoolAdapter adapter2;
    /**
     * This is created on the first successful load, and later loads reuse it while it is still
     * attached to school_lis.
     */
    private  SchoolAdapter adapter;

    @Override
    protected int getTitleName() {
        return 0;
    }

    @Override
    public void onClick(View view) {

    }
}

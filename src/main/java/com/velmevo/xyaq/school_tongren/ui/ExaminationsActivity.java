/*
 * Fetches the list of paper numbers for the account from the server, shows each as a numbered row,
 * and starts ExaminationActivity with the tapped number. The number list is filled in the response
 * callback and shared by index between the row adapter and the click listener, so a row's position
 * always maps to the number shown on it.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.view.MyListView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 考卷列表页面
 */
public class ExaminationsActivity extends BaseActivity {
   @Bind(R.id.title_bar)
    TitleBarView titleBarView;
    @Bind(R.id.examinations_list)
    MyListView examinations_list  ;
    /**
     * Read from AppShareData in initView and sent as account_id on the paper-number request.
     */
    private String acountid;
    private String host;
    private FinalHttp fh = new FinalHttp();
    /**
     * Paper numbers in server order; ExAdapter displays them and the click listener reads them,
     * both by the same row index.
     */
    private List<Integer> list = new ArrayList<Integer>();

    public ExaminationsActivity() {
        super(R.layout.activity_examinations);
    }

    @Override
    public int getTitleName() {
        return R.string.title_safety_exa;
    }

    @Override
    public void initView() {
        acountid = AppShareData.getEnterpriseId();
        host = AppShareData.getHost() ;
        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });

        titleBarView.setTitleText(getTitleName());
        titleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        // The request is asynchronous; until it succeeds the list has no adapter and shows no
        // rows.
        fh.get(host+"/index.php/Api/Exercisesnum/index.html?account_id="+acountid ,new AjaxCallBack<String>(){
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                ResponseVO res =HttpUtils.getRes(s);
                // Only status "1" fills the list; any other status leaves it empty without a
                // message.
                if(res.getStatus().equals("1")){
                    try {
                        JSONArray jarry = new JSONArray(res.getHost());
                        for(int i =0;i<jarry.length();i++){
                            // optInt returns 0 for an entry that is not a number, and a 0 passed
                            // on as "type" makes ExaminationActivity fetch without a Type filter.
                            list.add(jarry.optInt(i));
                        }
                        // The adapter is given the same list object that was just filled, so row
                        // positions match list indexes.
                        examinations_list.setAdapter(new ExAdapter(list,mContext));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Registered before the data arrives, but it can only fire once rows exist; e.g. with
        // numbers [1, 2, 5], tapping the third row passes type 5, and the exam URL then ends with
        // "&Type=5".
        examinations_list.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        Bundle  bd = new Bundle();
                        bd.putInt("type",list.get(i));
                        skip(ExaminationActivity.class,bd,SkipType.RIGHT_IN);
                    }
                }
        );
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Shows one row per paper number, labelled with that number.
     */
    class ExAdapter extends BaseAdapter {
        private List<Integer> ls;
        private Context context;
        /**
         * Overwritten for every row, so it only refers to the most recently built row's label.
         */
        private TextView test_tv;
        public ExAdapter(List<Integer> ls,Context context){
            this.ls = ls;
            this.context = context;

        }
        @Override
        public int getCount() {
            return ls.size();
        }

        @Override
        public Object getItem(int i) {
            return ls.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            // Builds a new row on every call and labels it with the paper number, e.g. 5 becomes
            // "安全测评5号考卷".
            View view = LayoutInflater.from(context).inflate(R.layout.exa_item,
                    null);
            test_tv = (TextView) view.findViewById(R.id.test_tv);

            test_tv.setText("安全测评"
                    + String.valueOf(ls.get(position)) + "号考卷");

            return view;
        }
    }

}

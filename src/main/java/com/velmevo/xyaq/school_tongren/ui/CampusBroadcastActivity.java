/*
 * Shows the campus broadcast screen: a three-page pager kept in step with a radio group, and a
 * title-bar button that opens a dropdown of areas. initView builds the pages, the popup and two
 * listeners that keep tab and page in step through currentIndex. initData fetches the account's
 * areas. The first area labels the right button and goes to Constants.quyu, and every area is
 * appended to list, which the popup reads. Picking an area in the popup updates the same label and
 * Constants.quyu.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseFragmentActivity;
import com.velmevo.xyaq.school_tongren.fragment.CallFragment;
import com.velmevo.xyaq.school_tongren.fragment.RecordingFragment;
import com.velmevo.xyaq.school_tongren.fragment.SchoolFragment;
import com.velmevo.xyaq.school_tongren.model.CallVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.Constants;
import com.velmevo.xyaq.school_tongren.util.Util;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校园广播
 */
public class CampusBroadcastActivity extends BaseFragmentActivity {

    @Bind(R.id.title_bar)
    TitleBarView mTitleBarView;
    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.main_viewPager)
    ViewPager viewPager;

    /**
     * Page order here is the tab order: indexes 0, 1 and 2 must line up with rb_call, rb_broadcast
     * and rb_recording.
     */
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Filled by initData and read by the popup adapter, which holds this same list object.
     */
    private List<CallVO> list = new ArrayList<>();
    /**
     * Index of the selected page, written by both the radio listener and the page listener.
     */
    private int currentIndex = 0;

    public CampusBroadcastActivity() {
        super(R.layout.activity_campus_broadcast);
    }

    @Override
    public int getTitleName() {
        return R.string.home_radio;
    }

    @Override
    public void initView() {
        MobclickAgent.onEvent(mContext,"CampusBroadcastActivity");
        mTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        mTitleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        mTitleBarView.setTitleText(R.string.home_radio);
        // Initial label, replaced by the first area's name once initData succeeds.
        mTitleBarView.setBtnRight("区域");
        mTitleBarView.setBtnRightOnclickListener(this);
        mTitleBarView.setBtnLeftOnclickListener(this);

        fragments.add(new CallFragment());
        fragments.add(new SchoolFragment());
        fragments.add(new RecordingFragment());

        // Must run before any click on the right button, since onClick uses the popup it creates.
        createPop();

        viewPager.setCurrentItem(currentIndex);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        // A limit of 4 exceeds the three pages, so every fragment stays alive when the user swipes
        // away from it.
        viewPager.setOffscreenPageLimit(4);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                RadioButton rb = (RadioButton) mContext.findViewById(checkedId);
                rb.setChecked(true);
                // The page index is the checked button's position in the group, e.g. the second
                // child gives index 1 and shows SchoolFragment.
                currentIndex = radioGroup.indexOfChild(rb);
                viewPager.setCurrentItem(currentIndex);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                RadioButton rb = null;
                currentIndex = position;

                // Shifts the zero-based position to cases 1 to 3: position 0 checks rb_call, 1
                // checks rb_broadcast and 2 checks rb_recording.
                switch (position + 1) {
                    case 1:
                        rb = (RadioButton) mContext.findViewById(R.id.rb_call);

                        break;
                    case 2:
                        rb = (RadioButton) mContext.findViewById(R.id.rb_broadcast);
                        break;
                    case 3:
                        rb = (RadioButton) mContext.findViewById(R.id.rb_recording);
                        break;
                }
                // Checking the button fires the radio listener, which sets currentIndex and the
                // page to this same position.
                rb.setChecked(true);

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void initData() {
        String accountid = AppShareData.getEnterpriseId();
        String host = AppShareData.getHost();
        System.out.println(""+host);
        // Requests the area list for the enterprise id. The reply is read as JSON with a status
        // and a data array of objects holding box_num and box_name.
        fh.get(host+"/index.php/api/safevoiceApi/getbox?account_id="+ accountid,new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println(s);
                try {
                    JSONObject Json = new JSONObject(s);
                    int status = Json.optInt("status");
                    // Any status other than 1 leaves the title and list untouched.
                    if (status == 1) {
                        JSONArray data = Json.optJSONArray("data");
                        // The first area becomes the default selection. With an empty or missing
                        // data array, json2 is null and the title keeps its default text.
                        JSONObject json2 = data == null ? null : data.optJSONObject(0);
                        if (json2 == null) return;
                        mTitleBarView.setBtnRight(json2.optString("box_name"));
                        Constants.quyu = json2.optString("box_num");

                        // Each area becomes a CallVO with box_num as id and box_name as name.
                        // Entries are appended to list, not swapped in for earlier ones.
                        for (int i = 0; i < data.length(); i++) {
                            CallVO vo = new CallVO();
                            JSONObject json3 = data.optJSONObject(i);
                            vo.setId(json3.optString("box_num"));
                            vo.setName(json3.optString("box_name"));
                            list.add(vo);
                        }
                    }
                } catch (JSONException e) {
                    // A reply that fails to parse is only logged; areas added before the failure
                    // stay in list.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Failure gets no handling beyond the base callback, so the title keeps its
                // initial label.
                super.onFailure(t, errorNo, strMsg);
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_btn_left:
                // The back button closes the screen with the right-out transition.
                defaultFinish(SkipType.RIGHT_OUT);
                break;
            case R.id.title_btn_right:
                // The right button toggles the popup, showing it below the button offset 20 px
                // right and 5 px down.
                if (pw.isShowing()){
                    pw.dismiss();
                }else {
                    pw.showAsDropDown(findViewById(R.id.title_btn_right),20,5);
                }
                break;
        }
    }

    private ListView pop_ls2;
    PopupWindow pw;

    public void createPop() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.sercet_pop, null);
        pop_ls2 = (ListView) v.findViewById(R.id.pop_ls);
        pop_ls2.setAdapter(new MyAdapter2(list));
        pop_ls2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Selecting an area closes the popup and makes that area current. Its name becomes
                // the button label and its id goes to Constants.quyu, the same pair initData sets
                // for the first area.
                if (pw.isShowing()){
                    pw.dismiss();
                }
                mTitleBarView.setBtnRight(list.get(position).getName());
                Constants.quyu = list.get(position).getId();
            }
        });
        pw = new PopupWindow(v, Util.dip2px(mContext, 100), ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x0000);
        // A fully transparent background, with focusable and outside-touchable set, lets a tap
        // outside the popup or the back key dismiss it.
        pw.setBackgroundDrawable(dw);
        pw.setOutsideTouchable(true);
    }

    /**
     * Lists area names for the popup, using each row's position as its item id.
     */
    class MyAdapter2 extends BaseAdapter {
        private List<CallVO> ls;

        public MyAdapter2(List<CallVO> ls) {
            super();
            this.ls = ls;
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

        private TextView tv;

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each row is inflated fresh from pop_item and shows only the area's name.
            View v = LayoutInflater.from(mContext).inflate(R.layout.pop_item, null);
            tv = (TextView) v.findViewById(R.id.pop_item_tv);
            tv.setText(ls.get(i).getName());
            return v;
        }
    }

    /**
     * Serves pages straight from the given list, so page count and order follow fragments.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        List<Fragment> fragmentList = new ArrayList<Fragment>();

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}

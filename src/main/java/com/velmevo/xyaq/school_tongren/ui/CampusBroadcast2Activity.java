/*
 * Campus broadcast screen with three pages (call, school and recording fragments) in a ViewPager,
 * kept in step with a RadioGroup in both directions through currentIndex. initView connects two
 * streaming singletons to the call server and wires the pager. initData fetches the account's
 * boxes into list and stores the first box number in Constants.quyu. It then loads the terminal
 * list asynchronously and copies the matching terminal into the static termPlayLs. The right title
 * button either opens BroadcastControllerActivity with box_id or, when isv2 is false, shows a
 * bottom popup of boxes; picking one rewrites Constants.quyu and termPlayLs.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseFragmentActivity;
import com.velmevo.xyaq.school_tongren.fragment.CallFragment2;
import com.velmevo.xyaq.school_tongren.fragment.RecordingFragment2;
import com.velmevo.xyaq.school_tongren.fragment.SchoolFragment2;
import com.velmevo.xyaq.school_tongren.model.CallVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.CommonUtil;
import com.velmevo.xyaq.school_tongren.util.Constants;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.Util;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.umeng.analytics.MobclickAgent;

import brarotro.com.realtimestream.BrarotroFilePlayUtils;
import brarotro.com.realtimestream.BrarotroSpeak;
import brarotro.com.realtimestream.bean.Term;
import brarotro.com.realtimestream.bean.TermGroup;
import brarotro.com.realtimestream.exchangedata.ErrorMessage;
import brarotro.com.realtimestream.listener.OnConnectServerListener;
import brarotro.com.realtimestream.listener.OnLoadTermDataListener;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout id passed to the base constructor and getTitleName supply the screen's content and
 * title.
 */
public class CampusBroadcast2Activity extends BaseFragmentActivity {

    @Bind(R.id.title_btn_left)
    Button btnLeft;

    @Bind(R.id.title_btn_right)
    TextView quyu;

    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.main_viewPager)
    ViewPager viewPager;

    /**
     * Page order is fixed: index 0 call, 1 school, 2 recording. Both the radio listener and
     * onPageSelected rely on this order.
     */
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ListView pop_ls2;
    PopupWindow pw;
    /**
     * Set by the term-load callback in initData and null until that callback runs.
     */
    private ArrayList<Term> termLs;
    /**
     * Static and shared with other classes. After a match it holds one term, the last one whose id
     * string equals Constants.quyu, because it is cleared before each add.
     */
    public static ArrayList<Term> termPlayLs = new ArrayList<Term>();

    /**
     * Boxes parsed from the getbox response, in response order. Both popup adapters read this same
     * list.
     */
    private List<CallVO> list = new ArrayList<>();
    CommonAdapter<CallVO> adapter;
    /**
     * Overwritten for every box in the parse loop, so it ends as the last box's id. It is sent to
     * BroadcastControllerActivity.
     */
    public static String box_id;
    /**
     * Starts true and becomes false once any box has box_id "-1". Because it is static, it keeps
     * its value for later instances in the same process.
     */
    public static boolean isv2 = true;

    private int currentIndex = 0;

    @Override
    public int getTitleName() {
        return R.string.home_radio;
    }

    public CampusBroadcast2Activity() {
        super(R.layout.activity_campus_broadcast2);
    }

    @Override
    public void initView() {
        MobclickAgent.onEvent(mContext, "CampusBroadcast2Activity");
        // Both singletons are initialised with the same server URL and port. Only a failure of the
        // speak connection shows a toast.
        BrarotroFilePlayUtils.Instance().init("admin", "admin", Constants.CAll_URL_NEW, 8000, new OnConnectServerListener() {

            @Override
            public void connectServerFail() {
            }


        });
        BrarotroSpeak.Instance().init("admin", "admin", Constants.CAll_URL_NEW, 8000, new OnConnectServerListener() {

            @Override
            public void connectServerFail() {
                BaseFragmentActivity.toast("初始化失败，请重新进入");
            }
        });
        setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        btnLeft.setOnClickListener(this);
        quyu.setOnClickListener(this);
        fragments.add(new CallFragment2());
        fragments.add(new SchoolFragment2());
        fragments.add(new RecordingFragment2());
        viewPager.setCurrentItem(currentIndex);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        // With three pages, a limit of 2 keeps all three fragments alive whichever page is
        // showing.
        viewPager.setOffscreenPageLimit(2);
        //单选按钮点击事件监听
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The button's index inside the group is used as the page index, so the buttons
                // must appear in the layout in the same order as the fragments.
                RadioButton rb = (RadioButton) mContext.findViewById(checkedId);
                rb.setChecked(true);
                currentIndex = group.indexOfChild(rb);
                viewPager.setCurrentItem(currentIndex);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int postion) {
                currentIndex = postion;
                RadioButton rb = null;
                // Shifts the 0-based page position onto cases 1 to 3; for example, page 1 selects
                // rb_broadcast.
                switch (postion + 1) {
                    case 1:
                        rb = (RadioButton) mContext.findViewById(R.id.rb_call);
                        break;
                    case 2:
                        rb = (RadioButton) mContext.findViewById(R.id.rb_broadcast);
                        break;
                    case 3:
                        rb = (RadioButton) mContext.findViewById(R.id.rb_recording);
                        break;
                    default:
                        break;
                }
                rb.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    @Override
    public void initData() {
        String accountid = AppShareData.getEnterpriseId();
        String host = AppShareData.getHost();
        // The enterprise id is sent as account_id on the host's getbox endpoint.
        fh.get(host + "/index.php/Api/SafevoicenewApi/getbox.html?account_id=" + accountid, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String msg) {
                super.onSuccess(msg);
                LogUtils.i("广播", msg);
                JSONObject json;
                try {
                    json = new JSONObject(msg);
                    int status = json.optInt("status");
                    // Only status 1 is processed; any other status leaves list empty and
                    // Constants.quyu unchanged.
                    if (status == 1) {
                        // The first box becomes the default area. An empty or missing data array
                        // leaves the area unset.
                        JSONArray obj = json.optJSONArray("data");
                        JSONObject firstJson = obj == null ? null : obj.optJSONObject(0);
                        if (firstJson == null) return;
                        Constants.quyu = firstJson.optString("box_num");
                        System.out.println("Constants.quyu" + Constants.quyu);
                        // Asynchronous. The callback compares each term id, turned into a string,
                        // with Constants.quyu; for example, a term with id 7 matches a quyu of
                        // "7".
                        BrarotroSpeak.Instance().getTermList(new OnLoadTermDataListener() {

                            @Override
                            public void onLoadTermSuccessful(ArrayList<Term> termLs, ArrayList<TermGroup> termGroupLs) {
                                CampusBroadcast2Activity.this.termLs = termLs;
                                for (int i = 0; i < CampusBroadcast2Activity.this.termLs.size(); i++) {
                                    if (("" + CampusBroadcast2Activity.this.termLs.get(i).getId()).equals(Constants.quyu)) {
                                        termPlayLs.clear();
                                        termPlayLs.add(CampusBroadcast2Activity.this.termLs.get(i));
                                    }

                                }
                            }

                            @Override

                            public void onLoadTermFailed(ErrorMessage errorMessage) {

                            }
                        });
                        // One CallVO per box. Its id holds box_num, which is the value later
                        // compared with term ids, and boxid holds box_id.
                        for (int i = 0; i < obj.length(); i++) {
                            CallVO vo = new CallVO();
                            JSONObject firstJson2 = obj.optJSONObject(i);
                            vo.setId(firstJson2.optString("box_num"));
                            vo.setName(firstJson2.optString("box_name"));
                            vo.setBoxid(firstJson2.optString("box_id"));
                            box_id = firstJson2.optString("box_id");
                            // A single box with id "-1" switches the right title button from
                            // opening BroadcastControllerActivity to showing the area popup.
                            if (firstJson2.optString("box_id").equals("-1")) {
                                isv2 = false;
                                quyu.setText(firstJson.optString("box_name"));

                            }
                            list.add(vo);

                        }

                    }
                } catch (JSONException e) {
                    // A response that is not valid JSON is only printed, so list and the title
                    // text keep their previous values.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) { //断网或请求失败会回调
                // A network or request failure is only passed to the superclass; no boxes are
                // loaded.
                super.onFailure(t, errorNo, strMsg);
            }
        });

    }

    //类似Dialog弹出框
    public void init() {
        // The popup and its adapter are built on the first call only and reused afterwards; the
        // adapter reads the shared list.
        if (pw == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_dialog_listview, null);
            ListView lv = (ListView) view.findViewById(R.id.base_listview);
            TextView tv = (TextView) view.findViewById(R.id.tv_item_title);
            tv.setText("选择区域");
            adapter = new CommonAdapter<CallVO>(mContext, list, R.layout.list_item_title) {
                @Override
                public void convert(MyViewHolder holder, CallVO item) {
                    holder.setText(R.id.tv_item_title, item.getName());
                }
            };
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    if (pw.isShowing()) {
                        pw.dismiss();
                    }
                    quyu.setText(list.get(position).getName());
                    // The area is the box number (the CallVO id), not its box_id.
                    Constants.quyu = list.get(position).getId();
                    // termLs is filled by the async term load. Until that load has finished, this
                    // loop is skipped and termPlayLs keeps its earlier contents.
                    for (int i = 0; termLs != null && i < termLs.size(); i++) {
                        if (("" + termLs.get(i).getId()).equals(Constants.quyu)) {
                            termPlayLs.clear();
                            termPlayLs.add(termLs.get(i));
                        }

                    }

                    pw.dismiss();
                }

            });
            // Full width and 300dp tall, converted to pixels.
            pw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, Util.dip2px(mContext, 300));
            pw.setFocusable(true);//取得焦点
            pw.setOutsideTouchable(true);
            //刷新状态
            pw.update();
            ColorDrawable dw = new ColorDrawable(0x00);
            //点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作
            pw.setBackgroundDrawable(dw);
            pw.setAnimationStyle(R.style.pullup_bottom_int);
        }
        // Dims the window to half opacity while the popup shows; the dismiss listener below
        // restores full opacity.
        Util.backgroundAlpha(CampusBroadcast2Activity.this, 0.5f);

        // Anchored to the bottom of the view with id main.
        pw.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
        // Registered on every call, replacing any earlier listener.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Util.backgroundAlpha(CampusBroadcast2Activity.this, 1f); //0.0-1.0
            }
        });
    }

    /**
     * Builds a second, narrower popup (100dp wide, height wrapping its content) over the same list
     * and stores it in pw, replacing any popup made by init. It does not show the popup.
     */
    public void createPop() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sercet_pop, null);
        pop_ls2 = (ListView) view.findViewById(R.id.pop_ls);
        pop_ls2.setAdapter(new MyAdapter2(list));


        pop_ls2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (pw.isShowing()) {
                    pw.dismiss();
                }
                quyu.setText(list.get(position).getName());
                Constants.quyu = list.get(position).getId();
                for (int i = 0; i < termLs.size(); i++) {
                    if (("" + termLs.get(i).getId()).equals(Constants.quyu)) {
                        termPlayLs.clear();
                        termPlayLs.add(termLs.get(i));
                    }

                }

            }
        });


        pw = new PopupWindow(view, Util.dip2px(mContext, 100), ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00);
        pw.setBackgroundDrawable(dw);
        pw.setOutsideTouchable(true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_btn_left:
                defaultFinish(SkipType.RIGHT_OUT);
                break;
            case R.id.title_btn_right:
                if (isv2) {
                    Intent intent = new Intent(mContext, BroadcastControllerActivity.class);
                    intent.putExtra("box_id", box_id);
                    // Request code 102. onActivityResult checks only the result code, not this
                    // request code.
                    startActivityForResult(intent, 102);
                } else {
                    init();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置标题两侧按钮 方向
     *
     * @param drawableId 资源id
     * @param orientation 方向
     */
    public void setBtnLeft(int drawableId, TitleBarView.Orientation orientation) {
        // Scales the icon to 24dp tall and keeps its aspect ratio. For example, an intrinsic size
        // of 64x32 with a 72px icon size gives w = 64*72/32 = 144; multiplying before dividing
        // keeps integer precision.
        Drawable drawable = ContextCompat.getDrawable(mContext, drawableId);
        int iconSize = CommonUtil.dip2px(mContext, 24);
        int w = drawable.getIntrinsicWidth() * iconSize / drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, w, iconSize);
        // setCompoundDrawables draws at the bounds set above, and the orientation chooses which
        // side of btnLeft receives the icon.
        switch (orientation) {
            case LEFT:
                btnLeft.setCompoundDrawables(drawable, null, null, null);
                break;
            case TOP:
                btnLeft.setCompoundDrawables(null, drawable, null, null);
                break;
            case RIGHT:
                btnLeft.setCompoundDrawables(null, null, drawable, null);
                break;
            case BOTTOM:
                btnLeft.setCompoundDrawables(null, null, null, drawable);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 101 confirms that an area was chosen; other result codes are ignored.
        if (resultCode == 101) {
            toast("区域已选好");

        }
    }

    /**
     * Plain list adapter for createPop. The item id is the position, and every getView call
     * inflates a new row instead of reusing the recycled view.
     */
    class MyAdapter2 extends BaseAdapter {
        private List<CallVO> ls;
        private TextView tv;

        public MyAdapter2(List<CallVO> ls) {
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

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(mContext).inflate(R.layout.pop_item, null);
            tv = (TextView) view.findViewById(R.id.pop_item_tv);
            tv.setText(ls.get(i).getName());
            return view;
        }
    }

    /**
     * Pages come from the list passed in, which replaces the empty default list. getItem indexes
     * it by position and getCount is its size.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        List<Fragment> fragmentList = new ArrayList<Fragment>();

        public FragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int postion) {
            return fragmentList.get(postion);
        }


        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}

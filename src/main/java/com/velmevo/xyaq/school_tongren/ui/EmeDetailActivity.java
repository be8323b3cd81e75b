/*
 * Shows one emergency drill plan, chosen by the "id" intent extra, and lets the user stop or start
 * it and browse its route images, equipment, broadcasts and staff. initView must run first: it
 * reads the host, plan id, status and account values, builds both popups and finds the views that
 * initData later fills from the detail request. The status field is shared state. The start button
 * requests the opposite value and flips status only when the server answers status 1, and
 * broadcast playback is refused unless status is 0. Row adapters read and update the activity's
 * own lists, so their changes persist between popup openings.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.EmePeopleVO;
import com.velmevo.xyaq.school_tongren.model.QiCaiVO;
import com.velmevo.xyaq.school_tongren.model.SchoolVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.Util;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmeDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by the generated binder from R.id.title_bar. initView calls setters on it, so binding
     * must be done before initView runs.
     */
    @Bind(R.id.title_bar)
    TitleBarView titleBarView;
    /**
     * Kept as a field so anonymous listeners and inner adapters can use the activity as a Context.
     */
    private Context context = this;
    /**
     * pop is the small menu under the right title button. pop2 is the bottom sheet reused by the
     * equipment, broadcast and staff sections.
     */
    private PopupWindow pop, pop2;
    /**
     * List and heading inside pop2. onClick swaps the adapter and heading text before each show.
     */
    private ListView pop_ls2;
    private TextView pop2_tv;
    private TextView eme_tv;
    private TextView eme_tv2;
    private TextView eme_tv3;
    private TextView eme_tv4;
    /**
     * Plan state from the "status" extra, defaulting to 0. A value of 0 shows the stop label and
     * allows playback; any other value shows the start label and blocks playback.
     */
    private int status;
    private LinearLayout eme1;
    private LinearLayout eme2;
    private LinearLayout eme3;
    private LinearLayout eme4;
    private ImageView history;
    private TextView eme_start;
    /**
     * Staff rows (name and mobile) appended by initData and shown by MyAdapter2.
     */
    private List<EmePeopleVO> list = new ArrayList<>();
    /**
     * Equipment rows for MyAdapter1, with their caption text already prefixed by initData.
     */
    private List<QiCaiVO> list2 = new ArrayList<>();
    /**
     * Broadcast entries for MyAdapter3. Their play flag is updated in place after a confirmed
     * playvoice call.
     */
    private List<SchoolVO> list3 = new ArrayList<>();

    /**
     * file_url of each route image, passed whole to ShowPhotoActivity. An empty list makes the
     * eme1 section show a toast instead.
     */
    private ArrayList<String> listmap = new ArrayList<String>();
    private FinalHttp fh = new FinalHttp();
    private FinalBitmap fb;
    private String host;
    private String plan_id;
    private String direct_name;
    private String content;
    /**
     * Account and user ids, sent as account_id and pid on every changestatus and playvoice
     * request.
     */
    private String accountid;
    private String title;
    private String create_time;
    private String pid;
    /**
     * Copied from the detail's play_type and read by MyAdapter3. A value of 0 hides each broadcast
     * row's toggle, and it stays 0 until the detail arrives.
     */
    private int play_type=0;

    public EmeDetailActivity() {
        super(R.layout.activity_eme_detail);
    }

    /**
     * Builds the title-bar menu with two entries. Each entry opens another screen with the current
     * plan_id as its "id" extra.
     */
    private void initPop() {
        View v = LayoutInflater.from(context).inflate(R.layout.sercet_pop3, null);
        TextView pop_tv = (TextView) v.findViewById(R.id.pop_tv);

        TextView pop_tv2 = (TextView) v.findViewById(R.id.pop_tv2);
        pop_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, EmeRecordActivity.class);
                intent.putExtra("id", plan_id);
                startActivity(intent);

            }
        });
        pop_tv2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EmeMessageActivity.class);
                intent.putExtra("id", plan_id);
                startActivity(intent);
            }
        });
        pop = new PopupWindow(v, Util.dip2px(mContext, 100), Util.dip2px(mContext, 90));
        pop.setFocusable(true);
        // A fully transparent background drawable. Combined with outside-touchable, it lets a tap
        // outside the menu dismiss it.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        pop.setBackgroundDrawable(dw);
        pop.setOutsideTouchable(true);
    }

    /**
     * Builds the shared bottom sheet once. Its list content and heading are supplied later by
     * onClick, so one popup serves all three sections.
     */
    private void initPop2() {
        View v = LayoutInflater.from(context).inflate(R.layout.sercet_pop2, null);
        pop_ls2 = (ListView) v.findViewById(R.id.eme_deatil_list);
        pop2_tv = (TextView) v.findViewById(R.id.pop2_tv);
        pop_ls2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Tapping any row only closes the sheet. Clickable parts inside some rows handle
                // their own taps.
                if (pop2.isShowing()) {
                    pop2.dismiss();
                }
            }
        });
        pop2 = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pop2.setFocusable(true);
        // 动画
        pop2.setAnimationStyle(R.style.popwin_anim_style);
        pop2.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_e));
        pop2.setOutsideTouchable(true);
        // Every way of closing pop2 (row tap, outside tap, back) ends here, undoing the 0.8
        // dimming that onClick applied when showing it.
        pop2.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // 关闭时恢复屏幕透明度
                Util.backgroundAlpha(EmeDetailActivity.this, 1f);
            }
        });
    }

    /**
     * Fetches the plan detail with plan_id in the query string, using the host, plan_id and eme_tv
     * views that initView set. A reply whose status is not 1 changes nothing. Otherwise the header
     * texts are set and each array is appended to its list without clearing it first.
     */
    @Override
    public void initData() {
        // 获取详情
        fh.get(host + "/index.php/api/safetydrillapi/getdetail?plan_id"
                + "=" + plan_id, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    if (json.optInt("status") == 1) {
                        // data holds info (the header fields) plus the map, device, voice and team
                        // arrays.
                        JSONObject json1 = json.optJSONObject("data");
                        JSONObject json2 = json1.optJSONObject("info");
                        direct_name = json2.optString("direct_name");
                        content = json2.optString("content");
                        title = json2.optString("title");
                        create_time = json2.optString("create_time");
                        // Stored before the adapters are built, so MyAdapter3 reads it when
                        // drawing rows.
                        play_type=json2.optInt("play_type");
                        eme_tv.setText(title);
                        eme_tv2.setText(direct_name);
                        eme_tv3.setText(create_time);
                        // The content field is treated as HTML markup and rendered as styled text.
                        eme_tv4.setText(Html.fromHtml(content));
                        JSONArray map = json1.optJSONArray("map");
                        JSONArray device = json1.optJSONArray("device");
                        JSONArray voice = json1.optJSONArray("voice");
                        JSONArray team = json1.optJSONArray("team");
                        for (int i = 0; i < map.length(); i++) {
                            listmap.add(map.optJSONObject(i).optString("file_url"));
                        }
                        // getString and getInt throw JSONException on a missing key, which ends
                        // all remaining parsing and leaves the lists holding only the rows added
                        // so far.
                        for (int i = 0; i < device.length(); i++) {
                            JSONObject dev = device.optJSONObject(i);
                            QiCaiVO dv = new QiCaiVO();
                            // Captions are baked into the strings here, so MyAdapter1 shows the
                            // values without adding its own labels.
                            dv.setNum("器材数量:" + dev.getString("device_num"));
                            dv.setName("器材名称:" + dev.getString("device_name"));
                            dv.setLoc("器材位置:" + dev.getString("device_position"));
                            list2.add(dv);
                        }
                        for (int i = 0; i < voice.length(); i++) {
                            JSONObject dev = voice.optJSONObject(i);
                            SchoolVO vo = new SchoolVO();
                            vo.setID(dev.getString("voice_id"));
                            vo.setName(dev.getString("voice_name"));
                            // In MyAdapter3, is_play 0 gets the start icon and any other value
                            // gets the stop icon.
                            vo.setIsplay(dev.getInt("is_play"));
                            list3.add(vo);
                        }
                        for (int i = 0; i < team.length(); i++) {
                            JSONObject dev = team.optJSONObject(i);
                            EmePeopleVO vo = new EmePeopleVO();
                            vo.setPhone(dev.getString("mobile"));
                            vo.setName(dev.getString("name"));
                            list.add(vo);
                        }

                    }
                } catch (JSONException e) {
                    // Parse errors are only logged, so the screen keeps whatever was filled before
                    // the failure.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // Failure is only printed. The header text stays unset and the lists stay empty.
                System.out.println(strMsg);
            }
        });

    }

    @Override
    public int getTitleName() {
        return R.string.eme_detail;
    }

    @Override
    public void initView() {
        // Runs before initData. It reads intent extras and stored app values, builds the popups,
        // configures the title bar, finds the section views and sets the start button label from
        // status.
        fb = FinalBitmap.create(this);
        // 接收数据
        host = AppShareData.getHost();
        plan_id = getIntent().getStringExtra("id");
        status = getIntent().getIntExtra("status", 0);
        accountid = AppShareData.getEnterpriseId();
        pid = AppShareData.getUserId();
        // 设置弹框
        initPop2();
        initPop();
        // 设置标题栏
        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
        titleBarView.setTitleText(getTitleName());
        titleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        titleBarView.setImageBtnRight(R.mipmap.ic_more);
        titleBarView.setImageBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Anchors the menu under the right image button, shifted 10 px left and 20 px
                // down.
                pop.showAsDropDown(findViewById(R.id.title_img_right), -10, 20);
            }
        });

        titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });
        eme_tv = (TextView) findViewById(R.id.eme_tv);
        eme_tv2 = (TextView) findViewById(R.id.eme_tv2);
        eme_tv3 = (TextView) findViewById(R.id.eme_tv3);
        eme_tv4 = (TextView) findViewById(R.id.eme_tv4);
        eme1 = (LinearLayout) findViewById(R.id.eme1);
        eme2 = (LinearLayout) findViewById(R.id.eme2);
        eme3 = (LinearLayout) findViewById(R.id.eme3);
        eme4 = (LinearLayout) findViewById(R.id.eme4);
        eme_start = (TextView) findViewById(R.id.eme_start);
        // All four sections and the start button share this activity's onClick, which branches on
        // the view id.
        eme1.setOnClickListener(this);
        eme2.setOnClickListener(this);
        eme3.setOnClickListener(this);
        eme4.setOnClickListener(this);
        eme_start.setOnClickListener(this);
        // 设置启动按钮文字
        setstart();

    }

    /**
     * The label shows the action the button will take: status 0 gives the stop text and anything
     * else gives the start text. It is called after each successful status reply to replace the
     * in-progress text.
     */
    private void setstart() {
        if (status == 0) {
            eme_start.setText("立即停止");
        } else {
            eme_start.setText("立即启动");
        }
    }

    /**
     * The three list sections each reuse pop2 with a fresh adapter over their matching list. The
     * start button sends changestatus with the opposite of the current status.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eme1:
                // When listmap is empty, because the detail had no route images or has not loaded
                // yet, only a toast is shown.
                if (listmap == null || listmap.size() == 0) {
                    toast("无疏散路线图");
                } else {
                    Intent intent = new Intent(context, ShowPhotoActivity.class);
                    intent.putStringArrayListExtra("ls", listmap);
                    startActivity(intent);
                }
                break;
            case R.id.eme2:
                pop2_tv.setText("演练器材");
                // A new adapter is made on each open, but it wraps list2 itself, so it reflects
                // whatever initData has added by then.
                pop_ls2.setAdapter(new MyAdapter1(list2));
                // Shown at the bottom of the window. eme_start only supplies the window the sheet
                // attaches to.
                pop2.showAtLocation(eme_start, Gravity.BOTTOM, 0, 0);
                // Dims the activity behind the sheet. pop2's dismiss listener sets the alpha back
                // to 1.
                Util.backgroundAlpha(this, 0.8f);
                break;
            case R.id.eme3:
                pop2_tv.setText("应急广播");
                pop_ls2.setAdapter(new MyAdapter3(list3));
                pop2.showAtLocation(eme_start, Gravity.BOTTOM, 0, 0);
                Util.backgroundAlpha(this, 0.8f);
                break;
            case R.id.eme4:
                pop2_tv.setText("应急人员");
                pop_ls2.setAdapter(new MyAdapter2(list));
                pop2.showAtLocation(eme_start, Gravity.BOTTOM, 0, 0);
                Util.backgroundAlpha(this, 0.8f);
                break;
            case R.id.eme_start:
                // The button is disabled and given the inactive image until the request answers,
                // so repeated taps cannot send a second change while one is pending. Both
                // callbacks below re-enable it.
                eme_start.setEnabled(false);
                eme_start.setBackgroundResource(R.mipmap.nostart);
                // With status 0 the request carries status=1. For plan 7 the query reads
                // changestatus?plan_id=7&account_id=...&status=1&pid=...
                if (status == 0) {
                    eme_start.setText("正在停止");
                    fh.get(host + "/index.php/api/safetydrillapi/changestatus"
                                    + "?plan_id=" + plan_id + "&account_id=" + accountid + "&status=1&pid=" + pid,
                            new AjaxCallBack<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    super.onSuccess(s);
                                    System.out.println(s);
                                    // Re-enabled before parsing, so the button recovers even if
                                    // the reply is not valid JSON.
                                    eme_start.setEnabled(true);
                                    eme_start.setBackgroundResource(R.drawable.eme_start_selector);
                                    try {
                                        JSONObject json = new JSONObject(s);
                                        int statu = json.optInt("status");
                                        String msg = json.optString("msg");
                                        // status moves to 1 only when the server confirms. Any
                                        // other reply just shows its msg and leaves status at 0,
                                        // and setstart then replaces the in-progress text either
                                        // way.
                                        if (statu == 1) {
                                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                            status = 1;
                                        } else {
                                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                        }
                                        setstart();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Throwable t, int errorNo, String strMsg) {
                                    super.onFailure(t, errorNo, strMsg);
                                    eme_start.setEnabled(true);
                                    eme_start.setBackgroundResource(R.drawable.eme_start_selector);
                                    Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                                }
                            }
                    );
                } else {
                    // Mirrors the stop branch: it requests status=0 and sets status to 0 only on a
                    // confirmed reply.
                    eme_start.setText("正在启动");
                    fh.get(host + "/index.php/api/safetydrillapi/changestatus"
                                    + "?plan_id=" + plan_id + "&account_id=" + accountid + "&status=0&pid=" + pid,
                            new AjaxCallBack<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    super.onSuccess(s);
                                    eme_start.setEnabled(true);
                                    eme_start.setBackgroundResource(R.drawable.eme_start_selector);
                                    try {
                                        JSONObject json = new JSONObject(s);
                                        int statu = json.optInt("status");
                                        String msg = json.optString("msg");
                                        if (statu == 1) {
                                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                            status = 0;
                                        } else {
                                            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                        }
                                        setstart();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(Throwable t, int errorNo, String strMsg) {
                                    super.onFailure(t, errorNo, strMsg);
                                    System.out.println(strMsg);
                                    eme_start.setEnabled(true);
                                    eme_start.setBackgroundResource(R.drawable.eme_start_selector);
                                    toast(R.string.network_error);
                                }
                            }
                    );
                }
                break;
        }
    }


    /**
     * Opens the dialer with the number filled in through a tel: URI. ACTION_DIAL places no call
     * until the user presses call.
     */
    private void call(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * Rows for the broadcast list. Each row shows the voice name and a play/stop toggle that calls
     * playvoice for that voice. The list is the activity's list3, so play flags set here are seen
     * again the next time the section opens.
     */
    class MyAdapter3 extends BaseAdapter {
        private TextView tv;
        private TextView tv2;
        private List<SchoolVO> ls;

        public MyAdapter3(List<SchoolVO> ls) {
            this.ls = ls;
        }

        @Override
        public int getCount() {
            return ls.size();
        }

        @Override
        public Object getItem(int position) {
            return ls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a new row without reusing convertView, so tv and tv2 always point
            // at the row being built.
            View view1 = LayoutInflater.from(context).inflate(R.layout.pop3_item,
                    null);
            tv = (TextView) view1.findViewById(R.id.pop_item_tv);
            tv2 = (TextView) view1.findViewById(R.id.pop_item_tv3);
            tv.setText(ls.get(position).getName());
            // INVISIBLE rather than GONE keeps the toggle's space, so rows line up whether or not
            // play_type allows playing.
            if(play_type==0){
                tv2.setVisibility(View.INVISIBLE);
            }else {
                tv2.setVisibility(View.VISIBLE);
            }

            // The icon shows the next action: is_play 0 gives the start image and any other value
            // gives the stop image.
            if (ls.get(position).getIsplay() == 0) {
                tv2.setBackgroundResource(R.mipmap.start0);
            } else {
                tv2.setBackgroundResource(R.mipmap.stop0);
            }
            tv2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final String vid = ls.get(position).getID();

                    // Playback is allowed only while status is 0. Otherwise a toast asks the user
                    // to start the plan first, and no request is sent.
                    if (status != 0) {
                        Toast.makeText(context, "请启动预案后再播放", Toast.LENGTH_SHORT).show();
                    } else {
                        // type=1 is sent for a stopped voice and type=3 for a playing one. For
                        // example, voice_id 5 with is_play 0 goes out as
                        // playvoice?...&type=1&...&voice_id=5.
                        if (ls.get(position).getIsplay() == 0) {
                            // 播放接口
                            fh.get(host + "/index.php/api/safetydrillapi/playvoice"
                                            + "?plan_id=" + plan_id + "&account_id=" + accountid + "&type=1&pid=" + pid + "&voice_id=" + vid,
                                    new AjaxCallBack<String>() {
                                        @Override
                                        public void onSuccess(String s) {
                                            super.onSuccess(s);
                                            System.out.println(s);
                                            try {
                                                JSONObject json = new JSONObject(s);
                                                int statu = json.optInt("status");
                                                String msg = json.optString("msg");
                                                if (statu == 1) {
                                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                                    // On confirmation the flag flips to 1, and
                                                    // notifyDataSetChanged redraws the row with the stop
                                                    // image.
                                                    ls.get(position).setIsplay(1);
                                                    notifyDataSetChanged();
                                                } else {
                                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                                            super.onFailure(t, errorNo, strMsg);
                                        }
                                    }
                            );
                        } else {
                            fh.get(host + "/index.php/api/safetydrillapi/playvoice"
                                            + "?plan_id=" + plan_id + "&account_id=" + accountid + "&type=3&pid=" + pid + "&voice_id=" + vid,
                                    new AjaxCallBack<String>() {
                                        @Override
                                        public void onSuccess(String s) {
                                            super.onSuccess(s);
                                            System.out.println(s);
                                            try {
                                                JSONObject json = new JSONObject(s);
                                                int statu = json.optInt("status");
                                                String msg = json.optString("msg");
                                                if (statu == 1) {
                                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                                    // The flag returns to 0, so the next tap on this row
                                                    // sends type=1 again.
                                                    ls.get(position).setIsplay(0);
                                                    notifyDataSetChanged();
                                                } else {
                                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                            );
                        }
                    }
                }
            });
            return view1;
        }
    }


    /**
     * Staff rows with name, phone and a dial button. The button passes that row's phone number to
     * call.
     */
    class MyAdapter2 extends BaseAdapter {
        private TextView tv;
        private TextView tv2;
        private TextView tv3;
        private List<EmePeopleVO> ls;

        public MyAdapter2(List<EmePeopleVO> ls) {
            this.ls = ls;
        }

        @Override
        public int getCount() {
            return ls.size();
        }

        @Override
        public Object getItem(int position) {
            return ls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view1 = LayoutInflater.from(context).inflate(R.layout.pop2_item,
                    null);
            tv = (TextView) view1.findViewById(R.id.pop_item_tv);
            tv2 = (TextView) view1.findViewById(R.id.pop_item_tv2);
            tv3 = (TextView) view1.findViewById(R.id.pop_item_tv3);
            tv.setText(ls.get(position).getName());
            tv2.setText(ls.get(position).getPhone());
            tv3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 电话
                    call(ls.get(position).getPhone());

                }
            });

            return view1;
        }
    }

    /**
     * Equipment rows showing name, count and position strings as stored, since initData already
     * added their captions. The rows have no click handling of their own; pop_ls2's item listener
     * closes the sheet.
     */
    class MyAdapter1 extends BaseAdapter {
        private TextView tv;
        private TextView tv2;
        private TextView tv3;
        private List<QiCaiVO> ls;

        public MyAdapter1(List<QiCaiVO> ls) {
            this.ls = ls;
        }

        @Override
        public int getCount() {
            return ls.size();
        }

        @Override
        public Object getItem(int position) {
            return ls.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.pop1_item,
                    null);
            tv = (TextView) view.findViewById(R.id.pop_item_tv);
            tv2 = (TextView) view.findViewById(R.id.pop_item_tv2);
            tv3 = (TextView) view.findViewById(R.id.pop_item_tv3);
            tv.setText(ls.get(position).getName());
            tv2.setText(ls.get(position).getNum());
            tv3.setText(ls.get(position).getLoc());
            return view;
        }
    }

}

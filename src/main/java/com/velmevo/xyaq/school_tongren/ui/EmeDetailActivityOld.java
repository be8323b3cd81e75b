/*
 * Shows one emergency drill plan and lets the user start or stop it, play or stop its broadcast
 * voices, view its evacuation route maps and dial its team members. initView reads the plan id,
 * start status and deputy commander name from the launching Intent, and the host, account and user
 * ids from AppShareData; it then builds the two popups and wires the clicks. initData fetches the
 * plan detail, fills the header texts and builds four lists. The first two voices and team members
 * show inline in lv_1 and lv_2, while the full voice, team and device lists open in the bottom
 * popup pop2 through MyAdapter3, MyAdapter2 and MyAdapter1. The shared status field gates voice
 * playback and decides which way the start button switches the plan on the server.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.EmePeopleVO;
import com.velmevo.xyaq.school_tongren.model.QiCaiVO;
import com.velmevo.xyaq.school_tongren.model.SchoolVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.Util;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener so that a single onClick handles the four entry views and the start
 * button.
 */
public class EmeDetailActivityOld extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.eme1)
    LinearLayout eme1;
    @Bind(R.id.eme2)
    TextView eme2;
    @Bind(R.id.eme3)
    TextView eme3;
    @Bind(R.id.eme4)
    TextView eme4;
    @Bind(R.id.eme_tv)
    TextView eme_tv;
    @Bind(R.id.eme_tv2)
    TextView eme_tv2;
    @Bind(R.id.eme_tv3)
    TextView eme_tv3;
    @Bind(R.id.eme_tv4)
    TextView eme_tv4;
    @Bind(R.id.eme_start)
    TextView eme_start;
    private PopupWindow pop2;
    @Bind(R.id.title_bar)
    TitleBarView titleBarView;
    private Context context = this;
    @Bind(R.id.lv_1)
    ListView lv_1;
    @Bind(R.id.lv_2)
    ListView lv_2;
    /**
     * Full team list, shown in pop2 through MyAdapter2; its first two entries are the same objects
     * that lv_2 shows.
     */
    private List<EmePeopleVO> list = new ArrayList<>();
    /**
     * Full device list for pop2; each entry's texts already carry their label prefixes, so
     * MyAdapter1 sets them unchanged.
     */
    private List<QiCaiVO> list2 = new ArrayList<>();
    /**
     * Full voice list for pop2. Its first two entries are the very objects held in lv_1's list, so
     * a play state changed through either adapter is visible in both.
     */
    private List<SchoolVO> list3 = new ArrayList<>();
    /**
     * Image URLs of the plan's route maps, handed to ShowPhotoActivity; initData appends to this
     * list, so it stays empty until the detail request succeeds.
     */
    private ArrayList<String> listmap = new ArrayList<>();
    private FinalHttp fh = new FinalHttp();
    private String host;
    private String plan_id;
    private String accountid;
    private String direct_name;
    private String content;
    private String title;
    private String create_time;
    private String vice_direct_name;
    /**
     * Plan state from the Intent extra. 0 means the plan is running: the button then offers stop
     * and voices may play. Any other value makes the button offer start and blocks playback. Only
     * a changestatus reply changes it.
     */
    private int status;
    private PopupWindow pop;
    @Bind(R.id.pop_item_tv)
    TextView pop_item_tv;
    @Bind(R.id.pop_item_tv2)
    TextView pop_item_tv2;
    @Bind(R.id.pop_item_tv3)
    TextView pop_item_tv3;
    private TextView pop2_tv;
    private ListView pop_ls2;
    private String pid;
    /**
     * Read from the detail response; 0 hides every play/stop button in both voice lists, and any
     * other value shows them.
     */
    private int play_type = 0;

    @Override
    public int getTitleName() {
        return R.string.eme_detail;
    }

    public EmeDetailActivityOld() {
        super(R.layout.activity_eme_detail_old);
    }

    /**
     * Builds the small menu popup opened from the title bar's right button; its two entries open
     * the plan's record screen and message screen, each passing plan_id as the id extra.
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
            public void onClick(View view) {
                Intent intent = new Intent(context, EmeMessageActivity.class);
                intent.putExtra("id", plan_id);
                startActivity(intent);
            }
        });
        // Fixed at 100 by 90 dp, converted to pixels for the current screen density.
        pop = new PopupWindow(v, Util.dip2px(mContext, 100), Util.dip2px(mContext, 90));
        pop.setFocusable(true);
        // A focusable PopupWindow needs a background drawable to close on outside touches and the
        // back key on older Android versions; this one is fully transparent.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        pop.setBackgroundDrawable(dw);
        pop.setOutsideTouchable(true);
    }

    /**
     * Builds the bottom popup shared by the broadcast, personnel and equipment lists; onClick
     * swaps its title and adapter before each showing, and tapping any row just closes it.
     */
    private void initPop2() {
        View v = LayoutInflater.from(context).inflate(R.layout.sercet_pop2, null);
        pop_ls2 = (ListView) v.findViewById(R.id.eme_deatil_list);
        pop2_tv = (TextView) v.findViewById(R.id.pop2_tv);

        pop_ls2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (pop2.isShowing()) {
                    pop2.dismiss();
                }
            }
        });
        pop2 = new PopupWindow(v,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        pop2.setFocusable(true);
        pop2.setAnimationStyle(R.style.popwin_anim_style);
        pop2.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_e));
        pop2.setOutsideTouchable(true);
        // onClick dims the window to 0.8 alpha when it shows pop2; restoring 1 here on every
        // dismissal, whether by row tap, outside touch or back, undoes that dimming.
        pop2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Util.backgroundAlpha(EmeDetailActivityOld.this, 1f);
            }
        });
    }

    /**
     * Fetches the plan detail asynchronously. The URL uses host and plan_id, so initView must
     * already have set them or the URL contains null. Nothing is filled in until the response
     * arrives, and a failed request is only logged.
     */
    @Override
    public void initData() {
        //获取详情
        fh.get(host + "/index.php/api/safetydrillapi/getdetail?plan_id=" + plan_id, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                try {
                    JSONObject json = new JSONObject(s);
                    int statusJSON = json.optInt("status");
                    // Only a response status of 1 fills the screen; any other value leaves the
                    // views and lists as they were and tells the user nothing.
                    if (statusJSON == 1) {
                        JSONObject dataJson = json.optJSONObject("data");
                        JSONObject infoJson = dataJson.optJSONObject("info");
                        direct_name = infoJson.optString("direct_name");
                        content = infoJson.optString("content");
                        title = infoJson.optString("title");
                        create_time = infoJson.optString("create_time");
                        play_type = infoJson.optInt("play_type");
                        eme_tv.setText(title);
                        eme_tv2.setText("总指挥:" + direct_name);
                        // vice_direct_name comes from the Intent, not from this response.
                        eme_tv3.setText("副指挥:" + vice_direct_name);
                        // content holds HTML markup and is rendered as styled text.
                        eme_tv4.setText(Html.fromHtml(content));
                        JSONArray map = dataJson.optJSONArray("map");
                        JSONArray device = dataJson.optJSONArray("device");
                        JSONArray voice = dataJson.optJSONArray("voice");
                        JSONArray team = dataJson.optJSONArray("team");

                        for (int i = 0; i < map.length(); i++) {
                            listmap.add(map.optJSONObject(i).optString("file_url"));
                        }
                        // getString and getInt throw JSONException when a key is missing. The
                        // outer catch then ends parsing, so the later lists stay partly filled and
                        // neither inline adapter is set.
                        for (int i = 0; i < device.length(); i++) {
                            JSONObject dev = device.optJSONObject(i);
                            QiCaiVO dv = new QiCaiVO();
                            // The first device also fills the three summary texts on the main
                            // screen, and every device, the first included, goes into list2.
                            if (i == 0) {
                                pop_item_tv.setText("器材数量:" + dev.getString("device_num"));
                                pop_item_tv2.setText("器材名称:" + dev.getString("device_name"));
                                pop_item_tv3.setText("器材位置:" + dev.getString("device_position"));
                            }
                            dv.setNum("器材数量:" + dev.getString("device_num"));
                            dv.setName("器材名称:" + dev.getString("device_name"));
                            dv.setLoc("器材位置:" + dev.getString("device_position"));
                            list2.add(dv);
                        }
                        List<SchoolVO> list3temp = new ArrayList<>();
                        for (int i = 0; i < voice.length(); i++) {
                            JSONObject dev = voice.optJSONObject(i);
                            SchoolVO vo = new SchoolVO();
                            // The same SchoolVO instance goes into list3temp when i is 0 or 1 and
                            // into list3 every time. With five voices, list3temp holds voices 0
                            // and 1, list3 holds all five, and the first two objects are shared
                            // between the lists.
                            if (i < 2) {
                                vo.setID(dev.getString("voice_id"));
                                vo.setName(dev.getString("voice_name"));
                                vo.setIsplay(dev.getInt("is_play"));
                                list3temp.add(vo);
                            }
                            vo.setID(dev.getString("voice_id"));
                            vo.setName(dev.getString("voice_name"));
                            vo.setIsplay(dev.getInt("is_play"));
                            list3.add(vo);
                        }
                        List<EmePeopleVO> listtemp = new ArrayList<>();
                        for (int i = 0; i < team.length(); i++) {
                            JSONObject dev = team.optJSONObject(i);
                            EmePeopleVO vo = new EmePeopleVO();
                            // The team is split the same way: the first two members go into both
                            // listtemp and list, and the rest into list only.
                            if (i < 2) {
                                vo.setPhone(dev.getString("mobile"));
                                vo.setName(dev.getString("name"));
                                listtemp.add(vo);
                            }
                            vo.setPhone(dev.getString("mobile"));
                            vo.setName(dev.getString("name"));
                            list.add(vo);
                        }


                        // Inline voice list of at most two rows, backed by list3temp.
                        lv_1.setAdapter(new CommonAdapter<SchoolVO>(mContext, list3temp, R.layout.pop3_item) {
                            @Override
                            public void convert(MyViewHolder holder, SchoolVO ls) {
                                holder.setText(R.id.pop_item_tv, ls.getName());
                                TextView tv2 = (TextView) holder.getView(R.id.pop_item_tv3);
                                // play_type comes from the same response, so it is already set by
                                // the time rows are drawn.
                                if (play_type == 0) {//不可播放
                                    tv2.setVisibility(View.GONE);
                                } else {
                                    tv2.setVisibility(View.VISIBLE);
                                }
                                // isplay 0 shows the play label in the normal colour; any other
                                // value shows the stop label in red.
                                if (ls.getIsplay() == 0) {
                                    tv2.setText("播放");
                                    tv2.setTextColor(ContextCompat.getColor(mContext, R.color.common_bg));
                                    tv2.setBackgroundResource(R.drawable.share_score_bg);
                                } else {
                                    tv2.setText("停止");
                                    tv2.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                                    tv2.setBackgroundResource(R.drawable.share_score_bg_red);
                                }
                                tv2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String vid = ls.getID();
                                        // Playback needs a running plan, which is status 0; in any
                                        // other state only a hint to start the plan first is
                                        // shown.
                                        if (status != 0) {
                                            Toast.makeText(context, "请启动预案后再播放", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // isplay 0 requests type=1 to start the voice, and any
                                            // other value falls to default and requests type=3 to
                                            // stop it. For plan_id 7 the start request ends in
                                            // playvoice?plan_id=7&account_id=…&type=1&pid=…&voice_id=….
                                            switch (ls.getIsplay()) {
                                                case 0:
                                                    fh.get(host + "/index.php/api/safetydrillapi/playvoice?plan_id="
                                                            + plan_id + "&account_id=" + accountid + "&type=1&pid=" + pid + "&voice_id=" + vid, new AjaxCallBack<String>() {
                                                        @Override
                                                        public void onSuccess(String s) {
                                                            super.onSuccess(s);
                                                            try {
                                                                JSONObject json = new JSONObject(s);
                                                                int statu = json.optInt("status");
                                                                String msg = json.optString("msg");
                                                                // The row flips to playing only when the server
                                                                // answers status 1. The message is toasted in every
                                                                // case, and a failed request changes nothing.
                                                                if (statu == 1) {
                                                                    ls.setIsplay(1);
                                                                    notifyDataSetChanged();
                                                                }
                                                                toast(msg);
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                                                            super.onFailure(t, errorNo, strMsg);
                                                        }
                                                    });
                                                    break;
                                                default:
                                                    fh.get(host + "/index.php/api/safetydrillapi/playvoice?plan_id="
                                                            + plan_id + "&account_id=" + accountid + "&type=3&pid=" + pid + "&voice_id=" + vid, new AjaxCallBack<String>() {
                                                        @Override
                                                        public void onSuccess(String s) {
                                                            super.onSuccess(s);
                                                            try {
                                                                JSONObject json = new JSONObject(s);
                                                                int statu = json.optInt("status");
                                                                String msg = json.optString("msg");
                                                                // Success flips the row back to not playing and
                                                                // redraws it; in either case the server's message is
                                                                // shown.
                                                                if (statu == 1) {
                                                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                                                    ls.setIsplay(0);
                                                                    notifyDataSetChanged();
                                                                } else {
                                                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                                                }
                                                            } catch (JSONException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                    break;
                                            }
                                        }
                                    }
                                });
                            }
                        });
                        // Inline team list of at most two rows; tapping a row's third text opens
                        // the dialer with that member's number.
                        lv_2.setAdapter(new CommonAdapter<EmePeopleVO>(mContext, listtemp, R.layout.pop2_item) {
                            @Override
                            public void convert(MyViewHolder holder, EmePeopleVO emePeopleVO) {
                                holder.setText(R.id.pop_item_tv, emePeopleVO.getName())
                                        .setText(R.id.pop_item_tv2, emePeopleVO.getPhone());
                                holder.getView(R.id.pop_item_tv3).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        call(emePeopleVO.getPhone());
                                    }
                                });
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // A failed detail request is only logged, and the screen keeps its layout
                // defaults.
                LogUtils.i("errorno", strMsg);
            }
        });
    }


    /**
     * Sets host, plan_id, accountid and pid, which every request URL uses, and creates the popups
     * and listeners, so it has to run before initData and before any click.
     */
    @Override
    public void initView() {
        host = AppShareData.getHost();
        plan_id = getIntent().getStringExtra("id");
        // A missing status extra counts as 0, so the screen then treats the plan as running.
        status = getIntent().getIntExtra("status", 0);
        vice_direct_name = getIntent().getStringExtra("vice_direct_name");

        accountid = AppShareData.getEnterpriseId();
        pid = AppShareData.getUserId();
        initPop2();
        initPop();

        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
        titleBarView.setTitleText(getTitleName());
        titleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        titleBarView.setImageBtnRight(R.mipmap.ic_menu);
        titleBarView.setImageBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the menu popup under the right image button, shifted 10 px left and 20 px
                // down.
                pop.showAsDropDown(findViewById(R.id.title_img_right), -10, 20);
            }
        });
        titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller always receives RESULT_OK on this exit, whether or not anything
                // changed.
                setResult(RESULT_OK);
                defaultFinish(BaseActivity.SkipType.RIGHT_OUT);
            }
        });

        eme_tv = (TextView) findViewById(R.id.eme_tv);
        eme_tv2 = (TextView) findViewById(R.id.eme_tv2);
        eme_tv3 = (TextView) findViewById(R.id.eme_tv3);
        eme_tv4 = (TextView) findViewById(R.id.eme_tv4);
        eme_start = (TextView) findViewById(R.id.eme_start);
        eme1.setOnClickListener(this);
        eme2.setOnClickListener(this);
        eme3.setOnClickListener(this);
        eme4.setOnClickListener(this);
        eme_start.setOnClickListener(this);

        // Draws the start button from the Intent status before any network reply arrives.
        setstart();
    }

    /**
     * Maps status onto the button: 0 gives the red 立即停止 (stop now) label, and any other value
     * gives the 立即启动 (start now) label on the selector background. It runs again after each
     * changestatus reply so the label follows the updated status.
     */
    private void setstart() {
        if (status == 0) {
            eme_start.setText("立即停止");
            eme_start.setBackgroundColor(ContextCompat.getColor(mContext, R.color.red));
        } else {
            eme_start.setText("立即启动");
            eme_start.setBackgroundResource(R.drawable.button_selector_none);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.eme1:
                // listmap stays empty until the detail request fills it, so an early tap shows the
                // no-route-map toast.
                if (listmap == null || listmap.size() == 0) {
                    toast("无疏散路线图");
                } else {
                    Intent intent = new Intent(context, ShowPhotoActivity.class);
                    intent.putStringArrayListExtra("ls", listmap);
                    startActivity(intent);
                }
                break;
            case R.id.eme2:
                // Each of the three list entries reuses pop2 the same way. It sets the title,
                // attaches a fresh adapter over the full list, shows the popup at the screen
                // bottom in eme_start's window, and dims the rest to 0.8 alpha, which pop2's
                // dismiss listener restores.
                pop2_tv.setText("应急广播");
                pop_ls2.setAdapter(new MyAdapter3(list3));
                pop2.showAtLocation(eme_start, Gravity.BOTTOM, 0, 0);
                Util.backgroundAlpha(this, 0.8f);
                break;
            case R.id.eme3:
                pop2_tv.setText("应急人员");
                pop_ls2.setAdapter(new MyAdapter2(list));
                pop2.showAtLocation(eme_start, Gravity.BOTTOM, 0, 0);
                Util.backgroundAlpha(this, 0.8f);
                break;
            case R.id.eme4:
                pop2_tv.setText("演练器材");
                pop_ls2.setAdapter(new MyAdapter1(list2));
                pop2.showAtLocation(eme_start, Gravity.BOTTOM, 0, 0);
                Util.backgroundAlpha(this, 0.8f);
                break;
            case R.id.eme_start:
                // Disabling the button and showing the grey nostart image stop a second tap from
                // sending another changestatus while one is pending; both callbacks enable it
                // again.
                eme_start.setEnabled(false);
                eme_start.setBackgroundResource(R.mipmap.nostart);
                // status 0 (running) sends status=1 to stop the plan, and any other value sends
                // status=0 to start it. Example: with status 0, a reply of status 1 sets status to
                // 1, and setstart then shows the start label.
                if (status == 0) {
                    eme_start.setText("正在停止");
                    fh.get(host + "/index.php/api/safetydrillapi/changestatus?plan_id=" + plan_id +
                            "&account_id=" + accountid + "&status=1&pid=" + pid, new AjaxCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            System.out.println(s);
                            eme_start.setEnabled(true);
                            eme_start.setBackgroundResource(R.drawable.button_selector_none);
                            try {
                                JSONObject json = new JSONObject(s);
                                int statu = json.optInt("status");
                                String msg = json.optString("msg");
                                // The local status changes only when the server returns 1;
                                // otherwise setstart redraws the old state. The message is toasted
                                // either way.
                                if (statu == 1) {
                                    status = 1;
                                }
                                toast(msg);
                                setstart();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            eme_start.setEnabled(true);
                            eme_start.setBackgroundResource(R.drawable.button_selector_none);
                            Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    eme_start.setText("正在启动");
                    fh.get(host + "/index.php/api/safetydrillapi/changestatus?plan_id=" + plan_id +
                            "&account_id=" + accountid + "&status=0&pid=" + pid, new AjaxCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            super.onSuccess(s);
                            eme_start.setEnabled(true);
                            // setstart below repaints the button from the final status, so these
                            // background calls only show if parsing throws first.
                            eme_start.setBackgroundColor(ContextCompat.getColor(mContext, R.color.red));
                            try {
                                JSONObject json = new JSONObject(s);
                                int statu = json.optInt("status");
                                String msg = json.optString("msg");
                                if (statu == 1) {
                                    status = 0;
                                } else {
                                    eme_start.setBackgroundResource(R.drawable.button_selector_none);
                                }
                                toast(msg);
                                setstart();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            LogUtils.i("errorNo", strMsg);
                            eme_start.setEnabled(true);
                            eme_start.setBackgroundResource(R.drawable.button_selector_none);
                            toast(R.string.network_error);
                        }
                    });
                }
                break;
        }
    }

    /**
     * The hardware back key also reports RESULT_OK, as the title bar's back button does.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Full team list for pop2. getView inflates a new row on every call without reusing
     * convertView, so the tv fields hold only the most recently built row. The position captured
     * in the click listener picks the phone number to dial.
     */
    class MyAdapter2 extends BaseAdapter {
        private List<EmePeopleVO> ls;
        private TextView tv;
        private TextView tv2;
        private TextView tv3;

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
            View view1 = LayoutInflater.from(context).inflate(R.layout.pop2_item, null);
            tv = (TextView) view1.findViewById(R.id.pop_item_tv);
            tv2 = (TextView) view1.findViewById(R.id.pop_item_tv2);
            tv3 = (TextView) view1.findViewById(R.id.pop_item_tv3);
            tv.setText(ls.get(position).getName());
            tv2.setText(ls.get(position).getPhone());
            tv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    call(ls.get(position).getPhone());
                }
            });
            return view1;
        }
    }

    /**
     * Full equipment list for pop2, showing name, quantity and location per row; initData has
     * already added a label prefix to each text.
     */
    class MyAdapter1 extends BaseAdapter {
        private List<QiCaiVO> ls;
        private TextView tv;
        private TextView tv2;
        private TextView tv3;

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
            View view = LayoutInflater.from(context).inflate(R.layout.pop1_item, null);
            tv = (TextView) view.findViewById(R.id.pop_item_tv);
            tv2 = (TextView) view.findViewById(R.id.pop_item_tv2);
            tv3 = (TextView) view.findViewById(R.id.pop_item_tv3);
            tv.setText(ls.get(position).getName());
            tv2.setText(ls.get(position).getNum());
            tv3.setText(ls.get(position).getLoc());
            return view;
        }
    }


    /**
     * Full voice list for pop2 with the same play/stop rules as lv_1's adapter, except that the
     * reply message is toasted in both branches. Its first two items are the objects lv_1 shows,
     * so toggling one here changes what lv_1 displays the next time it draws that row.
     */
    class MyAdapter3 extends BaseAdapter {
        private List<SchoolVO> ls;
        private TextView tv;
        private TextView tv2;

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
            View itemView = LayoutInflater.from(context).inflate(R.layout.pop3_item, null);
            tv = (TextView) itemView.findViewById(R.id.pop_item_tv);
            tv2 = (TextView) itemView.findViewById(R.id.pop_item_tv3);
            tv.setText(ls.get(position).getName());

            if (play_type == 0) {//不可播放
                tv2.setVisibility(View.GONE);
            } else {
                tv2.setVisibility(View.VISIBLE);
            }
            if (ls.get(position).getIsplay() == 0) {
                tv2.setText("播放");
                tv2.setTextColor(ContextCompat.getColor(mContext, R.color.common_bg));
                tv2.setBackgroundResource(R.drawable.share_score_bg);
            } else {
                tv2.setText("停止");
                tv2.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                tv2.setBackgroundResource(R.drawable.share_score_bg_red);
            }
            tv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item is read at click time through the captured position, so the request
                    // uses that row's current id and play state.
                    final String vid = ls.get(position).getID();
                    if (status != 0) {
                        Toast.makeText(context, "请启动预案后再播放", Toast.LENGTH_SHORT).show();
                    } else {
                        switch (ls.get(position).getIsplay()) {
                            case 0:
                                fh.get(host + "/index.php/api/safetydrillapi/playvoice?plan_id="
                                        + plan_id + "&account_id=" + accountid + "&type=1&pid=" + pid + "&voice_id=" + vid, new AjaxCallBack<String>() {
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
                                });
                                break;
                            default:
                                fh.get(host + "/index.php/api/safetydrillapi/playvoice?plan_id="
                                        + plan_id + "&account_id=" + accountid + "&type=3&pid=" + pid + "&voice_id=" + vid, new AjaxCallBack<String>() {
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
                                                ls.get(position).setIsplay(0);
                                                notifyDataSetChanged();
                                            } else {
                                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                break;
                        }
                    }
                }
            });
            return itemView;
        }
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still has to place the
     * call.
     */
    private void call(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }
}

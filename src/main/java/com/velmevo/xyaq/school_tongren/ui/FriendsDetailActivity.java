/*
 * Shows one person's profile and lets the user chat with them or send a friend request, and dial
 * their mobile number. initView reads the name and id extras and asks FriendshipInfo whether id is
 * already a friend. It then points the add_friend button either at ChatActivity or at the
 * presenter's addFriend, whose outcome is delivered to onAddFriend. initData posts the id to the
 * getUserInfo endpoint. On a success status it fills the contact fields and picks either the
 * avatar image or a text badge built from the name. The call button depends on iphone, which only
 * that response sets.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.im.model.FriendshipInfo;
import com.velmevo.xyaq.school_tongren.im.ui.ChatActivity;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.util.ScreenUtil;
import com.velmevo.xyaq.school_tongren.util.TextUtil;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendStatus;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipManageView;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendsDetailActivity extends BaseActivity implements View.OnClickListener,FriendshipManageView {
    @Bind(R.id.fdetail_tv)
    TextView fdetail_tv;

    @Bind(R.id.title_bar)
    TitleBarView titleBarView;

    @Bind(R.id.add_friend)
    TextView add_friend;
    @Bind(R.id.tv_sex)
    TextView tv_sex;
    @Bind(R.id.tv_post)
    TextView tv_post;
    @Bind(R.id.tv_email)
    TextView tv_email;
    @Bind(R.id.tv_machine)
    TextView tv_machine;
    @Bind(R.id.tv_phone)
    TextView tv_phone;

    @Bind(R.id.fdetail_img)
    ImageView fdetail_img;
    @Bind(R.id.civ_heads)
    TextView civ_heads;

    @Bind(R.id.call_friend)
    TextView call_friend;

    private String name;
    /**
     * Viewed person's identifier from the id extra; used for the friendship check, the chat,
     * addFriend and as LoginName in the profile request.
     */
    private String id;
    /**
     * Stays false when no id extra arrives, so the add-friend branch is taken.
     */
    private boolean isfriend = false;

    private FinalHttp fh = new FinalHttp();
    /**
     * Set only by the profile response; iphone is shown in tv_phone and dialed, phone is shown in
     * tv_machine.
     */
    private String avatar,sex,job,email,iphone,phone;
    private FriendshipManagerPresenter presenter;
    public FriendsDetailActivity() {
        super(R.layout.activity_friend_detail);
    }

    @Override
    public int getTitleName() {
        return R.string.title_friend_detail;
    }

    @Override
    public void initView() {
        titleBarView.setCommonTitle(View.VISIBLE, 0, View.GONE);
        titleBarView.setTitleText(getTitleName());
        titleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });
        // name is also used in initData to build the text badge.
        name = getIntent().getStringExtra("name");
        fdetail_tv.setText(name);
        id = getIntent().getStringExtra("id");
        if (id != null) {
            isfriend = FriendshipInfo.getInstance().isFriend(id);
        }
        // Created before the button listeners so addFriend has a presenter at click time; results
        // come back through onAddFriend of this view.
        presenter = new FriendshipManagerPresenter(this);
        if (isfriend){
            add_friend.setText("发送信息");
            add_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("identify", id);
                    intent.putExtra("type", TIMConversationType.C2C);
                    // Chat title comes from the cached profile, not from the name extra.
                    intent.putExtra("title", FriendshipInfo.getInstance().getProfile(id).getName());
                    startActivity(intent);
                }
            });
        }else{
            add_friend.setText("加为好友");
            add_friend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.addFriend(id, name,"","你好");
                }
            });
        }
        call_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtil.isEmpty(iphone)){
                    toast("该人员暂无电话信息");
                }else{
                    // show() runs before setContentView because showing an AlertDialog installs
                    // its default content, which would otherwise replace the custom layout; the
                    // width is then set to ScreenUtil.width.
                    final AlertDialog dialog = new AlertDialog.Builder(FriendsDetailActivity.this).create();
                    dialog.show();
                    dialog.getWindow().setContentView(R.layout.view_dialog);
                    TextView textView = (TextView) dialog.getWindow().findViewById(R.id.txt_title);
                    textView.setText("拨打" + iphone + "电话");
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    params.width = ScreenUtil.width;
                    dialog.getWindow().setAttributes(params);
                    dialog.getWindow().findViewById(R.id.txt_sure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ACTION_DIAL only opens the dialer with the number filled in; the
                            // user still places the call.
                            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:"+iphone));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    dialog.getWindow().findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void initData() {
        // Server base address from preferences, empty if unset, is prefixed to the API path.
        String IPhost = PrefsHelper.getPrefsHelper(mContext).getPref("xg_IPhost", "");
        String LoginName = PrefsHelper.getPrefsHelper(mContext).getPref("xg_login_name", "");
        AjaxParams ap = new AjaxParams();
        ap.put("LoginName", id);

        LogUtils.i("好友信息", IPhost + "/api/user/getUserInfo?LoginName" + id);
        fh.post(IPhost + "/api/user/getUserInfo", ap, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);

                LogUtils.i("zsm--->好友信息", s);
                ResponseVO res = HttpUtils.getRes(s);
                // Status "1" means success; anything else shows the server message as a toast.
                if (res.getStatus().equals("1")){
                    try {
                        // Only this constructor can throw JSONException here. optString returns an
                        // empty string for a missing key, so absent fields show blank rather than
                        // failing.
                        JSONObject json = new JSONObject(res.getHost());
                        avatar = json.optString("avatar");
                        sex = json.optString("sex");
                        job = json.optString("job");
                        email = json.optString("email");
                        iphone = json.optString("iphone");
                        phone = json.optString("phone");

                        tv_phone.setText(iphone);
                        tv_machine.setText(phone);
                        tv_email.setText(email);
                        tv_post.setText(job);
                        tv_sex.setText(sex);
                        // An empty avatar or the fixed uploads-folder URL falls back to a text
                        // badge in civ_heads instead of the image.
                        if (avatar.length()==0||avatar.equals("http://login.example/uploads/")){
                            //使用内置头像
                            fdetail_img.setVisibility(View.GONE);
                            civ_heads.setVisibility(View.VISIBLE);
                            // Names longer than two characters show only their last two, e.g.
                            // "ABCDE" gives substring(3, 5) = "DE"; shorter names show whole.
                            if(name.length()>2){
                                civ_heads.setText(name.substring(name.length() - 2, name.length()));
                            }else{
                                civ_heads.setText(name);
                            }
                        }else {
                            // fdetail_img keeps its layout visibility; only the badge is hidden.
                            civ_heads.setVisibility(View.GONE);
                            ImageUtils.display(fdetail_img, avatar, true);
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }else{
                    toast(res.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                System.out.println(strMsg);
            }
        });
    }

    /**
     * Required by View.OnClickListener; the buttons here use their own anonymous listeners.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Result of the add button's addFriend call. The four outcomes with their own message show it
     * as a toast and close the screen. The self-blacklist case does nothing. Other statuses show a
     * generic error and keep the screen open.
     */
    @Override
    public void onAddFriend(TIMFriendStatus status) {
        switch (status) {
            case TIM_ADD_FRIEND_STATUS_PENDING: // 等待好友审核同意
                Toast.makeText(this, getResources().getString(R.string.add_friend_succeed), Toast.LENGTH_SHORT).show();
                finish();
                break;
            case TIM_FRIEND_STATUS_SUCC: // 添加好友成功
                Toast.makeText(this, getResources().getString(R.string.add_friend_added), Toast.LENGTH_SHORT).show();
                finish();
                break;
            case TIM_ADD_FRIEND_STATUS_FRIEND_SIDE_FORBID_ADD: // 对方已禁止加好友
                Toast.makeText(this, getResources().getString(R.string.add_friend_refuse_all), Toast.LENGTH_SHORT).show();
                finish();
                break;
            case TIM_ADD_FRIEND_STATUS_IN_OTHER_SIDE_BLACK_LIST: // 自己在对方的黑名单中
                Toast.makeText(this, getResources().getString(R.string.add_friend_to_blacklist), Toast.LENGTH_SHORT).show();
                finish();
                break;
            case TIM_ADD_FRIEND_STATUS_IN_SELF_BLACK_LIST: // 对方在自己的黑名单中

                break;
            default:
                Toast.makeText(this, getResources().getString(R.string.add_friend_error), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Delete and group-change results are not handled here.
     */
    @Override
    public void onDelFriend(TIMFriendStatus status) {

    }

    @Override
    public void onChangeGroup(TIMFriendStatus status, String groupName) {

    }
}

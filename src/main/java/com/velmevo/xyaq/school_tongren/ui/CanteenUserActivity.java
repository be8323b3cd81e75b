/*
 * Shows a canteen manager's profile and lets the user call them or chat. initView takes the name
 * and id extras and creates the friendship presenter. initData posts that id as PID to getUserInfo
 * and, on status 1, fills the detail labels, keeps the phone number and the LoginName, and checks
 * through FriendshipInfo whether that login is already a friend. The add row then either opens a
 * one-to-one chat or sends a friend request, and the request's outcome returns through
 * onAddFriend.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.im.model.FriendshipInfo;
import com.velmevo.xyaq.school_tongren.im.ui.ChatActivity;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.AppShareData;
import com.velmevo.xyaq.school_tongren.util.DefaultDailog;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.LogUtils;
import com.velmevo.xyaq.school_tongren.util.TextUtil;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendStatus;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipManageView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CanteenUserActivity extends BaseActivity implements FriendshipManageView {

    @Bind(R.id.civ_head)
    ImageView civhead;
    @Bind(R.id.civ_heads)
    TextView civheads;
    @Bind(R.id.tv_user)
    TextView tvuser;
    @Bind(R.id.tv_1)
    TextView tv_1;
    @Bind(R.id.tv_2)
    TextView tv_2;
    @Bind(R.id.tv_3)
    TextView tv_3;
    @Bind(R.id.tv_4)
    TextView tv_4;
    @Bind(R.id.tv_5)
    TextView tv_5;
    @Bind(R.id.add_friend)
    TextView add_friend;
    @Bind(R.id.back)
    ImageButton back;
    /**
     * Set from the reply's iphone field and used for the dial intent. It stays empty until the
     * reply arrives.
     */
    String iphone = "";
    String userName = "";
    /**
     * Replaced in initView by the "id" extra and sent as PID. It is not the same value as id
     * below.
     */
    String userId = "1";
    private FriendshipManagerPresenter presenter;//好友关系管理实体
    /**
     * The LoginName from the reply, used as the chat identify and as the friend-request target. It
     * is null until the reply is handled.
     */
    String id;
    /**
     * Decided once per successful reply through FriendshipInfo, and stays false if the request
     * fails.
     */
    private boolean isfriend = false;//是否是好友

    public CanteenUserActivity() {
        super(R.layout.activity_canteen_user);
    }

    @Override
    public int getTitleName() {
        return R.string.title_canteen;
    }

    @OnClick({R.id.back, R.id.linear_add, R.id.linear_call})
    public void onClicks(View view) {
        switch (view.getId()) {
            case R.id.back:
                defaultFinish(SkipType.RIGHT_OUT);
                break;
            case R.id.linear_call:
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call. Before the reply arrives, the URI is just "tel:".
                Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + iphone));
                call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(call);
                break;

            case R.id.linear_add:
                // The label is set to match the branch taken at the moment of the click, not when
                // isfriend is decided.
                if (isfriend) {
                    add_friend.setText("发送信息");
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    intent.putExtra("identify", id);
                    intent.putExtra("type", TIMConversationType.C2C);
                    // The chat title comes from the friend profile that FriendshipInfo holds for
                    // this login.
                    intent.putExtra("title", FriendshipInfo.getInstance().getProfile(id).getName());
                    startActivity(intent);
                } else {
                    add_friend.setText("加为好友");
                    // The request carries id, the display name from the intent, an empty third
                    // argument and the greeting 你好. Its result comes back in onAddFriend.
                    presenter.addFriend(id, userName, "", "你好");
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void initView() {
        //添加好友界面功能管理
        presenter = new FriendshipManagerPresenter(this);
        // Both extras are read from getExtras, so the launching intent must carry a bundle. The
        // name is shown at once, without waiting for the request.
        userName = getIntent().getExtras().getString("name");
        userId = getIntent().getExtras().getString("id");
        tvuser.setText(userName);
    }

    @Override
    public void initData() {
        // The loading dialog opened here is closed in onFinished.
        DefaultDailog.show(mContext, "请求数据中...", true, null);
        String URL = AppShareData.getHost() + "/api/user/getUserInfo";
        RequestParams params = new RequestParams(URL);
        params.addBodyParameter("PID", userId);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.i("管理人信息", s);
                ResponseVO res = HttpUtils.getRes(s);
                if (res.getStatus().equals("1")) {
                    try {
                        JSONObject json = new JSONObject(res.getHost());
                        tv_1.setText(TextUtil.isEmptyText(json.optString("sex")));
                        tv_2.setText(TextUtil.isEmptyText(json.optString("job")));
                        iphone = TextUtil.isEmptyText(json.optString("iphone"));
                        tv_3.setText(iphone);
                        tv_4.setText(TextUtil.isEmptyText(json.optString("email")));
                        tv_5.setText(TextUtil.isEmptyText(json.optString("phone")));
                        // isfriend is derived from this login after each successful reply, so it
                        // reflects the friend list at load time only.
                        id = json.optString("LoginName");
                        //是否已是好友
                        isfriend = FriendshipInfo.getInstance().isFriend(id);
                        // With no avatar, the image view is hidden and the text badge shows the
                        // last two characters of userName, so "ABCD" shows "CD". A name of two
                        // characters or fewer is shown whole.
                        if(TextUtil.isEmptyText(json.optString("avatar")).length() == 0) {
                            civhead.setVisibility(View.GONE);
                            civheads.setVisibility(View.VISIBLE);
                            if (userName.length() > 2) {
                                civheads.setText(userName.substring(userName.length()-2, userName.length()));
                            } else {
                                civheads.setText(userName);
                            }
                        } else {
                            civheads.setVisibility(View.GONE);
                            ImageUtils.display(civhead, TextUtil.isEmptyText(json.optString("avatar")), true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    toast(res.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                LogUtils.i("Info[]=", throwable.toString());
                toast(R.string.time_out);
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
                // Closes the dialog from initData whichever way the request ends, because xUtils
                // calls onFinished after success, error or cancellation.
                DefaultDailog.hidden();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            default:
                break;

        }
    }

    @Override
    public void onAddFriend(TIMFriendStatus status) {
        // Pending, success, blocked-by-other-side and forbidden each show their message and close
        // the screen. IN_SELF_BLACK_LIST does nothing, and any other status shows the generic
        // error and keeps the screen open.
        switch (status) {
            case TIM_ADD_FRIEND_STATUS_PENDING:
                Toast.makeText(this, getResources().getString(R.string.add_friend_succeed), Toast.LENGTH_SHORT).show();
                finish();
                break;
            case TIM_FRIEND_STATUS_SUCC:
                Toast.makeText(this, getResources().getString(R.string.add_friend_added), Toast.LENGTH_SHORT).show();
                finish();
                break;
            case TIM_ADD_FRIEND_STATUS_IN_OTHER_SIDE_BLACK_LIST:
                Toast.makeText(this, getResources().getString(R.string.add_friend_to_blacklist), Toast.LENGTH_SHORT).show();
                finish();
                break;
            case TIM_ADD_FRIEND_STATUS_FRIEND_SIDE_FORBID_ADD:
                Toast.makeText(this, getResources().getString(R.string.add_friend_refuse_all), Toast.LENGTH_SHORT).show();
                finish();
                break;
            case TIM_ADD_FRIEND_STATUS_IN_SELF_BLACK_LIST:
                break;
            default:
                Toast.makeText(this, getResources().getString(R.string.add_friend_error), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onDelFriend(TIMFriendStatus status) {

    }

    @Override
    public void onChangeGroup(TIMFriendStatus status, String groupName) {
    }
}

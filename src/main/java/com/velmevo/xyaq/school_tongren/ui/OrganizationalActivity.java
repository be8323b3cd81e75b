/*
 * Shows an organization as an expandable list: each group is an entry from the enterprise list
 * endpoint and each child is one of its members. Tapping a member's call action opens a confirm
 * dialog, then dial looks up that member's phone number and opens the dialer. initView sets up the
 * title bar and the arrow animations. initData then reads the host and user id from preferences,
 * posts the list request and attaches the adapter, and the asynchronous response fills the same
 * list the adapter holds. Tapping the search hint slides the content up and opens SearchActivity,
 * and onActivityResult slides it back down.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.OrganizationalAdapter;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.model.FriendsModel;
import com.velmevo.xyaq.school_tongren.model.OrganizationalModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.util.ScreenUtil;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组织架构详情页
 */
public class OrganizationalActivity extends BaseActivity {
    @Bind(R.id.title_bar)
    TitleBarView titleBarView;
    @Bind(R.id.layout)
    LinearLayout layout;
    @Bind(R.id.orz_listview)
    ExpandableListView expListView;
    /**
     * Holds the same list object as data; it only sees new groups because onSuccess adds to that
     * list in place and then calls notifyDataSetChanged.
     */
    OrganizationalAdapter adapter;
    List<OrganizationalModel> data;
    /**
     * One client serves both the list request and the per-member phone lookups passed to dial.
     */
    private FinalHttp fh = new FinalHttp();
    /**
     * Server base URL read from preferences; every endpoint path is appended to it.
     */
    private String host;
    private String pid;
    /**
     * The group arrow rotates to 90 degrees on expand and back to 0 on collapse; initAnimation
     * must build both before any group is clicked.
     */
    private RotateAnimation animation, reverseAnimation;

    public OrganizationalActivity() {
        super(R.layout.activity_organizational);
    }

    @Override
    public int getTitleName() {
        return R.string.title_organizational_architecture;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    @Override
    public void initView() {
        initAnimation();
        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        titleBarView.setTitleText(getTitleName());
        titleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        titleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });
    }

    @Override
    public void initData() {
        // An empty default gives a host of "" and a pid of "", and the request is still sent with
        // them.
        host = PrefsHelper.getPrefsHelper(mContext).getPref("xg_IPhost", "");
        pid = PrefsHelper.getPrefsHelper(mContext).getPref("xg_user_id", "");
        AjaxParams ap = new AjaxParams();
        ap.put("PID", pid);
        System.out.println(PrefsHelper.getPrefsHelper(mContext).getPref("xg_user_id", ""));
        System.out.println(host + "/api/enterprise/getEnterpriseList");
        // The list is created before the request and before the adapter, so the adapter and the
        // callback share one instance.
        data = new ArrayList<>();
        fh.post(host + "/api/enterprise/getEnterpriseList", ap,
                new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        super.onSuccess(t);
                        System.out.println(t);
                        ResponseVO res = HttpUtils.getRes(t);
                        // Only status "1" is parsed; any other status leaves the list empty with
                        // no message.
                        if (res.getStatus().equals("1")) {
                            try {
                                // Only this constructor can throw here, because the opt* getters
                                // return defaults instead of throwing, so a payload that is not an
                                // array leaves data empty.
                                JSONArray json = new JSONArray(res.getHost());
                                for (int i = 0; i < json.length(); i++) {
                                    JSONObject json1 = json.optJSONObject(i);
                                    OrganizationalModel model = new OrganizationalModel();
                                    List<FriendsModel> friend = new ArrayList<>();
                                    model.setOrzName(json1.optString("Name"));
                                    JSONArray json2 = json1.optJSONArray("members");
                                    // A missing or empty members array still adds the group, with
                                    // an empty child list and a count of 0.
                                    if (json2 != null
                                            && !(json2.length() == 0)) {
                                        for (int j = 0; j < json2.length(); j++) {
                                            JSONObject json3 = json2
                                                    .optJSONObject(j);
                                            FriendsModel fm = new FriendsModel();
                                            fm.setImage(json3
                                                    .optString("avatar"));
                                            fm.setName(json3
                                                    .optString("UserName"));
                                            fm.setContent(json3
                                                    .optString("job"));
                                            fm.setId(json3
                                                    .optString("LoginName"));
                                            friend.add(fm);
                                        }
                                    }
                                    model.setFriends(friend);
                                    // The count is taken from the parsed members, so two members
                                    // give a count of 2.
                                    model.setCount(friend.size());
                                    data.add(model);
                                }
                                adapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // A failed request is only logged and the list stays empty.
                        System.out.println(strMsg);
                    }
                });
        // The adapter is assigned after post returns, but the callback runs later on the main
        // thread, so adapter is set before notifyDataSetChanged is reached.
        adapter = new OrganizationalAdapter(mContext, data, mBitmap);
        expListView.setAdapter(adapter);
        adapter.setCallFriend(new OrganizationalAdapter.CallFriend() {
            @Override
            public void Call(int index, int count) {
                final AlertDialog dialog = new AlertDialog.Builder(OrganizationalActivity.this).create();
                // The dialog is shown before its content is replaced, because AlertDialog installs
                // its own layout when it is first shown and would overwrite an earlier
                // setContentView.
                dialog.show();
                dialog.getWindow().setContentView(R.layout.view_dialog);
                TextView textView = (TextView) dialog.getWindow().findViewById(R.id.txt_title);
                textView.setText("拨打" + data.get(index).getFriends().get(count).getName() + "电话");
                // Captured as final so the confirm listener can pass the member's login name to
                // dial after this method returns.
                final String loginName = data.get(index).getFriends().get(count).getId();
                WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                // Widens the dialog window to the full screen width stored in ScreenUtil.
                params.width = ScreenUtil.width;
                dialog.getWindow().setAttributes(params);
                dialog.getWindow().findViewById(R.id.txt_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // dial only starts an asynchronous lookup, so the dialog is dismissed
                        // before the dialer opens.
                        dial(mContext, fh, host, loginName);
                        dialog.dismiss();
                    }
                });
                dialog.getWindow().findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toast("Cancel");
                        dialog.dismiss();
                    }
                });

            }
        });

        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // The group row's tag holds the adapter's group view holder, which gives access to
                // the arrow image.
                OrganizationalAdapter.ViewHolderGroup holderGroup = (OrganizationalAdapter.ViewHolderGroup) v.getTag();
                ImageView img = (ImageView) holderGroup.imageView.findViewById(R.id.tv_item_img);
                // Clears the previous rotation first, so the new one replaces it instead of
                // stacking on it.
                img.clearAnimation();
                // The check runs before the list toggles the group, so an expanded group gets the
                // collapse rotation.
                if (parent.isGroupExpanded(groupPosition)) {
                    img.setAnimation(reverseAnimation);
                } else {
                    img.setAnimation(animation);
                }
                // Returning false lets the list still expand or collapse the group itself.
                return false;
            }
        });
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Returning true consumes child clicks, so tapping a member row does nothing;
                // calls start only from the adapter's call action.
                return true;
            }
        });
    }

    /**
     * The member list carries no phone number, so the member's mobile number is read from their
     * profile (as FriendsDetailActivity does). Opens the dialer without starting the call, so no
     * CALL_PHONE permission is needed. MyGroupFragment's call button dials through it too.
     */
    public static void dial(final Context context, FinalHttp fh, String host, String loginName) {
        AjaxParams ap = new AjaxParams();
        ap.put("LoginName", loginName);
        fh.post(host + "/api/user/getUserInfo", ap, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // Stays empty when the status is not "1" or the payload is not a JSON object, and
                // the dialer then opens with an empty number.
                String iphone = "";
                ResponseVO res = HttpUtils.getRes(s);
                if (res.getStatus().equals("1")) {
                    try {
                        iphone = new JSONObject(res.getHost()).optString("iphone");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + iphone));
                // The flag is needed because context may not be an Activity, and starting an
                // activity from a non-Activity context requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // On a failed request no dialer opens; only the server error message is shown.
                toast(R.string.server_error);
            }
        });
    }


    /**
     * Both rotations pivot on the arrow's center and last 100 ms, and fillAfter keeps the final
     * angle, so the arrow stays at 90 degrees while its group is open.
     */
    private void initAnimation() {
        animation = new RotateAnimation(0f, 90f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setInterpolator(new LinearInterpolator());// 不停顿
        animation.setDuration(100);
        animation.setFillAfter(true);

        reverseAnimation = new RotateAnimation(90f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        reverseAnimation.setInterpolator(new LinearInterpolator());// 不停顿
        reverseAnimation.setDuration(100);
        reverseAnimation.setFillAfter(true);
    }
    /**
     * Distance of the upward slide, saved so onActivityResult can slide back down by exactly the
     * same amount.
     */
    private float y;


    @OnClick({R.id.layout_hint})
    public void layoutHint(View v) {
        // For a hint view at y = 40 px the layout moves up 140 px, so the hint ends up off the top
        // of the screen.
        y = v.getY() + 100;
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -y);
        animation.setDuration(300);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // SearchActivity opens only after the slide finishes, with request code 100.
                skip(SearchActivity.class, 100, SkipType.OTHER);
            }
        });
        layout.startAnimation(animation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every request code and result, reversing the slide from -y back to 0 so the
        // content returns after the search screen closes.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -y, 0);
        animation.setDuration(300);
        animation.setFillAfter(true);
        layout.startAnimation(animation);
        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Shows an organisation directory as an expandable list in which each group is an organisation and
 * its children are that organisation's members. initView reads the server host and user id from
 * preferences, posts the id to getEnterpriseList, and then builds the adapter over the same data
 * list, which the asynchronous reply later fills before notifying the adapter. Tapping a member's
 * call control opens a confirm dialog that dials through OrganizationalActivity.dial with the
 * shared FinalHttp and host. Group arrows rotate a quarter turn as a group opens or closes.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.OrganizationalAdapter;
import com.velmevo.xyaq.school_tongren.base.BaseFragment;
import com.velmevo.xyaq.school_tongren.model.FriendsModel;
import com.velmevo.xyaq.school_tongren.model.OrganizationalModel;
import com.velmevo.xyaq.school_tongren.model.ResponseVO;
import com.velmevo.xyaq.school_tongren.ui.OrganizationalActivity;
import com.velmevo.xyaq.school_tongren.ui.SearchActivity;
import com.velmevo.xyaq.school_tongren.ui.SkipType;
import com.velmevo.xyaq.school_tongren.util.HttpUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGroupFragment extends BaseFragment {

    @Bind(R.id.orz_listview)
    ExpandableListView expListView;
    @Bind(R.id.layout)
    LinearLayout layout;

    /**
     * Created after the request is posted but read in its success callback, so it must be set
     * before that reply is handled.
     */
    OrganizationalAdapter adapter;
    List<OrganizationalModel> data;

    private float y;

    private RotateAnimation animation;
    private RotateAnimation reverseAnimation;
    /**
     * One FinalHttp instance serves both the directory request and the dial calls.
     */
    private FinalHttp fh = new FinalHttp();
    private String pid;
    private String host;

    public MyGroupFragment() {
        super(R.layout.fragment_my_group);
    }

    @Override
    protected int getTitleName() {
        return 0;
    }

    @OnClick(R.id.layout_hint)
    public void layoutHint(View layoutHint) {
        // Opens the search screen with request code 100.
        skip(SearchActivity.class,100, SkipType.OTHER);
    }

    @Override
    protected void initView(View view) {
        initAnimation();
        host= PrefsHelper.getPrefsHelper(mContext).getPref("xg_IPhost","");
        pid= PrefsHelper.getPrefsHelper(mContext).getPref("xg_user_id","");

        AjaxParams ap=new AjaxParams();
        ap.put("PID",pid);
        System.out.println(PrefsHelper.getPrefsHelper(mContext).getPref("xg_user_id",""));
        System.out.println(host + "/api/enterprise/getEnterpriseList");
        // Created before the adapter so that the adapter and the reply callback share this one
        // list.
        data= new ArrayList<>();
        fh.post(host + "/api/enterprise/getEnterpriseList", ap, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                System.out.println(s);
                ResponseVO res= HttpUtils.getRes(s);
                // Only status "1" is parsed. For any other status the list stays empty and nothing
                // is shown.
                if (res.getStatus().equals("1")){
                    JSONArray json;
                    try {
                        // The organisation array is read from the response's host field.
                        json= new JSONArray(res.getHost());
                        for(int i=0;i<json.length();i++){
                            JSONObject json1=json.optJSONObject(i);
                            OrganizationalModel model=new OrganizationalModel();
                            List<FriendsModel> friend=new ArrayList<>();
                            model.setOrzName(json1.optString("Name"));
                            JSONArray json2 =json1.optJSONArray("members");
                            // A missing or empty members array leaves the organisation with zero
                            // members instead of failing.
                            if (json2!=null&&json2.length()!=0){
                                for (int j = 0; j < json2.length(); j++) {
                                    JSONObject json3 = json2.optJSONObject(j);
                                    FriendsModel fm = new FriendsModel();
                                    fm.setImage(json3.optString("avatar"));
                                    fm.setName(json3.optString("UserName"));
                                    fm.setContent(json3.optString("job"));
                                    // The member's LoginName becomes the id, which the call dialog
                                    // later passes to dial.
                                    fm.setId(json3.optString("LoginName"));
                                    friend.add(fm);
                                }
                            }
                            model.setFriends(friend);
                            model.setCount(friend.size());
                            data.add(model);
                        }
                        // Runs once, after all organisations have been added. If parsing throws
                        // part-way, the organisations already added stay in data but the adapter
                        // is not notified.
                        adapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                System.out.println(strMsg);
            }
        });


        adapter = new OrganizationalAdapter(mContext, data,mBitmap);
        expListView.setAdapter(adapter);
        adapter.setCallFriend(new OrganizationalAdapter.CallFriend() {
            @Override
            public void Call(final int groupIndex, final int childIndex) {
                final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
                // show runs first because the dialog installs its own layout when shown. Setting
                // the content view afterwards replaces that layout with view_dialog.
                dialog.show();
                dialog.getWindow().setContentView(R.layout.view_dialog);
                TextView title= (TextView) dialog.getWindow().findViewById(R.id.txt_title);
                title.setText("拨打"+data.get(groupIndex).getFriends().get(childIndex).getName()+"电话");
                // Read once when the dialog opens, so the confirm click dials the member that was
                // tapped even if the list changes meanwhile.
                final String loginName = data.get(groupIndex).getFriends().get(childIndex).getId();
                WindowManager.LayoutParams params =  dialog.getWindow().getAttributes();

                //设置对话框的大小
                params.width = ScreenUtil.width;
                // The width was just set to ScreenUtil.width, making the dialog span that width.
                dialog.getWindow().setAttributes(params);
                dialog.getWindow().findViewById(R.id.txt_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrganizationalActivity.dial(mContext, fh, host, loginName);
                        dialog.dismiss();
                    }
                });
                dialog.getWindow().findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel only shows a toast and closes the dialog, with no request sent.
                        toast("Cancel");
                        dialog.dismiss();
                    }
                });
            }
        });

        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        final int groupPosition, long id) {
                // The adapter stores a ViewHolderGroup as each group row's tag, and the arrow
                // image is reached through it.
                OrganizationalAdapter.ViewHolderGroup holder1 = (OrganizationalAdapter.ViewHolderGroup) v
                        .getTag();

                ImageView iv = (ImageView) holder1.imageView.findViewById(R.id.tv_item_img);
                iv.clearAnimation();

                // This runs before the list toggles the group, so a group that is still expanded
                // is about to collapse and gets the reverse rotation.
                if (parent.isGroupExpanded(groupPosition)) {
                    iv.setAnimation(reverseAnimation);
                } else {
                    iv.setAnimation(animation);
                }
                // Returning false lets the list perform its own expand or collapse after the arrow
                // animation is set.
                return false;
            }
        });
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Returning true consumes child clicks, so tapping a member row does nothing.
                // Calls go through the adapter's CallFriend callback instead.
                return true;
            }
        });
    }

    private void initAnimation() {
        // Rotates from 0 to 90 degrees about the view's centre in 100 ms, and setFillAfter keeps
        // the arrow at the end angle. reverseAnimation mirrors it from 90 back to 0.
        animation = new RotateAnimation(0f, 90f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(100);
        animation.setFillAfter(true);
        reverseAnimation = new RotateAnimation(90f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(100);
        reverseAnimation.setFillAfter(true);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();

    }
}

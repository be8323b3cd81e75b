/*
 * Shows the user's friends and chat groups in two lists inside a pull-to-refresh layout, and
 * tapping a row opens ChatActivity as a one-to-one or group conversation. initView calls initData,
 * which builds the friend adapter at once from the cached friendship info and then asks
 * TIMGroupManager for the group list, building the group adapter only in that asynchronous
 * callback. A pull to refresh clears dataGroup and reruns initData after one second, while
 * load-more just closes its spinner. It also receives friendship-management results and reports
 * add-friend outcomes with toasts.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseFragment;
import com.velmevo.xyaq.school_tongren.im.model.FriendProfile;
import com.velmevo.xyaq.school_tongren.im.model.FriendshipInfo;
import com.velmevo.xyaq.school_tongren.im.ui.ChatActivity;
import com.velmevo.xyaq.school_tongren.im.utils.PushUtil;
import com.velmevo.xyaq.school_tongren.model.FriendsModel;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.view.MyListView;
import com.velmevo.xyaq.school_tongren.view.pullableview.PullToRefreshLayout;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendStatus;
import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipManageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的好友
 */
public class MyFriendFragment extends BaseFragment implements FriendshipManageView {


    @Bind(R.id.lv_group)
    MyListView lvGroup;
    @Bind(R.id.lv_friend)
    MyListView lvFriend;
    @Bind(R.id.refresh_view)
    PullToRefreshLayout layout;
    private String tag;

    CommonAdapter<FriendsModel> adapterGroup;
    CommonAdapter<FriendProfile> adapter;

    /**
     * Friends shown by lvFriend. The row click listener indexes this list by position, so it must
     * stay the same list the adapter was built on.
     */
    private List<FriendProfile> data;
    /**
     * Group rows shared by adapterGroup and the group click listener. Only the group callback
     * appends to it and only a refresh clears it.
     */
    private List<FriendsModel> dataGroup = new ArrayList<>();

    private List<TIMGroupBaseInfo> mytimGroupBaseInfos;

    public MyFriendFragment() {
        super(R.layout.fragment_my_friend);
    }

    @Override
    protected int getTitleName() {
        return 0;
    }


    /**
     * Bound to the hint view's click and only shows a toast that the feature is not yet available.
     */
    @OnClick(R.id.layout_hint)
    public void layoutHint(View layoutHint) {
        toast("该功能暂未开放!");
    }

    @Override
    protected void initView(View view) {
        // Runs before the refresh listener is attached, so both lists are requested on the first
        // display as well as on each refresh.
        initData();
        layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // 下拉刷新操作
                layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 千万别忘了告诉控件刷新完毕了哦！
                        dataGroup.clear();
                        // The group callback appends to dataGroup without clearing it, so it is
                        // emptied here first or every refresh would repeat each group. Notifying
                        // the old adapter blanks the visible group list until the new reply
                        // arrives.
                        if (adapterGroup != null) adapterGroup.notifyDataSetChanged();
                        initData();
                        layout.refreshFinish(0);
                    }
                }, 1000);
            }

            // Nothing more is fetched here: after one second the load-more state is simply ended.
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // 加载操作
                layout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 千万别忘了告诉控件加载完毕了哦！
                        layout.loadmoreFinish(0);
                    }
                }, 1000);
            }
        });
    }

    private void initData() {
        // Each call builds a new friend adapter and replaces the row listener, so a refresh
        // rebinds the list to whatever the cache holds now.
        data = FriendshipInfo.getInstance().getFriends().get("");
        adapter = new CommonAdapter<FriendProfile>(mContext,data,R.layout.list_item_friends) {

            @Override
            public void convert(MyViewHolder holder, FriendProfile friendsModel) {
                holder.setText(R.id.tv_item_title, friendsModel.getName())
                        .setText(R.id.tv_item_content, friendsModel.getDescription());
                ImageView iv = (ImageView) holder.getView(R.id.civ_head);
                TextView head = (TextView) holder.getView(R.id.civ_heads);
                // With an empty avatar URL the image is hidden and a coloured text badge of the
                // name is shown instead.
                if (friendsModel.getAvatarUrl().length()==0){
                    iv.setVisibility(View.GONE);
                    head.setVisibility(View.VISIBLE);
                    String name=friendsModel.getName();
                    GradientDrawable mGroupDrawable = (GradientDrawable) head.getBackground();
                    // The colour is drawn at random on every bind, so the same friend can get a
                    // different colour when the row is redrawn.
                    mGroupDrawable.setColor(Color.parseColor(PrefsHelper.color[(int) (Math.random() * PrefsHelper.color.length)]));
                    // Keeps at most the last two characters: a four-character name "ABCD" shows
                    // "CD", while "AB" or "A" is shown whole.
                    if (name.length()>2){
                        head.setText(name.substring(name.length()-2,name.length()));
                    }else{
                        head.setText(name.substring(0,name.length()));
                    }
                }else{
                    iv.setVisibility(View.VISIBLE);
                    head.setVisibility(View.GONE);
                    ImageUtils.display(iv,friendsModel.getAvatarUrl(),true);
                }
            }
        };
        lvFriend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, ChatActivity.class);
                // The conversation is keyed by the friend's identify value and opened as a C2C
                // conversation titled with the friend's name.
                intent.putExtra("identify", data.get(position).getIdentify());
                intent.putExtra("type", TIMConversationType.C2C);
                intent.putExtra("title", data.get(position).getName());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
            }
        });
        lvFriend.setAdapter(adapter);
        // The group list arrives asynchronously, so lvGroup can still be empty after initData
        // returns.
        initGroup();

        lvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(mContext, ChatActivity.class);
                // For groups the group id is passed as identify and the conversation type is
                // Group.
                intent.putExtra("identify", dataGroup.get(i).getId());
                intent.putExtra("type", TIMConversationType.Group);
                intent.putExtra("title", dataGroup.get(i).getName());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
            }
        });
    }

    private void initGroup() {
        TIMGroupManager.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            @Override
            public void onError(int i, String s) {
                // On failure the message is only printed, and the group list keeps whatever it
                // showed before.
                System.out.println("***" + s);
            }

            @Override
            public void onSuccess(List<TIMGroupBaseInfo> timGroupBaseInfos) {
                mytimGroupBaseInfos = timGroupBaseInfos;
                // Each group's name, face URL and id are copied into a FriendsModel and appended
                // to dataGroup.
                for (int i = 0; i < timGroupBaseInfos.size(); i++) {
                    FriendsModel model = new FriendsModel();
                    model.setName(timGroupBaseInfos.get(i).getGroupName());
                    model.setImage(timGroupBaseInfos.get(i).getFaceUrl());
                    model.setId(timGroupBaseInfos.get(i).getGroupId());
                    dataGroup.add(model);
                }
                // A new adapter is made on each success. Content and time are never set on these
                // models here, so those text views get whatever FriendsModel returns by default.
                adapterGroup = new CommonAdapter<FriendsModel>(mContext, dataGroup, R.layout.list_item_friends) {

                    @Override
                    public void convert(MyViewHolder holder, FriendsModel friendsModel) {
                        holder.setText(R.id.tv_item_title, friendsModel.getName())
                                .setText(R.id.tv_item_content, friendsModel.getContent())
                                .setText(R.id.tv_item_time, friendsModel.getTime());
                        ImageView iv = (ImageView) holder.getView(R.id.civ_head);
                        // mBitmap comes from the base fragment, and the default group head is used
                        // both while loading and when loading fails.
                        mBitmap.configLoadingImage(R.drawable.head_group);
                        mBitmap.configLoadfailImage(R.drawable.head_group);
                        mBitmap.display(iv, friendsModel.getImage());
                    }
                };
                lvGroup.setAdapter(adapterGroup);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Shows a toast for each add-friend status. The self-blacklist case shows nothing, and any
     * status not listed shows the generic error text.
     */
    @Override
    public void onAddFriend(TIMFriendStatus result) {
        System.out.println(result);
        switch (result) {
            case TIM_ADD_FRIEND_STATUS_PENDING:
                Toast.makeText(mContext, getResources().getString(R.string.add_friend_succeed), Toast.LENGTH_SHORT).show();
                break;
            case TIM_FRIEND_STATUS_SUCC:
                Toast.makeText(mContext, getResources().getString(R.string.add_friend_added), Toast.LENGTH_SHORT).show();
                break;
            case TIM_ADD_FRIEND_STATUS_FRIEND_SIDE_FORBID_ADD:
                Toast.makeText(mContext, getResources().getString(R.string.add_friend_refuse_all), Toast.LENGTH_SHORT).show();
                break;
            case TIM_ADD_FRIEND_STATUS_IN_OTHER_SIDE_BLACK_LIST:
                Toast.makeText(mContext, getResources().getString(R.string.add_friend_to_blacklist), Toast.LENGTH_SHORT).show();
                break;
            case TIM_ADD_FRIEND_STATUS_IN_SELF_BLACK_LIST:
                break;
            default:
                Toast.makeText(mContext, getResources().getString(R.string.add_friend_error), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onDelFriend(TIMFriendStatus result) {

    }

    @Override
    public void onChangeGroup(TIMFriendStatus result, String groupName) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the push helper each time the fragment returns to the foreground.
        PushUtil.getInstance().reset();
    }
}

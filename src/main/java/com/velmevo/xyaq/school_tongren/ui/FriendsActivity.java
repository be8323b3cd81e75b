/*
 * Shows the friend list and opens a one-to-one chat with the tapped friend. initView sets up the
 * title bar, its back button and the empty-state view. initData takes the list stored under the
 * empty key of the FriendshipInfo friends map and binds it through a CommonAdapter that fills each
 * row's name, description and avatar. It also starts ChatActivity when a row is tapped. As a
 * FriendshipManageView it turns add-friend results into toasts.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.im.model.FriendProfile;
import com.velmevo.xyaq.school_tongren.im.model.FriendshipInfo;
import com.velmevo.xyaq.school_tongren.im.ui.ChatActivity;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.tencent.TIMConversationType;
import com.tencent.TIMFriendStatus;
import com.tencent.qcloud.presentation.presenter.FriendshipManagerPresenter;
import com.tencent.qcloud.presentation.viewfeatures.FriendshipManageView;

import java.util.List;

public class FriendsActivity extends BaseActivity implements FriendshipManageView {
    @Bind(R.id.title_bar)
    TitleBarView titleBarView;
    @Bind(R.id.base_listview)
    ListView listView;
    @Bind(R.id.loading_view)
    LoadingView loadingView;
    @Bind(R.id.empty_view)
    EmptyView emptyView;
    private String tag;
    /**
     * The same list object backs the adapter and the click listener, so a row position indexes
     * straight into it.
     */
    private List<FriendProfile> data;
    CommonAdapter<FriendProfile> adapter;
    private FriendshipManagerPresenter presenter;

    public FriendsActivity() {
        super(R.layout.activity_friends);
    }

    @Override
    public int getTitleName() {
        return R.string.title_friends;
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
        // ListView shows emptyView in place of the rows whenever the adapter has no items.
        listView.setEmptyView(emptyView);
        emptyView.setEmptyTip(R.string.tv_default_friend, 0);
    }

    @Override
    public void initData() {
        // Shown and hidden within this one call, with no callback in between.
        loadingView.showLoading();
        data = FriendshipInfo.getInstance().getFriends().get("");
        adapter = new CommonAdapter<FriendProfile>(mContext, data, R.layout.list_item_friends) {
            @Override
            public void convert(MyViewHolder holder, FriendProfile friendsModel) {
                holder.setText(R.id.tv_item_title, friendsModel.getName())
                        .setText(R.id.tv_item_content, friendsModel.getDescription());
                ImageView iv = holder.getView(R.id.civ_head);
                ImageUtils.display(iv, friendsModel.getAvatarUrl(), true);
            }
        };
        // 设置listView的点击监听器
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Extras give ChatActivity the friend's identifier, the C2C (one-to-one)
                // conversation type and the name under the key title.
                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("identify", data.get(position).getIdentify());
                intent.putExtra("type", TIMConversationType.C2C);
                intent.putExtra("title", data.get(position).getName());
                startActivity(intent);
            }
        });
        listView.setAdapter(adapter);
        loadingView.hideLoading();
    }

    /**
     * Overrides the base click hook with no action; the back button and rows use their own
     * listeners.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Each outcome that has its own message shows it and closes the screen. The self-blacklist
     * case does nothing and leaves the screen open. Any other status shows a generic error toast
     * and also keeps the screen open.
     */
    @Override
    public void onAddFriend(TIMFriendStatus status) {
        System.out.println(status);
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
            // No toast and no finish for this outcome.
            case TIM_ADD_FRIEND_STATUS_IN_SELF_BLACK_LIST: // 对方在自己的黑名单中

                break;
            default:
                Toast.makeText(this, getResources().getString(R.string.add_friend_error), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Delete and group-change results need no handling on this screen.
     */
    @Override
    public void onDelFriend(TIMFriendStatus status) {

    }

    @Override
    public void onChangeGroup(TIMFriendStatus status, String groupName) {

    }
}

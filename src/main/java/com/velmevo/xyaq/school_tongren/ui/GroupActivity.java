/*
 * Shows the groups returned by TIMGroupManager.getGroupList and opens a group chat in ChatActivity
 * when a row is tapped. initView starts the asynchronous fetch with the loading view showing. The
 * success callback copies each group's name, face URL and id into data and attaches the adapter.
 * initData sets the row click handler, which reads data by row position, so data and the adapter
 * must stay in the same order.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseActivity;
import com.velmevo.xyaq.school_tongren.im.ui.ChatActivity;
import com.velmevo.xyaq.school_tongren.model.FriendsModel;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.tencent.TIMConversationType;
import com.tencent.TIMGroupBaseInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class GroupActivity extends BaseActivity {

    @Bind(R.id.title_bar)
    TitleBarView titleBarView;

    @Bind(R.id.base_listview)
    ListView listView;
    @Bind(R.id.loading_view)
    LoadingView loadingView;
    @Bind(R.id.empty_view)
    EmptyView emptyView;

    CommonAdapter<FriendsModel> adapter;
    /**
     * Rows in adapter order; initGroup only appends, so it runs once, from initView.
     */
    private List<FriendsModel> data = new ArrayList<>();

    public GroupActivity(){
        super(R.layout.activity_group);
    }

    @Override
    public int getTitleName() {
        return R.string.title_group_data;
    }

    /**
     * Raw group list from the last successful fetch.
     */
    private List<TIMGroupBaseInfo> mytimGroupBaseInfos;
    @Override
    public void initView() {
        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        titleBarView.setTitleText(getTitleName());
        titleBarView.setBtnLeft(R.mipmap.back, TitleBarView.Orientation.LEFT);
        titleBarView.setBtnLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                defaultFinish(SkipType.RIGHT_OUT);
            }
        });

        // The empty view with its default group tip appears whenever the list has no rows,
        // including while no adapter is set because the fetch has not finished or failed.
        listView.setEmptyView(emptyView);
        emptyView.setEmptyTip(R.string.tv_default_group,0);

        initGroup();
    }

    private void initGroup() {
        loadingView.showLoading();
        TIMGroupManager.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
            @Override
            public void onError(int i, String s) {
                // On failure the message is only printed and the spinner hidden; the list is left
                // without an adapter.
                System.out.println("***"+s);
                loadingView.hideLoading();
            }

            @Override
            public void onSuccess(List<TIMGroupBaseInfo> timGroupBaseInfos) {
                mytimGroupBaseInfos = timGroupBaseInfos;
                // Each group becomes one FriendsModel holding its display name, its face image URL
                // and the group id later used as the chat identifier.
                for (int i=0;i<timGroupBaseInfos.size();i++){
                    FriendsModel model = new FriendsModel();
                    model.setName(timGroupBaseInfos.get(i).getGroupName());
                    model.setImage(timGroupBaseInfos.get(i).getFaceUrl());
                    model.setId(timGroupBaseInfos.get(i).getGroupId());
                    data.add(model);
                }

                adapter = new CommonAdapter<FriendsModel>(mContext, data, R.layout.list_item_friends) {
                    @Override
                    public void convert(MyViewHolder holder, FriendsModel friendsModel) {
                        // Content and time are never filled for groups, so those text views show
                        // whatever FriendsModel returns for unset values.
                        holder.setText(R.id.tv_item_title, friendsModel.getName())
                                .setText(R.id.tv_item_content, friendsModel.getContent())
                                .setText(R.id.tv_item_time, friendsModel.getTime());

                        ImageView iv = (ImageView)holder.getView(R.id.civ_head);
                        // Placeholder and failure images are set on the shared mBitmap loader
                        // before each display, so group rows fall back to the group head image.
                        mBitmap.configLoadingImage(R.drawable.head_group);
                        mBitmap.configLoadfailImage(R.drawable.head_group);
                        mBitmap.display(iv, friendsModel.getImage());
                    }
                };
                listView.setAdapter(adapter);
                loadingView.hideLoading();
            }
        });

    }

    @Override
    public void initData() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes data directly; this holds because the adapter was built on
                // data and the list has no header rows added.
                Intent intent = new Intent(mContext, ChatActivity.class);
                // identify carries the group id, and type marks it as a group conversation.
                intent.putExtra("identify", data.get(i).getId());
                intent.putExtra("type", TIMConversationType.Group);
                intent.putExtra("title", data.get(i).getName());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

}

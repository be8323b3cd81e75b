/*
 * Shows organisation groups with their friend entries in an expandable list, reading the caller's
 * list directly on every call. Group rows show the name and count; child rows show name, title or
 * a fallback, time, and either a loaded photo or a coloured badge with part of the name. Tapping a
 * row opens FriendsDetailActivity with the friend's name and id, the add button shows a toast, and
 * the call button forwards the row's positions to the CallFriend set with setCallFriend.
 */
package com.velmevo.xyaq.school_tongren.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.model.FriendsModel;
import com.velmevo.xyaq.school_tongren.model.OrganizationalModel;
import com.velmevo.xyaq.school_tongren.ui.FriendsDetailActivity;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;
import com.velmevo.xyaq.school_tongren.util.PrefsHelper;
import com.velmevo.xyaq.school_tongren.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class OrganizationalAdapter extends BaseExpandableListAdapter {
    /**
     * Set once in the constructor to 180dp converted to pixels for this screen's density.
     */
    public int xToMove = 0;
    private FinalBitmap bitmap;
    /**
     * Must be set through setCallFriend before any call button is tapped, because the click
     * handler dereferences it.
     */
    private CallFriend call;
    private Context context;
    /**
     * Static, so every adapter instance and any outside reader share one list.
     */
    public static
    List<View> listV;
    List<OrganizationalModel> data;
    private LayoutInflater inflater;


    public OrganizationalAdapter(Context context, List<OrganizationalModel> data, FinalBitmap bitmap) {
        super();
        this.data = data;
        this.context = context;
        this.bitmap = bitmap;
        xToMove = ScreenUtil.dip2px(context, 180);
        // Each new adapter replaces the shared static list with a fresh empty one.
        listV = new ArrayList<View>();
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getGroupCount() {
        return data.size();
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes every model's friend list is non-null.
        return  data.get(groupPosition).getFriends().size();
    }


    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getFriends().get(childPosition);
    }


    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }


    @Override
    public boolean hasStableIds() {
        return false;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup holder;
        if (convertView == null) {

            // Inflated with no parent; the filled holder is cached in the tag so recycled rows
            // skip these findViewById lookups.
            convertView = inflater.inflate(R.layout.explist_item_group, null);
            holder = new ViewHolderGroup();
            holder.imageView = (ImageView) convertView.findViewById(R.id.tv_item_img);
            holder.groupTitle = (TextView) convertView.findViewById(R.id.tv_item_title);
            holder.groupCount = (TextView) convertView.findViewById(R.id.tv_item_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }
        holder.groupTitle.setText(data.get(groupPosition).getOrzName());
        holder.groupCount.setText("("+data.get(groupPosition).getCount()+")");
        // Stores the group index on the icon's tag so the icon can be mapped back to its group.
        holder.imageView.setTag(groupPosition);
        return convertView;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ListView lv = (ListView) parent;
        ViewHolderChild holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.explist_item_child, null);
            holder = new ViewHolderChild();
            holder.imageView = (ImageView) convertView.findViewById(R.id.civ_head);
            holder.imageViews = (TextView) convertView.findViewById(R.id.civ_heads);
            holder.childTitle = (TextView) convertView.findViewById(R.id.tv_item_title);
            holder.childContent = (TextView) convertView.findViewById(R.id.tv_item_content);
            holder.childTime = (TextView) convertView.findViewById(R.id.tv_item_time);
            holder.addFriend = (Button) convertView.findViewById(R.id.btn_add_friend);
            holder.callFriend = (Button) convertView.findViewById(R.id.btn_call_friend);
            holder.itemView = convertView.findViewById(R.id.list_item_friends);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderChild) convertView.getTag();
        }
        FriendsModel friends =data.get(groupPosition).getFriends().get(childPosition);
        holder.childTitle.setText(friends.getName());
        // An empty title falls back to 暂无职称; a null content string would throw here.
        holder.childContent.setText(friends.getContent().length() > 0 ? friends.getContent() : "暂无职称");
        holder.childTime.setText(friends.getTime());
        holder.imageView.setTag(friends.getImage());
        holder.imageViews.setTag(friends.getImage());
        if (holder.imageView.getTag().equals(friends.getImage()) || holder.imageViews.getTag().equals(friends.getImage())) {
            // 无头像时显示带颜色背景的姓名后两字
            if (friends.getImage().length() == 0 || friends.getImage().equals("http://login.res.example/uploads/")) {

                // Both branches set both visibilities, because a recycled row may arrive showing
                // the other avatar view.
                holder.imageView.setVisibility(View.GONE);
                holder.imageViews.setVisibility(View.VISIBLE);
                String name = friends.getName();
                GradientDrawable mGroupDrawable = (GradientDrawable) holder.imageViews.getBackground();
                // Badge colour cycles through PrefsHelper.color by child position, e.g. with 5
                // colours child 7 uses index 2; the badge background must be a GradientDrawable or
                // the cast fails.
                mGroupDrawable.setColor(Color.parseColor(PrefsHelper.color[ childPosition % PrefsHelper.color.length]));
                // Keeps the last two characters, e.g. a four-character name shows its final two;
                // names of two characters or fewer are shown whole.
                if (name.length() > 2) {
                    holder.imageViews.setText(name.substring(name.length() - 2, name.length()));
                } else {
                    holder.imageViews.setText(name.substring(0, name.length()));
                }

            } else {
                holder.imageViews.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                ImageUtils.display(holder.imageView, friends.getImage(),true);

            }
        }

        // Listeners are replaced on every bind so a recycled row acts on the current final
        // groupPosition and childPosition.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FriendsDetailActivity.class);
                // The friend is looked up again by position when tapped, so it reflects data at
                // click time.
                intent.putExtra("name",data.get(groupPosition).getFriends().get(childPosition).getName());
                intent.putExtra("id",data.get(groupPosition).getFriends().get(childPosition).getId());
                context.startActivity(intent);
            }
        });
        holder.addFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast text lists the child position first, then the group position.
                Toast.makeText(context,childPosition+"==="+groupPosition+"添加好友",Toast.LENGTH_SHORT).show();
            }
        });
        holder.callFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the tapped row's positions, group first, to the callback from
                // setCallFriend.
                call.Call(groupPosition, childPosition);
            }
        });


        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setCallFriend(CallFriend call) {
        this.call = call;
    }

    /**
     * Callback the adapter uses when a row's call button is tapped.
     */
    public interface CallFriend {
        /**
         * Argument order is group then child, as in PatrolRecordAdapter.CallFriend.
         */
        void Call(int groupPosition, int childPosition);
    }

    /**
     * Filled by findViewById in getGroupView and cached in the row's tag.
     */
    public static class ViewHolderGroup {
        public TextView groupTitle;
        public TextView groupCount;
        public ImageView imageView;
    }

    /**
     * Filled by findViewById in getChildView; imageView holds the photo and imageViews the text
     * badge, and only one is visible at a time.
     */
    public static class ViewHolderChild {
        public ImageView imageView;
        public TextView imageViews;
        public TextView childTitle;
        public TextView childContent;
        public TextView childTime;
        public Button addFriend;
        public Button callFriend;
        public View itemView;
    }
}

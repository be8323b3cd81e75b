/*
 * Presents patrol records as month groups with one child row per patrol. Group rows show the
 * month; child rows show date, time range, time, address and a status whose colour and text depend
 * on whether the patrol was done. Both row kinds reuse convertView and keep a ButterKnife-bound
 * holder in its tag, and the holder's constructor fills its @Bind fields from the inflated row.
 */
package com.velmevo.xyaq.school_tongren.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.model.PatrolRecordChildModel;
import com.velmevo.xyaq.school_tongren.model.PatrolRecordGroupModel;

import java.util.List;

public class PatrolRecordAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Not copied; the adapter reads the caller's list on every call, so after changing it the list
     * view must be told with notifyDataSetChanged.
     */
    List<PatrolRecordGroupModel> data;
    private LayoutInflater inflater;
    private CallFriend call;

    public PatrolRecordAdapter(Context context, List<PatrolRecordGroupModel> data) {
        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group model's child list must be non-null; it is not checked here.
        return data.get(groupPosition).getChildModels().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getChildModels().get(childPosition);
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
            convertView = inflater.inflate(R.layout.explist_item_group_patrol, null);
            holder = new ViewHolderGroup(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }
        holder.groupTitle.setText(data.get(groupPosition).getMonth());
        // Stores the group index on the icon's tag so the icon can be traced back to its group.
        holder.imageView.setTag(groupPosition);
        return convertView;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ViewHolderChild holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.explist_item_child_patrol, null);
            // The holder constructor runs ButterKnife.bind, so all five bound ids must exist in
            // this layout or binding throws.
            holder = new ViewHolderChild(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderChild) convertView.getTag();
        }
        PatrolRecordChildModel model = data.get(groupPosition).getChildModels().get(childPosition);
        holder.childWeek.setText(model.getPatrolDate());
        holder.childContent.setText(model.getTimeRange());
        holder.childTime.setText(model.getPatrolTime());
        holder.childAddress.setText(model.getPatrolAddress());
        // Status "0" means not patrolled and gets red text with tv_patrol_not; any other value
        // gets the common_bg colour with tv_patrol_has, and a null status throws here.
        if (model.getPatrolStatus().equals("0")) {
            holder.childStatus.setTextColor(Color.RED);
            holder.childStatus.setText(R.string.tv_patrol_not);
        } else {
            // Both branches set colour and text, because a recycled row may still carry the other
            // state.
            holder.childStatus.setTextColor(ContextCompat.getColor(context,R.color.common_bg));
            holder.childStatus.setText(R.string.tv_patrol_has);
        }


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
     * Same callback shape as OrganizationalAdapter.CallFriend: group position, then child
     * position.
     */
    public interface CallFriend {
        void Call(int groupPosition, int childPosition);
    }

    /**
     * The constructor fills groupTitle and imageView from the given row view via ButterKnife.bind.
     */
    static
    public class ViewHolderGroup {
        @Bind(R.id.tv_item_title)
        public TextView groupTitle;
        @Bind(R.id.tv_item_img)
        public ImageView imageView;

        public ViewHolderGroup(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The constructor fills all five text fields from the given row view via ButterKnife.bind.
     */
    static
    public class ViewHolderChild {
        @Bind(R.id.tv_item_content)
        public TextView childContent;
        @Bind(R.id.tv_item_time)
        public TextView childTime;
        @Bind(R.id.tv_week)
        public TextView childWeek;
        @Bind(R.id.tv_item_address)
        public TextView childAddress;
        @Bind(R.id.tv_item_status)
        public TextView childStatus;

        public ViewHolderChild(View view) {
            ButterKnife.bind(this, view);
        }
    }

}

/*
 * Feeds an expandable list of monitor groups, each holding child channel entries. The constructor
 * copies each model's group name and child list into the parallel lists group and child, so index
 * i in both comes from data.get(i), and every getter reads these lists rather than data. Group and
 * child rows reuse convertView and keep a ButterKnife-bound holder in the view's tag.
 */
package com.velmevo.xyaq.school_tongren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.model.MonitorChildModel;
import com.velmevo.xyaq.school_tongren.model.MonitorNewModel;

import java.util.ArrayList;
import java.util.List;

public class MonitorExpandableAdapter extends BaseExpandableListAdapter {
    Context context; //上下文
    List<MonitorNewModel> data; //数据
    /**
     * Kept index-aligned with child; a null entry in child counts as zero children in
     * getChildrenCount and getGroupView.
     */
    List<String> group;  //分组名
    List<List<MonitorChildModel>> child; //子项

    public MonitorExpandableAdapter(Context context, List<MonitorNewModel> data) {
        this.context = context;
        this.data = data;
        group = new ArrayList<String>();
        child = new ArrayList<List<MonitorChildModel>>();
        // Later changes to data's size are not reflected in group and child; getGroupCount
        // follows group, so the getters agree with it.
        for (int i = 0; i < data.size(); i++) {
            group.add(data.get(i).getGroup_name());
            child.add(data.get(i).getList());
        }
    }


    @Override
    public int getGroupCount() {
        return group.size();
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        // A null or empty list gives 0, and an out-of-range groupPosition is caught, logged and
        // also answered with 0 instead of throwing.
        try {
            if (child.get(groupPosition) == null || child.get(groupPosition).size() == 0) {
                return 0;
            } else {
                return child.get(groupPosition).size();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }


    @Override
    public Object getGroup(int groupPosition) {
        return group.get(groupPosition);
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return child.get(groupPosition).get(childPosition);
    }


    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just childPosition, so the same id repeats in every group; hasStableIds
        // returns false.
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
            // Inflated with no parent, so layout params on the layout's root are not applied; the
            // holder stored in the tag lets a recycled row skip the view lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.explist_group_monitor, null);
            holder = new ViewHolderGroup(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }

        // The label is the name plus the child count, e.g. group "A" with 3 children shows
        // A(3个监控); a null child list counts as 0, and a null name leaves the recycled row's old
        // text.
        if (group.get(groupPosition) != null) {
            holder.groupTitle.setText(group.get(groupPosition).toString()+"("+(child.get(groupPosition)==null?0:child.get(groupPosition).size())+"个监控)");
        }

        return convertView;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.explist_item_child_monitor, null);
            holder = new ViewHolderChild(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderChild) convertView.getTag();
        }
        // A null child model skips both setText calls, so a recycled row keeps the previous item's
        // title and serial.
        if (child.get(groupPosition).get(childPosition) != null) {
            holder.tv_item_title.setText(child.get(groupPosition).get(childPosition).getChannelName());
            holder.tv_item_address.setText(child.get(groupPosition).get(childPosition).getDeviceSerial());
        }

        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    static
    public class ViewHolderGroup {
        @Bind(R.id.tv_title)
        public TextView groupTitle;

        public ViewHolderGroup(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static
    public class ViewHolderChild {
        @Bind(R.id.tv_item_title)
        public TextView tv_item_title;

        @Bind(R.id.tv_item_address)
        public TextView tv_item_address;
        public ViewHolderChild(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Feeds an expandable list with homework entries. A list of titles gives the groups, and a
 * parallel list of lists gives each group's WorkModels rows, matched by index. Group and child
 * views are inflated once and then recycled through a view holder kept in the view's tag, and the
 * generated ViewBinder classes fill those holders. Child rows show the date, creator, title and
 * icon of their item, and show a new-item tag unless the item's id is marked read in the "isRead"
 * shared preferences.
 */
package com.velmevo.xyaq.school_tongren.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.model.WorkModels;
import com.velmevo.xyaq.school_tongren.util.DateUtils;
import com.velmevo.xyaq.school_tongren.util.ImageUtils;

import java.util.List;

/**
 * Description: 作业布置
 */
public class WorkExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Used to inflate rows and to open the "isRead" preferences.
     */
    Context context;
    /**
     * 二级列表标题
     */
    List<String> group;
    /**
     * 二级列表数据
     */
    List<List<WorkModels>> child;

    /**
     * Keeps references to the given lists rather than copies, so later changes to them are read by
     * the next call; child needs an entry for every index of group.
     */
    public WorkExpandableAdapter(Context context, List<String> group,
                                 List<List<WorkModels>> child) {
        this.context = context;
        this.group = group;
        this.child = child;
    }

    /**
     * 获取二级列表标题的总数
     *
     * @return 标题的总数
     */
    @Override
    public int getGroupCount() {
        return group.size();
    }

    /**
     * 获取二级列表对应的标题下的数据总数
     *
     * @param groupPosition 标题的下标
     * @return 子数据长度长度
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // Indexes child by the group position, so a group index with no matching entry in child
        // throws IndexOutOfBoundsException.
        return child.get(groupPosition).size();
    }

    /**
     * 获取二级列表标题的实体数据 可以根据实际的项目做相应的数据转换
     *
     * @param groupPosition 标题的下标
     * @return 标题
     */
    @Override
    public Object getGroup(int groupPosition) {
        return group.get(groupPosition);
    }

    /**
     * 获取每个标题对应的子数据的实体并根据实际需求进行强转
     *
     * @param groupPosition 标题的下标
     * @param childPosition 标题所对应的子列表的下标
     * @return 子数据的实体类
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return child.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Unique only inside one group: the first child of every group gets id 0.
        return childPosition;
    }

    /**
     * @return id不稳定
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 设置标题的相关属性，也可以设置Item的点击事件
     *
     * @param groupPosition 每个标题的下标
     * @param isExpanded    是否展开（自动判断，如果显示回调的view则true,否则为false）
     * @param convertView   view的复用
     * @param parent        二级列表的父类
     * @return 要显示的view
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A null convertView means no row is offered for reuse, so a new title row is inflated and
        // its holder is stored as the tag. Otherwise the holder is read back from the tag instead
        // of looking the views up again.
        WorkExpandableAdapter.ViewHolderGroup groupHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_job_title, null);
            groupHolder = new WorkExpandableAdapter.ViewHolderGroup(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (WorkExpandableAdapter.ViewHolderGroup) convertView.getTag();
        }
        // Stores the group index on the image view so it can be read back from that view alone.
        groupHolder.imageView.setTag(groupPosition);
        if (group.size() > 0) {
            groupHolder.groupTitle.setText(group.get(groupPosition).toString());
        }
        return convertView;
    }

    /**
     * 设置子view的属性
     *
     * @param groupPosition 每个标题的下标
     * @param childPosition 该标题对应的列表的下标
     * @param isLastChild   是否是标题下最后一个Item
     * @param convertView   view的复用
     * @param parent        二级列表的父类
     * @return 要显示的view
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Uses the same recycling as getGroupView, with the list_item_job layout and a
        // ViewHolderChild.
        WorkExpandableAdapter.ViewHolderChild childHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_job, null);
            childHolder = new WorkExpandableAdapter.ViewHolderChild(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (WorkExpandableAdapter.ViewHolderChild) convertView.getTag();
        }
        if (child.size() > 0) {
            String date = child.get(groupPosition).get(childPosition).getCreate_time();
            // Shows the result of DateUtils.getDateDetail, a newline, then characters 11 to 15 of
            // create_time; for text laid out as yyyy-MM-dd HH:mm:ss that is HH:mm. A create_time
            // shorter than 16 characters makes substring throw StringIndexOutOfBoundsException.
            childHolder.childTime.setText(DateUtils.getDateDetail(date) + "\n" + date.substring(11, 16));
            childHolder.childTeacher.setText(child.get(groupPosition).get(childPosition).getCreate_user());
            childHolder.childContent.setText(child.get(groupPosition).get(childPosition).getTitle());
            String img_url = child.get(groupPosition).get(childPosition).getIcon();
            // The icon is loaded only for a non-empty URL; TextUtils.isEmpty also treats null as
            // empty.
            if (!TextUtils.isEmpty(img_url)) {
                ImageUtils.display(childHolder.childIcon, img_url);
            }
            // Read state lives in the private "isRead" preferences under "hid" plus the item's
            // hid, so hid 42 gives the key "hid42". A missing key reads as false, so items that
            // were never marked count as unread.
            SharedPreferences sp = context.getSharedPreferences("isRead", Context.MODE_PRIVATE);
            boolean isread = sp.getBoolean("hid" + child.get(groupPosition).get(childPosition).getHid(), false);
            // Both branches set the visibility because a recycled row may still carry the tag
            // state of the item it showed before.
            if (isread) {
                childHolder.childTag.setVisibility(View.GONE);
            } else {
                childHolder.childTag.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * @param groupPosition 标题的下标
     * @param childPosition 标题所对应的子数据的下标
     * @return true 子项可点击
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets clicks on child rows reach the list's child click listener.
        return true;
    }

    /**
     * Each field's type must match the view behind its id, because the generated binder casts
     * every found view to the type of its field.
     */
    public static class ViewHolderChild {
        @Bind(R.id.iv_job)
        public ImageView childIcon;
        @Bind(R.id.tv_item_content)
        public TextView childContent;
        @Bind(R.id.tv_item_time)
        public TextView childTeacher;
        @Bind(R.id.job_time)
        public TextView childTime;
        @Bind(R.id.iv_new_tag)
        public ImageView childTag;

        public ViewHolderChild(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public static class ViewHolderGroup {
        @Bind(R.id.job_title)
        public TextView groupTitle;
        @Bind(R.id.tv_item_img)
        public ImageView imageView;

        public ViewHolderGroup(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

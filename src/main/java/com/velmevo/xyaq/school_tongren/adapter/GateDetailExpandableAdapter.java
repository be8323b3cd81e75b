/*
 * Supplies an ExpandableListView with groups of gate entry and exit records. Group titles come
 * from groupls, and each group's children come from the list at the same index in ls, so the two
 * lists must line up. Group and child views reuse convertView through a tag that holds the
 * looked-up widgets. Each child row shows a time plus a background image chosen from the record's
 * state.
 */
package com.velmevo.xyaq.school_tongren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.model.GateDetailVO;

import java.util.List;

public class GateDetailExpandableAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * The outer index matches groupls. ls must hold at least as many inner lists as groupls has
	 * titles, or getChildrenCount throws for the extra groups.
	 */
	private List<List<GateDetailVO>> ls;
	private List<String> groupls;

	public GateDetailExpandableAdapter(Context context, List<List<GateDetailVO>> ls,
			List<String> groupls) {
		super();
		this.context = context;
		this.ls = ls;
		this.groupls = groupls;
	}

	@Override
	public int getGroupCount() {
		return groupls.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Counts from ls while getGroupCount counts from groupls, which is why the two lists must
		// stay parallel.
		return ls.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupls.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return ls.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in each group, so they are unique only within their group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, and positions change whenever the lists change.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolderGroup groupHolder;
		// A new row is inflated only when there is none to recycle. Otherwise the holder stored in
		// the view's tag is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_job_title, null);
			groupHolder = new ViewHolderGroup();
			groupHolder.groupTitle = (TextView) convertView
					.findViewById(R.id.job_title);
			groupHolder.imageView = (ImageView) convertView
					.findViewById(R.id.tv_item_img);
			convertView.setTag(groupHolder);
		}else{
			groupHolder = (ViewHolderGroup) convertView.getTag();
		}
		// Rewritten on every call, because a recycled view may have belonged to another group.
		groupHolder.imageView.setTag(groupPosition);// 标记Group的索引
		if (groupls.size() > 0) {

			groupHolder.groupTitle.setText(groupls.get(groupPosition)
					.toString());
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Viewholder hold;
		// Same recycling as the group view, using the child holder.
		if (convertView == null) {
			hold = new Viewholder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gatedt_child_item ,
					null);
			hold.gate_child_day = (TextView) convertView
					.findViewById(R.id.gate_child_time);
			hold.gate_child_outtime = (TextView) convertView
					.findViewById(R.id.gate_child_outtime);
			convertView.setTag(hold);
		} else {
			hold = (Viewholder) convertView.getTag();
		}
		hold.gate_child_day.setText(ls.get(groupPosition).get(childPosition).getTime());
		// States 1 and 3 draw the chu background. Every other state, such as 2, draws jin.
		if(ls.get(groupPosition).get(childPosition).getState()==1||ls.get(groupPosition).get(childPosition).getState()==3){
			hold.gate_child_outtime.setBackgroundResource(R.mipmap.chu);
		}else{
			hold.gate_child_outtime.setBackgroundResource(R.mipmap.jin);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Widgets of a group row, stored in the row's tag.
	 */
	public static class ViewHolderGroup {

		public ImageView imageView;
		private TextView groupTitle;
	}

	/**
	 * Widgets of a child row. getChildView fills gate_child_day and gate_child_outtime.
	 */
	public static class Viewholder {
		TextView gate_child_day;
		TextView gate_child_intime;
		TextView gate_child_outtime;
	}
}

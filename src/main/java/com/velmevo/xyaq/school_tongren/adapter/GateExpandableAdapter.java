/*
 * Supplies an ExpandableListView with groups of daily gate records, each child showing a day with
 * its entry and exit times. Group titles and child lists are parallel lists indexed by group
 * position. Rows are recycled through holders whose fields ButterKnife fills from the inflated
 * view. An empty time string is shown as a placeholder, so every row keeps the same shape.
 */
package com.velmevo.xyaq.school_tongren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.model.GateModel;

import java.util.List;

public class GateExpandableAdapter extends BaseExpandableListAdapter {
	private Context context;
	/**
	 * The inner list at index i holds the children of the group titled groupls.get(i).
	 */
	private List<List<GateModel>> ls;
	private List<String> groupls;

	public GateExpandableAdapter(Context context, List<List<GateModel>> ls,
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
		// Throws if ls has fewer inner lists than groupls has titles.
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
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolderGroup groupHolder;
		// The holder is created and bound once per inflated row. Recycled rows reuse the holder
		// from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_job_title, null);
			//ButterKnife绑定
			groupHolder = new ViewHolderGroup(convertView);
			convertView.setTag(groupHolder);
		}else{
			groupHolder = (ViewHolderGroup) convertView.getTag();
		}
		// Rewritten on every call, because a recycled view may have shown another group.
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
		ViewHolderChild hold;
		// Child rows follow the same pattern: bind once on inflation, then read the holder from
		// the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gate_child_item ,
					null);
			hold=new ViewHolderChild(convertView);
			convertView.setTag(hold);
		} else {
			hold = (ViewHolderChild) convertView.getTag();
		}
		hold.gate_child_day.setText(ls.get(groupPosition).get(childPosition)
				.getDay_show());
		// An empty entry time is shown as "--:--". For example, "08:05" becomes "08:05\t进" and ""
		// becomes "--:--\t进". A null time throws on length.
		hold.gate_child_intime.setText((ls.get(groupPosition)
				.get(childPosition).getIntime().length() > 0 ? 
						ls.get(groupPosition).get(childPosition).getIntime()
						: "--:--")
						+ "\t进");
		// The exit time follows the same rule, with the 出 suffix.
		hold.gate_child_outtime.setText((ls.get(groupPosition)
				.get(childPosition).getOuttime().length() > 0 ?
						ls.get(groupPosition).get(childPosition).getOuttime()
						: "--:--")
						+ "\t出");
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Fields are public so ButterKnife's binder can assign them directly.
	 */
	public static class ViewHolderGroup {

		@Bind(R.id.tv_item_img)
		public
		ImageView imageView;
		@Bind(R.id.job_title)
		public
		TextView groupTitle;

		/**
		 * Fills both fields from the given row view. A missing id fails here.
		 */
		public ViewHolderGroup(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Holds the day, entry and exit labels of a child row, each filled by ButterKnife in the
	 * constructor.
	 */
	public static class ViewHolderChild {
		@Bind(R.id.gate_child_day)
		public TextView gate_child_day;
		@Bind(R.id.gate_child_intime)
		public TextView gate_child_intime;
		@Bind(R.id.gate_child_outtime)
		public TextView gate_child_outtime;

		public ViewHolderChild(View view) {
			ButterKnife.bind(this, view);
		}
	}

}

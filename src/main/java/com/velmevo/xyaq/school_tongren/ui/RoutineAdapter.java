/*
 * Adapter for an ExpandableListView of routines. lstring holds one title per group, and pdatals
 * holds the RoutineVO items for the group at the same index, so pdatals needs an entry for every
 * group index. Group rows show the title with an arrow image chosen by isExpanded. Child rows show
 * the item title with its formatted play time, the content, the begin time and a label from
 * status. Every row is inflated fresh, and the view fields hold only the last row built.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.model.RoutineVO;
import com.velmevo.xyaq.school_tongren.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

class RoutineAdapter extends BaseExpandableListAdapter {
	// 父列表-内容存放集合
	private List<String> lstring;
	// 子列表-内容存放集合
	private List<ArrayList<RoutineVO>> pdatals;
	private Context context;
	/**
	 * getGroupView and getChildView reassign these fields on every call, so at any moment they
	 * point at the most recently built row.
	 */
	private ImageView schoolItemImg;
	private TextView schoolItemTv;
	private ImageView zhankai;
	private TextView rou_title;
	private TextView rou_content;
	private TextView rou_time;
	private TextView rou_isrun;
	private ImageView ivStart;

	public RoutineAdapter(List<String> lstring, List<ArrayList<RoutineVO>> pdatals, Context context) {
		this.lstring = lstring;
		this.pdatals = pdatals;
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		return lstring.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return pdatals.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return lstring.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return pdatals.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every group and child reports id 0, which goes together with hasStableIds returning
		// false.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	// groupView 参照school_item2布局
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// convertView is ignored: a new school_item2 row is inflated on each call, with no parent.
		View view = LayoutInflater.from(context).inflate(R.layout.school_item2, null);
		schoolItemImg = (ImageView) view.findViewById(R.id.school_item_img);
		schoolItemImg.setVisibility(View.GONE);
		schoolItemTv = (TextView) view.findViewById(R.id.school_item_tv);
		schoolItemTv.setText(lstring.get(groupPosition));
		zhankai = (ImageView) view.findViewById(R.id.zhankai);
		// The arrow switches between zhankai2 when the group is expanded and zhankai1 when it is
		// collapsed.
		if (isExpanded) {
			zhankai.setImageResource(R.drawable.zhankai2);
		} else {
			zhankai.setImageResource(R.drawable.zhankai1);
		}
		return view;
	}

	// ChildView 参照 routine_ls_item布局
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.routine_ls_item, null);
		rou_title = (TextView) view.findViewById(R.id.rou_title);
		rou_content = (TextView) view.findViewById(R.id.rou_content);
		rou_time = (TextView) view.findViewById(R.id.rou_time);
		rou_isrun = (TextView) view.findViewById(R.id.rou_isrun);
		// play_time is parsed with Integer.valueOf, which throws NumberFormatException on a
		// non-numeric value. The result is passed to DateUtils.secToTime and wrapped in 【】 after
		// the title.
		rou_title.setText(pdatals.get(groupPosition).get(childPosition).getTitle() + "【"
				+ DateUtils.secToTime(
						Integer.valueOf(pdatals.get(groupPosition).get(childPosition).getPlay_time()).intValue())
				+ "】");
		rou_content.setText(pdatals.get(groupPosition).get(childPosition).getVoice_item());
		rou_time.setText(pdatals.get(groupPosition).get(childPosition).getBegin_time());
		// Status "0" shows "已禁用" and "1" shows "已启用". Any other value leaves rou_isrun's text as
		// the inflated layout set it.
		if (pdatals.get(groupPosition).get(childPosition).getStatus().equals("0")) {
			rou_isrun.setText("已禁用");
		} else if (pdatals.get(groupPosition).get(childPosition).getStatus().equals("1")) {
			rou_isrun.setText("已启用");
		}
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}

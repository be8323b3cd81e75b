/*
 * Feeds an ExpandableListView from two parallel lists: group titles and, for each group, a list of
 * RoutineVO rows, where position i in one list matches position i in the other. The adapter keeps
 * the caller's list objects, so the caller refills them in place and then calls
 * notifyDataSetChanged. Group rows show the title and an expand icon that follows the expanded
 * state. Child rows show a routine's title, voice item, start time and play time.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.model.RoutineVO;

import java.util.ArrayList;
import java.util.List;

class RoutineAdapter extends BaseExpandableListAdapter {

    /**
     * Group titles, whose size is the group count; stored by reference, so the owner's changes
     * appear after notifyDataSetChanged.
     */
    private List<String> lstring;
    /**
     * Child rows indexed by group position; must have at least as many entries as the title list,
     * or getChildrenCount and getChild go out of range.
     */
    private List<ArrayList<RoutineVO>> pdatals;
    private Context context;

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
        // Group and child IDs are all 0, and hasStableIds returns false, so the list does not
        // treat these IDs as identities.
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

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call rather than reusing convertView; the row's image
        // is then hidden so only the title and the expand icon show.
        convertView = LayoutInflater.from(context).inflate(R.layout.school_item2, null);

        school_item_img2 = (ImageView) convertView.findViewById(R.id.school_item_img);
        school_item_img2.setVisibility(View.GONE);
        school_item_tv2 = (TextView) convertView.findViewById(R.id.school_item_tv);
        school_item_tv2.setText(lstring.get(groupPosition));
        zhankai = (ImageView) convertView.findViewById(R.id.zhankai);

        // The icon is chosen from isExpanded each time the row is rebuilt, so it flips when the
        // group opens or closes.
        if (isExpanded) {
            zhankai.setImageResource(R.drawable.zhankai2);
        } else {
            zhankai.setImageResource(R.drawable.zhankai1);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(R.layout.routine_ls_item, null);
        rou_title = (TextView) convertView.findViewById(R.id.rou_title);
        rou_content = (TextView) convertView.findViewById(R.id.rou_content);
        rou_time = (TextView) convertView.findViewById(R.id.rou_time);
        rou_isrun = (TextView) convertView.findViewById(R.id.rou_isrun);



        rou_title.setText(pdatals.get(groupPosition).get(childPosition).getTitle());
        rou_content.setText(pdatals.get(groupPosition).get(childPosition).getVoice_item());
        rou_time.setText(pdatals.get(groupPosition).get(childPosition).getBegin_time());
        // Play time is shown as the raw string with the seconds unit appended.
        rou_isrun.setText(pdatals.get(groupPosition).get(childPosition).getPlay_time()+"秒");

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Views from whichever row was built last; each getGroupView or getChildView call overwrites
     * them.
     */
    private ImageView ivStart;
    private TextView school_item_tv2;
    private ImageView school_item_img2;
    private ImageView zhankai;
    private TextView rou_title;
    private TextView rou_content;
    private TextView rou_time;
    private TextView rou_isrun;
}

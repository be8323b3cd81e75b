/*
 * Feeds an expandable list of summary records, where each RecordModel is one group row and its
 * child data, when present, become the rows beneath it. Group rows show a title, a count and an
 * arrow that follows the expanded state. They also show a section header label, but only on the
 * first group of each type in list order. Child rows show a day, text derived from that day by
 * DateUtils, and a count. Because the header lookup finds the first match by scanning, groups of
 * one type share a single header only when they sit next to each other.
 */
package com.velmevo.xyaq.school_tongren.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.model.RecordModel;
import com.velmevo.xyaq.school_tongren.util.DateUtils;

import java.util.List;

public class RecordAdapter extends BaseExpandableListAdapter {
	
    List<RecordModel> data;
    private Context context;
    private LayoutInflater inflater;
    
    public RecordAdapter(Context context, List<RecordModel> data){
        this.data = data;
		this.context=context;
		this.inflater= LayoutInflater.from(context);
    }
    public int getGroupCount() {
        return data.size();
    }

    public int getChildrenCount(int i) {
        // A group with null child data reports zero children, so it has nothing to expand.
        return null==data.get(i).getChildData()?0:data.get(i).getChildData().size();
    }

    public Object getGroup(int i) {
        return data.get(i);
    }

    public Object getChild(int i, int i1) {
        return data.get(i).getChildData().get(i1);
    }

    public long getGroupId(int i) {
        // Ids are plain indexes and hasStableIds is false, so an id names a position rather than a
        // record.
        return i;
    }

    public long getChildId(int i, int i1) {
        return i1;
    }

    public boolean hasStableIds() {
        return false;
    }

    @SuppressLint("InflateParams")
	public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        ViewHolderGroup holder;
		// A recycled row carries its ViewHolderGroup in the view tag, so findViewById runs only
		// when a row is first inflated.
		if (view == null) {    
		    view =  inflater.inflate(R.layout.list_item_group, null);			
			holder = new ViewHolderGroup();
			holder.groupType=(TextView) view.findViewById(R.id.tv_type);
			holder.groupTitle=(TextView)view.findViewById(R.id.tv_title_group);
			holder.groupCount=(TextView)view.findViewById(R.id.tv_count);
			holder.groupImage=(ImageView)view.findViewById(R.id.iv_right);
		    view.setTag(holder);
		}else {    
			holder = (ViewHolderGroup)view.getTag();
		}
		holder.groupTitle.setText(data.get(i).getTitle());
		holder.groupCount.setText(data.get(i).getCountGroup()+"次");
		holder.groupImage.setTag(i);
		int tag = data.get(i).getType();
		
		// only the first group of each type shows the section header
		if(i==getPositionForSection(tag)){
			holder.groupType.setVisibility(View.VISIBLE);
			if(tag==1){
				holder.groupType.setText("巡查月度汇总");
			}else if(tag==2){
				holder.groupType.setText("日任务月度汇总");
			}else if(tag==3){
				holder.groupType.setText("周任务月度汇总");
			}else{
				holder.groupType.setText("月任务月度汇总");
			}
		}else{
			holder.groupType.setVisibility(View.GONE);
		}
		if(data.get(i).getChildData()==null){
			// INVISIBLE keeps the arrow's space in the layout, while GONE would remove it.
			holder.groupImage.setVisibility(View.INVISIBLE);
		}else{
			holder.groupImage.setVisibility(View.VISIBLE);
			// b is the expanded flag: a down arrow when expanded, a right arrow when collapsed.
			if(b){
				holder.groupImage.setImageResource(R.mipmap.ic_arrow_down);
			}else{
				holder.groupImage.setImageResource(R.mipmap.ic_arrow_right);
			}
		}
	    return view;
	}

    @SuppressLint("InflateParams")
	public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
    	ViewHolderChild holder;
		if (view == null) {    
			view =  inflater.inflate(R.layout.list_item_child, null);
			holder = new ViewHolderChild();
			holder.childCount=(TextView) view.findViewById(R.id.tv_count_child);
			holder.childTime=(TextView) view.findViewById(R.id.tv_day);
			view.setTag(holder);
		}else {    
			holder = (ViewHolderChild)view.getTag();
		}
	    // Reads child data with no null check, since getChildrenCount reports children only for
	    // non-null lists.
	    RecordModel.ChildData model=data.get(i).getChildData().get(i1);
	    String dateTime= DateUtils.getDayWeeks(model.getDay());
	    holder.childTime.setText( model.getDay()+"  ("+dateTime+")");
	    holder.childCount.setText(model.getNum()+"次");
	    return view;
	}

    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * Returns the first group index whose type equals sectionIndex, or -1 when none matches. It
     * runs once for every bound group row, so each bind costs a pass over the groups.
     */
    public int getPositionForSection(int sectionIndex) {  
        int i = 0;  
        for (; i < getGroupCount(); i++) { 
        	RecordModel recordModel=data.get(i);
            int sortStr = recordModel.getType(); 
            if (sortStr == sectionIndex) {  
                return i;  
            }  
        }  
  
        return -1;  
    }  

	public static class ViewHolderGroup {
		public TextView groupTitle;
		public TextView groupCount;
		public ImageView groupImage;
		public TextView groupType;
	}

	public static class ViewHolderChild {
		public TextView childCount;
		public TextView childTime;
	}
}

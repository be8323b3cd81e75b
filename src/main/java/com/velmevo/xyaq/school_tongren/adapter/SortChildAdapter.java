/*
 * Lists SortModel names as checkable rows, with at most one row checked. The checked row is the
 * index stored in pos, set by setSelectedPosition and read back by getPos. A pos of -1 checks
 * nothing. Neither setDatas nor setSelectedPosition refreshes the list, so the caller must redraw
 * it afterwards.
 */
package com.velmevo.xyaq.school_tongren.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.model.SortModel;
import com.velmevo.xyaq.school_tongren.view.doubleGrid.view.FilterCheckedTextView;

import java.util.List;

public class SortChildAdapter extends BaseAdapter {
	
    List<SortModel> sort = null;
    /**
     * -1 means no row is selected, so every row starts unchecked.
     */
    int pos=-1;
    private Context context;
    LayoutInflater inflater;
    
    public SortChildAdapter(Context context){
		this.context=context;
		this.inflater= LayoutInflater.from(context);
    }
    public void setDatas(List<SortModel> sort){
    	this.sort=sort;
    }
	public int getCount() {
		// A list that has not been set yet counts as empty.
		return null == sort ? 0 : sort.size();
	}

	public Object getItem(int position) {
		return sort.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent){
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.holder_item, null);
			holder.tv_item_filter=(FilterCheckedTextView)convertView.findViewById(R.id.tv_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the checked state, so a recycled row never keeps the state of the row
		// it showed before.
		if(pos==position){
			holder.tv_item_filter.setChecked(true);
		}else{
			holder.tv_item_filter.setChecked(false);
		}
		holder.tv_item_filter.setText(sort.get(position).getName());
		return convertView;
	}
	
	/**
	 * Takes effect only when rows are next drawn by getView.
	 */
	public void setSelectedPosition(int pos){    
	     this.pos = pos;  
	}

	 public class ViewHolder {
		FilterCheckedTextView tv_item_filter;
	 }

	 public int getPos() {
		return pos;
	}

}

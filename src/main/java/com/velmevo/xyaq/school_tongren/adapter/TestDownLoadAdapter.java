/*
 * Shows a list of ProjectInfo resources with name, content and upload time. Each row shows either
 * an "open" control or a "download" control, depending on the item's state. Clicks that reach this
 * adapter as a View.OnClickListener are passed to the Callback given in the constructor. refresh
 * swaps the whole list and redraws it.
 */
package com.velmevo.xyaq.school_tongren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.model.ProjectInfo;

import java.util.List;

public class TestDownLoadAdapter extends BaseAdapter implements View.OnClickListener {

	private List<ProjectInfo> data;
	private LayoutInflater mInflater;
	private Context context;
	private ListView listview;
	// 上次点击的item的postion
	private int mLastPosition;
	// 上次点击的item
	private View mLastView;
	// 上次点击item的参数
	private int mLastVisibility;
	private Callback callback;

	public TestDownLoadAdapter(Context context, List<ProjectInfo> data,
			ListView listview, Callback callback) {
		this.context = context;
		this.data = data;
		this.listview = listview;
		mLastPosition = -1;
		this.callback = callback;
	}

	/**
	 * Replaces the list reference instead of merging, then redraws every row.
	 */
	public void refresh(List<ProjectInfo> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ProjectInfo info = data.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			// The inflater is obtained here each time a new row is inflated, so it is never null
			// when used.
			mInflater = LayoutInflater.from(context);
			convertView = mInflater.inflate(R.layout.list_item_resources, null);
			holder.resouceName = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.resouceContent = (TextView) convertView
					.findViewById(R.id.tv_memory);
			holder.resouceTime = (TextView) convertView
					.findViewById(R.id.tv_time);
			holder.startDownload = (TextView) convertView
					.findViewById(R.id.ib_download);
			holder.pauseDownload= (TextView) convertView
					.findViewById(R.id.btn_pause);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.resouceName.setText(info.getProjectName());
		holder.resouceContent.setText(info.getProjectContent());
		holder.resouceTime.setText(info.getProjectUploadTime());
		// State 1 shows only the pause view, labelled to open. Every other state shows only the
		// download view. Both branches set both visibilities, so recycled rows stay correct.
		if (info.getState() == 1) {
			holder.pauseDownload.setVisibility(View.VISIBLE);
			holder.startDownload.setVisibility(View.GONE);
			holder.pauseDownload.setText("打开");
		} else {
			holder.startDownload.setText("下载");
			holder.pauseDownload.setVisibility(View.GONE);
			holder.startDownload.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		public TextView resouceName;
		public TextView resouceContent;
		public TextView resouceTime;
		public TextView startDownload;
		public TextView download;
		public TextView pauseDownload;
	}

	@Override
	public void onClick(View view) {
		// Passes the clicked view straight to the callback, so callback must be non-null.
		callback.onclick(view);
	}
	
	public static interface Callback{
		public void onclick(View view);
	}

}

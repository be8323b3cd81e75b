/*
 * Shows emergency plan rows, each with a title, the chief and deputy commander names, a status
 * marker and an icon picked from the plan type. getView inflates a new row on every call and does
 * not reuse convertView. It then reads every value from the EmeVO at that position.
 */
package com.velmevo.xyaq.school_tongren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.model.EmeVO;

import java.util.ArrayList;
import java.util.List;

public class EmeAdapter extends BaseAdapter{

	/**
	 * Replaced by the constructor argument, so the adapter reads the caller's list rather than a
	 * copy.
	 */
	private List<EmeVO> list=new ArrayList<EmeVO>();
	/**
	 * The row widgets are adapter fields that are overwritten on each getView call. After a call
	 * they point only at the most recently built row.
	 */
	private ImageView eme_item_img, eme_item_next, eme_item_img1;
	private TextView eme_item_tv1, eme_item_tv2, eme_item_tv3;
	private Context context;

	public EmeAdapter(List<EmeVO> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated without a parent, so layout parameters on the item layout's root are not
		// applied.
		View view = LayoutInflater.from(context).inflate(
				R.layout.activity_emergency_item, null);
		eme_item_tv1 = (TextView) view.findViewById(R.id.eme_item_tv1);
		eme_item_tv2 = (TextView) view.findViewById(R.id.eme_item_tv2);
		eme_item_tv3 = (TextView) view.findViewById(R.id.eme_item_tv3);
		eme_item_img = (ImageView) view.findViewById(R.id.eme_item_img);
		eme_item_next = (ImageView) view.findViewById(R.id.eme_item_next);
		eme_item_img1 = (ImageView) view.findViewById(R.id.eme_item_img1);

		eme_item_tv1.setText(list.get(position).getTitle());
		eme_item_tv2.setText("总指挥:" + list.get(position).getName());
		eme_item_tv3.setText("副指挥:" + list.get(position).getVice_direct_name());
		// Status 1 hides the second image. Any other status, including 0, shows it.
		if(list.get(position).getStatus()==1){
			eme_item_img1.setVisibility(View.GONE);
		}else{
			eme_item_img1.setVisibility(View.VISIBLE);
		}
		// Plan types 1 to 9 each pick a dedicated icon; for example, type 2 gives icon_huozai_eme.
		switch (list.get(position).getPlan_type()) {
		case 1:
			eme_item_img.setImageResource(R.mipmap.icon_dizheng_eme);
			break;
		case 2:
			eme_item_img.setImageResource(R.mipmap.icon_huozai_eme);
			break;
		case 3:
			eme_item_img.setImageResource(R.mipmap.icon_chuanran_eme);
			break;
		case 4:
			eme_item_img.setImageResource(R.mipmap.icon_zhongdu_eme);
			break;
		case 5:
			eme_item_img.setImageResource(R.mipmap.icon_caita_eme);
			break;
		case 6:
			eme_item_img.setImageResource(R.mipmap.icon_fankong_eme);
			break;
		case 7:
			eme_item_img.setImageResource(R.mipmap.icon_tianqi_eme);
			break;
		case 8:
			eme_item_img.setImageResource(R.mipmap.icon_tufa_eme);
			break;
		case 9:
			eme_item_img.setImageResource(R.mipmap.icon_fangxun_eme);
			break;
		// Types outside 1 to 9 fall back to the generic icon.
		default:
			eme_item_img.setImageResource(R.mipmap.icon_else_eme);
			break;
		}
		return view;
	}

}

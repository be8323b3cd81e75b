package com.velmevo.xyaq.school_tongren.fragment;

import android.content.Context;
import android.view.View;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.model.SchoolVO;

import java.util.List;

/**
 * The older programme list (SchoolFragment): one row per file, its title, and the play mark shown
 * while the device plays it (isplay 1). The list is held by reference; callers notify after
 * changing it.
 */
class SchoolAdapter extends CommonAdapter<SchoolVO> {

    public SchoolAdapter(Context context, List<SchoolVO> ls) {
        super(context, ls, R.layout.school_item);
    }

    @Override
    public void convert(MyViewHolder holder, SchoolVO item) {
        holder.setText(R.id.school_item_tv, item.getName());
        // isplay 1 shows the play mark. Any other value hides it with GONE, so it keeps no space.
        holder.getView(R.id.school_item_img2).setVisibility(item.getIsplay() == 1 ? View.VISIBLE : View.GONE);
    }
}

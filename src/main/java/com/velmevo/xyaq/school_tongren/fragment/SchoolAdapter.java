package com.velmevo.xyaq.school_tongren.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.model.SchoolVO;

import java.util.List;

/**
 * The older programme list (SchoolFragment): one row per file, its title, and the play mark shown
 * while the device plays it (isplay 1). The list is held by reference; callers notify after
 * changing it.
 */
class SchoolAdapter extends BaseAdapter {
    private Context context;
    private List<SchoolVO> ls;

    public SchoolAdapter(Context context, List<SchoolVO> ls) {
        this.context = context;
        this.ls = ls;
    }

    @Override
    public int getCount() {
        return ls.size();
    }

    @Override
    public Object getItem(int i) {
        return ls.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.school_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.school_item_tv)).setText(ls.get(i).getName());
        view.findViewById(R.id.school_item_img2).setVisibility(ls.get(i).getIsplay() == 1 ? View.VISIBLE : View.GONE);
        return view;
    }
}

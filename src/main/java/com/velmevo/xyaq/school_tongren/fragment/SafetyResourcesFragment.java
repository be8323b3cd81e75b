/*
 * Shows NewsModel rows, each with a title, a time, and content text in the tv_memory field, plus a
 * download button that only shows a toast. newInstance places an optional string argument in the
 * fragment's arguments, and initView reads it back into mArgument.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.adapter.CommonAdapter;
import com.velmevo.xyaq.school_tongren.adapter.MyViewHolder;
import com.velmevo.xyaq.school_tongren.base.BaseFragment;
import com.velmevo.xyaq.school_tongren.model.NewsModel;

/**
 * 安全资源
 */
public class SafetyResourcesFragment extends BaseFragment {
    @Bind(R.id.base_listview)
    ListView listView;
    /**
     * This is null when the fragment has no arguments or the ARGUMENT key is absent.
     */
    private String mArgument;
    public static final String ARGUMENT = "argument";
    public SafetyResourcesFragment() {
       super(R.layout.base_listview);
    }

    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();

        if (bundle != null) {
            mArgument = bundle.getString(ARGUMENT);
        }
        // No data list is passed when the adapter is created.
        listView.setAdapter(new CommonAdapter<NewsModel>(mContext,null,R.layout.list_item_resources) {
            @Override
            public void convert(MyViewHolder holder, NewsModel s) {
                holder.setText(R.id.tv_title,s.getTitle())
                        .setText(R.id.tv_time,s.getTime())
                        .setText(R.id.tv_memory,s.getContent())
                ;
                // convert runs each time a row is bound, so a reused row view gets a fresh
                // listener that replaces the old one.
                holder.getView(R.id.ib_download).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toast("下载");
                    }
                });
            }
        });
    }

    @Override
    protected int getTitleName() {
        return 0;
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Use this instead of the constructor so that initView finds the argument in getArguments().
     */
    public static SafetyResourcesFragment newInstance(String argument) {
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT,argument);
        SafetyResourcesFragment contentFragment = new SafetyResourcesFragment();
        contentFragment.setArguments(bundle);
        return contentFragment;
    }
}

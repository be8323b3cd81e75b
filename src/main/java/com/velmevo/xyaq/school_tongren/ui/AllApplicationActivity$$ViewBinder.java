/*
 * Looks up each of the six views an AllApplicationActivity layout must contain, stores them in the
 * activity's fields, and clears those fields again on unbind. For each id, bind first finds the
 * view in source, failing with the quoted field description if it is absent. It then casts the
 * view to the type of the field it is assigned to.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.DragGridView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class AllApplicationActivity$$ViewBinder<T extends AllApplicationActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // One local is reused for every lookup; each find is followed at once by the cast and the
        // assignment for the same id.
        View view;
        view = finder.findRequiredView(source, R.id.grid_view_my, "field 'mDragGridView'");
        target.mDragGridView = finder.castView(view, R.id.grid_view_my, "field 'mDragGridView'");
        view = finder.findRequiredView(source, R.id.gv_iamge, "field 'gv_iamge'");
        target.gv_iamge = finder.castView(view, R.id.gv_iamge, "field 'gv_iamge'");
        view = finder.findRequiredView(source, R.id.tv_bianji, "field 'mBianji'");
        target.mBianji = finder.castView(view, R.id.tv_bianji, "field 'mBianji'");
        view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
        target.tv = finder.castView(view, R.id.tv, "field 'tv'");
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
        target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
        view = finder.findRequiredView(source, R.id.recyclerView_app, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView_app, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        // Every bound field is set back to null, so the target holds no view references after this
        // call and must not use these fields until bound again.
        target.mDragGridView = null;
        target.gv_iamge = null;
        target.mBianji = null;
        target.tv = null;
        target.mTitleBarView = null;
        target.recyclerView = null;
    }
}

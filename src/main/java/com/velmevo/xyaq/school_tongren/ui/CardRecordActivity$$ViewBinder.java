/*
 * Connects CardRecordActivity's five view fields to the views in its layout and releases them
 * again. bind looks each view up by id in the given source, casts it to the field's type and
 * stores it on the target. unbind sets the same five fields back to null, so the activity's code
 * sees null in them until bind has run again.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.MyListView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.velmevo.xyaq.school_tongren.view.pullableview.PullToRefreshLayout;

public class CardRecordActivity$$ViewBinder<T extends CardRecordActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required: the text after the id names the field in the error raised when
        // the view is missing or has the wrong type.
        view = (View) finder.findRequiredView(source, R.id.base_listview, "field 'listView'");
        target.listView = (MyListView) finder.castView(view, R.id.base_listview, "field 'listView'");
        view = (View) finder.findRequiredView(source, R.id.refresh_view, "field 'layout'");
        target.layout = (PullToRefreshLayout) finder.castView(view, R.id.refresh_view, "field 'layout'");
        view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
        target.mTitleBarView = (TitleBarView) finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
        view = (View) finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
        target.loadingView = (LoadingView) finder.castView(view, R.id.loading_view, "field 'loadingView'");
        view = (View) finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.emptyView = (EmptyView) finder.castView(view, R.id.empty_view, "field 'emptyView'");
    }

    @Override
    public void unbind(T target) {
        // Dropping every reference here leaves the target holding no view from the layout once it
        // is unbound.
        target.listView = null;
        target.layout = null;
        target.mTitleBarView = null;
        target.loadingView = null;
        target.emptyView = null;
    }
}

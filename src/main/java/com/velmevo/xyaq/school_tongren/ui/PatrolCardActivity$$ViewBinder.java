/*
 * Connects the views of PatrolCardActivity to its fields by id: the title bar, the loading and
 * empty placeholders, and the record list. Each view is cast to its field type.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;

public class PatrolCardActivity$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.ui.PatrolCardActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
        target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
        view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
        target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
        view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
        view = finder.findRequiredView(source, R.id.base_listview, "field 'listView'");
        target.listView = finder.castView(view, R.id.base_listview, "field 'listView'");
    }

    /**
     * Clears all four view fields, so the activity holds no references to views after unbind.
     */
    @Override
    public void unbind(T target) {
        target.mTitleBarView = null;
        target.loadingView = null;
        target.emptyView = null;
        target.listView = null;
    }
}

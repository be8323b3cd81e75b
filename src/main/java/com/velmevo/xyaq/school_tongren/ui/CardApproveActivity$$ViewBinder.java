/*
 * Binds the five view fields of a CardApproveActivity to views found by id in the given source,
 * and clears them again on unbind. Each field is first fetched as a required view and then cast to
 * the field's declared type.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

/**
 * The type parameter lets one binder serve CardApproveActivity and its subclasses. It writes the
 * package-private fields directly.
 */
public class CardApproveActivity$$ViewBinder<T extends CardApproveActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when an id is absent, so the layout must contain all five ids.
        // The quoted text names the field in that failure's message.
        view = finder.findRequiredView(source, R.id.base_listview, "field 'listView'");
        target.listView = finder.castView(view, R.id.base_listview, "field 'listView'");
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
        target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
        view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
        target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
        view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
        // The tv_day id fills the field tv_date; the id and the field name need not match.
        view = finder.findRequiredView(source, R.id.tv_day, "field 'tv_date'");
        target.tv_date = finder.castView(view, R.id.tv_day, "field 'tv_date'");
    }

    /**
     * Nulls every field that bind set, so the activity no longer holds these views after
     * unbinding.
     */
    @Override
    public void unbind(T target) {
        target.listView = null;
        target.mTitleBarView = null;
        target.loadingView = null;
        target.emptyView = null;
        target.tv_date = null;
    }
}

/*
 * Connects the activity's view fields to the views of its layout by resource id, following the
 * ButterKnife view-binder pattern. bind looks up each required view in the source, casts it to the
 * field's type and assigns it directly to the target. unbind sets the same nine fields back to
 * null.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.MyListView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.velmevo.xyaq.school_tongren.view.pullableview.PullToRefreshLayout;

/**
 * Typed over subclasses of DangerManageActivity so the binder also works for a subclass. The
 * target's fields are assigned directly, so they must not be private.
 */
public class DangerManageActivity$$ViewBinder<T extends DangerManageActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is missing from the
        // layout, so a mismatch shows up at bind time rather than as a later null. castView then
        // checks the view's type under the same description.
        view = (View) finder.findRequiredView(source, R.id.base_listview, "field 'lv'");
        target.lv = (MyListView) finder.castView(view, R.id.base_listview, "field 'lv'");
        view = (View) finder.findRequiredView(source, R.id.refresh_view, "field 'layout'");
        target.layout = (PullToRefreshLayout) finder.castView(view, R.id.refresh_view, "field 'layout'");
        view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
        target.mTitleBarView = (TitleBarView) finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
        view = (View) finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
        target.loadingView = (LoadingView) finder.castView(view, R.id.loading_view, "field 'loadingView'");
        view = (View) finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.emptyView = (EmptyView) finder.castView(view, R.id.empty_view, "field 'emptyView'");
        // The four tab fields map to ids rb_call and rb_cal2 to rb_cal4. The activity's onClick
        // switches on these same ids to select the tab.
        view = (View) finder.findRequiredView(source, R.id.rb_call, "field 'tv1'");
        target.tv1 = (TextView) finder.castView(view, R.id.rb_call, "field 'tv1'");
        view = (View) finder.findRequiredView(source, R.id.rb_cal2, "field 'tv2'");
        target.tv2 = (TextView) finder.castView(view, R.id.rb_cal2, "field 'tv2'");
        view = (View) finder.findRequiredView(source, R.id.rb_cal3, "field 'tv3'");
        target.tv3 = (TextView) finder.castView(view, R.id.rb_cal3, "field 'tv3'");
        view = (View) finder.findRequiredView(source, R.id.rb_cal4, "field 'tv4'");
        target.tv4 = (TextView) finder.castView(view, R.id.rb_cal4, "field 'tv4'");
    }

    /**
     * After this the activity's view fields are null, so the activity must not touch them again
     * until bind runs.
     */
    @Override public void unbind(T target) {
        target.lv = null;
        target.layout = null;
        target.mTitleBarView = null;
        target.loadingView = null;
        target.emptyView = null;
        target.tv1 = null;
        target.tv2 = null;
        target.tv3 = null;
        target.tv4 = null;
    }
}

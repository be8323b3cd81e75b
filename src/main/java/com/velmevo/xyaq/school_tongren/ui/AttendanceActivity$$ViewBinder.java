/*
 * Copies seven views from an inflated layout into matching fields of an AttendanceActivity, and
 * clears them again. bind looks up each id and casts the view to the field's declared type. unbind
 * sets exactly the same fields back to null, so it mirrors bind field for field.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;

public class AttendanceActivity$$ViewBinder<T extends AttendanceActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Each lookup goes through findRequiredView, so a layout without one of these ids fails at
     * bind time. The failure message names the field, for example "field 'iv_detail'", instead of
     * leaving a null field behind.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_detail, "field 'iv_detail'");
        target.iv_detail = finder.castView(view, R.id.iv_detail, "field 'iv_detail'");
        view = finder.findRequiredView(source, R.id.textView12, "field 'textView12'");
        target.textView12 = finder.castView(view, R.id.textView12, "field 'textView12'");
        view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
        target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
        view = finder.findRequiredView(source, R.id.base_listview, "field 'listView'");
        target.listView = finder.castView(view, R.id.base_listview, "field 'listView'");
        view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
        target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
        view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'iv_back'");
        target.iv_back = finder.castView(view, R.id.iv_back, "field 'iv_back'");
    }

    /**
     * Call this when the target's views go away, so the activity no longer holds references to
     * them.
     */
    @Override
    public void unbind(T target) {
        target.iv_detail = null;
        target.textView12 = null;
        target.tv_date = null;
        target.listView = null;
        target.loadingView = null;
        target.emptyView = null;
        target.iv_back = null;
    }
}

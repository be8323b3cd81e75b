/*
 * Attaches each view field of an AlarmVideoActivity to its view in the layout, and detaches them
 * again. bind looks up every id in source through the ButterKnife Finder, casts the view to the
 * field's type and stores it on target. unbind sets the same eighteen fields back to null. bind
 * has to run before the activity's initView, because initView uses these fields without null
 * checks.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.util.JustifyTextView;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.MyListView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.velmevo.xyaq.school_tongren.view.pullableview.PullToRefreshLayout;

/**
 * The type bound lets one binder serve AlarmVideoActivity or any subclass of it, because it only
 * touches fields that AlarmVideoActivity declares.
 */
public class AlarmVideoActivity$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.ui.AlarmVideoActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // One local is reused for each find-then-cast pair. The cast must use the same id and
        // description as the find, so that errors point to the right field.
        view = finder.findRequiredView(source, R.id.linear_layout, "field 'nLinearLayout'");
        target.nLinearLayout = (LinearLayout) finder.castView(view, R.id.linear_layout, "field 'nLinearLayout'");
        view = finder.findRequiredView(source, R.id.et_start_time, "field 'nStartTime'");
        target.nStartTime = (TextView) finder.castView(view, R.id.et_start_time, "field 'nStartTime'");
        view = finder.findRequiredView(source, R.id.et_end_time, "field 'nEndTime'");
        target.nEndTime = (TextView) finder.castView(view, R.id.et_end_time, "field 'nEndTime'");
        view = finder.findRequiredView(source, R.id.et_type, "field 'nType'");
        target.nType = (TextView) finder.castView(view, R.id.et_type, "field 'nType'");
        view = finder.findRequiredView(source, R.id.et_device, "field 'nDevice'");
        target.nDevice = (TextView) finder.castView(view, R.id.et_device, "field 'nDevice'");
        view = finder.findRequiredView(source, R.id.et_address, "field 'nAddress'");
        target.nAddress = (TextView) finder.castView(view, R.id.et_address, "field 'nAddress'");
        view = finder.findRequiredView(source, R.id.btn_reset, "field 'nReset'");
        target.nReset = (Button) finder.castView(view, R.id.btn_reset, "field 'nReset'");
        view = finder.findRequiredView(source, R.id.btn_confirm, "field 'nConfirm'");
        target.nConfirm = (Button) finder.castView(view, R.id.btn_confirm, "field 'nConfirm'");
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
        target.mTitleBarView = (TitleBarView) finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
        view = finder.findRequiredView(source, R.id.base_listview, "field 'mListView'");
        target.mListView = (MyListView) finder.castView(view, R.id.base_listview, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.refresh_view, "field 'layout'");
        target.layout = (PullToRefreshLayout) finder.castView(view, R.id.refresh_view, "field 'layout'");
        view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
        target.loadingView = (LoadingView) finder.castView(view, R.id.loading_view, "field 'loadingView'");
        view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.emptyView = (EmptyView) finder.castView(view, R.id.empty_view, "field 'emptyView'");
        // The five label ids must be JustifyTextView instances in the layout; a plain TextView
        // there makes the cast fail.
        view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
        target.tv1 = (JustifyTextView) finder.castView(view, R.id.tv1, "field 'tv1'");
        view = finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
        target.tv2 = (JustifyTextView) finder.castView(view, R.id.tv2, "field 'tv2'");
        view = finder.findRequiredView(source, R.id.tv3, "field 'tv3'");
        target.tv3 = (JustifyTextView) finder.castView(view, R.id.tv3, "field 'tv3'");
        view = finder.findRequiredView(source, R.id.tv4, "field 'tv4'");
        target.tv4 = (JustifyTextView) finder.castView(view, R.id.tv4, "field 'tv4'");
        view = finder.findRequiredView(source, R.id.tv5, "field 'tv5'");
        target.tv5 = (JustifyTextView) finder.castView(view, R.id.tv5, "field 'tv5'");
    }

    @Override
    public void unbind(T target) {
        target.nLinearLayout = null;
        target.nStartTime = null;
        target.nEndTime = null;
        target.nType = null;
        target.nDevice = null;
        target.nAddress = null;
        target.nReset = null;
        target.nConfirm = null;
        target.mTitleBarView = null;
        target.mListView = null;
        target.layout = null;
        target.loadingView = null;
        target.emptyView = null;
        target.tv1 = null;
        target.tv2 = null;
        target.tv3 = null;
        target.tv4 = null;
        target.tv5 = null;
    }
}

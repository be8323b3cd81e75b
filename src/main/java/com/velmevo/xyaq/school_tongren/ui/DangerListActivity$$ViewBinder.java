/*
 * Connects six view fields of a DangerListActivity to views in its inflated layout, and clears
 * them again. bind finds each view by resource id through the ButterKnife finder and then casts it
 * to the field's type. unbind nulls the same six fields, so the activity keeps no reference to
 * those views afterwards.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.MyListView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;
import com.velmevo.xyaq.school_tongren.view.pullableview.PullToRefreshLayout;

public class DangerListActivity$$ViewBinder<T extends DangerListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is absent from the source, so
    // every one of these ids must exist in the layout.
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
    view = (View) finder.findRequiredView(source, R.id.layout, "field 'linear'");
    target.linear = (LinearLayout) finder.castView(view, R.id.layout, "field 'linear'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind set, in the same order.
    target.lv = null;
    target.layout = null;
    target.mTitleBarView = null;
    target.loadingView = null;
    target.emptyView = null;
    target.linear = null;
  }
}

/*
 * Connects the layout's views to the matching fields of AttendanceStatisticsActivity and releases
 * them again. bind resolves each view id through the ButterKnife finder and stores the cast view
 * in the target's field. unbind clears those same thirteen fields, so the two methods must list
 * the same set.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.MonthDateView;
import com.velmevo.xyaq.school_tongren.view.MyListView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

/**
 * Generic over T, so the same binder also serves any subclass of AttendanceStatisticsActivity.
 */
public class AttendanceStatisticsActivity$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.ui.AttendanceStatisticsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each pair of lines looks up one required view in source and casts it to the field's type.
    // The quoted field name only labels the error ButterKnife raises when the id is absent or the
    // view has another type.
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = (TitleBarView) finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.base_listview, "field 'listView'");
    target.listView = (MyListView) finder.castView(view, R.id.base_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = (LoadingView) finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = (EmptyView) finder.castView(view, R.id.empty_view, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.week_text, "field 'tv_week'");
    target.tv_week = (TextView) finder.castView(view, R.id.week_text, "field 'tv_week'");
    view = finder.findRequiredView(source, R.id.date_text, "field 'tv_date'");
    target.tv_date = (TextView) finder.castView(view, R.id.date_text, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
    target.tv1 = (TextView) finder.castView(view, R.id.tv1, "field 'tv1'");
    view = finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
    target.tv2 = (TextView) finder.castView(view, R.id.tv2, "field 'tv2'");
    view = finder.findRequiredView(source, R.id.tv3, "field 'tv3'");
    target.tv3 = (TextView) finder.castView(view, R.id.tv3, "field 'tv3'");
    view = finder.findRequiredView(source, R.id.tv4, "field 'tv4'");
    target.tv4 = (TextView) finder.castView(view, R.id.tv4, "field 'tv4'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'iv_left'");
    target.iv_left = (ImageButton) finder.castView(view, R.id.iv_left, "field 'iv_left'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'iv_right'");
    target.iv_right = (ImageButton) finder.castView(view, R.id.iv_right, "field 'iv_right'");
    view = finder.findRequiredView(source, R.id.monthDateView, "field 'monthDateView'");
    target.monthDateView = (MonthDateView) finder.castView(view, R.id.monthDateView, "field 'monthDateView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every bound field drops the target's references to the views, so a target that
    // outlives its layout no longer holds the old view tree.
    target.mTitleBarView = null;
    target.listView = null;
    target.loadingView = null;
    target.emptyView = null;
    target.tv_week = null;
    target.tv_date = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.iv_left = null;
    target.iv_right = null;
    target.monthDateView = null;
  }
}

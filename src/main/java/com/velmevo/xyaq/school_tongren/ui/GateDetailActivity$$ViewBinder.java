/*
 * Binds GateDetailActivity's four view fields by id. bind looks up each required view in source,
 * casts it to the field's type and stores it on target, and unbind sets the same four fields back
 * to null. No click listeners are attached here.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class GateDetailActivity$$ViewBinder<T extends GateDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    // The field keeps the layout id's name, gatedetail_exls, which is the expandable list of
    // records.
    view = finder.findRequiredView(source, R.id.gatedetail_exls, "field 'gatedetail_exls'");
    target.gatedetail_exls = finder.castView(view, R.id.gatedetail_exls, "field 'gatedetail_exls'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
  }

  @Override public void unbind(T target) {
    target.mTitleBarView = null;
    target.gatedetail_exls = null;
    target.loadingView = null;
    target.emptyView = null;
  }
}

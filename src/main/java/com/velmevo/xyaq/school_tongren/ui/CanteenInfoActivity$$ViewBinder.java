/*
 * Connects CanteenInfoActivity's annotated fields to views in the layout passed in as source. bind
 * looks up each id, casts the view to the field's type and stores it, and unbind clears the same
 * ten fields so the activity no longer holds its views. bind must run before any code reads these
 * fields.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class CanteenInfoActivity$$ViewBinder<T extends CanteenInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception that names the quoted field when the id is absent from
    // source, so every one of these views must exist in the layout. castView then converts the
    // view to the declared type, which is TitleBarView here.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.tv_canteen_title, "field 'nTitle'");
    target.nTitle = finder.castView(view, R.id.tv_canteen_title, "field 'nTitle'");
    view = finder.findRequiredView(source, R.id.tv_canteen_area, "field 'nArea'");
    target.nArea = finder.castView(view, R.id.tv_canteen_area, "field 'nArea'");
    view = finder.findRequiredView(source, R.id.tv_canteen_address, "field 'nAddress'");
    target.nAddress = finder.castView(view, R.id.tv_canteen_address, "field 'nAddress'");
    view = finder.findRequiredView(source, R.id.tv_canteen_count, "field 'nPerson'");
    target.nPerson = finder.castView(view, R.id.tv_canteen_count, "field 'nPerson'");
    view = finder.findRequiredView(source, R.id.tv_canteen_monitor_count, "field 'nMonitor'");
    target.nMonitor = finder.castView(view, R.id.tv_canteen_monitor_count, "field 'nMonitor'");
    view = finder.findRequiredView(source, R.id.tv_canteen_type, "field 'nType'");
    target.nType = finder.castView(view, R.id.tv_canteen_type, "field 'nType'");
    view = finder.findRequiredView(source, R.id.tv_canteen_gas, "field 'nGas'");
    target.nGas = finder.castView(view, R.id.tv_canteen_gas, "field 'nGas'");
    view = finder.findRequiredView(source, R.id.tv_canteen_group, "field 'nGroup'");
    target.nGroup = finder.castView(view, R.id.tv_canteen_group, "field 'nGroup'");
    view = finder.findRequiredView(source, R.id.tv_canteen_img, "field 'nImage'");
    target.nImage = finder.castView(view, R.id.tv_canteen_img, "field 'nImage'");
  }

  @Override
  public void unbind(T target) {
    // Only fields are reset here, because bind attaches no listeners that would need removing.
    target.mTitleBarView = null;
    target.nTitle = null;
    target.nArea = null;
    target.nAddress = null;
    target.nPerson = null;
    target.nMonitor = null;
    target.nType = null;
    target.nGas = null;
    target.nGroup = null;
    target.nImage = null;
  }
}

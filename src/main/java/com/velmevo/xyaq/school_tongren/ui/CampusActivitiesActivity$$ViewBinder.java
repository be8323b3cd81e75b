/*
 * Binds six views of a CampusActivitiesActivity layout into its fields and clears them again. bind
 * looks up each id in source and casts the view to its field's type, and unbind sets the same six
 * fields to null, so both methods must cover the same field set.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class CampusActivitiesActivity$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.ui.CampusActivitiesActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every id goes through findRequiredView, so a layout without any one of them fails the whole
    // bind; the string names the field in that failure's message.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.iv_left_index, "field 'iv_left_index'");
    target.iv_left_index = finder.castView(view, R.id.iv_left_index, "field 'iv_left_index'");
    view = finder.findRequiredView(source, R.id.iv_right_index, "field 'iv_right_index'");
    target.iv_right_index = finder.castView(view, R.id.iv_right_index, "field 'iv_right_index'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.tv_date, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.iv_line, "field 'iv_line'");
    // iv_line is a plain View field, so the found view is assigned without castView.
    target.iv_line = view;
    view = finder.findRequiredView(source, R.id.school_list, "field 'school_list'");
    target.school_list = finder.castView(view, R.id.school_list, "field 'school_list'");
  }

  @Override
  public void unbind(T target) {
    target.mTitleBarView = null;
    target.iv_left_index = null;
    target.iv_right_index = null;
    target.mDate = null;
    target.iv_line = null;
    target.school_list = null;
  }
}

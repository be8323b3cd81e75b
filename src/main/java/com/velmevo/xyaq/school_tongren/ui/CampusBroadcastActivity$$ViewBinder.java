/*
 * Connects a CampusBroadcastActivity's title bar, radio group and view pager fields to the views
 * with ids title_bar, radioGroup and main_viewPager. bind finds each required view in the source
 * and casts it to its field's type.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class CampusBroadcastActivity$$ViewBinder<T extends CampusBroadcastActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.main_viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.main_viewPager, "field 'viewPager'");
  }

  /**
   * Nulls exactly the fields bind filled, so the activity keeps no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mTitleBarView = null;
    target.radioGroup = null;
    target.viewPager = null;
  }
}

/*
 * Connects the four views that CampusBroadcast2Activity declares with @Bind to the views in its
 * layout. bind looks up each required view by id, casts it to its field type and assigns it to the
 * target. unbind sets the same four fields back to null.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;

public class CampusBroadcast2Activity$$ViewBinder<T extends CampusBroadcast2Activity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_btn_left, "field 'btnLeft'");
    target.btnLeft = (Button) finder.castView(view, R.id.title_btn_left, "field 'btnLeft'");
    view = finder.findRequiredView(source, R.id.title_btn_right, "field 'quyu'");
    target.quyu = (TextView) finder.castView(view, R.id.title_btn_right, "field 'quyu'");
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = (RadioGroup) finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.main_viewPager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.main_viewPager, "field 'viewPager'");
  }

  /**
   * Clears exactly the fields that bind set, so the activity holds no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.btnLeft = null;
    target.quyu = null;
    target.radioGroup = null;
    target.viewPager = null;
  }
}

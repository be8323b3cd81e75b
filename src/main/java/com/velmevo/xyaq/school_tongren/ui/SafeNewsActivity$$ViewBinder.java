/*
 * Binds SafeNewsActivity's title bar, its two tab labels, their two indicator views and the
 * ViewPager from the source by id, and nulls them again in unbind. view1 and view2 are stored as
 * plain Views with no cast, while the other ids are cast to their field types. Any missing id
 * makes findRequiredView throw with the quoted field name.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

// Generated code from Butter Knife. Do not modify!
public class SafeNewsActivity$$ViewBinder<T extends SafeNewsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.text1, "field 'text1'");
    target.text1 = finder.castView(view, R.id.text1, "field 'text1'");
    view = finder.findRequiredView(source, R.id.text2, "field 'text2'");
    target.text2 = finder.castView(view, R.id.text2, "field 'text2'");
    view = finder.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view1 = view;
    view = finder.findRequiredView(source, R.id.view2, "field 'view2'");
    target.view2 = view;
    view = finder.findRequiredView(source, R.id.main_viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.main_viewPager, "field 'viewPager'");
  }

  /**
   * Resets the same six fields that bind filled.
   */
  @Override public void unbind(T target) {
    target.mTitleBarView = null;
    target.text1 = null;
    target.text2 = null;
    target.view1 = null;
    target.view2 = null;
    target.viewPager = null;
  }
}

/*
 * Looks up each of the five exam-screen views in the source by resource id, casts it to the type
 * of the matching activity field and stores it there; unbind sets the same five fields back to
 * null. Because findRequiredView is used, bind fails if any id is absent, and the quoted field
 * name is what the error message reports.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class ExaminationActivity$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.ui.ExaminationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same description string goes to both calls, so a missing view and a view of the wrong
    // type both name the field.
    view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBarView'");
    target.titleBarView = (TitleBarView) finder.castView(view, R.id.title_bar, "field 'titleBarView'");
    view = (View) finder.findRequiredView(source, R.id.examination_pager, "field 'examination_pager'");
    target.examination_pager = (ViewPager) finder.castView(view, R.id.examination_pager, "field 'examination_pager'");
    view = (View) finder.findRequiredView(source, R.id.last_test, "field 'last_test'");
    target.last_test = (TextView) finder.castView(view, R.id.last_test, "field 'last_test'");
    view = (View) finder.findRequiredView(source, R.id.next_test, "field 'next_test'");
    target.next_test = (TextView) finder.castView(view, R.id.next_test, "field 'next_test'");
    view = (View) finder.findRequiredView(source, R.id.sub_test, "field 'sub_test'");
    target.sub_test = (TextView) finder.castView(view, R.id.sub_test, "field 'sub_test'");
  }

  @Override
  public void unbind(T target) {
    target.titleBarView = null;
    target.examination_pager = null;
    target.last_test = null;
    target.next_test = null;
    target.sub_test = null;
  }
}

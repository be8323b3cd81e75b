/*
 * Binds the title bar and the paper list view of the paper list screen to the activity's fields by
 * resource id, casting each to the field's type; unbind sets both fields back to null.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.MyListView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class ExaminationsActivity$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.ui.ExaminationsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBarView'");
    target.titleBarView = (TitleBarView) finder.castView(view, R.id.title_bar, "field 'titleBarView'");
    // Because findRequiredView is used, binding fails and names the field if the layout lacks this
    // id.
    view = (View) finder.findRequiredView(source, R.id.examinations_list, "field 'examinations_list'");
    target.examinations_list = (MyListView) finder.castView(view, R.id.examinations_list, "field 'examinations_list'");
  }

  @Override
  public void unbind(T target) {
    target.titleBarView = null;
    target.examinations_list = null;
  }
}

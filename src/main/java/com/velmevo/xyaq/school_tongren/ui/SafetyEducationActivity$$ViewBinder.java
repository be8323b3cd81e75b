/*
 * Binds the required title_bar view into mTitleBarView of the activity, casting it to the field's
 * type, and clears that field again on unbind.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class SafetyEducationActivity$$ViewBinder<T extends SafetyEducationActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
  }

  @Override public void unbind(T target) {
    // Only this field is bound, so clearing it leaves the target holding no bound views.
    target.mTitleBarView = null;
  }
}

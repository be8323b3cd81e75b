/*
 * Connects EditRecordActivity's titleBarView field to the view with id title_bar, failing with an
 * error naming the field if it is absent, and nulls the field on unbind.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class EditRecordActivity$$ViewBinder<T extends EditRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.title_bar, "field 'titleBarView'");
  }

  @Override public void unbind(T target) {
    target.titleBarView = null;
  }
}

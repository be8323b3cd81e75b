/*
 * Connects EditDataActivity's edit field and title bar to the views with ids edit_data and
 * title_bar, and clears both fields on unbind. A missing id or wrong view type stops binding with
 * an error naming the field.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class EditDataActivity$$ViewBinder<T extends EditDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edit_data, "field 'edit_data'");
    target.edit_data = finder.castView(view, R.id.edit_data, "field 'edit_data'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
  }

  @Override public void unbind(T target) {
    target.edit_data = null;
    target.mTitleBarView = null;
  }
}

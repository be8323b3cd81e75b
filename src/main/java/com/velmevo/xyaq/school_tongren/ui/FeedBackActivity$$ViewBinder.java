/*
 * Binds the four widgets of the feedback screen into the target activity's fields by id, and
 * clears them again on unbind. Each lookup goes through findRequiredView, so a layout that lacks
 * any of these ids fails during bind rather than leaving a field null.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import butterknife.ButterKnife;

public class FeedBackActivity$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.ui.FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each find is followed at once by a cast into the
    // matching field.
    View view;
    view = finder.findRequiredView(source, com.velmevo.xyaq.school_tongren.R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, com.velmevo.xyaq.school_tongren.R.id.title_bar, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, com.velmevo.xyaq.school_tongren.R.id.btn_submit, "field 'btn_submit'");
    target.btn_submit = finder.castView(view, com.velmevo.xyaq.school_tongren.R.id.btn_submit, "field 'btn_submit'");
    view = finder.findRequiredView(source, com.velmevo.xyaq.school_tongren.R.id.feedback_content, "field 'feedback_content'");
    target.feedback_content = finder.castView(view, com.velmevo.xyaq.school_tongren.R.id.feedback_content, "field 'feedback_content'");
    view = finder.findRequiredView(source, com.velmevo.xyaq.school_tongren.R.id.et_tel, "field 'et_tel'");
    target.et_tel = finder.castView(view, com.velmevo.xyaq.school_tongren.R.id.et_tel, "field 'et_tel'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to its views, so any later use of them
    // sees null.
    target.mTitleBarView = null;
    target.btn_submit = null;
    target.feedback_content = null;
    target.et_tel = null;
  }
}

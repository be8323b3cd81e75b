/*
 * Binds ProblemSendActivity's title bar, submit button and feedback text box to the views with
 * matching ids in source, casting each view to its field's type; unbind sets the same three fields
 * back to null.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class ProblemSendActivity$$ViewBinder<T extends ProblemSendActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting the description string when the id is absent,
    // so a layout missing any of these views stops binding at that view.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.title_bar, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit'");
    target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    view = finder.findRequiredView(source, R.id.feedback_content, "field 'feedback_content'");
    target.feedback_content = finder.castView(view, R.id.feedback_content, "field 'feedback_content'");
  }

  @Override public void unbind(T target) {
    target.titleBarView = null;
    target.btn_submit = null;
    target.feedback_content = null;
  }
}

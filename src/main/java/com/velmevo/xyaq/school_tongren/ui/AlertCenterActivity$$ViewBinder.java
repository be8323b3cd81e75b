/*
 * Generated binder that fills the AlertCenterActivity view fields with views looked up by id in
 * the source and routes btn_submit clicks to submit. bind has to run before the activity reads any
 * of these fields. findRequiredView fails when an id is absent, and the quoted text names the
 * field in the error. unbind clears the five view fields but leaves the click listener attached to
 * the button view.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class AlertCenterActivity$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.ui.AlertCenterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.title_bar, "field 'titleBarView'");
    // The same view gives both the btn_submit field and the click target, so the listener is
    // attached right after the cast.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submit'");
    target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    // The debouncing listener passes a click on only when no earlier click is still being handled,
    // so a quick double tap reaches submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.submit(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.feedback_content, "field 'feedback_content'");
    target.feedback_content = finder.castView(view, R.id.feedback_content, "field 'feedback_content'");
    view = finder.findRequiredView(source, R.id.ll_loc, "field 'll_loc'");
    target.ll_loc = finder.castView(view, R.id.ll_loc, "field 'll_loc'");
    view = finder.findRequiredView(source, R.id.et_tel, "field 'et_tel'");
    target.et_tel = finder.castView(view, R.id.et_tel, "field 'et_tel'");
  }

  @Override public void unbind(T target) {
    target.titleBarView = null;
    target.btn_submit = null;
    target.feedback_content = null;
    target.ll_loc = null;
    target.et_tel = null;
  }
}

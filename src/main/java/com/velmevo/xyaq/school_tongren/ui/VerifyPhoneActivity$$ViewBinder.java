/*
 * Wires the phone-verification screen's views into its activity. It stores the title bar, the code
 * button, the phone label and the code input in the target's fields. The code button also routes
 * its clicks to code(), and the submit button routes to submit(), both through debouncing
 * listeners. unbind nulls the four stored fields only.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class VerifyPhoneActivity$$ViewBinder<T extends VerifyPhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    // The same view serves as both a field and a click target, so the description names both for
    // the missing-view error.
    view = finder.findRequiredView(source, R.id.btn_code, "field 'code' and method 'code'");
    target.code = finder.castView(view, R.id.btn_code, "field 'code'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.code(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.et_tel, "field 'et_tel'");
    target.et_tel = finder.castView(view, R.id.et_tel, "field 'et_tel'");
    // The submit button gets only a listener and is not kept in a field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'submit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.submit(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.mTitleBarView = null;
    target.code = null;
    target.tv_phone = null;
    target.et_tel = null;
  }
}

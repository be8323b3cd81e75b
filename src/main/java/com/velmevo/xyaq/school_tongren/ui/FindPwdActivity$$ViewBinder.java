/*
 * Binds the password-recovery screen's six widgets into the target activity by id and nulls them
 * again on unbind. The code button also gets a click listener that forwards to the activity's code
 * method, so the activity never registers that click itself. A missing id makes findRequiredView
 * fail during bind.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class FindPwdActivity$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.ui.FindPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.velmevo.xyaq.school_tongren.R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, com.velmevo.xyaq.school_tongren.R.id.title_bar, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, com.velmevo.xyaq.school_tongren.R.id.btn_code, "field 'code' and method 'code'");
    target.code = finder.castView(view, com.velmevo.xyaq.school_tongren.R.id.btn_code, "field 'code'");
    // DebouncingOnClickListener filters out rapid repeat clicks, so a burst of taps on the code
    // button does not fire several send requests at once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          // The clicked view is passed straight through as the parameter of code.
          target.code(p0);
        }
      });
    view = finder.findRequiredView(source, com.velmevo.xyaq.school_tongren.R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, com.velmevo.xyaq.school_tongren.R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, com.velmevo.xyaq.school_tongren.R.id.et_pwd, "field 'et_pwd'");
    target.et_pwd = finder.castView(view, com.velmevo.xyaq.school_tongren.R.id.et_pwd, "field 'et_pwd'");
    view = finder.findRequiredView(source, com.velmevo.xyaq.school_tongren.R.id.btn_submit, "field 'btn_submit'");
    target.btn_submit = finder.castView(view, com.velmevo.xyaq.school_tongren.R.id.btn_submit, "field 'btn_submit'");
    view = finder.findRequiredView(source, com.velmevo.xyaq.school_tongren.R.id.et_tel, "field 'et_tel'");
    target.et_tel = finder.castView(view, com.velmevo.xyaq.school_tongren.R.id.et_tel, "field 'et_tel'");
  }

  @Override
  public void unbind(T target) {
    target.mTitleBarView = null;
    // Only the fields are cleared; the click listener stays attached to the view.
    target.code = null;
    target.et_phone = null;
    target.et_pwd = null;
    target.btn_submit = null;
    target.et_tel = null;
  }
}

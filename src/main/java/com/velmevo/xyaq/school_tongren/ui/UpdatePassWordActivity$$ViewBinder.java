/*
 * Wires the password-change screen's views into its activity. It looks up the title bar and the
 * three password fields by resource id and stores them in the target's fields. It routes each of
 * the three checkbox toggles to onChecked1, onChecked2 or onChecked3 with the new checked state,
 * and sends submit-button clicks to submit. bind must run before the activity touches those
 * fields. unbind only nulls the four field references and leaves the listeners attached to their
 * views.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class UpdatePassWordActivity$$ViewBinder<T extends UpdatePassWordActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the member in the error ButterKnife raises when the id is not
    // found in the layout, so every view bound here must exist in it.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.et_old_pwd, "field 'oldPwd'");
    target.oldPwd = finder.castView(view, R.id.et_old_pwd, "field 'oldPwd'");
    view = finder.findRequiredView(source, R.id.et_new_pwd, "field 'newPwd'");
    target.newPwd = finder.castView(view, R.id.et_new_pwd, "field 'newPwd'");
    view = finder.findRequiredView(source, R.id.et_new_pwd_check, "field 'checkPwd'");
    target.checkPwd = finder.castView(view, R.id.et_new_pwd_check, "field 'checkPwd'");
    // The checkbox is fetched as a plain View and cast to CompoundButton. Only the boolean state
    // reaches the activity; the button itself (p0) is dropped.
    view = finder.findRequiredView(source, R.id.cb_1, "method 'onChecked1'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onChecked1(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.cb_2, "method 'onChecked2'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onChecked2(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.cb_3, "method 'onChecked3'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onChecked3(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'submit'");
    // The debouncing listener drops repeat clicks that arrive before it re-enables itself, so a
    // double tap does not run submit twice.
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
    // Only fields are cleared here. The checkbox and button listeners keep their reference to
    // target until the views themselves go away.
    target.mTitleBarView = null;
    target.oldPwd = null;
    target.newPwd = null;
    target.checkPwd = null;
  }
}

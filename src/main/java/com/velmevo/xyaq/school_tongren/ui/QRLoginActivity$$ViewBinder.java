/*
 * Binds QRLoginActivity's confirm and cancel text views by id from source into its login and
 * login_cancle fields, failing on a missing view with the quoted field name, and clears both
 * fields on unbind.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;

public class QRLoginActivity$$ViewBinder<T extends QRLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.login, "field 'login'");
    target.login = finder.castView(view, R.id.login, "field 'login'");
    view = finder.findRequiredView(source, R.id.login_cancle, "field 'login_cancle'");
    target.login_cancle = finder.castView(view, R.id.login_cancle, "field 'login_cancle'");
  }

  @Override public void unbind(T target) {
    target.login = null;
    target.login_cancle = null;
  }
}

/*
 * Copies three views from the inflated layout into SecretActivity's bound fields by id. Each
 * lookup is required, so a missing id or a view of the wrong type fails inside the Finder during
 * bind. unbind clears the same three fields so the activity no longer holds the views.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;

public class SecretActivity$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.ui.SecretActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.title_bar, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.now_url, "field 'now_url'");
    target.now_url = finder.castView(view, R.id.now_url, "field 'now_url'");
    view = finder.findRequiredView(source, R.id.change_url, "field 'change_url'");
    target.change_url = finder.castView(view, R.id.change_url, "field 'change_url'");
  }

  @Override public void unbind(T target) {
    target.titleBarView = null;
    target.now_url = null;
    target.change_url = null;
  }
}

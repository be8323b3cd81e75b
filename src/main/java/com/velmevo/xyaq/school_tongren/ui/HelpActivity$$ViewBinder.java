/*
 * Connects HelpActivity's title bar and help text view to their ids in the inflated layout and
 * clears both fields on unbind. No click handler is bound here; the activity attaches its own.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;

public class HelpActivity$$ViewBinder<T extends HelpActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Fails if the layout lacks a title_bar view, since the lookup is required.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.tv_help_content, "field 'tv_help_content'");
    target.tv_help_content = finder.castView(view, R.id.tv_help_content, "field 'tv_help_content'");
  }

  @Override
  public void unbind(T target) {
    target.mTitleBarView = null;
    target.tv_help_content = null;
  }
}

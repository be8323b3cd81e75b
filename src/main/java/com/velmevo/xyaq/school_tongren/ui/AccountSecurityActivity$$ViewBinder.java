/*
 * Attaches the account security screen's title bar to its field and sends clicks on layout_1 and
 * layout_2 to the activity's onclick method. Each listener is a DebouncingOnClickListener, which
 * drops rapid repeat clicks before calling doClick. unbind clears only the title bar field, and
 * the click listeners stay on the views.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class AccountSecurityActivity$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.ui.AccountSecurityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = (TitleBarView) finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    // The description names the method, so a missing layout_1 or layout_2 view is reported against
    // onclick.
    view = finder.findRequiredView(source, R.id.layout_1, "method 'onclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onclick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_2, "method 'onclick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onclick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.mTitleBarView = null;
  }
}

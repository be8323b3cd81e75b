/*
 * ButterKnife runs this binder when PreviewActivity binds, and it wires up the views marked with
 * @Bind and the @OnClick method ib. Each required view is looked up by id and cast to its field's
 * type. Both arrow buttons get a debouncing listener that forwards to target.ib, and unbind clears
 * the four view fields.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.MyViewPager;
import com.velmevo.xyaq.school_tongren.view.PageIndicator;
import com.velmevo.xyaq.school_tongren.view.ProgressWebView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class PreviewActivity$$ViewBinder<T extends PreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.activity_pager, "field 'activityPager'");
    target.activityPager = finder.castView(view, R.id.activity_pager, "field 'activityPager'");
    view = finder.findRequiredView(source, R.id.activity_indicator, "field 'activityIndicator'");
    target.activityIndicator = finder.castView(view, R.id.activity_indicator, "field 'activityIndicator'");
    view = finder.findRequiredView(source, R.id.webview, "field 'webNotice'");
    target.webNotice = finder.castView(view, R.id.webview, "field 'webNotice'");
    view = finder.findRequiredView(source, R.id.ib_right, "method 'ib'");
    // The debouncing listener drops a click that follows another too closely, so rapid taps count
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ib(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ib_left, "method 'ib'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ib(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The click listeners set in bind stay on the views.
    target.mTitleBarView = null;
    target.activityPager = null;
    target.activityIndicator = null;
    target.webNotice = null;
  }
}

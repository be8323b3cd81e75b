/*
 * Copies the three views that SafedynamicFragment needs from a layout source into its fields, and
 * releases them again. bind looks up each id with findRequiredView, which treats a missing view as
 * an error and names the field in the message, then casts the view to the field's type.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;

public class SafedynamicFragment$$ViewBinder<T extends SafedynamicFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home_viewPager, "field 'home_viewPager'");
    target.home_viewPager = finder.castView(view, R.id.home_viewPager, "field 'home_viewPager'");
    view = finder.findRequiredView(source, R.id.dynamic_ls, "field 'dynamic_ls'");
    target.dynamic_ls = finder.castView(view, R.id.dynamic_ls, "field 'dynamic_ls'");
    view = finder.findRequiredView(source, R.id.dot_ll, "field 'dot_ll'");
    target.dot_ll = finder.castView(view, R.id.dot_ll, "field 'dot_ll'");
  }

  @Override
  public void unbind(T target) {
    // These are the same three fields that bind set. Clearing them leaves the fragment holding no
    // views after teardown.
    target.home_viewPager = null;
    target.dynamic_ls = null;
    target.dot_ll = null;
  }
}

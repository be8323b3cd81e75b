/*
 * Attaches the fragment's news list view from the layout by its id, failing at bind time if the id
 * is absent, and nulls the field again on unbind.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;

public class HotNewsFragment$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.fragment.HotNewsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hotnews_ls, "field 'hotnews_ls'");
    target.hotnews_ls = finder.castView(view, R.id.hotnews_ls, "field 'hotnews_ls'");
  }

  @Override public void unbind(T target) {
    target.hotnews_ls = null;
  }
}

/*
 * Binds a group row's title TextView and its ImageView by id into a ViewHolderGroup; unbind sets
 * both back to null so the holder drops the views.
 */
package com.velmevo.xyaq.school_tongren.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;

public class WorkExpandableAdapter$ViewHolderGroup$$ViewBinder<T extends WorkExpandableAdapter.ViewHolderGroup> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both ids are required, so a layout that lacks either one fails the bind.
    view = finder.findRequiredView(source, R.id.tv_item_img, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.tv_item_img, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.job_title, "field 'groupTitle'");
    target.groupTitle = finder.castView(view, R.id.job_title, "field 'groupTitle'");
  }

  @Override
  public void unbind(T target) {
    target.imageView = null;
    target.groupTitle = null;
  }
}

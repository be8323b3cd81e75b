/*
 * Binds a patrol group row's icon and title: bind finds each required view by id in source, casts
 * it to the holder field's type and stores it, and unbind resets both fields to null.
 */
package com.velmevo.xyaq.school_tongren.adapter;

import android.view.View;

import com.velmevo.xyaq.school_tongren.R;

public class PatrolRecordAdapter$ViewHolderGroup$$ViewBinder<T extends PatrolRecordAdapter.ViewHolderGroup> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_img, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.tv_item_img, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.tv_item_title, "field 'groupTitle'");
    target.groupTitle = finder.castView(view, R.id.tv_item_title, "field 'groupTitle'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.groupTitle = null;
  }
}

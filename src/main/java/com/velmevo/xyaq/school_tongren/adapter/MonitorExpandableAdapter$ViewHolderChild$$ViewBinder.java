/*
 * Binds the two text views of a monitor child row: bind looks up each required view by id in
 * source, casts it to the holder field's type and stores it on target, and unbind sets both fields
 * back to null so the holder no longer points at the row's views.
 */
package com.velmevo.xyaq.school_tongren.adapter;

import android.view.View;

import com.velmevo.xyaq.school_tongren.R;

public class MonitorExpandableAdapter$ViewHolderChild$$ViewBinder<T extends MonitorExpandableAdapter.ViewHolderChild> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_title, "field 'tv_item_title'");
    target.tv_item_title = finder.castView(view, R.id.tv_item_title, "field 'tv_item_title'");
    view = finder.findRequiredView(source, R.id.tv_item_address, "field 'tv_item_address'");
    target.tv_item_address = finder.castView(view, R.id.tv_item_address, "field 'tv_item_address'");
  }

  @Override public void unbind(T target) {
    target.tv_item_title = null;
    target.tv_item_address = null;
  }
}

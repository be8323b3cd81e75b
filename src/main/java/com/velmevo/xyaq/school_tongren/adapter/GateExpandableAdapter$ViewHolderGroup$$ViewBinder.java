/*
 * Binds the image and the title of a GateExpandableAdapter group holder through ButterKnife, and
 * clears them again on unbind.
 */
package com.velmevo.xyaq.school_tongren.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;

public class GateExpandableAdapter$ViewHolderGroup$$ViewBinder<T extends GateExpandableAdapter.ViewHolderGroup> implements ButterKnife.ViewBinder<T> {
  /**
   * Both ids must exist in the source view. The casts give the fields their ImageView and TextView
   * types.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_img, "field 'imageView'");
    target.imageView = (ImageView) finder.castView(view, R.id.tv_item_img, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.job_title, "field 'groupTitle'");
    target.groupTitle = (TextView) finder.castView(view, R.id.job_title, "field 'groupTitle'");
  }

  /**
   * Nulls both fields so the holder no longer references the row's views.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.groupTitle = null;
  }
}

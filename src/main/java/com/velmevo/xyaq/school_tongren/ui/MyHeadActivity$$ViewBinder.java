/*
 * Attaches MyHeadActivity's zoomable head image and save text to its fields. bind finds each id in
 * source, fails if the view is absent or of another class, and casts it; unbind sets both fields
 * back to null.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.TouchImageView;

public class MyHeadActivity$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.ui.MyHeadActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = (TouchImageView) finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.save, "field 'save'");
    target.save = (TextView) finder.castView(view, R.id.save, "field 'save'");
  }

  @Override
  public void unbind(T target) {
    target.iv_head = null;
    target.save = null;
  }
}

/*
 * Connects StartActivity's four view fields to its layout. bind looks up each id with
 * findRequiredView and casts the view to the field's type, while unbind nulls the same four fields
 * so the activity no longer holds those views.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;

import pl.droidsonroids.gif.GifImageView;

public class StartActivity$$ViewBinder<T extends StartActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the target field in ButterKnife's error if the view is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_start1, "field 'start'");
    target.start = finder.castView(view, R.id.iv_start1, "field 'start'");
    view = finder.findRequiredView(source, R.id.iv_start2, "field 'gif'");
    target.gif = finder.castView(view, R.id.iv_start2, "field 'gif'");
    view = finder.findRequiredView(source, R.id.iv_start3, "field 'end'");
    target.end = finder.castView(view, R.id.iv_start3, "field 'end'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'login'");
    target.login = finder.castView(view, R.id.btn_login, "field 'login'");
  }

  @Override public void unbind(T target) {
    target.start = null;
    target.gif = null;
    target.end = null;
    target.login = null;
  }
}

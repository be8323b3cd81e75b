/*
 * Sets up SettingFragment's views and click handling for ButterKnife. bind looks up two required
 * TextViews by id and stores them in the target's fields. It then finds nine required views and
 * gives each one a debouncing click listener that passes the clicked view to target.on. unbind
 * clears only the two TextView fields; the click listeners stay attached to their views.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;

public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted description if the id is not under source, so
   * every id listed here must exist in the inflated layout. castView then converts the found view
   * to the field's TextView type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.tv_user_name, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.tv_school_name, "field 'mSchool'");
    target.mSchool = finder.castView(view, R.id.tv_school_name, "field 'mSchool'");
    // All nine listeners share one handler, on, which tells the views apart by getId. The local
    // view variable is reused, so each listener is attached before the next lookup replaces it.
    view = finder.findRequiredView(source, R.id.layout_1, "method 'on'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        // DebouncingOnClickListener ignores further clicks until its reset has run on the main
        // thread, so a fast double tap reaches on only once.
        @Override public void doClick(
          android.view.View p0
        ) {
          target.on(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_2, "method 'on'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.on(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_25, "method 'on'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.on(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_3, "method 'on'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.on(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_4, "method 'on'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.on(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_5, "method 'on'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.on(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_6, "method 'on'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.on(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.layout_7, "method 'on'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.on(p0);
        }
      });
    // iv_header is bound here only for its click listener. SettingFragment looks it up again
    // itself to draw the avatar.
    view = finder.findRequiredView(source, R.id.iv_header, "method 'on'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.on(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.mUserName = null;
    target.mSchool = null;
  }
}

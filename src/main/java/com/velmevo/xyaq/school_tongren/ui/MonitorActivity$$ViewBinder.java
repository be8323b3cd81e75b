/*
 * Binds MonitorActivity's views by resource id onto its four view fields and routes clicks on five
 * icon views to its onClicks method. bind must run before the activity touches those fields, and
 * unbind later clears them. Every lookup uses findRequiredView, so a layout missing any of these
 * ids makes bind throw instead of leaving a field null.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.MyGridView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

/**
 * 监控
 */
public class MonitorActivity$$ViewBinder<T extends MonitorActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two calls. findRequiredView locates the view in source, or throws with the
   * quoted description as its message. castView then casts the view to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.title_bar, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.gv_monitor, "field 'gv'");
    target.gv = finder.castView(view, R.id.gv_monitor, "field 'gv'");
    view = finder.findRequiredView(source, R.id.vv_monitor, "field 'video'");
    target.video = finder.castView(view, R.id.vv_monitor, "field 'video'");
    view = finder.findRequiredView(source, R.id.layout_function, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout_function, "field 'layout'");
    // All five icon ids get their own debouncing listener that forwards to the same onClicks,
    // which tells them apart by view id. The debouncing base class drops a click that follows
    // another too quickly.
    view = finder.findRequiredView(source, R.id.iv_play, "method 'onClicks'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_voice, "method 'onClicks'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_full_screen, "method 'onClicks'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_screen_capture, "method 'onClicks'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_intercom, "method 'onClicks'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
  }

  /**
   * Only the four fields are nulled. The click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.titleBarView = null;
    target.gv = null;
    target.video = null;
    target.layout = null;
  }
}

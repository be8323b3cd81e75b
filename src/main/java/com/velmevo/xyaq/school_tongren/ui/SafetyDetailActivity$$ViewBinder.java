/*
 * Wires the layout of the classroom detail screen into a SafetyDetailActivity instance. bind looks
 * up each view by resource id and casts it into the matching field of the target. It also attaches
 * click listeners that all route to the one onClicks method, which then branches on the view id.
 * unbind clears the same thirteen view fields.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.MyReboundScrollView;

/**
 * The type bound T lets the binder assign the activity's package-visible fields directly, so those
 * fields cannot be made private while this class writes them.
 */
public class SafetyDetailActivity$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.ui.SafetyDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field and method if the id is absent
    // from the layout, so renaming a layout id needs the same change here.
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'textView1' and method 'onClicks'");
    target.textView1 = finder.castView(view, R.id.tv_detail, "field 'textView1'");
    // Each listener extends ButterKnife's DebouncingOnClickListener, which drops clicks that
    // arrive in quick succession, so a rapid double tap normally reaches onClicks once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_resources, "field 'textView2' and method 'onClicks'");
    target.textView2 = finder.castView(view, R.id.tv_resources, "field 'textView2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    // From here to the praise icon, views are bound as fields only, with no click handling.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_grade, "field 'tv_grade'");
    target.tv_grade = finder.castView(view, R.id.tv_grade, "field 'tv_grade'");
    view = finder.findRequiredView(source, R.id.iv_image, "field 'iv_image'");
    target.iv_image = finder.castView(view, R.id.iv_image, "field 'iv_image'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_visit, "field 'tv_visit'");
    target.tv_visit = finder.castView(view, R.id.tv_visit, "field 'tv_visit'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_item_content'");
    target.tv_item_content = finder.castView(view, R.id.tv_content, "field 'tv_item_content'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.cursor, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.cursor, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.scroll_layout, "field 'scroll'");
    target.scroll = finder.castView(view, R.id.scroll_layout, "field 'scroll'");
    view = finder.findRequiredView(source, R.id.lv_download, "field 'lv_download'");
    target.lv_download = finder.castView(view, R.id.lv_download, "field 'lv_download'");
    view = finder.findRequiredView(source, R.id.iv_praise, "field 'iv_praise' and method 'onClicks'");
    target.iv_praise = finder.castView(view, R.id.iv_praise, "field 'iv_praise'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    // The review, back and start views get a listener but no field, so onClicks can react to them
    // while the activity holds no reference and unbind has nothing to clear.
    view = finder.findRequiredView(source, R.id.tv_review, "method 'onClicks'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClicks'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_starts, "method 'onClicks'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
  }

  /**
   * Only the fields set in bind are nulled; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.textView1 = null;
    target.textView2 = null;
    target.tv_title = null;
    target.tv_grade = null;
    target.iv_image = null;
    target.tv_time = null;
    target.tv_visit = null;
    target.tv_item_content = null;
    target.tv_type = null;
    target.imageView = null;
    target.scroll = null;
    target.lv_download = null;
    target.iv_praise = null;
  }
}

/*
 * Connects a fragment's view fields to the views in its layout and disconnects them again. bind
 * looks up each required view by resource id in the given source, casts it to the field's type and
 * stores it on the target. unbind clears the same fifteen fields, so bind must run before the
 * fields are used, and unbind once the views are no longer needed.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;

/**
 * The generic bound lets each assignment write straight to the target's fields, so those fields
 * must be visible from this package.
 */
public class ApplicationFragment$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.fragment.ApplicationFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each value is stored on the target before the next
    // lookup replaces it.
    View view;
    // findRequiredView fails with an error instead of returning null when the id is absent, and
    // the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.title_txt, "field 'mSchool'");
    // castView converts the found view to the declared type of the field it is assigned to, and
    // fails naming the field when the view has another type.
    target.mSchool = finder.castView(view, R.id.title_txt, "field 'mSchool'");
    view = finder.findRequiredView(source, R.id.title_btn_left, "field 'btnLeft'");
    target.btnLeft = finder.castView(view, R.id.title_btn_left, "field 'btnLeft'");
    view = finder.findRequiredView(source, R.id.title_img_right, "field 'btnRight'");
    target.btnRight = finder.castView(view, R.id.title_img_right, "field 'btnRight'");
    view = finder.findRequiredView(source, R.id.btn_danger, "field 'btn_danger'");
    target.btn_danger = finder.castView(view, R.id.btn_danger, "field 'btn_danger'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'refreshView'");
    target.refreshView = finder.castView(view, R.id.refresh_view, "field 'refreshView'");
    view = finder.findRequiredView(source, R.id.gv_layout, "field 'gv'");
    target.gv = finder.castView(view, R.id.gv_layout, "field 'gv'");
    view = finder.findRequiredView(source, R.id.lv, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv, "field 'listView'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    // Each pair follows the same find-then-cast order, so the first missing or mistyped view stops
    // binding and leaves later fields unset.
    view = finder.findRequiredView(source, R.id.circleProgressbar, "field 'mCircleBar'");
    target.mCircleBar = finder.castView(view, R.id.circleProgressbar, "field 'mCircleBar'");
    view = finder.findRequiredView(source, R.id.tv_count_inspect, "field 'tv_count_inspect'");
    target.tv_count_inspect = finder.castView(view, R.id.tv_count_inspect, "field 'tv_count_inspect'");
    view = finder.findRequiredView(source, R.id.tv_count_off, "field 'tv_count_off'");
    target.tv_count_off = finder.castView(view, R.id.tv_count_off, "field 'tv_count_off'");
    view = finder.findRequiredView(source, R.id.txt_calendar, "field 'txt_calendar'");
    target.txt_calendar = finder.castView(view, R.id.txt_calendar, "field 'txt_calendar'");
    view = finder.findRequiredView(source, R.id.txt_danger_no, "field 'txt_danger_no'");
    target.txt_danger_no = finder.castView(view, R.id.txt_danger_no, "field 'txt_danger_no'");
    view = finder.findRequiredView(source, R.id.txt_danger_new, "field 'txt_danger_new'");
    target.txt_danger_new = finder.castView(view, R.id.txt_danger_new, "field 'txt_danger_new'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tv_number, "field 'tvNumber'");
  }

  @Override
  public void unbind(T target) {
    target.mSchool = null;
    target.btnLeft = null;
    target.btnRight = null;
    target.btn_danger = null;
    target.refreshView = null;
    target.gv = null;
    target.listView = null;
    target.scrollView = null;
    target.mCircleBar = null;
    target.tv_count_inspect = null;
    target.tv_count_off = null;
    target.txt_calendar = null;
    target.txt_danger_no = null;
    target.txt_danger_new = null;
    target.tvNumber = null;
  }
}

/*
 * Connects the views of CampusUploadActivity to its fields by resource id and later releases them.
 * bind looks up each required view in source through the finder, casts it to the field's declared
 * type and assigns it directly on target. unbind sets the same eighteen fields back to null. bind
 * has to run before the activity reads any of these fields, and each assigned name has to match a
 * field declared in the activity.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.ClearEditText;
import com.velmevo.xyaq.school_tongren.view.MyGridView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class CampusUploadActivity$$ViewBinder<T extends CampusUploadActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The single local view is reused for every lookup, because each result is cast and stored on
    // target at once.
    View view;
    view = finder.findRequiredView(source, R.id.tv_model, "field 'tv_model'");
    target.tv_model = (EditText) finder.castView(view, R.id.tv_model, "field 'tv_model'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    // castView checks the found view against the field type, so tv_title's layout element must be
    // a ClearEditText and not a plain EditText.
    target.tv_title = (ClearEditText) finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = (EditText) finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.gv_month, "field 'gv_month'");
    target.gv_month = (MyGridView) finder.castView(view, R.id.gv_month, "field 'gv_month'");
    view = finder.findRequiredView(source, R.id.gv_day, "field 'gv_day'");
    target.gv_day = (MyGridView) finder.castView(view, R.id.gv_day, "field 'gv_day'");
    view = finder.findRequiredView(source, R.id.tv_voices, "field 'tv_voices'");
    target.tv_voices = (EditText) finder.castView(view, R.id.tv_voices, "field 'tv_voices'");
    view = finder.findRequiredView(source, R.id.tv_boxes, "field 'tv_boxes'");
    target.tv_boxes = (EditText) finder.castView(view, R.id.tv_boxes, "field 'tv_boxes'");
    view = finder.findRequiredView(source, R.id.tv_start_date, "field 'tv_start_date'");
    target.tv_start_date = (EditText) finder.castView(view, R.id.tv_start_date, "field 'tv_start_date'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = (EditText) finder.castView(view, R.id.tv_status, "field 'tv_status'");
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time'");
    target.tv_start_time = (EditText) finder.castView(view, R.id.tv_start_time, "field 'tv_start_time'");
    view = finder.findRequiredView(source, R.id.tv_end_date, "field 'tv_end_date'");
    target.tv_end_date = (EditText) finder.castView(view, R.id.tv_end_date, "field 'tv_end_date'");
    view = finder.findRequiredView(source, R.id.tv_play_date, "field 'tv_play_date'");
    target.tv_play_date = (EditText) finder.castView(view, R.id.tv_play_date, "field 'tv_play_date'");
    view = finder.findRequiredView(source, R.id.layout_month1, "field 'layout_month1'");
    target.layout_month1 = (LinearLayout) finder.castView(view, R.id.layout_month1, "field 'layout_month1'");
    view = finder.findRequiredView(source, R.id.layout_month2, "field 'layout_month2'");
    target.layout_month2 = (LinearLayout) finder.castView(view, R.id.layout_month2, "field 'layout_month2'");
    view = finder.findRequiredView(source, R.id.layout_week, "field 'layout_week'");
    target.layout_week = (LinearLayout) finder.castView(view, R.id.layout_week, "field 'layout_week'");
    view = finder.findRequiredView(source, R.id.layout_status, "field 'layout_status'");
    target.layout_status = (LinearLayout) finder.castView(view, R.id.layout_status, "field 'layout_status'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit'");
    target.btn_submit = (Button) finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    // The field name differs from the id here: R.id.title_bar is stored in mTitleBarView.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = (TitleBarView) finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
  }

  @Override
  public void unbind(T target) {
    target.tv_model = null;
    target.tv_title = null;
    target.tv_type = null;
    target.gv_month = null;
    target.gv_day = null;
    target.tv_voices = null;
    target.tv_boxes = null;
    target.tv_start_date = null;
    target.tv_status = null;
    target.tv_start_time = null;
    target.tv_end_date = null;
    target.tv_play_date = null;
    target.layout_month1 = null;
    target.layout_month2 = null;
    target.layout_week = null;
    target.layout_status = null;
    target.btn_submit = null;
    target.mTitleBarView = null;
  }
}

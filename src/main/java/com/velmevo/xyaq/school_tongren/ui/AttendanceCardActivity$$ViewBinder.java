/*
 * Connects AttendanceCardActivity's seven annotated view fields to the views with the matching
 * ids. It fails with the quoted field description if any view is absent or of the wrong type.
 * unbind sets the same seven fields back to null. No listeners are attached here, so the activity
 * wires the submit button and the date field itself in initView.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class AttendanceCardActivity$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.ui.AttendanceCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tv_content'");
    target.tv_content = finder.castView(view, R.id.tv_content, "field 'tv_content'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.civ_heads, "field 'civ_heads'");
    target.civ_heads = finder.castView(view, R.id.civ_heads, "field 'civ_heads'");
    view = finder.findRequiredView(source, R.id.tv_3, "field 'tv_3'");
    target.tv_3 = finder.castView(view, R.id.tv_3, "field 'tv_3'");
    view = finder.findRequiredView(source, R.id.tv_5, "field 'tv_5'");
    target.tv_5 = finder.castView(view, R.id.tv_5, "field 'tv_5'");
    // btn_submit is bound as a field rather than through a click annotation, which is why initView
    // calls setOnClickListener on it.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit'");
    target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
  }

  @Override
  public void unbind(T target) {
    target.mTitleBarView = null;
    target.tv_content = null;
    target.tv_name = null;
    target.civ_heads = null;
    target.tv_3 = null;
    target.tv_5 = null;
    target.btn_submit = null;
  }
}

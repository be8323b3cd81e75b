/*
 * Connects NoticeSendActivity's annotated fields to its layout's views. bind finds each required
 * view by id in the source and casts it to the field's type. unbind clears the same seven fields
 * so the activity stops holding the views after teardown.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class NoticeSendActivity$$ViewBinder<T extends NoticeSendActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // A missing id, or a view of the wrong type, makes the bind fail with an exception that names
    // the field given as the last argument.
    view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = (TitleBarView) finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = (View) finder.findRequiredView(source, R.id.notice_send5, "field 'notice_send5'");
    target.notice_send5 = (TextView) finder.castView(view, R.id.notice_send5, "field 'notice_send5'");
    view = (View) finder.findRequiredView(source, R.id.notice_send4, "field 'notice_send4'");
    target.notice_send4 = (EditText) finder.castView(view, R.id.notice_send4, "field 'notice_send4'");
    view = (View) finder.findRequiredView(source, R.id.notice_send3, "field 'notice_send3'");
    target.notice_send3 = (EditText) finder.castView(view, R.id.notice_send3, "field 'notice_send3'");
    view = (View) finder.findRequiredView(source, R.id.notice_send2, "field 'notice_send2'");
    target.notice_send2 = (EditText) finder.castView(view, R.id.notice_send2, "field 'notice_send2'");
    view = (View) finder.findRequiredView(source, R.id.notice_send1, "field 'notice_send1'");
    target.notice_send1 = (TextView) finder.castView(view, R.id.notice_send1, "field 'notice_send1'");
    // The button is looked up under R.id.btn_exit but stored in common_button, so here the field
    // name and the id differ.
    view = (View) finder.findRequiredView(source, R.id.btn_exit, "field 'common_button'");
    target.common_button = (Button) finder.castView(view, R.id.btn_exit, "field 'common_button'");
  }

  /**
   * Only the field references are cleared; the views themselves and anything set on them are left
   * as they are.
   */
  @Override public void unbind(T target) {
    target.mTitleBarView = null;
    target.notice_send5 = null;
    target.notice_send4 = null;
    target.notice_send3 = null;
    target.notice_send2 = null;
    target.notice_send1 = null;
    target.common_button = null;
  }
}

/*
 * Connects NoticeListActivity's annotated fields to the views of its layout. bind fills each field
 * from the source by id, and unbind sets the same six fields back to null so the activity no
 * longer holds the views.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class NoticeListActivity$$ViewBinder<T extends NoticeListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is required, so a missing id makes Butter Knife fail the bind with an exception
    // naming the field. castView fails the same way when the view's type does not match.
    view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = (TitleBarView) finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = (View) finder.findRequiredView(source, R.id.text1, "field 'text1'");
    target.text1 = (TextView) finder.castView(view, R.id.text1, "field 'text1'");
    view = (View) finder.findRequiredView(source, R.id.text2, "field 'text2'");
    target.text2 = (TextView) finder.castView(view, R.id.text2, "field 'text2'");
    // view1 and view2 are plain View fields, so they are stored without a cast step.
    view = (View) finder.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view1 = view;
    view = (View) finder.findRequiredView(source, R.id.view2, "field 'view2'");
    target.view2 = view;
    view = (View) finder.findRequiredView(source, R.id.notice_list, "field 'notice_list'");
    target.notice_list = (ListView) finder.castView(view, R.id.notice_list, "field 'notice_list'");
  }

  @Override public void unbind(T target) {
    target.mTitleBarView = null;
    target.text1 = null;
    target.text2 = null;
    target.view1 = null;
    target.view2 = null;
    target.notice_list = null;
  }
}

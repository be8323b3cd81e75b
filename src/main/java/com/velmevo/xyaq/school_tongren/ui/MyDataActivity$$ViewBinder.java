/*
 * Attaches the profile screen's views to a MyDataActivity and detaches them again. bind looks each
 * view up by id in source, casts it to its field's type and stores it on target. unbind sets the
 * same eighteen fields back to null. The exit button also gets a click listener that calls
 * target.exit().
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class MyDataActivity$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.ui.MyDataActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView throws if an id is absent from source, and castView throws if the view is of
   * another class. The quoted text only names the field in that error message. Every binding here
   * is required, so a layout missing any one of these ids cannot be bound at all.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = (TitleBarView) finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.next, "field 'next'");
    target.next = (ImageView) finder.castView(view, R.id.next, "field 'next'");
    view = finder.findRequiredView(source, R.id.tv_nickName, "field 'tv_nickName'");
    target.tv_nickName = (TextView) finder.castView(view, R.id.tv_nickName, "field 'tv_nickName'");
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = (ImageView) finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex'");
    target.tv_sex = (TextView) finder.castView(view, R.id.tv_sex, "field 'tv_sex'");
    view = finder.findRequiredView(source, R.id.tv_post, "field 'tv_post'");
    target.tv_post = (TextView) finder.castView(view, R.id.tv_post, "field 'tv_post'");
    view = finder.findRequiredView(source, R.id.tv_school, "field 'tv_school'");
    target.tv_school = (TextView) finder.castView(view, R.id.tv_school, "field 'tv_school'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = (TextView) finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.tv_machine, "field 'tv_machine'");
    target.tv_machine = (TextView) finder.castView(view, R.id.tv_machine, "field 'tv_machine'");
    view = finder.findRequiredView(source, R.id.tv_email, "field 'tv_email'");
    target.tv_email = (TextView) finder.castView(view, R.id.tv_email, "field 'tv_email'");
    view = finder.findRequiredView(source, R.id.layout_nickName, "field 'layout_nickName'");
    target.layout_nickName = (LinearLayout) finder.castView(view, R.id.layout_nickName, "field 'layout_nickName'");
    view = finder.findRequiredView(source, R.id.layout_sex, "field 'layout_sex'");
    target.layout_sex = (LinearLayout) finder.castView(view, R.id.layout_sex, "field 'layout_sex'");
    view = finder.findRequiredView(source, R.id.layout_post, "field 'layout_post'");
    target.layout_post = (LinearLayout) finder.castView(view, R.id.layout_post, "field 'layout_post'");
    view = finder.findRequiredView(source, R.id.layout_phone, "field 'layout_phone'");
    target.layout_phone = (LinearLayout) finder.castView(view, R.id.layout_phone, "field 'layout_phone'");
    view = finder.findRequiredView(source, R.id.layout_email, "field 'layout_email'");
    target.layout_email = (LinearLayout) finder.castView(view, R.id.layout_email, "field 'layout_email'");
    view = finder.findRequiredView(source, R.id.layout_school, "field 'layout_school'");
    target.layout_school = (LinearLayout) finder.castView(view, R.id.layout_school, "field 'layout_school'");
    view = finder.findRequiredView(source, R.id.layout_machine, "field 'layout_machine'");
    target.layout_machine = (LinearLayout) finder.castView(view, R.id.layout_machine, "field 'layout_machine'");
    // The description names both the field and the exit method because this one view feeds both.
    view = finder.findRequiredView(source, R.id.btn_exit, "field 'btn_exit' and method 'exit'");
    target.btn_exit = (Button) finder.castView(view, R.id.btn_exit, "field 'btn_exit'");
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // calls exit() once. A View keeps a single click listener, so whichever of this call and
    // MyDataActivity.initData's setOnClickListener(this) runs last decides what a tap on btn_exit
    // does.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.exit();
        }
      });
  }

  /**
   * Nulls each field that bind set, in the same order, so the activity stops holding those views.
   * The listener placed on btn_exit is not removed here.
   */
  @Override
  public void unbind(T target) {
    target.mTitleBarView = null;
    target.next = null;
    target.tv_nickName = null;
    target.iv_head = null;
    target.tv_sex = null;
    target.tv_post = null;
    target.tv_school = null;
    target.tv_phone = null;
    target.tv_machine = null;
    target.tv_email = null;
    target.layout_nickName = null;
    target.layout_sex = null;
    target.layout_post = null;
    target.layout_phone = null;
    target.layout_email = null;
    target.layout_school = null;
    target.layout_machine = null;
    target.btn_exit = null;
  }
}

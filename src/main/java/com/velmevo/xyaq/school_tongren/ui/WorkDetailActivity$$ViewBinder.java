/*
 * Binds the views of WorkDetailActivity's layout to its annotated fields. bind() looks up each
 * view by id in the source, casts it to the field's type and stores it on the target. unbind()
 * clears those same fields so the target stops holding its views.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.MyReboundScrollView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class WorkDetailActivity$$ViewBinder<T extends WorkDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if no view with this id exists in the source. The quoted field name
    // is only used in that failure's message, so it must match the field being set.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    // castView casts to the type of the field being assigned. A layout element of the wrong widget
    // type fails here, and the message names this field.
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.job_title, "field 'job_title'");
    target.job_title = finder.castView(view, R.id.job_title, "field 'job_title'");
    view = finder.findRequiredView(source, R.id.job_time, "field 'job_time'");
    target.job_time = finder.castView(view, R.id.job_time, "field 'job_time'");
    view = finder.findRequiredView(source, R.id.job_content, "field 'job_content'");
    target.job_content = finder.castView(view, R.id.job_content, "field 'job_content'");
    view = finder.findRequiredView(source, R.id.job_teacher, "field 'job_teacher'");
    target.job_teacher = finder.castView(view, R.id.job_teacher, "field 'job_teacher'");
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'remark'");
    target.remark = finder.castView(view, R.id.tv_remark, "field 'remark'");
    view = finder.findRequiredView(source, R.id.tv_remark_content, "field 'remarkContent'");
    target.remarkContent = finder.castView(view, R.id.tv_remark_content, "field 'remarkContent'");
    view = finder.findRequiredView(source, R.id.lv_comment, "field 'myListView'");
    target.myListView = finder.castView(view, R.id.lv_comment, "field 'myListView'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind() is nulled here in the same order. A field added to bind() needs a
    // matching line here.
    target.mTitleBarView = null;
    target.job_title = null;
    target.job_time = null;
    target.job_content = null;
    target.job_teacher = null;
    target.remark = null;
    target.remarkContent = null;
    target.myListView = null;
    target.scrollView = null;
  }
}

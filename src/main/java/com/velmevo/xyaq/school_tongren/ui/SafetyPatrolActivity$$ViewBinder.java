/*
 * Wires the activity's views to its fields after its layout is inflated. Each required id is
 * looked up on the source, cast to the field's type and stored on the target. The submit button
 * also gets a click listener that forwards to the activity's submit method. unbind clears the same
 * nine fields, so the activity no longer holds the views.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.MyListView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class SafetyPatrolActivity$$ViewBinder<T extends SafetyPatrolActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is not in the layout,
    // so every id listed here must exist in the inflated view tree.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.title_bar, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.ed_remark, "field 'ed_remark'");
    target.ed_remark = finder.castView(view, R.id.ed_remark, "field 'ed_remark'");
    view = finder.findRequiredView(source, R.id.base_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.base_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.teacher_name, "field 'teacher_name'");
    target.teacher_name = finder.castView(view, R.id.teacher_name, "field 'teacher_name'");
    view = finder.findRequiredView(source, R.id.teacher_time, "field 'teacher_time'");
    target.teacher_time = finder.castView(view, R.id.teacher_time, "field 'teacher_time'");
    view = finder.findRequiredView(source, R.id.ll_loc, "field 'll_loc'");
    target.ll_loc = finder.castView(view, R.id.ll_loc, "field 'll_loc'");
    view = finder.findRequiredView(source, R.id.et_tel, "field 'et_tel'");
    target.et_tel = finder.castView(view, R.id.et_tel, "field 'et_tel'");
    view = finder.findRequiredView(source, R.id.tv_check, "field 'tv_check'");
    target.tv_check = finder.castView(view, R.id.tv_check, "field 'tv_check'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'submit'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    // The debouncing listener ignores a further click that arrives before it re-enables itself on
    // the main thread, so a rapid double tap on submit reaches submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.submit(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears every field set in bind, including btnSubmit, so no bound view outlives unbinding.
    target.titleBarView = null;
    target.ed_remark = null;
    target.listView = null;
    target.teacher_name = null;
    target.teacher_time = null;
    target.ll_loc = null;
    target.et_tel = null;
    target.tv_check = null;
    target.btnSubmit = null;
  }
}

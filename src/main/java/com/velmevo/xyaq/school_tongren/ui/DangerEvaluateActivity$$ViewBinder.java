/*
 * Binds the views of DangerEvaluateActivity by id into its fields, casting each one to the field's
 * type, and wires the submit button to the activity's btnOnClick. bind must run after the
 * activity's layout is set and before the fields are used; unbind clears the same five fields
 * again.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.TagFlowLayout;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class DangerEvaluateActivity$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.ui.DangerEvaluateActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTitleBarView = (TitleBarView) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'"), R.id.title_bar, "field 'mTitleBarView'");
    target.flowLayout = (TagFlowLayout) finder.castView((View) finder.findRequiredView(source, R.id.flowLayout, "field 'flowLayout'"), R.id.flowLayout, "field 'flowLayout'");
    target.ratingBar = (RatingBar) finder.castView((View) finder.findRequiredView(source, R.id.ratingBar, "field 'ratingBar'"), R.id.ratingBar, "field 'ratingBar'");
    target.tv_remark = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.tv_remark, "field 'tv_remark'"), R.id.tv_remark, "field 'tv_remark'");
    View view;
    // The button view is kept in a local because it is used twice: once cast into btn_submit and
    // once to attach the click listener, which debounces clicks before calling btnOnClick.
    view = (View) finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'btnOnClick'");
    target.btn_submit = (Button) finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.btnOnClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Nulling each bound field drops the activity's references to the views, so after unbind any
    // use of them throws.
    target.mTitleBarView = null;
    target.flowLayout = null;
    target.ratingBar = null;
    target.tv_remark = null;
    target.btn_submit = null;
  }
}

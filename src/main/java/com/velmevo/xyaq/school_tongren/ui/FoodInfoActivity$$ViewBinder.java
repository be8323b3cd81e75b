/*
 * Wires FoodInfoActivity's view fields to the views of its inflated layout by resource id, and
 * clears them again. bind fills the title bar, the nine EditText fields tv_1 to tv_9 and the
 * submit button in one pass. unbind nulls the same eleven fields, so bind must run before the
 * activity uses any of them.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class FoodInfoActivity$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.ui.FoodInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call looks the id up in source and fails with the quoted field
   * description if the view is absent. castView then casts the found view to the field's declared
   * type. A layout missing any of these eleven ids therefore stops binding at that field instead
   * of leaving it null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.tv_1, "field 'tv_1'");
    target.tv_1 = finder.castView(view, R.id.tv_1, "field 'tv_1'");
    view = finder.findRequiredView(source, R.id.tv_2, "field 'tv_2'");
    target.tv_2 = finder.castView(view, R.id.tv_2, "field 'tv_2'");
    view = finder.findRequiredView(source, R.id.tv_3, "field 'tv_3'");
    target.tv_3 = finder.castView(view, R.id.tv_3, "field 'tv_3'");
    view = finder.findRequiredView(source, R.id.tv_4, "field 'tv_4'");
    target.tv_4 = finder.castView(view, R.id.tv_4, "field 'tv_4'");
    view = finder.findRequiredView(source, R.id.tv_5, "field 'tv_5'");
    target.tv_5 = finder.castView(view, R.id.tv_5, "field 'tv_5'");
    view = finder.findRequiredView(source, R.id.tv_6, "field 'tv_6'");
    target.tv_6 = finder.castView(view, R.id.tv_6, "field 'tv_6'");
    view = finder.findRequiredView(source, R.id.tv_7, "field 'tv_7'");
    target.tv_7 = finder.castView(view, R.id.tv_7, "field 'tv_7'");
    view = finder.findRequiredView(source, R.id.tv_8, "field 'tv_8'");
    target.tv_8 = finder.castView(view, R.id.tv_8, "field 'tv_8'");
    view = finder.findRequiredView(source, R.id.tv_9, "field 'tv_9'");
    target.tv_9 = finder.castView(view, R.id.tv_9, "field 'tv_9'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
  }

  /**
   * Nulls exactly the fields that bind assigned, so the activity keeps no references to views from
   * a destroyed layout.
   */
  @Override public void unbind(T target) {
    target.mTitleBarView = null;
    target.tv_1 = null;
    target.tv_2 = null;
    target.tv_3 = null;
    target.tv_4 = null;
    target.tv_5 = null;
    target.tv_6 = null;
    target.tv_7 = null;
    target.tv_8 = null;
    target.tv_9 = null;
    target.btnSubmit = null;
  }
}

/*
 * Binds the views of a ProcurementActivity to its fields and releases them again, following
 * ButterKnife's ViewBinder contract. bind looks up each id in the given source through the Finder,
 * failing with the quoted field description if a view is absent, and casts it to the field's
 * declared type. unbind sets every field that bind assigned back to null, so the activity stops
 * holding its views.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

/**
 * Generic over ProcurementActivity and its subclasses, so one binder serves them all. It writes
 * the target's fields directly, so those fields must stay visible to this package.
 */
public class ProcurementActivity$$ViewBinder<T extends ProcurementActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // One local is reused for every lookup. Each field below repeats the same pair: a required
    // lookup by id, then a cast into the field.
    View view;
    // findRequiredView does not return null for a missing id. The quoted description is what the
    // resulting error names, so it has to match the target field.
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
    view = finder.findRequiredView(source, R.id.linear_layout, "field 'linear_layout'");
    target.linear_layout = finder.castView(view, R.id.linear_layout, "field 'linear_layout'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view = finder.findRequiredView(source, R.id.layout_image, "field 'layout_image'");
    target.layout_image = finder.castView(view, R.id.layout_image, "field 'layout_image'");
    // Here and for the three images below, the layout id differs from the field name.
    // hidden_image_layout_old fills layout_gv_image, and hidden_img1..3 fill img1..3, so renaming
    // either side means updating both the @Bind annotation and this binder.
    view = finder.findRequiredView(source, R.id.hidden_image_layout_old, "field 'layout_gv_image'");
    target.layout_gv_image = finder.castView(view, R.id.hidden_image_layout_old, "field 'layout_gv_image'");
    view = finder.findRequiredView(source, R.id.hidden_img1, "field 'img1'");
    target.img1 = finder.castView(view, R.id.hidden_img1, "field 'img1'");
    view = finder.findRequiredView(source, R.id.hidden_img2, "field 'img2'");
    target.img2 = finder.castView(view, R.id.hidden_img2, "field 'img2'");
    view = finder.findRequiredView(source, R.id.hidden_img3, "field 'img3'");
    target.img3 = finder.castView(view, R.id.hidden_img3, "field 'img3'");
  }

  /**
   * Nulls the same seventeen fields that bind assigns. A field added to bind needs a matching line
   * here, or the activity keeps that view reference after unbinding.
   */
  @Override
  public void unbind(T target) {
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
    target.linear_layout = null;
    target.btnSubmit = null;
    target.layout_image = null;
    target.layout_gv_image = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
  }
}

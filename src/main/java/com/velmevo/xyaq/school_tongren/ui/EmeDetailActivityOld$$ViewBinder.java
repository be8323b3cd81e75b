/*
 * Copies each view that the activity binds by resource id out of a view source into the matching
 * activity field, and sets those same fields back to null on unbind. bind has to run on a source
 * whose hierarchy holds every listed id before the activity reads the fields, and unbind drops the
 * view references afterwards.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;

/**
 * Assigns the activity's package-private fields directly, which the language allows only because
 * both classes sit in the same package.
 */
public class EmeDetailActivityOld$$ViewBinder<T extends EmeDetailActivityOld> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls looks up one required id in source and casts the view to the field's
   * declared type. The quoted description names the field in the exception ButterKnife throws when
   * a view is absent or of the wrong type, so one missing id stops the binding of every field
   * after it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.eme1, "field 'eme1'");
    target.eme1 = finder.castView(view, R.id.eme1, "field 'eme1'");
    view = finder.findRequiredView(source, R.id.eme2, "field 'eme2'");
    target.eme2 = finder.castView(view, R.id.eme2, "field 'eme2'");
    view = finder.findRequiredView(source, R.id.eme3, "field 'eme3'");
    target.eme3 = finder.castView(view, R.id.eme3, "field 'eme3'");
    view = finder.findRequiredView(source, R.id.eme4, "field 'eme4'");
    target.eme4 = finder.castView(view, R.id.eme4, "field 'eme4'");
    view = finder.findRequiredView(source, R.id.eme_tv, "field 'eme_tv'");
    target.eme_tv = finder.castView(view, R.id.eme_tv, "field 'eme_tv'");
    view = finder.findRequiredView(source, R.id.eme_tv2, "field 'eme_tv2'");
    target.eme_tv2 = finder.castView(view, R.id.eme_tv2, "field 'eme_tv2'");
    view = finder.findRequiredView(source, R.id.eme_tv3, "field 'eme_tv3'");
    target.eme_tv3 = finder.castView(view, R.id.eme_tv3, "field 'eme_tv3'");
    view = finder.findRequiredView(source, R.id.eme_tv4, "field 'eme_tv4'");
    target.eme_tv4 = finder.castView(view, R.id.eme_tv4, "field 'eme_tv4'");
    view = finder.findRequiredView(source, R.id.eme_start, "field 'eme_start'");
    target.eme_start = finder.castView(view, R.id.eme_start, "field 'eme_start'");
    view = finder.findRequiredView(source, R.id.lv_1, "field 'lv_1'");
    target.lv_1 = finder.castView(view, R.id.lv_1, "field 'lv_1'");
    view = finder.findRequiredView(source, R.id.lv_2, "field 'lv_2'");
    target.lv_2 = finder.castView(view, R.id.lv_2, "field 'lv_2'");
    view = finder.findRequiredView(source, R.id.pop_item_tv, "field 'pop_item_tv'");
    target.pop_item_tv = finder.castView(view, R.id.pop_item_tv, "field 'pop_item_tv'");
    view = finder.findRequiredView(source, R.id.pop_item_tv2, "field 'pop_item_tv2'");
    target.pop_item_tv2 = finder.castView(view, R.id.pop_item_tv2, "field 'pop_item_tv2'");
    view = finder.findRequiredView(source, R.id.pop_item_tv3, "field 'pop_item_tv3'");
    target.pop_item_tv3 = finder.castView(view, R.id.pop_item_tv3, "field 'pop_item_tv3'");
    // Here the field name differs from the id: the view with id title_bar lands in titleBarView,
    // and that field name is what the error text reports.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.title_bar, "field 'titleBarView'");
  }

  /**
   * Clears all fifteen fields bound above so the activity no longer holds the views; any of them
   * read after this is null.
   */
  @Override public void unbind(T target) {
    target.eme1 = null;
    target.eme2 = null;
    target.eme3 = null;
    target.eme4 = null;
    target.eme_tv = null;
    target.eme_tv2 = null;
    target.eme_tv3 = null;
    target.eme_tv4 = null;
    target.eme_start = null;
    target.lv_1 = null;
    target.lv_2 = null;
    target.pop_item_tv = null;
    target.pop_item_tv2 = null;
    target.pop_item_tv3 = null;
    target.titleBarView = null;
  }
}

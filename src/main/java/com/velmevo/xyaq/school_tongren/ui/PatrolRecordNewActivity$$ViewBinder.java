/*
 * Looks up seven required views in the source by resource id, casts each one to its declared
 * widget type and stores it in the matching field of the patrol record screen. unbind clears the
 * same seven fields so the screen no longer holds its views.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class PatrolRecordNewActivity$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.ui.PatrolRecordNewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView fails if the id is not present in the source, and castView
   * then converts the view to the field's type. The quoted field name is passed to both calls so
   * any failure message names the field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = (TitleBarView) finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = (View) finder.findRequiredView(source, R.id.base_listview, "field 'expListView'");
    target.expListView = (ListView) finder.castView(view, R.id.base_listview, "field 'expListView'");
    view = (View) finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = (LoadingView) finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = (View) finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = (EmptyView) finder.castView(view, R.id.empty_view, "field 'emptyView'");
    view = (View) finder.findRequiredView(source, R.id.cursor, "field 'imageView'");
    target.imageView = (ImageView) finder.castView(view, R.id.cursor, "field 'imageView'");
    view = (View) finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = (RadioGroup) finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    view = (View) finder.findRequiredView(source, R.id.rg_check, "field 'rg_check'");
    target.rg_check = (RadioGroup) finder.castView(view, R.id.rg_check, "field 'rg_check'");
  }

  @Override
  public void unbind(T target) {
    target.mTitleBarView = null;
    target.expListView = null;
    target.loadingView = null;
    target.emptyView = null;
    target.imageView = null;
    target.radioGroup = null;
    target.rg_check = null;
  }
}

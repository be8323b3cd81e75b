/*
 * Fills the five view fields of TestResultActivity from its layout and clears them again. bind
 * looks each view up by resource id as a required view through the ButterKnife finder, then casts
 * it to the field type, TitleBarView, RiseNumberTextView, TextView or ImageView, passing the
 * quoted field name with each lookup.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.RiseNumberTextView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class TestResultActivity$$ViewBinder<T extends TestResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBarView'");
    target.titleBarView = (TitleBarView) finder.castView(view, R.id.title_bar, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tv_number'");
    target.tv_number = (RiseNumberTextView) finder.castView(view, R.id.tv_number, "field 'tv_number'");
    view = finder.findRequiredView(source, R.id.result_tv, "field 'result_tv'");
    target.result_tv = (TextView) finder.castView(view, R.id.result_tv, "field 'result_tv'");
    view = finder.findRequiredView(source, R.id.icongood, "field 'icongood'");
    target.icongood = (ImageView) finder.castView(view, R.id.icongood, "field 'icongood'");
    view = finder.findRequiredView(source, R.id.tvgood, "field 'tvgood'");
    target.tvgood = (TextView) finder.castView(view, R.id.tvgood, "field 'tvgood'");
  }

  @Override
  public void unbind(T target) {
    // unbind resets exactly the five fields that bind set, so none of them holds a view after
    // unbinding.
    target.titleBarView = null;
    target.tv_number = null;
    target.result_tv = null;
    target.icongood = null;
    target.tvgood = null;
  }
}

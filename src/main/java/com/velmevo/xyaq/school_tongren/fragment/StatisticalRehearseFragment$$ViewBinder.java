/*
 * ButterKnife binder that fills the fragment's three chart fields and three text fields from the
 * layout. bind looks up each id in the source as a required view and casts it to the field's type.
 * unbind sets the same six fields back to null. bind must run before the fragment touches these
 * fields, and after unbind they must not be used again.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.github.mikephil.charting.charts.LineChart;

public class StatisticalRehearseFragment$$ViewBinder<T extends StatisticalRehearseFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines looks a view up by id, then casts it into one field. The text names the
   * field for the error raised when the id is absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chat_title1, "field 'mChart1'");
    target.mChart1 = finder.castView(view, R.id.chat_title1, "field 'mChart1'");
    view = finder.findRequiredView(source, R.id.chat_title2, "field 'mChart2'");
    target.mChart2 = finder.castView(view, R.id.chat_title2, "field 'mChart2'");
    view = finder.findRequiredView(source, R.id.chat_title3, "field 'mChart3'");
    target.mChart3 = finder.castView(view, R.id.chat_title3, "field 'mChart3'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tvCount'");
    target.tvCount = finder.castView(view, R.id.tv_count, "field 'tvCount'");
    view = finder.findRequiredView(source, R.id.tv_persons, "field 'tvPersons'");
    target.tvPersons = finder.castView(view, R.id.tv_persons, "field 'tvPersons'");
    view = finder.findRequiredView(source, R.id.tv_voices, "field 'tvVoices'");
    target.tvVoices = finder.castView(view, R.id.tv_voices, "field 'tvVoices'");
  }

  /**
   * Setting the fields to null drops the fragment's references to the views once they are unbound.
   */
  @Override public void unbind(T target) {
    target.mChart1 = null;
    target.mChart2 = null;
    target.mChart3 = null;
    target.tvCount = null;
    target.tvPersons = null;
    target.tvVoices = null;
  }
}

/*
 * Fills the RecordMonthFragment's view fields from a layout and clears them again. bind looks up
 * five required views by ID in the source, casts each to its field's type and assigns it; unbind
 * sets the same five fields back to null.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;

public class RecordMonthFragment$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.fragment.RecordMonthFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused: each lookup is followed at once by the cast and assignment for the same
    // ID, and the string names the field for the finder's failure messages.
    View view;
    view = finder.findRequiredView(source, R.id.expandableListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.expandableListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.tv_count, "field 'tv_count'");
    target.tv_count = finder.castView(view, R.id.tv_count, "field 'tv_count'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the view references after the views are released keeps the target from holding
    // them.
    target.mListView = null;
    target.loadingView = null;
    target.emptyView = null;
    target.tv_count = null;
    target.tv_date = null;
  }
}

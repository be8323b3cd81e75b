/*
 * Generated view binding for RecordMeFragment: bind looks up each annotated view in the source by
 * its layout id and assigns it to the matching package-visible field of the fragment, and unbind
 * clears those same fields. The fragment's base class is expected to call bind after inflating its
 * layout and unbind when the view goes away.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;

public class RecordMeFragment$$ViewBinder<T extends RecordMeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so every one
    // of these eight views must exist in the layout; castView then converts to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.expandableListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.expandableListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.tv_item_title, "field 'tv_item_title'");
    target.tv_item_title = finder.castView(view, R.id.tv_item_title, "field 'tv_item_title'");
    view = finder.findRequiredView(source, R.id.tv_item_content, "field 'tv_item_content'");
    target.tv_item_content = finder.castView(view, R.id.tv_item_content, "field 'tv_item_content'");
    view = finder.findRequiredView(source, R.id.civ_head, "field 'civ_head'");
    target.civ_head = finder.castView(view, R.id.civ_head, "field 'civ_head'");
    view = finder.findRequiredView(source, R.id.civ_heads, "field 'civ_heads'");
    target.civ_heads = finder.castView(view, R.id.civ_heads, "field 'civ_heads'");
  }

  @Override
  public void unbind(T target) {
    // Nulling each bound field drops the fragment's references to the old view hierarchy, so no
    // view is reached through it after unbind.
    target.mListView = null;
    target.loadingView = null;
    target.emptyView = null;
    target.tv_date = null;
    target.tv_item_title = null;
    target.tv_item_content = null;
    target.civ_head = null;
    target.civ_heads = null;
  }
}

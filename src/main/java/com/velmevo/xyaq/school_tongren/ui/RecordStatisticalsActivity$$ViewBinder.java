/*
 * Binds nine views of RecordStatisticalsActivity's layout to the activity's fields by resource ID,
 * and clears them on unbind. bind finds each view with findRequiredView and then casts it to the
 * field's declared type. The quoted description, such as "field 'mTitleBarView'", is the text
 * ButterKnife reports if a view is missing or has the wrong type. unbind nulls the same nine
 * fields, so the activity keeps no view references afterwards.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.EmptyView;
import com.velmevo.xyaq.school_tongren.view.LoadingView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class RecordStatisticalsActivity$$ViewBinder<T extends RecordStatisticalsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair is a lookup in source (the object ButterKnife binds against) followed by a cast to
    // the target field's type. Every field is set on its own, so the pairs do not depend on each
    // other's order.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.expandableListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.expandableListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.tv_item_title, "field 'tv_item_title'");
    target.tv_item_title = finder.castView(view, R.id.tv_item_title, "field 'tv_item_title'");
    view = finder.findRequiredView(source, R.id.tv_item_content, "field 'tv_item_content'");
    target.tv_item_content = finder.castView(view, R.id.tv_item_content, "field 'tv_item_content'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.civ_head, "field 'civ_head'");
    target.civ_head = finder.castView(view, R.id.civ_head, "field 'civ_head'");
    view = finder.findRequiredView(source, R.id.civ_heads, "field 'civ_heads'");
    target.civ_heads = finder.castView(view, R.id.civ_heads, "field 'civ_heads'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the nine fields that bind assigns. A field bound in bind but left out here
    // would keep its view after unbind.
    target.mTitleBarView = null;
    target.mListView = null;
    target.loadingView = null;
    target.emptyView = null;
    target.tv_item_title = null;
    target.tv_item_content = null;
    target.tv_date = null;
    target.civ_head = null;
    target.civ_heads = null;
  }
}

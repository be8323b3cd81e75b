/*
 * Binds the ranking screen's views into the target activity's fields and wires click handlers, and
 * unbind releases those fields. bind looks up each id with findRequiredView, so an id absent from
 * the layout fails binding with a message naming the field or method. It then casts the view to
 * the field's type. The iv_back and iv_detail views both forward clicks to the activity's back
 * method, which tells them apart by view id.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import com.velmevo.xyaq.school_tongren.R;

public class RankingActivity$$ViewBinder<T extends RankingActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument is only the description used in the error raised when the view cannot be
    // found.
    view = finder.findRequiredView(source, R.id.base_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.base_listview, "field 'listView'");
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_user_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_item_score, "field 'tvScore'");
    target.tvScore = finder.castView(view, R.id.tv_item_score, "field 'tvScore'");
    view = finder.findRequiredView(source, R.id.civ_head, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.civ_head, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'tvLevel'");
    target.tvLevel = finder.castView(view, R.id.tv_level, "field 'tvLevel'");
    view = finder.findRequiredView(source, R.id.iv_level, "field 'ivLevel'");
    target.ivLevel = finder.castView(view, R.id.iv_level, "field 'ivLevel'");
    // ButterKnife's debouncing listener drops a tap that comes while an earlier tap is still being
    // handled, so repeated taps call back at most once at a time.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'back'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back(p0);
        }
      });
    // The same method receives clicks from both icons; back switches on the view id to choose the
    // action.
    view = finder.findRequiredView(source, R.id.iv_detail, "method 'back'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back(p0);
        }
      });
  }

  /**
   * Nulls the eight view fields set in bind, so the activity no longer references its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.listView = null;
    target.loadingView = null;
    target.emptyView = null;
    target.tvName = null;
    target.tvScore = null;
    target.ivHead = null;
    target.tvLevel = null;
    target.ivLevel = null;
  }
}

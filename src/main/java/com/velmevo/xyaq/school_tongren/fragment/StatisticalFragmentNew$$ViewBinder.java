/*
 * Binds the fragment's view fields to the views with matching ids in the layout, and later clears
 * them. bind finds each required id through the Finder, casts the view to the field's declared
 * type and assigns it to the target. unbind sets the same twelve fields back to null, so the
 * fragment keeps no view references once unbound.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;

public class StatisticalFragmentNew$$ViewBinder<T extends StatisticalFragmentNew> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error naming the field in its description string if
   * the id is absent, so a layout missing any of these ids fails here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; the cast result, not this variable, is what each field
    // keeps.
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.linear_date, "field 'linear_date'");
    target.linear_date = finder.castView(view, R.id.linear_date, "field 'linear_date'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.chat_danger, "field 'chat_danger'");
    target.chat_danger = finder.castView(view, R.id.chat_danger, "field 'chat_danger'");
    view = finder.findRequiredView(source, R.id.chat_patrol, "field 'chat_patrol'");
    target.chat_patrol = finder.castView(view, R.id.chat_patrol, "field 'chat_patrol'");
    view = finder.findRequiredView(source, R.id.gv, "field 'gv'");
    target.gv = finder.castView(view, R.id.gv, "field 'gv'");
    view = finder.findRequiredView(source, R.id.rg_check, "field 'rg_check'");
    target.rg_check = finder.castView(view, R.id.rg_check, "field 'rg_check'");
    view = finder.findRequiredView(source, R.id.rb_danger1, "field 'rb_danger1'");
    target.rb_danger1 = finder.castView(view, R.id.rb_danger1, "field 'rb_danger1'");
    view = finder.findRequiredView(source, R.id.rb_patrol1, "field 'rb_patrol1'");
    target.rb_patrol1 = finder.castView(view, R.id.rb_patrol1, "field 'rb_patrol1'");
    view = finder.findRequiredView(source, R.id.rg_patrol, "field 'rg_patrol'");
    target.rg_patrol = finder.castView(view, R.id.rg_patrol, "field 'rg_patrol'");
    view = finder.findRequiredView(source, R.id.cursor, "field 'cursor'");
    target.cursor = finder.castView(view, R.id.cursor, "field 'cursor'");
    view = finder.findRequiredView(source, R.id.cursor2, "field 'cursor2'");
    target.cursor2 = finder.castView(view, R.id.cursor2, "field 'cursor2'");
  }

  /**
   * Nulls exactly the fields assigned in bind; a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mTitleBarView = null;
    target.linear_date = null;
    target.tv_date = null;
    target.chat_danger = null;
    target.chat_patrol = null;
    target.gv = null;
    target.rg_check = null;
    target.rb_danger1 = null;
    target.rb_patrol1 = null;
    target.rg_patrol = null;
    target.cursor = null;
    target.cursor2 = null;
  }
}

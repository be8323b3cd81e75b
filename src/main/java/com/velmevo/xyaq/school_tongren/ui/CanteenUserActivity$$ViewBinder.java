/*
 * Wires CanteenUserActivity to its layout. bind stores ten views in the activity's fields and
 * routes clicks on back, linear_add and linear_call to the activity's onClicks, and unbind clears
 * those fields. Views that only carry a listener are never stored, so unbind has nothing of theirs
 * to reset.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmevo.xyaq.school_tongren.R;

public class CanteenUserActivity$$ViewBinder<T extends CanteenUserActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so an id missing from source ends binding with an exception that
    // quotes the field or method text given here.
    view = finder.findRequiredView(source, R.id.civ_head, "field 'civhead'");
    target.civhead = finder.castView(view, R.id.civ_head, "field 'civhead'");
    view = finder.findRequiredView(source, R.id.civ_heads, "field 'civheads'");
    target.civheads = finder.castView(view, R.id.civ_heads, "field 'civheads'");
    view = finder.findRequiredView(source, R.id.tv_user, "field 'tvuser'");
    target.tvuser = finder.castView(view, R.id.tv_user, "field 'tvuser'");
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
    view = finder.findRequiredView(source, R.id.add_friend, "field 'add_friend'");
    target.add_friend = finder.castView(view, R.id.add_friend, "field 'add_friend'");
    // back is both stored and clickable, so its description names the field and the method
    // together.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onClicks'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // DebouncingOnClickListener lets one click through and drops further clicks that arrive before
    // it re-enables itself, so rapid taps reach onClicks only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    // linear_add and linear_call exist only as click sources, and onClicks tells the three
    // clickable views apart by view id.
    view = finder.findRequiredView(source, R.id.linear_add, "method 'onClicks'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linear_call, "method 'onClicks'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Listeners set in bind stay attached, and only the field references are dropped.
    target.civhead = null;
    target.civheads = null;
    target.tvuser = null;
    target.tv_1 = null;
    target.tv_2 = null;
    target.tv_3 = null;
    target.tv_4 = null;
    target.tv_5 = null;
    target.add_friend = null;
    target.back = null;
  }
}

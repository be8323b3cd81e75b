/*
 * Binds the three text views of a GateExpandableAdapter child holder through ButterKnife. bind
 * looks up each id in the given source view and stores it in the matching field, and unbind clears
 * the fields again.
 */
package com.velmevo.xyaq.school_tongren.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;

public class GateExpandableAdapter$ViewHolderChild$$ViewBinder<T extends GateExpandableAdapter.ViewHolderChild> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout that lacks any of the three ids fails here instead of
   * leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gate_child_day, "field 'gate_child_day'");
    target.gate_child_day = finder.castView(view, R.id.gate_child_day, "field 'gate_child_day'");
    view = finder.findRequiredView(source, R.id.gate_child_intime, "field 'gate_child_intime'");
    target.gate_child_intime = finder.castView(view, R.id.gate_child_intime, "field 'gate_child_intime'");
    view = finder.findRequiredView(source, R.id.gate_child_outtime, "field 'gate_child_outtime'");
    target.gate_child_outtime = finder.castView(view, R.id.gate_child_outtime, "field 'gate_child_outtime'");
  }

  /**
   * Clearing the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.gate_child_day = null;
    target.gate_child_intime = null;
    target.gate_child_outtime = null;
  }
}

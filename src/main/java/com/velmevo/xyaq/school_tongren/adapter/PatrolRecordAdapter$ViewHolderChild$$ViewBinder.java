/*
 * Binds the five text views of a patrol record child row: each field is looked up as a required
 * view by id in source, cast to the field's type and assigned, with the description string naming
 * the field for error messages; unbind sets all five to null so the holder stops referencing the
 * row.
 */
package com.velmevo.xyaq.school_tongren.adapter;

import android.view.View;

import com.velmevo.xyaq.school_tongren.R;

public class PatrolRecordAdapter$ViewHolderChild$$ViewBinder<T extends PatrolRecordAdapter.ViewHolderChild> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // tv_week fills childWeek, which PatrolRecordAdapter sets to the patrol date.
    view = finder.findRequiredView(source, R.id.tv_week, "field 'childWeek'");
    target.childWeek = finder.castView(view, R.id.tv_week, "field 'childWeek'");
    view = finder.findRequiredView(source, R.id.tv_item_content, "field 'childContent'");
    target.childContent = finder.castView(view, R.id.tv_item_content, "field 'childContent'");
    view = finder.findRequiredView(source, R.id.tv_item_address, "field 'childAddress'");
    target.childAddress = finder.castView(view, R.id.tv_item_address, "field 'childAddress'");
    view = finder.findRequiredView(source, R.id.tv_item_status, "field 'childStatus'");
    target.childStatus = finder.castView(view, R.id.tv_item_status, "field 'childStatus'");
    view = finder.findRequiredView(source, R.id.tv_item_time, "field 'childTime'");
    target.childTime = finder.castView(view, R.id.tv_item_time, "field 'childTime'");
  }

  @Override public void unbind(T target) {
    target.childWeek = null;
    target.childContent = null;
    target.childAddress = null;
    target.childStatus = null;
    target.childTime = null;
  }
}

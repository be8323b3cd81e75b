/*
 * Copies the five views of a child row into a ViewHolderChild: each view is looked up by id in the
 * inflated row and cast to the type of its field, and unbind nulls the same five fields.
 */
package com.velmevo.xyaq.school_tongren.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;

public class WorkExpandableAdapter$ViewHolderChild$$ViewBinder<T extends WorkExpandableAdapter.ViewHolderChild> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, and its message
    // carries the quoted field name, so the row layout must contain all five ids.
    view = finder.findRequiredView(source, R.id.job_time, "field 'childTime'");
    target.childTime = finder.castView(view, R.id.job_time, "field 'childTime'");
    view = finder.findRequiredView(source, R.id.iv_new_tag, "field 'childTag'");
    target.childTag = finder.castView(view, R.id.iv_new_tag, "field 'childTag'");
    view = finder.findRequiredView(source, R.id.iv_job, "field 'childIcon'");
    target.childIcon = finder.castView(view, R.id.iv_job, "field 'childIcon'");
    view = finder.findRequiredView(source, R.id.tv_item_content, "field 'childContent'");
    target.childContent = finder.castView(view, R.id.tv_item_content, "field 'childContent'");
    // The tv_item_time view fills childTeacher, while job_time fills childTime.
    view = finder.findRequiredView(source, R.id.tv_item_time, "field 'childTeacher'");
    target.childTeacher = finder.castView(view, R.id.tv_item_time, "field 'childTeacher'");
  }

  @Override
  public void unbind(T target) {
    target.childTime = null;
    target.childTag = null;
    target.childIcon = null;
    target.childContent = null;
    target.childTeacher = null;
  }
}

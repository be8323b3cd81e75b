/*
 * Connects GroupDataActivity's eight display fields and four click targets to views in an inflated
 * layout, and releases the fields again. bind looks up each view by resource id and assigns it to
 * the matching target field. For the three group rows and the delete button it attaches a listener
 * that forwards the clicked view to target.onClicks. unbind clears only the view fields.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmevo.xyaq.school_tongren.R;

public class GroupDataActivity$$ViewBinder<T extends GroupDataActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, and the quoted
    // description names the field in that error.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBarView'");
    // castView casts the found view to the field's declared type, so a layout widget of another
    // class fails here instead of later in the activity.
    target.titleBarView = finder.castView(view, R.id.title_bar, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.tv_group_name, "field 'groupName'");
    target.groupName = finder.castView(view, R.id.tv_group_name, "field 'groupName'");
    view = finder.findRequiredView(source, R.id.tv_group_theme, "field 'groupTheme'");
    target.groupTheme = finder.castView(view, R.id.tv_group_theme, "field 'groupTheme'");
    view = finder.findRequiredView(source, R.id.tv_group_create_time, "field 'groupTime'");
    target.groupTime = finder.castView(view, R.id.tv_group_create_time, "field 'groupTime'");
    view = finder.findRequiredView(source, R.id.tv_group_user, "field 'groupUser'");
    target.groupUser = finder.castView(view, R.id.tv_group_user, "field 'groupUser'");
    view = finder.findRequiredView(source, R.id.tv_group_detail, "field 'groupDetail'");
    target.groupDetail = finder.castView(view, R.id.tv_group_detail, "field 'groupDetail'");
    view = finder.findRequiredView(source, R.id.tv_group_notice, "field 'groupNotice'");
    target.groupNotice = finder.castView(view, R.id.tv_group_notice, "field 'groupNotice'");
    view = finder.findRequiredView(source, R.id.tv_group_member, "field 'groupMember'");
    target.groupMember = finder.castView(view, R.id.tv_group_member, "field 'groupMember'");
    // These four views get no field, only a click listener, and all of them share onClicks, which
    // tells them apart by view id.
    view = finder.findRequiredView(source, R.id.layout_group_detail, "method 'onClicks'");
    // A DebouncingOnClickListener drops a click that arrives before the previous one from any such
    // listener has been handled, so a quick double tap does not open two dialogs or two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_group_notice, "method 'onClicks'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_group_member, "method 'onClicks'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_delete, "method 'onClicks'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicks(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on their views.
   */
  @Override
  public void unbind(T target) {
    target.titleBarView = null;
    target.groupName = null;
    target.groupTheme = null;
    target.groupTime = null;
    target.groupUser = null;
    target.groupDetail = null;
    target.groupNotice = null;
    target.groupMember = null;
  }
}

/*
 * Wires the friend-list fragment's views from its inflated layout and sends clicks on the hint
 * view to its layoutHint method. bind fills lvGroup, lvFriend and layout in that order, and unbind
 * clears those three fields.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmevo.xyaq.school_tongren.R;

public class MyFriendFragment$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.fragment.MyFriendFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent, and the quoted text names the field in that
    // error.
    view = finder.findRequiredView(source, R.id.lv_group, "field 'lvGroup'");
    target.lvGroup = finder.castView(view, R.id.lv_group, "field 'lvGroup'");
    view = finder.findRequiredView(source, R.id.lv_friend, "field 'lvFriend'");
    target.lvFriend = finder.castView(view, R.id.lv_friend, "field 'lvFriend'");
    view = finder.findRequiredView(source, R.id.refresh_view, "field 'layout'");
    target.layout = finder.castView(view, R.id.refresh_view, "field 'layout'");
    // The hint view is looked up only to attach the click listener and is not kept in a field, so
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.layout_hint, "method 'layoutHint'");
    // DebouncingOnClickListener drops quick repeat taps before they reach layoutHint.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.layoutHint(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.lvGroup = null;
    target.lvFriend = null;
    target.layout = null;
  }
}

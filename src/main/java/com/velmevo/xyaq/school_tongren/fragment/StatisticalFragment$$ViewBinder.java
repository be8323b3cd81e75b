/*
 * Binder used by ButterKnife that looks up the title bar and the four tab image views in the
 * fragment's layout by id. It casts each view into the matching field of the target, and unbind
 * later clears those fields.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;

public class StatisticalFragment$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.fragment.StatisticalFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup fails with an error naming the field when the id is absent from source,
    // so a layout missing any of these five views cannot be bound.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.title_bar, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.iv_danger, "field 'mDanger'");
    target.mDanger = finder.castView(view, R.id.iv_danger, "field 'mDanger'");
    view = finder.findRequiredView(source, R.id.iv_patrol, "field 'mPatrol'");
    target.mPatrol = finder.castView(view, R.id.iv_patrol, "field 'mPatrol'");
    view = finder.findRequiredView(source, R.id.iv_rehearse, "field 'mRehearse'");
    target.mRehearse = finder.castView(view, R.id.iv_rehearse, "field 'mRehearse'");
    view = finder.findRequiredView(source, R.id.iv_gate, "field 'mGate'");
    target.mGate = finder.castView(view, R.id.iv_gate, "field 'mGate'");
  }

  @Override public void unbind(T target) {
    // Clears every bound reference, so the target holds no views after unbind.
    target.titleBarView = null;
    target.mDanger = null;
    target.mPatrol = null;
    target.mRehearse = null;
    target.mGate = null;
  }
}

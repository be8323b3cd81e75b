/*
 * Connects AssignHomeworkActivity's annotated fields and click handler to the views of its
 * inflated layout. bind looks up each id in source and casts it into the target field. It gives
 * the subject field, the objects field and the submit button a listener that forwards to onClicks.
 * unbind clears the seven view fields afterwards.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.util.JustifyTextView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class AssignHomeworkActivity$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.ui.AssignHomeworkActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when an id is missing from the layout, so
    // every one of these views must exist there.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.hidden_title, "field 'hiddenTitle'");
    target.hiddenTitle = finder.castView(view, R.id.hidden_title, "field 'hiddenTitle'");
    view = finder.findRequiredView(source, R.id.hidden_content, "field 'hiddenContent'");
    target.hiddenContent = finder.castView(view, R.id.hidden_content, "field 'hiddenContent'");
    view = finder.findRequiredView(source, R.id.tv_arrangement_objects, "field 'tvObjects' and method 'onClicks'");
    target.tvObjects = finder.castView(view, R.id.tv_arrangement_objects, "field 'tvObjects'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap reaches onClicks only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClicks(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_subject, "field 'tvSubject' and method 'onClicks'");
    target.tvSubject = finder.castView(view, R.id.tv_subject, "field 'tvSubject'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClicks(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
    target.tv1 = finder.castView(view, R.id.tv1, "field 'tv1'");
    view = finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
    target.tv2 = finder.castView(view, R.id.tv2, "field 'tv2'");
    // The submit button is bound only for its click handler, with no field, so unbind has nothing
    // of its own to clear for it.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClicks'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.onClicks(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.mTitleBarView = null;
    target.hiddenTitle = null;
    target.hiddenContent = null;
    target.tvObjects = null;
    target.tvSubject = null;
    target.tv1 = null;
    target.tv2 = null;
  }
}

/*
 * Copies the views of SafeEvaluatingActivity's layout into its ten package-visible fields, and
 * clears them again. bind looks up each id in the given source with the Butter Knife Finder and
 * then casts the view to the field's declared type. unbind nulls the same ten fields, so the
 * activity holds no views once it is torn down.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.RoundProgressView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

// Generated code from Butter Knife. Do not modify!
public class SafeEvaluatingActivity$$ViewBinder<T extends SafeEvaluatingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws if the id is missing, and the exception carries the quoted
   * field description, so every one of these ids must exist in the layout the source holds.
   * castView likewise fails when a view is not of the field's type, for example when myround is
   * not a RoundProgressView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBarView'");
    target.titleBarView = finder.castView(view, R.id.title_bar, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.safe_ll1, "field 'safe_ll1'");
    target.safe_ll1 = finder.castView(view, R.id.safe_ll1, "field 'safe_ll1'");
    view = finder.findRequiredView(source, R.id.safe_ll2, "field 'safe_ll2'");
    target.safe_ll2 = finder.castView(view, R.id.safe_ll2, "field 'safe_ll2'");
    view = finder.findRequiredView(source, R.id.safe_ll3, "field 'safe_ll3'");
    target.safe_ll3 = finder.castView(view, R.id.safe_ll3, "field 'safe_ll3'");
    view = finder.findRequiredView(source, R.id.safe_ll4, "field 'safe_ll4'");
    target.safe_ll4 = finder.castView(view, R.id.safe_ll4, "field 'safe_ll4'");
    view = finder.findRequiredView(source, R.id.safe_rl1, "field 'safe_rl1'");
    target.safe_rl1 = finder.castView(view, R.id.safe_rl1, "field 'safe_rl1'");
    view = finder.findRequiredView(source, R.id.safe_rl2, "field 'safe_rl2'");
    target.safe_rl2 = finder.castView(view, R.id.safe_rl2, "field 'safe_rl2'");
    view = finder.findRequiredView(source, R.id.myround, "field 'myround'");
    target.myround = finder.castView(view, R.id.myround, "field 'myround'");
    view = finder.findRequiredView(source, R.id.safe_right, "field 'safe_right'");
    target.safe_right = finder.castView(view, R.id.safe_right, "field 'safe_right'");
    view = finder.findRequiredView(source, R.id.safe_error, "field 'safe_error'");
    target.safe_error = finder.castView(view, R.id.safe_error, "field 'safe_error'");
  }

  /**
   * Must clear exactly the fields that bind sets. A field set in bind but left out here would keep
   * its view referenced after unbinding.
   */
  @Override public void unbind(T target) {
    target.titleBarView = null;
    target.safe_ll1 = null;
    target.safe_ll2 = null;
    target.safe_ll3 = null;
    target.safe_ll4 = null;
    target.safe_rl1 = null;
    target.safe_rl2 = null;
    target.myround = null;
    target.safe_right = null;
    target.safe_error = null;
  }
}

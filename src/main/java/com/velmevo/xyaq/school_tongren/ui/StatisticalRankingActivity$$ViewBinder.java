/*
 * Fills the four view fields of StatisticalRankingActivity from its layout and clears them again.
 * bind looks each view up by resource id as a required view through the ButterKnife finder, then
 * casts it to the field's declared type, passing the quoted field name with each lookup. unbind
 * sets the same four fields back to null.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.MySinkingView;
import com.velmevo.xyaq.school_tongren.view.RiseNumberTextView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class StatisticalRankingActivity$$ViewBinder<T extends StatisticalRankingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBarView'");
    target.titleBarView = (TitleBarView) finder.castView(view, R.id.title_bar, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = (RiseNumberTextView) finder.castView(view, R.id.tv_number, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.sinking, "field 'mSinkingView'");
    target.mSinkingView = (MySinkingView) finder.castView(view, R.id.sinking, "field 'mSinkingView'");
    view = finder.findRequiredView(source, R.id.textView20, "field 'textView20'");
    target.textView20 = (TextView) finder.castView(view, R.id.textView20, "field 'textView20'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the references means the activity no longer holds these views after unbinding, and
    // any later use of the fields meets null.
    target.titleBarView = null;
    target.tvNumber = null;
    target.mSinkingView = null;
    target.textView20 = null;
  }
}

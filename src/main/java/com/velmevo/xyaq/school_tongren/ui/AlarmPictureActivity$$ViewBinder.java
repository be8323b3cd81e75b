/*
 * Binds the picture screen's image view, save label and detail text to the views with matching
 * ids, casting each to its field type. unbind nulls the same three fields so the activity no
 * longer references its views.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.TouchImageView;

public class AlarmPictureActivity$$ViewBinder<T extends AlarmPictureActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing required id fails here, with the field name in the message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'");
    target.iv_head = finder.castView(view, R.id.iv_head, "field 'iv_head'");
    view = finder.findRequiredView(source, R.id.save, "field 'save'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    view = finder.findRequiredView(source, R.id.tv_alarm_detail, "field 'tv_alarm_detail'");
    target.tv_alarm_detail = finder.castView(view, R.id.tv_alarm_detail, "field 'tv_alarm_detail'");
  }

  @Override public void unbind(T target) {
    target.iv_head = null;
    target.save = null;
    target.tv_alarm_detail = null;
  }
}

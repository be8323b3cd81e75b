/*
 * Binds SchoolFragment2's seven view fields to views in an inflated layout, looked up by resource
 * id, and clears them again. bind looks up each view in source through the finder and casts it to
 * the field's type. The quoted field name is the text the finder uses to describe the field if the
 * lookup fails. unbind sets the same seven fields to null.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.MarqueeText;

import pl.droidsonroids.gif.GifImageView;

public class SchoolFragment2$$ViewBinder<T extends SchoolFragment2> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines does one required lookup and then a cast into the target field; the local
   * view is reused for every pair.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_play, "field 'layout_play'");
    target.layout_play = finder.castView(view, R.id.layout_play, "field 'layout_play'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_play, "field 'ivPlay'");
    target.ivPlay = finder.castView(view, R.id.iv_play, "field 'ivPlay'");
    view = finder.findRequiredView(source, R.id.iv_pause, "field 'iv_pause'");
    target.iv_pause = finder.castView(view, R.id.iv_pause, "field 'iv_pause'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.iv_audition, "field 'ivAudition'");
    target.ivAudition = finder.castView(view, R.id.iv_audition, "field 'ivAudition'");
    view = finder.findRequiredView(source, R.id.sb_vol, "field 'sb_vol'");
    target.sb_vol = finder.castView(view, R.id.sb_vol, "field 'sb_vol'");
  }

  @Override public void unbind(T target) {
    target.layout_play = null;
    target.tvTitle = null;
    target.ivPlay = null;
    target.iv_pause = null;
    target.tv_type = null;
    target.ivAudition = null;
    target.sb_vol = null;
  }
}

/*
 * Connects MainActivity's view fields to its layout. bind finds each required view in the source
 * by resource id, casts it to the field's declared type and assigns it. unbind sets the same
 * thirteen fields back to null. Each lookup passes a string naming the field, so a missing or
 * wrongly typed view fails with a message that points at that field.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once the layout exists. findRequiredView throws instead of returning null when an id is
   * absent, so every field is non-null after bind returns. The single local view variable is
   * reused for each lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.layout_application, "field 'layout_application'");
    target.layout_application = (RelativeLayout) finder.castView(view, R.id.layout_application, "field 'layout_application'");
    view = (View) finder.findRequiredView(source, R.id.layout_new, "field 'layout_new'");
    target.layout_new = (LinearLayout) finder.castView(view, R.id.layout_new, "field 'layout_new'");
    view = (View) finder.findRequiredView(source, R.id.layout_statistical, "field 'layout_statistical'");
    target.layout_statistical = (LinearLayout) finder.castView(view, R.id.layout_statistical, "field 'layout_statistical'");
    view = (View) finder.findRequiredView(source, R.id.layout_setting, "field 'layout_setting'");
    target.layout_setting = (LinearLayout) finder.castView(view, R.id.layout_setting, "field 'layout_setting'");
    // Ids and field names differ from here on. tab_img_1 to tab_img_4 fill image1 to image4, and
    // tab_text_1 to tab_text_4 below fill tv1 to tv4. MainActivity's setTab uses them in the same
    // pairs.
    view = (View) finder.findRequiredView(source, R.id.tab_img_1, "field 'image1'");
    target.image1 = (ImageView) finder.castView(view, R.id.tab_img_1, "field 'image1'");
    view = (View) finder.findRequiredView(source, R.id.tab_img_2, "field 'image2'");
    target.image2 = (ImageView) finder.castView(view, R.id.tab_img_2, "field 'image2'");
    view = (View) finder.findRequiredView(source, R.id.tab_img_3, "field 'image3'");
    target.image3 = (ImageView) finder.castView(view, R.id.tab_img_3, "field 'image3'");
    view = (View) finder.findRequiredView(source, R.id.tab_img_4, "field 'image4'");
    target.image4 = (ImageView) finder.castView(view, R.id.tab_img_4, "field 'image4'");
    view = (View) finder.findRequiredView(source, R.id.tab_text_1, "field 'tv1'");
    target.tv1 = (TextView) finder.castView(view, R.id.tab_text_1, "field 'tv1'");
    view = (View) finder.findRequiredView(source, R.id.tab_text_2, "field 'tv2'");
    target.tv2 = (TextView) finder.castView(view, R.id.tab_text_2, "field 'tv2'");
    view = (View) finder.findRequiredView(source, R.id.tab_text_3, "field 'tv3'");
    target.tv3 = (TextView) finder.castView(view, R.id.tab_text_3, "field 'tv3'");
    view = (View) finder.findRequiredView(source, R.id.tab_text_4, "field 'tv4'");
    target.tv4 = (TextView) finder.castView(view, R.id.tab_text_4, "field 'tv4'");
    view = (View) finder.findRequiredView(source, R.id.tv_news_count, "field 'tvCount'");
    target.tvCount = (TextView) finder.castView(view, R.id.tv_news_count, "field 'tvCount'");
  }

  /**
   * Clears every bound field so the activity no longer holds the views. After this, any call that
   * touches them, such as resetTab or updateMsgCount, would hit null.
   */
  @Override public void unbind(T target) {
    target.layout_application = null;
    target.layout_new = null;
    target.layout_statistical = null;
    target.layout_setting = null;
    target.image1 = null;
    target.image2 = null;
    target.image3 = null;
    target.image4 = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tvCount = null;
  }
}

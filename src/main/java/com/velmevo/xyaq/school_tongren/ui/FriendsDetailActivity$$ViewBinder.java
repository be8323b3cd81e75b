/*
 * Copies eleven views of the friend detail layout into the target activity's fields and releases
 * them again. bind finds each view by resource id through the finder and casts it to the field's
 * declared type. It passes a description that names the field for the error raised when a view is
 * missing. Every lookup is independent, so their order does not matter. unbind sets the same
 * eleven fields back to null.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class FriendsDetailActivity$$ViewBinder<T extends FriendsDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fdetail_tv, "field 'fdetail_tv'");
    target.fdetail_tv = (TextView) finder.castView(view, R.id.fdetail_tv, "field 'fdetail_tv'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBarView'");
    target.titleBarView = (TitleBarView) finder.castView(view, R.id.title_bar, "field 'titleBarView'");
    view = finder.findRequiredView(source, R.id.add_friend, "field 'add_friend'");
    target.add_friend = (TextView) finder.castView(view, R.id.add_friend, "field 'add_friend'");
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex'");
    target.tv_sex = (TextView) finder.castView(view, R.id.tv_sex, "field 'tv_sex'");
    view = finder.findRequiredView(source, R.id.tv_post, "field 'tv_post'");
    target.tv_post = (TextView) finder.castView(view, R.id.tv_post, "field 'tv_post'");
    view = finder.findRequiredView(source, R.id.tv_email, "field 'tv_email'");
    target.tv_email = (TextView) finder.castView(view, R.id.tv_email, "field 'tv_email'");
    view = finder.findRequiredView(source, R.id.tv_machine, "field 'tv_machine'");
    target.tv_machine = (TextView) finder.castView(view, R.id.tv_machine, "field 'tv_machine'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = (TextView) finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    // fdetail_img is the only field bound as an ImageView; every other view except the title bar
    // is a TextView.
    view = finder.findRequiredView(source, R.id.fdetail_img, "field 'fdetail_img'");
    target.fdetail_img = (ImageView) finder.castView(view, R.id.fdetail_img, "field 'fdetail_img'");
    // civ_heads is cast to TextView, so the layout must hold a TextView under this id; it shows a
    // short text badge rather than an image.
    view = finder.findRequiredView(source, R.id.civ_heads, "field 'civ_heads'");
    target.civ_heads = (TextView) finder.castView(view, R.id.civ_heads, "field 'civ_heads'");
    view = finder.findRequiredView(source, R.id.call_friend, "field 'call_friend'");
    target.call_friend = (TextView) finder.castView(view, R.id.call_friend, "field 'call_friend'");
  }

  /**
   * Nulls every field set by bind, so the target stops referencing the inflated views.
   */
  @Override public void unbind(T target) {
    target.fdetail_tv = null;
    target.titleBarView = null;
    target.add_friend = null;
    target.tv_sex = null;
    target.tv_post = null;
    target.tv_email = null;
    target.tv_machine = null;
    target.tv_phone = null;
    target.fdetail_img = null;
    target.civ_heads = null;
    target.call_friend = null;
  }
}

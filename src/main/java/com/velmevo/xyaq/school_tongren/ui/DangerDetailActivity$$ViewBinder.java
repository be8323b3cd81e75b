/*
 * Binds each annotated field of a DangerDetailActivity to its view in the inflated layout, and
 * clears those fields again. bind runs once per layout: for each field it looks the view up by
 * resource id through the Finder, which reports an error naming the field when the id is missing,
 * and then casts the view to the field's declared type. unbind sets the same 36 fields back to
 * null. A field added to one method must be added to the other.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.MyListView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

/**
 * Generic in T so the binder also serves subclasses of the activity; fields are assigned directly
 * on target, so they must stay visible to this package in the activity.
 */
public class DangerDetailActivity$$ViewBinder<T extends DangerDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches; when binding an activity, that is the activity
   * itself. The single local view is reused for every lookup, and each quoted string is only the
   * description used in the error text.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hidden_title, "field 'hidden_title'");
    target.hidden_title = finder.castView(view, R.id.hidden_title, "field 'hidden_title'");
    view = finder.findRequiredView(source, R.id.hidden_content, "field 'hidden_content'");
    target.hidden_content = finder.castView(view, R.id.hidden_content, "field 'hidden_content'");
    view = finder.findRequiredView(source, R.id.ed_remark, "field 'ed_remark'");
    target.ed_remark = finder.castView(view, R.id.ed_remark, "field 'ed_remark'");
    view = finder.findRequiredView(source, R.id.ed_remark_accept, "field 'ed_remark_accept'");
    target.ed_remark_accept = finder.castView(view, R.id.ed_remark_accept, "field 'ed_remark_accept'");
    view = finder.findRequiredView(source, R.id.hidden_img1, "field 'hidden_img1'");
    target.hidden_img1 = finder.castView(view, R.id.hidden_img1, "field 'hidden_img1'");
    view = finder.findRequiredView(source, R.id.hidden_img2, "field 'hidden_img2'");
    target.hidden_img2 = finder.castView(view, R.id.hidden_img2, "field 'hidden_img2'");
    view = finder.findRequiredView(source, R.id.hidden_img3, "field 'hidden_img3'");
    target.hidden_img3 = finder.castView(view, R.id.hidden_img3, "field 'hidden_img3'");
    // Field name and resource id differ here: hidden_img1_zg is found under
    // R.id.hidden_img1_advice, and the description names the field, not the id. The next two pairs
    // follow the same pattern.
    view = finder.findRequiredView(source, R.id.hidden_img1_advice, "field 'hidden_img1_zg'");
    target.hidden_img1_zg = finder.castView(view, R.id.hidden_img1_advice, "field 'hidden_img1_zg'");
    view = finder.findRequiredView(source, R.id.hidden_img2_advice, "field 'hidden_img2_zg'");
    target.hidden_img2_zg = finder.castView(view, R.id.hidden_img2_advice, "field 'hidden_img2_zg'");
    view = finder.findRequiredView(source, R.id.hidden_img3_advice, "field 'hidden_img3_zg'");
    target.hidden_img3_zg = finder.castView(view, R.id.hidden_img3_advice, "field 'hidden_img3_zg'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    // imageLayout and imageLayoutzg also take ids whose names differ from the fields, so renaming
    // either side means editing the pair here and the matching @Bind in the activity.
    view = finder.findRequiredView(source, R.id.hidden_image_layout, "field 'imageLayout'");
    target.imageLayout = finder.castView(view, R.id.hidden_image_layout, "field 'imageLayout'");
    view = finder.findRequiredView(source, R.id.hidden_image_layout_advice, "field 'imageLayoutzg'");
    target.imageLayoutzg = finder.castView(view, R.id.hidden_image_layout_advice, "field 'imageLayoutzg'");
    view = finder.findRequiredView(source, R.id.hidden_address, "field 'hidden_address'");
    target.hidden_address = finder.castView(view, R.id.hidden_address, "field 'hidden_address'");
    view = finder.findRequiredView(source, R.id.danger_img, "field 'danger_img'");
    target.danger_img = finder.castView(view, R.id.danger_img, "field 'danger_img'");
    view = finder.findRequiredView(source, R.id.danger_img1, "field 'danger_img1'");
    target.danger_img1 = finder.castView(view, R.id.danger_img1, "field 'danger_img1'");
    view = finder.findRequiredView(source, R.id.danger_img2, "field 'danger_img2'");
    target.danger_img2 = finder.castView(view, R.id.danger_img2, "field 'danger_img2'");
    view = finder.findRequiredView(source, R.id.danger_img3, "field 'danger_img3'");
    target.danger_img3 = finder.castView(view, R.id.danger_img3, "field 'danger_img3'");
    view = finder.findRequiredView(source, R.id.tv_appoint, "field 'tv_appoint'");
    target.tv_appoint = finder.castView(view, R.id.tv_appoint, "field 'tv_appoint'");
    view = finder.findRequiredView(source, R.id.check, "field 'check'");
    target.check = finder.castView(view, R.id.check, "field 'check'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit'");
    target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    view = finder.findRequiredView(source, R.id.layout_appoint, "field 'layout_appoint'");
    target.layout_appoint = finder.castView(view, R.id.layout_appoint, "field 'layout_appoint'");
    view = finder.findRequiredView(source, R.id.ll_type, "field 'll_type'");
    target.ll_type = finder.castView(view, R.id.ll_type, "field 'll_type'");
    view = finder.findRequiredView(source, R.id.layout_accept, "field 'layout_accept'");
    target.layout_accept = finder.castView(view, R.id.layout_accept, "field 'layout_accept'");
    // layout_accept_view is declared as a plain View, so the found view is assigned as is, without
    // castView.
    view = finder.findRequiredView(source, R.id.layout_accept_view, "field 'layout_accept_view'");
    target.layout_accept_view = view;
    // The field name tvAppointhHitn is used exactly as spelled in the activity; renaming it there
    // needs the same change here and in unbind.
    view = finder.findRequiredView(source, R.id.tv_appoint_hint, "field 'tvAppointhHitn'");
    target.tvAppointhHitn = finder.castView(view, R.id.tv_appoint_hint, "field 'tvAppointhHitn'");
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'tv_remark'");
    target.tv_remark = finder.castView(view, R.id.tv_remark, "field 'tv_remark'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.hidden_image_layout_old, "field 'hidden_image_layout_old'");
    target.hidden_image_layout_old = finder.castView(view, R.id.hidden_image_layout_old, "field 'hidden_image_layout_old'");
    view = finder.findRequiredView(source, R.id.layout_remark, "field 'layout_remark'");
    target.layout_remark = finder.castView(view, R.id.layout_remark, "field 'layout_remark'");
    view = finder.findRequiredView(source, R.id.layout_remark_accept, "field 'layout_remark_accept'");
    target.layout_remark_accept = finder.castView(view, R.id.layout_remark_accept, "field 'layout_remark_accept'");
    view = finder.findRequiredView(source, R.id.danger_ls, "field 'danger_ls'");
    target.danger_ls = finder.castView(view, R.id.danger_ls, "field 'danger_ls'");
    view = finder.findRequiredView(source, R.id.hidden_video, "field 'hidden_video'");
    target.hidden_video = finder.castView(view, R.id.hidden_video, "field 'hidden_video'");
    view = finder.findRequiredView(source, R.id.hidden_video_fl, "field 'hidden_video_fl'");
    target.hidden_video_fl = finder.castView(view, R.id.hidden_video_fl, "field 'hidden_video_fl'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
  }

  /**
   * Nulls every field that bind set so the activity no longer refers to the view tree; the views
   * themselves are not touched, and any of these fields read afterwards is null.
   */
  @Override public void unbind(T target) {
    target.hidden_title = null;
    target.hidden_content = null;
    target.ed_remark = null;
    target.ed_remark_accept = null;
    target.hidden_img1 = null;
    target.hidden_img2 = null;
    target.hidden_img3 = null;
    target.hidden_img1_zg = null;
    target.hidden_img2_zg = null;
    target.hidden_img3_zg = null;
    target.tv_type = null;
    target.imageLayout = null;
    target.imageLayoutzg = null;
    target.hidden_address = null;
    target.danger_img = null;
    target.danger_img1 = null;
    target.danger_img2 = null;
    target.danger_img3 = null;
    target.tv_appoint = null;
    target.check = null;
    target.btn_submit = null;
    target.layout_appoint = null;
    target.ll_type = null;
    target.layout_accept = null;
    target.layout_accept_view = null;
    target.tvAppointhHitn = null;
    target.tv_remark = null;
    target.mTitleBarView = null;
    target.hidden_image_layout_old = null;
    target.layout_remark = null;
    target.layout_remark_accept = null;
    target.danger_ls = null;
    target.hidden_video = null;
    target.hidden_video_fl = null;
    target.tv_state = null;
    target.tv_time = null;
  }
}

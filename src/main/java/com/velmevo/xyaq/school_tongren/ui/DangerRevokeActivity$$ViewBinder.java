/*
 * Connects each view field of DangerRevokeActivity to the view with the matching id in the given
 * source, and later clears those fields. bind fills fourteen fields one after another: the title
 * bar, four image views (three pictures and the video image), the video frame, seven text views
 * and the submit button. unbind sets the same fourteen fields back to null. The field names and
 * ids here must match the @Bind declarations in the activity.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

/**
 * The type bound lets one binder fill DangerRevokeActivity or any subclass, since it only writes
 * fields declared there.
 */
public class DangerRevokeActivity$$ViewBinder<T extends DangerRevokeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required and then cast to the field's type. The quoted text names
   * the field in the error ButterKnife raises when the id is absent or the view has another type.
   * A layout missing any of these ids therefore stops binding at that view, and fields after it
   * stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    view = finder.findRequiredView(source, R.id.hidden_img1, "field 'hidden_img1'");
    target.hidden_img1 = finder.castView(view, R.id.hidden_img1, "field 'hidden_img1'");
    view = finder.findRequiredView(source, R.id.hidden_img2, "field 'hidden_img2'");
    target.hidden_img2 = finder.castView(view, R.id.hidden_img2, "field 'hidden_img2'");
    view = finder.findRequiredView(source, R.id.hidden_img3, "field 'hidden_img3'");
    target.hidden_img3 = finder.castView(view, R.id.hidden_img3, "field 'hidden_img3'");
    view = finder.findRequiredView(source, R.id.hidden_video, "field 'hidden_video'");
    target.hidden_video = finder.castView(view, R.id.hidden_video, "field 'hidden_video'");
    view = finder.findRequiredView(source, R.id.hidden_video_fl, "field 'hidden_video_fl'");
    target.hidden_video_fl = finder.castView(view, R.id.hidden_video_fl, "field 'hidden_video_fl'");
    view = finder.findRequiredView(source, R.id.hidden_content, "field 'hidden_content'");
    target.hidden_content = finder.castView(view, R.id.hidden_content, "field 'hidden_content'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.tv_loc, "field 'tv_loc'");
    target.tv_loc = finder.castView(view, R.id.tv_loc, "field 'tv_loc'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = finder.castView(view, R.id.tv_state, "field 'tv_state'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.danger_revoke1, "field 'danger_revoke1'");
    target.danger_revoke1 = finder.castView(view, R.id.danger_revoke1, "field 'danger_revoke1'");
    view = finder.findRequiredView(source, R.id.notice_send2, "field 'notice_send2'");
    target.notice_send2 = finder.castView(view, R.id.notice_send2, "field 'notice_send2'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit'");
    target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
  }

  /**
   * Drops only the references so the activity no longer holds the views; no view itself is
   * changed.
   */
  @Override public void unbind(T target) {
    target.mTitleBarView = null;
    target.hidden_img1 = null;
    target.hidden_img2 = null;
    target.hidden_img3 = null;
    target.hidden_video = null;
    target.hidden_video_fl = null;
    target.hidden_content = null;
    target.tv_type = null;
    target.tv_loc = null;
    target.tv_state = null;
    target.tv_time = null;
    target.danger_revoke1 = null;
    target.notice_send2 = null;
    target.btn_submit = null;
  }
}

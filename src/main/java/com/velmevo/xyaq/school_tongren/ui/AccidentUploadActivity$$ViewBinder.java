/*
 * Attaches the accident upload form's views to the activity's fields and later clears them. bind
 * looks up fourteen views by resource id in the source through the finder, each one required, and
 * casts each to its field's type. unbind sets the same fourteen fields back to null, so the
 * activity stops holding the views. bind has to run before the activity touches any of these
 * fields.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.ClearEditText;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class AccidentUploadActivity$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.ui.AccidentUploadActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the target field, so any failure the finder reports for a
   * missing view or a bad cast points to that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_send, "field 'tvSend'");
    target.tvSend = (EditText) finder.castView(view, R.id.tv_send, "field 'tvSend'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
    // tv_title is cast to ClearEditText rather than EditText to match the activity's field type,
    // so the view with this id must be a ClearEditText.
    target.tv_title = (ClearEditText) finder.castView(view, R.id.tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address'");
    target.tv_address = (EditText) finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tv_time'");
    target.tv_time = (EditText) finder.castView(view, R.id.tv_time, "field 'tv_time'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = (EditText) finder.castView(view, R.id.tv_type, "field 'tv_type'");
    view = finder.findRequiredView(source, R.id.tv_nature, "field 'tv_nature'");
    target.tv_nature = (EditText) finder.castView(view, R.id.tv_nature, "field 'tv_nature'");
    view = finder.findRequiredView(source, R.id.tv_state, "field 'tv_state'");
    target.tv_state = (EditText) finder.castView(view, R.id.tv_state, "field 'tv_state'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'tv_level'");
    target.tv_level = (EditText) finder.castView(view, R.id.tv_level, "field 'tv_level'");
    view = finder.findRequiredView(source, R.id.tv_loss, "field 'tv_loss'");
    target.tv_loss = (EditText) finder.castView(view, R.id.tv_loss, "field 'tv_loss'");
    view = finder.findRequiredView(source, R.id.tv_death, "field 'tv_death'");
    target.tv_death = (EditText) finder.castView(view, R.id.tv_death, "field 'tv_death'");
    view = finder.findRequiredView(source, R.id.tv_injured, "field 'tv_injured'");
    target.tv_injured = (EditText) finder.castView(view, R.id.tv_injured, "field 'tv_injured'");
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'tv_detail'");
    target.tv_detail = (EditText) finder.castView(view, R.id.tv_detail, "field 'tv_detail'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit'");
    target.btn_submit = (Button) finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    // The id is title_bar but the field is mTitleBarView, so the description uses the field name.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = (TitleBarView) finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
  }

  /**
   * Only fields are cleared here, because bind set no listeners that would need removing.
   */
  @Override public void unbind(T target) {
    target.tvSend = null;
    target.tv_title = null;
    target.tv_address = null;
    target.tv_time = null;
    target.tv_type = null;
    target.tv_nature = null;
    target.tv_state = null;
    target.tv_level = null;
    target.tv_loss = null;
    target.tv_death = null;
    target.tv_injured = null;
    target.tv_detail = null;
    target.btn_submit = null;
    target.mTitleBarView = null;
  }
}

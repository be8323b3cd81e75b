/*
 * Binds the upload activity's view fields to the views in a given source, and clears them again.
 * bind looks up each required view by its resource id, casts it to the field's declared type and
 * stores it on the target. The submit button also gets a click listener that calls the activity's
 * btn_submit method. unbind sets the same sixteen fields back to null so the activity stops
 * holding those views.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmevo.xyaq.school_tongren.R;

public class DangerUploadActivity$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.ui.DangerUploadActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Only the btn_submit lookup uses it afterwards, to
        // attach the click listener, so that listener must be set before the next findRequiredView
        // call overwrites it.
        View view;
        view = finder.findRequiredView(source, R.id.hidden_title, "field 'hidden_title'");
        target.hidden_title = finder.castView(view, R.id.hidden_title, "field 'hidden_title'");
        view = finder.findRequiredView(source, R.id.hidden_content, "field 'hidden_content'");
        target.hidden_content = finder.castView(view, R.id.hidden_content, "field 'hidden_content'");
        view = finder.findRequiredView(source, R.id.gv_img, "field 'gv_img'");
        target.gv_img = finder.castView(view, R.id.gv_img, "field 'gv_img'");
        view = finder.findRequiredView(source, R.id.tv_level, "field 'tv_level'");
        target.tv_level = finder.castView(view, R.id.tv_level, "field 'tv_level'");
        view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
        target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
        view = finder.findRequiredView(source, R.id.hidden_address, "field 'hidden_address'");
        target.hidden_address = finder.castView(view, R.id.hidden_address, "field 'hidden_address'");
        view = finder.findRequiredView(source, R.id.check, "field 'check'");
        target.check = finder.castView(view, R.id.check, "field 'check'");
        view = finder.findRequiredView(source, R.id.layout_appoint, "field 'layoutAppoint'");
        target.layoutAppoint = finder.castView(view, R.id.layout_appoint, "field 'layoutAppoint'");
        view = finder.findRequiredView(source, R.id.layout_type, "field 'layoutType'");
        target.layoutType = finder.castView(view, R.id.layout_type, "field 'layoutType'");
        view = finder.findRequiredView(source, R.id.layout_level, "field 'layoutLevel'");
        target.layoutLevel = finder.castView(view, R.id.layout_level, "field 'layoutLevel'");
        view = finder.findRequiredView(source, R.id.layout_accept, "field 'layoutAccept'");
        target.layoutAccept = finder.castView(view, R.id.layout_accept, "field 'layoutAccept'");
        view = finder.findRequiredView(source, R.id.tv_people, "field 'tv_people'");
        target.tv_people = finder.castView(view, R.id.tv_people, "field 'tv_people'");
        // The description names both the field and the method because this one view feeds the
        // btn_submit field and the btn_submit click handler.
        view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'btn_submit'");
        target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a fast double tap does not start two submissions.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View view) {
                target.btn_submit(view);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_nowstate, "field 'tv_nowstate'");
        target.tv_nowstate = finder.castView(view, R.id.tv_nowstate, "field 'tv_nowstate'");
        view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
        target.mTitleBarView = finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
        view = finder.findRequiredView(source, R.id.addaudio, "field 'addaudio'");
        target.addaudio = finder.castView(view, R.id.addaudio, "field 'addaudio'");
    }

    @Override
    public void unbind(T target) {
        target.hidden_title = null;
        target.hidden_content = null;
        target.gv_img = null;
        target.tv_level = null;
        target.tv_type = null;
        target.hidden_address = null;
        target.check = null;
        target.layoutAppoint = null;
        target.layoutType = null;
        target.layoutLevel = null;
        target.layoutAccept = null;
        target.tv_people = null;
        target.btn_submit = null;
        target.tv_nowstate = null;
        target.mTitleBarView = null;
        target.addaudio = null;
    }
}

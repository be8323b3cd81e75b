/*
 * Looks up eleven required views of SafeUploadActivity by id, casts each into its field, and
 * clears all of them on unbind. These include the title bar, one TextView, five EditTexts, an
 * image with its delete button and container, and the submit button. Each cast must match the view
 * type in the layout, or the finder rejects that binding.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class SafeUploadActivity$$ViewBinder<T extends SafeUploadActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
    target.mTitleBarView = (TitleBarView) finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
    // tv_1 is bound as a plain TextView, while tv_2 to tv_6 are bound as EditText.
    view = finder.findRequiredView(source, R.id.tv_1, "field 'tv_1'");
    target.tv_1 = (TextView) finder.castView(view, R.id.tv_1, "field 'tv_1'");
    view = finder.findRequiredView(source, R.id.tv_2, "field 'tv_2'");
    target.tv_2 = (EditText) finder.castView(view, R.id.tv_2, "field 'tv_2'");
    view = finder.findRequiredView(source, R.id.tv_3, "field 'tv_3'");
    target.tv_3 = (EditText) finder.castView(view, R.id.tv_3, "field 'tv_3'");
    view = finder.findRequiredView(source, R.id.tv_4, "field 'tv_4'");
    target.tv_4 = (EditText) finder.castView(view, R.id.tv_4, "field 'tv_4'");
    view = finder.findRequiredView(source, R.id.tv_5, "field 'tv_5'");
    target.tv_5 = (EditText) finder.castView(view, R.id.tv_5, "field 'tv_5'");
    view = finder.findRequiredView(source, R.id.tv_6, "field 'tv_6'");
    target.tv_6 = (EditText) finder.castView(view, R.id.tv_6, "field 'tv_6'");
    // The image, its delete button and the layout_image container are bound separately, and the
    // activity toggles the container's visibility to show or hide the preview.
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = (ImageView) finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.ib_delete, "field 'ib_delete'");
    target.ib_delete = (ImageButton) finder.castView(view, R.id.ib_delete, "field 'ib_delete'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit'");
    target.btn_submit = (Button) finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    view = finder.findRequiredView(source, R.id.layout_image, "field 'layout_image'");
    target.layout_image = (FrameLayout) finder.castView(view, R.id.layout_image, "field 'layout_image'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is nulled here, so the activity must not use any of these views
    // after unbind.
    target.mTitleBarView = null;
    target.tv_1 = null;
    target.tv_2 = null;
    target.tv_3 = null;
    target.tv_4 = null;
    target.tv_5 = null;
    target.tv_6 = null;
    target.image = null;
    target.ib_delete = null;
    target.btn_submit = null;
    target.layout_image = null;
  }
}

/*
 * Binds CollectionActivity's title bar and web view fields from the views with ids title_bar and
 * info_web, casting each to its field type; unbind sets both fields back to null.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.ProgressWebView;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class CollectionActivity$$ViewBinder<T extends CollectionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Both views are required; the field text appears in the error if either is missing or has
        // the wrong type.
        view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
        target.mTitleBarView = (TitleBarView) finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
        view = (View) finder.findRequiredView(source, R.id.info_web, "field 'info_web'");
        target.info_web = (ProgressWebView) finder.castView(view, R.id.info_web, "field 'info_web'");
    }

    @Override
    public void unbind(T target) {
        target.mTitleBarView = null;
        target.info_web = null;
    }
}

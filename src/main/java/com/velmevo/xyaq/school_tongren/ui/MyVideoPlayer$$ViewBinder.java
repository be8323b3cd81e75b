/*
 * ButterKnife binder that fills MyVideoPlayer's mVideoView from the view with id surface_view and
 * fails if that view is absent; unbind clears the field, and the string argument only labels the
 * field in error messages.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;

public class MyVideoPlayer$$ViewBinder<T extends MyVideoPlayer> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.surface_view, "field 'mVideoView'");
        target.mVideoView = finder.castView(view, R.id.surface_view, "field 'mVideoView'");
    }

    @Override public void unbind(T target) {
        target.mVideoView = null;
    }
}

/*
 * Connects the views of OrganizationalActivity to its fields. It finds the title bar, the content
 * layout and the expandable list by id and casts each one to its field type. It also routes clicks
 * on the search hint to layoutHint.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmevo.xyaq.school_tongren.R;

public class OrganizationalActivity$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.ui.OrganizationalActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBarView'");
        target.titleBarView = finder.castView(view, R.id.title_bar, "field 'titleBarView'");
        view = finder.findRequiredView(source, R.id.layout, "field 'layout'");
        target.layout = finder.castView(view, R.id.layout, "field 'layout'");
        view = finder.findRequiredView(source, R.id.orz_listview, "field 'expListView'");
        target.expListView = finder.castView(view, R.id.orz_listview, "field 'expListView'");
        // The hint view has no field of its own and only gets a click listener; the debouncing
        // listener drops a rapid second tap so the slide animation is not started twice.
        view = finder.findRequiredView(source, R.id.layout_hint, "method 'layoutHint'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            android.view.View view) {
                        target.layoutHint(
                                view
                        );
                    }
                });
    }

    @Override
    public void unbind(T target) {
        // Clears only the three view fields, so the activity holds no references to views after
        // unbind.
        target.titleBarView = null;
        target.layout = null;
        target.expListView = null;
    }
}

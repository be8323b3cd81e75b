/*
 * Fills DangerAnalysisActivity's title bar, radio group and view pager fields by looking each up
 * by id in the source and casting it to the field's type. unbind clears all three. The activity's
 * code reads these fields, so they hold null until bind has run.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.CustomViewPager;
import com.velmevo.xyaq.school_tongren.view.TitleBarView;

public class DangerAnalysisActivity$$ViewBinder<T extends DangerAnalysisActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBarView'");
        target.mTitleBarView = (TitleBarView) finder.castView(view, R.id.title_bar, "field 'mTitleBarView'");
        view = (View) finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
        target.radioGroup = (RadioGroup) finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
        // Field name and id differ here: the view with id cv_viewpager is stored in viewpager.
        view = (View) finder.findRequiredView(source, R.id.cv_viewpager, "field 'viewpager'");
        target.viewpager = (CustomViewPager) finder.castView(view, R.id.cv_viewpager, "field 'viewpager'");
    }

    @Override
    public void unbind(T target) {
        target.mTitleBarView = null;
        target.radioGroup = null;
        target.viewpager = null;
    }
}

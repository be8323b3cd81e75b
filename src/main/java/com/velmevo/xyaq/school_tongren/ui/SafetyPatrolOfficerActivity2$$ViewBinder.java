/*
 * Binds SafetyPatrolOfficerActivity2's view fields to the views in its layout and releases them
 * again. bind looks up each id in source through the ButterKnife Finder, casts the view to the
 * field's type and stores it on target. The two date-arrow views also get a click listener that
 * forwards to target.index. unbind nulls every field that bind sets, so the target keeps no view
 * references after it. bind must run once the layout has been inflated, because findRequiredView
 * expects every listed id to be present.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.velmevo.xyaq.school_tongren.R;

public class SafetyPatrolOfficerActivity2$$ViewBinder<T extends SafetyPatrolOfficerActivity2> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted text is only the description that ButterKnife puts in its error if the view
        // is missing or the cast fails; it has no effect on a successful lookup.
        view = (View) finder.findRequiredView(source, R.id.title_btn_left, "field 'btnLeft'");
        target.btnLeft = finder.castView(view, R.id.title_btn_left, "field 'btnLeft'");
        view = (View) finder.findRequiredView(source, R.id.title_btn_right, "field 'btnRight'");
        target.btnRight = finder.castView(view, R.id.title_btn_right, "field 'btnRight'");
        view = (View) finder.findRequiredView(source, R.id.title_btn_date, "field 'btnDate'");
        target.btnDate = finder.castView(view, R.id.title_btn_date, "field 'btnDate'");
        view = (View) finder.findRequiredView(source, R.id.title_txt, "field 'title'");
        target.title = finder.castView(view, R.id.title_txt, "field 'title'");
        // The description names both the field and the method because this one view feeds the
        // field assignment and the click binding below it.
        view = (View) finder.findRequiredView(source, R.id.iv_left_index, "field 'iv_left_index' and method 'index'");
        target.iv_left_index = finder.castView(view, R.id.iv_left_index, "field 'iv_left_index'");
        // DebouncingOnClickListener ignores a click that comes in before an earlier click has been
        // handled, so one tap on an arrow leads to one date step and one reload.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.index(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.iv_right_index, "field 'iv_right_index' and method 'index'");
        target.iv_right_index = finder.castView(view, R.id.iv_right_index, "field 'iv_right_index'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.index(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tv_date, "field 'mDate'");
        target.mDate = finder.castView(view, R.id.tv_date, "field 'mDate'");
        view = (View) finder.findRequiredView(source, R.id.base_listview, "field 'listView'");
        target.listView = finder.castView(view, R.id.base_listview, "field 'listView'");
        view = (View) finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
        target.loadingView = finder.castView(view, R.id.loading_view, "field 'loadingView'");
        view = (View) finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
        // rb_call_1 to rb_call_3 become the count badges, while rb_call, rb_cal2 and rb_cal3
        // become the three tab labels; the fields are named differently from the ids.
        view = (View) finder.findRequiredView(source, R.id.rb_call_1, "field 'tv_index1'");
        target.tv_index1 = finder.castView(view, R.id.rb_call_1, "field 'tv_index1'");
        view = (View) finder.findRequiredView(source, R.id.rb_call_2, "field 'tv_index2'");
        target.tv_index2 = finder.castView(view, R.id.rb_call_2, "field 'tv_index2'");
        view = (View) finder.findRequiredView(source, R.id.rb_call_3, "field 'tv_index3'");
        target.tv_index3 = finder.castView(view, R.id.rb_call_3, "field 'tv_index3'");
        view = (View) finder.findRequiredView(source, R.id.rb_call, "field 'tv1'");
        target.tv1 = finder.castView(view, R.id.rb_call, "field 'tv1'");
        view = (View) finder.findRequiredView(source, R.id.rb_cal2, "field 'tv2'");
        target.tv2 = finder.castView(view, R.id.rb_cal2, "field 'tv2'");
        view = (View) finder.findRequiredView(source, R.id.rb_cal3, "field 'tv3'");
        target.tv3 = finder.castView(view, R.id.rb_cal3, "field 'tv3'");
    }

    /**
     * unbind clears the same sixteen fields that bind set.
     */
    @Override
    public void unbind(T target) {
        target.btnLeft = null;
        target.btnRight = null;
        target.btnDate = null;
        target.title = null;
        target.iv_left_index = null;
        target.iv_right_index = null;
        target.mDate = null;
        target.listView = null;
        target.loadingView = null;
        target.emptyView = null;
        target.tv_index1 = null;
        target.tv_index2 = null;
        target.tv_index3 = null;
        target.tv1 = null;
        target.tv2 = null;
        target.tv3 = null;
    }
}

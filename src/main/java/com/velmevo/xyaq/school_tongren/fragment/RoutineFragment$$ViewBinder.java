/*
 * Connects five view fields of a RoutineFragment to views looked up by id in the given source, and
 * clears them again. In bind, findRequiredView fails when any of these ids is absent. Unbind nulls
 * every field, so the fragment keeps no view references after teardown.
 */
package com.velmevo.xyaq.school_tongren.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;

public class RoutineFragment$$ViewBinder<T extends RoutineFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.iv_left_index, "field 'iv_left_index'");
		target.iv_left_index = finder.castView(view, R.id.iv_left_index, "field 'iv_left_index'");
		view = (View) finder.findRequiredView(source, R.id.iv_right_index, "field 'iv_right_index'");
		target.iv_right_index = finder.castView(view, R.id.iv_right_index, "field 'iv_right_index'");
		view = (View) finder.findRequiredView(source, R.id.tv_date, "field 'mDate'");
		target.mDate = finder.castView(view, R.id.tv_date, "field 'mDate'");
		view = (View) finder.findRequiredView(source, R.id.iv_line, "field 'iv_line'");
		// The field is declared as a plain View, so no cast is needed.
		target.iv_line = view;
		view = (View) finder.findRequiredView(source, R.id.school_list, "field 'school_list'");
		target.school_list = finder.castView(view, R.id.school_list, "field 'school_list'");
	}

	@Override
	public void unbind(T target) {
		target.iv_left_index = null;
		target.iv_right_index = null;
		target.mDate = null;
		target.iv_line = null;
		target.school_list = null;
	}
}

/*
 * Connects the safety-education screen's view fields to the views in its layout and clears them
 * again. bind looks up each required view by id in the source, casts it to the field's declared
 * type and stores it on the target. unbind nulls the same eight fields so the activity stops
 * holding the views.
 */
package com.velmevo.xyaq.school_tongren.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.view.pullableview.PullToRefreshLayout;

/**
 * The binder writes straight into the target's fields, so those fields must not be private; it
 * lives in the same package as the activity.
 */
public class SafetyEducationAllActivity$$ViewBinder<T extends com.velmevo.xyaq.school_tongren.ui.SafetyEducationAllActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.image_banner, "field 'ivBanner'");
        target.ivBanner = finder.castView(view, R.id.image_banner, "field 'ivBanner'");
        view = finder.findRequiredView(source, R.id.title, "field 'textView'");
        target.textView = finder.castView(view, R.id.title, "field 'textView'");
        view = finder.findRequiredView(source, R.id.tv_banner_content, "field 'bannerContent'");
        target.bannerContent = finder.castView(view, R.id.tv_banner_content, "field 'bannerContent'");
        // The search field is bound to a LinearLayout, not an EditText, so it is used only as a
        // tap target.
        view = finder.findRequiredView(source, R.id.layout_hint, "field 'edSearch'");
        target.edSearch = finder.castView(view, R.id.layout_hint, "field 'edSearch'");
        view = finder.findRequiredView(source, R.id.base_listview, "field 'listView'");
        target.listView = finder.castView(view, R.id.base_listview, "field 'listView'");
        view = finder.findRequiredView(source, R.id.title_btn_left, "field 'btnLeft'");
        target.btnLeft = finder.castView(view, R.id.title_btn_left, "field 'btnLeft'");
        view = finder.findRequiredView(source, R.id.refresh_view, "field 'layout'");
        target.layout = finder.castView(view, R.id.refresh_view, "field 'layout'");
        view = finder.findRequiredView(source, R.id.title_btn_right, "field 'btnRight'");
        target.btnRight = finder.castView(view, R.id.title_btn_right, "field 'btnRight'");
    }

    @Override
    public void unbind(T target) {
        target.ivBanner = null;
        target.textView = null;
        target.bannerContent = null;
        target.edSearch = null;
        target.listView = null;
        target.btnLeft = null;
        target.layout = null;
        target.btnRight = null;
    }
}

package com.velmevo.xyaq.school_tongren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.velmevo.xyaq.school_tongren.R;

/**
 * The screens' loading indicator: LoadingViews with its content (img_loading and a text) built in,
 * so a layout only names the view. showLoading/hideLoading come from LoadingViews.
 */
public class LoadingView extends LoadingViews {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // view_loading is inflated into this view, so its views become children of LoadingViews.
        LayoutInflater.from(context).inflate(R.layout.view_loading, this);
    }
}

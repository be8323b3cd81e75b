/*
 * A layout that hides or shows a looping loading image; mImgLoading is looked up once inflation
 * finishes, and showLoading then starts that image's frame animation.
 */
package com.velmevo.xyaq.school_tongren.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velmevo.xyaq.school_tongren.R;

public class LoadingViews extends RelativeLayout {

    private ImageView mImgLoading;

    public LoadingViews(Context context) {
        super(context);
    }

    public LoadingViews(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingViews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Works only when the view was inflated from XML that contains img_loading holding an
     * AnimationDrawable; otherwise mImgLoading is null or the cast fails.
     */
    public void showLoading() {
        setVisibility(View.VISIBLE);
        ((AnimationDrawable) mImgLoading.getDrawable()).start();
    }

    public void hideLoading() {
        // GONE also removes the view from layout, so it takes no space while hidden.
        setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mImgLoading = (ImageView) findViewById(R.id.img_loading);
    }

}

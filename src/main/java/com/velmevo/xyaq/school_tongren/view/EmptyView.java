package com.velmevo.xyaq.school_tongren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmevo.xyaq.school_tongren.R;

/**
 * What a list shows when it has no rows (ListView.setEmptyView): a picture and a tip.
 */
public class EmptyView extends LinearLayout {
    private final ImageView ivEmpty;
    private final TextView tvTip;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The layout is inflated into this view, so its views become children here.
        LayoutInflater.from(context).inflate(R.layout.view_empty, this);
        // view_empty must contain both iv_empty and tv_empty_tip.
        ivEmpty = (ImageView) findViewById(R.id.iv_empty);
        tvTip = (TextView) findViewById(R.id.tv_empty_tip);
    }

    /** Sets the tip text and the visibility of the picture (View.VISIBLE/GONE...). */
    public void setEmptyTip(int resId, int imageVisibility) {
        // resId is a string resource.
        setEmptyTip(getContext().getString(resId), imageVisibility);
    }

    public void setEmptyTip(String tip, int imageVisibility) {
        tvTip.setText(tip);
        ivEmpty.setVisibility(imageVisibility);
    }
}

package com.velmevo.xyaq.school_tongren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velmevo.xyaq.school_tongren.util.ImageUtils;

/**
 * A full-screen picture loaded from a URL (fit to the view).
 */
public class TouchImageView extends ImageView {

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_CENTER keeps the whole picture visible, scaled without distortion.
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** avatar true: shown as a round head picture with the head placeholder. */
    public void setImageUrl(String url, boolean avatar) {
        ImageUtils.display(this, url, avatar);
    }
}

package com.velmevo.xyaq.school_tongren.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line TextView whose text scrolls sideways (marquee) between startScroll() and
 * stopScroll(), without needing focus.
 */
public class MarqueeText extends TextView {

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the scrolling without end.
        setMarqueeRepeatLimit(-1);
    }

    public void startScroll() {
        // A single-line marquee TextView scrolls while it is selected, so it does not need focus.
        setSelected(true);
    }

    public void stopScroll() {
        setSelected(false);
    }
}

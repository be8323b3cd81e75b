package com.velmevo.xyaq.school_tongren.view.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll view used as the content of a PullToRefreshLayout; the layout pulls when it is scrolled
 * to its top or bottom.
 */
public class PullableScrollView extends ScrollView {

    /**
     * Only the inflation constructor exists, so this view is made from layout XML.
     */
    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.velmevo.xyaq.school_tongren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView of the day statistics page (RecordDayFragment scrolls it back after a load).
 */
public class MyScrollView extends ScrollView {

    /**
     * Only the inflation constructor; nothing of ScrollView is changed.
     */
    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

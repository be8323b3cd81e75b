/*
 * Reads the default display's height in pixels once, when built from an activity; getHeight
 * returns that snapshot even if the display later changes.
 */
package com.velmevo.xyaq.school_tongren.view.selecttime;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Size of the activity's screen in pixels.
 */
public class ScreenInfo {
    private final int height;

    public ScreenInfo(Activity activity) {
        DisplayMetrics metric = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        height = metric.heightPixels;
    }

    public int getHeight() {
        return height;
    }
}

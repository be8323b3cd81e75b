package com.velmevo.xyaq.school_tongren.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels; width and height are filled by getInstance (MainActivity calls it at start).
 */
public class ScreenUtil {
    public static int width;
    public static int height;
    private static ScreenUtil instance;

    private ScreenUtil(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
    }

    public static ScreenUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenUtil(context);
        }
        return instance;
    }

    public int getScreenWidth() {
        return width;
    }

    public int getScreenHeight() {
        return height;
    }

    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

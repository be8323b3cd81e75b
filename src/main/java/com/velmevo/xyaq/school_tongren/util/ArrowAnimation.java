/*
 * Builds two shared 100 ms rotations for an arrow around its center: one from 0 to 90 degrees and
 * one back from 90 to 0. Both fields stay null until initAnimation has been called.
 */
package com.velmevo.xyaq.school_tongren.util;

import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * @describe 箭头转动效果
 */
public class ArrowAnimation {

    public static RotateAnimation animation = null;
    public static RotateAnimation reverseAnimation = null;


    /**
     * 初始化箭头转动效果
     */
    public static void initAnimation() {
        //箭头转90度。
        animation = new RotateAnimation(0, 90, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(100);
        // fillAfter keeps the arrow at 90 degrees after the animation ends, which is why the
        // reverse animation starts from 90.
        animation.setFillAfter(true);

        //箭头从90度转回0度。
        reverseAnimation = new RotateAnimation(90, 0, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(100);
        reverseAnimation.setFillAfter(true);
    }
}

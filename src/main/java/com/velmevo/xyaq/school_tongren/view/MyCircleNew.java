/*
 * Draws a ring with a progress arc that starts at twelve o'clock, plus a caption placed below the
 * centre. The ring colour, ring width and progress colour all come from the myRound attributes as
 * resolved colour values. dodo animates the "progress" property from 0 to a percentage score, and
 * each frame calls setProgress, which converts the percentage to degrees and redraws.
 */
package com.velmevo.xyaq.school_tongren.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

import com.velmevo.xyaq.school_tongren.R;
import com.velmevo.xyaq.school_tongren.util.ScreenUtil;

public class MyCircleNew extends View {
    public static final String PROGRESS_PROPERTY = "progress";
    private Context context;
    private int roundColor;
    private float roundWidth;
    /**
     * Holds a resolved colour value, so it is passed to Paint as it is, with no resource lookup.
     */
    private int roundProgressColor ;
    private Paint[] paints;
    protected float progress;
    protected String progressText;
    Scroller scroller;
    RectF oval;

    public MyCircleNew(Context context) {
        this(context, null);
    }

    public MyCircleNew(Context context, AttributeSet attrs) {
        // Passes 0 as defStyleAttr, so only the XML attributes and the theme supply values.
        this(context, attrs, 0);
    }

    public MyCircleNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        this.context = context;
        paints = new Paint[4];
        for (int i = 0; i < paints.length; i++) {
            paints[i] = new Paint();
        }
        oval = new RectF();
        TypedArray mTypedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.myRound, defStyleAttr, 0);
        roundColor = mTypedArray.getColor(
                0,
                ContextCompat.getColor(context,
                        R.color.base_color));
        // Attribute index 1 gives the ring width, 16dp if absent; index 2 gives the progress
        // colour, circle_color_1 if absent.
        roundWidth = mTypedArray.getDimension(1, ScreenUtil.dip2px(getContext(), 16));
        roundProgressColor =mTypedArray.getColor(2,ContextCompat.getColor(context,
                R.color.circle_color_1));
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getWidth() / 2; // 获取圆心的x坐标
        // Inset by half the stroke so the ring fits inside the view; for example, width 160 and
        // stroke 16 give radius 72.
        float radius = centre - roundWidth / 2; // 圆环的半径
        paints[0].setColor(roundColor);
        paints[0].setStyle(Paint.Style.STROKE); // 设置空心
        paints[0].setStrokeWidth(roundWidth); // 设置圆环的宽度
        paints[0].setAntiAlias(true); // 消除锯齿
        paints[0].setStrokeCap(Paint.Cap.ROUND);
        canvas.drawCircle(centre, centre, radius, paints[0]); // 画出圆环

        // 画进度百分比
        paints[0].setColor(roundProgressColor);
        oval.set(centre - radius, centre - radius, centre + radius, centre
                + radius);
        // Sweeps clockwise from the top through progress degrees; 180 fills half the ring.
        canvas.drawArc(oval, -90, progress, false, paints[0]); // 根据进度画圆弧

        paints[0].setStrokeWidth(0);

        // 画进度文字
        paints[0].setColor(roundProgressColor);
        paints[0].setTextSize(ScreenUtil.dip2px(getContext(), 14));
        paints[0].setTypeface(Typeface.DEFAULT_BOLD);
        // Requires progressText to be set by dodo before the first draw.
        float textWidth1 = paints[0].measureText(progressText);
        canvas.drawText(progressText, centre - textWidth1 / 2, centre
                + ScreenUtil.dip2px(context, 30), paints[0]);

    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Converts a percentage into degrees, so 25 becomes 90, and then requests a redraw.
        this.progress = 360 * progress / 100;
        invalidate();
    }

    /**
     * ObjectAnimator steps the score from 0 through setProgress over duration milliseconds with
     * ease-in-out timing, so score 100 ends as a full ring.
     */
    public void dodo(float score, String text, int duration) {
        progressText = text;
        this.progress = 360 * score / 100;

        //属性动画
        AnimatorSet animation = new AnimatorSet();
        ObjectAnimator progressAnimation = ObjectAnimator.ofFloat(this, PROGRESS_PROPERTY,
                0, score);
        progressAnimation.setDuration(duration);
        progressAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.playTogether(progressAnimation);
        animation.start();
    }
}

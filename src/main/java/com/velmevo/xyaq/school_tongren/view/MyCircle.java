/*
 * Draws a ring, a progress arc that starts at twelve o'clock, and a caption set below the centre.
 * dodo runs an ObjectAnimator on the "progress" property from 0 to a percentage score, and on each
 * frame setProgress turns the percentage into degrees and redraws. The ring colour and width come
 * from the myRound attributes, while the arc and text colours are kept as resource ids and
 * resolved during drawing.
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

public class MyCircle extends View {
    /**
     * ObjectAnimator finds setProgress and getProgress through this property name, so it has to
     * match those method names.
     */
    public static final String PROGRESS_PROPERTY = "progress";
    private Context context;
    private int roundColor;
    /**
     * Holds a colour resource id, not a colour value; onDraw resolves it with
     * ContextCompat.getColor, so setRoundProgressColor must also be given an id.
     */
    private int roundProgressColor = R.color.circle_color;
    private float roundWidth;

    private int textColor = R.color.circle_color;

    private Paint[] paints;
    /**
     * Sweep angle in degrees: 0 to 100 percent maps to 0 to 360.
     */
    protected float progress;
    /**
     * Has to be set, through dodo, before the view is first drawn, because onDraw measures and
     * draws it.
     */
    protected String progressText;
    Scroller scroller;
    RectF oval;

    public MyCircle(Context context) {
        this(context, null);
    }

    public MyCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paints = new Paint[4];
        for (int i = 0; i < paints.length; i++) {
            paints[i] = new Paint();
        }
        oval = new RectF();
        TypedArray mTypedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.myRound, 0, 0);
        // Attribute index 0 gives the ring colour (base_color if it is absent), and index 1 gives
        // the ring width (10dp if absent).
        roundColor = mTypedArray.getColor(
                0,
                ContextCompat.getColor(context,
                        R.color.base_color));
        roundWidth = mTypedArray.getDimension(1, ScreenUtil.dip2px(getContext(), 10));
        mTypedArray.recycle();
    }

    public MyCircle(Context context, AttributeSet attrs, int defStyleAttr) {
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
        roundWidth = mTypedArray.getDimension(1, ScreenUtil.dip2px(getContext(), 10));
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the width is used, so the circle sits at (centre, centre) and needs a view at least
        // as tall as it is wide.
        float centre = getWidth() / 2; // 获取圆心的x坐标
        // The radius is pulled in by half the stroke width so the ring's outer edge meets the view
        // edge; for example, width 200 and stroke 20 give radius 90, and the stroke covers 80 to
        // 100 from the centre.
        float radius = centre - roundWidth / 2; // 圆环的半径
        paints[0].setColor(roundColor);
        paints[0].setStyle(Paint.Style.STROKE); // 设置空心
        paints[0].setStrokeWidth(roundWidth); // 设置圆环的宽度
        paints[0].setAntiAlias(true); // 消除锯齿
        paints[0].setStrokeCap(Paint.Cap.ROUND);
        canvas.drawCircle(centre, centre, radius, paints[0]); // 画出圆环

        // 画进度百分比
        paints[0].setColor(ContextCompat.getColor(context, roundProgressColor));
        oval.set(centre - radius, centre - radius, centre + radius, centre
                + radius);
        // Starts at -90 degrees (the top) and sweeps clockwise through progress degrees, so 270
        // fills three quarters of the ring.
        canvas.drawArc(oval, -90, progress, false, paints[0]); // 根据进度画圆弧

        // A stroke width of 0 draws hairline strokes, so the text is not thickened by the ring's
        // width.
        paints[0].setStrokeWidth(0);

        // 画进度文字
        paints[0].setColor(ContextCompat.getColor(context, roundProgressColor));
        paints[0].setTextSize(ScreenUtil.px2dip(getContext(), 36));
        paints[0].setTypeface(Typeface.DEFAULT_BOLD);
        paints[0].setStrokeWidth(0);
        // These settings replace the colour and size set just above, so the caption ends up in
        // textColor, 14dp, bold.
        paints[0].setColor(ContextCompat.getColor(context, textColor));
        paints[0].setTextSize(ScreenUtil.dip2px(getContext(), 14));
        paints[0].setTypeface(Typeface.DEFAULT_BOLD);
        float textWidth1 = paints[0].measureText(progressText);
        // The caption is centred horizontally by subtracting half its measured width, and its
        // baseline sits 30dp below the circle's centre.
        canvas.drawText(progressText, centre - textWidth1 / 2, centre
                + ScreenUtil.dip2px(context, 30), paints[0]);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Takes a percentage; for example 75 becomes 270 degrees, and invalidate schedules a
        // redraw.
        this.progress = 360 * progress / 100;
        invalidate();
    }

    public void setRoundProgressColor(int textColor) {
        this.roundProgressColor = textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * The score is a percentage, and duration is in milliseconds; for example, score 50 with
     * duration 1000 grows the arc from 0 to 180 degrees over one second with ease-in-out timing.
     */
    public void dodo(float score, String text, int duration) {
        progressText = text;
        // The animator's first frame overwrites this value, because it starts again from 0.
        this.progress = 360 * score / 100;

        //属性动画
        AnimatorSet animation = new AnimatorSet();
        // Animates from 0 to the raw score; each frame goes through setProgress, which does the
        // conversion to degrees.
        ObjectAnimator progressAnimation = ObjectAnimator.ofFloat(this, PROGRESS_PROPERTY,
                0, score);
        progressAnimation.setDuration(duration);
        progressAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.playTogether(progressAnimation);
        animation.start();
    }
}

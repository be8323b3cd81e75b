/*
 * Animates the text from 0 up to a stored number. withNumber stores the target, its suffix and
 * whether it is whole; setDuration and setOnEndListener configure the run. start builds a fresh
 * ValueAnimator, and show formats each of its frames and its end.
 */
package com.velmevo.xyaq.school_tongren.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * Text that counts up from 0 to a number (an int, or a float shown with 2 decimals), followed by
 * a fix such as "%".
 */
public class RiseNumberTextView extends TextView implements IRiseNumber {

    /** Called when the count has reached its number. */
    public interface EndListener {
        void onEndFinish();
    }

    /**
     * Target of the count; an int target is kept as a float and cast back when shown.
     */
    private float number;
    private boolean isInt;
    private String fix = "";
    private long duration = 1000;
    private EndListener endListener;

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void withNumber(int number, String fix) {
        this.number = number;
        this.fix = fix;
        isInt = true;
    }

    @Override
    public void withNumber(float number, String fix) {
        this.number = number;
        this.fix = fix;
        isInt = false;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void setOnEndListener(EndListener callback) {
        endListener = callback;
    }

    @Override
    public void start() {
        // Each call makes and starts a new animator; with no prior withNumber the target is 0 and,
        // since isInt starts false, the text ends as "0.00".
        ValueAnimator animator = ValueAnimator.ofFloat(0, number);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                show((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Writes the exact target once more before the listener runs, so the text is final
                // when the callback fires.
                show(number);
                if (endListener != null) {
                    endListener.onEndFinish();
                }
            }
        });
        animator.start();
    }

    private void show(float value) {
        // The int cast truncates, e.g. 42.7 shows as 42; Locale.US keeps a dot as the decimal
        // separator, e.g. 3.14159 shows as 3.14; a null fix would append "null".
        String text = isInt ? String.valueOf((int) value) : String.format(Locale.US, "%.2f", value);
        setText(text + fix);
    }
}

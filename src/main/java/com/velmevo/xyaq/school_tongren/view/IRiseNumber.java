/*
 * Contract for a view that animates a number: set the duration, the number with its fix string and
 * the end listener, then call start.
 */
package com.velmevo.xyaq.school_tongren.view;

public interface IRiseNumber {
    void setDuration(long duration);

    void withNumber(int number, String fix);

    void withNumber(float number, String fix);

    void setOnEndListener(RiseNumberTextView.EndListener callback);

    void start();
}

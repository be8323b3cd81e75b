/*
 * Transition kinds passed to defaultFinish, as RIGHT_OUT is when a screen closes.
 */
package com.velmevo.xyaq.school_tongren.ui;

public enum  SkipType {
    RIGHT_IN,
    RIGHT_OUT,
    BOTTOM_IN,
    BOTTOM_OUT,
    OTHER,
}

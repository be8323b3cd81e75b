/*
 * Holds a schedule's four clock-in times as text with no parsing; because HH:mm:ss strings are
 * fixed width and zero-padded, compareTo already orders them in time, e.g. "08:00:00" before
 * "12:00:00".
 */
package com.velmevo.xyaq.school_tongren.model;

/**
 * The four clock-in times of a schedule (HH:mm:ss).
 */
public class CardTimeModel {
    private String am_in;
    private String am_out;
    private String pm_in;
    private String pm_out;

    public String getAm_in() {
        return am_in;
    }

    public void setAm_in(String am_in) {
        this.am_in = am_in;
    }

    public String getAm_out() {
        return am_out;
    }

    public void setAm_out(String am_out) {
        this.am_out = am_out;
    }

    public String getPm_in() {
        return pm_in;
    }

    public void setPm_in(String pm_in) {
        this.pm_in = pm_in;
    }

    public String getPm_out() {
        return pm_out;
    }

    public void setPm_out(String pm_out) {
        this.pm_out = pm_out;
    }
}

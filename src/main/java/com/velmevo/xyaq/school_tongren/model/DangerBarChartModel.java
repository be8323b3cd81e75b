package com.velmevo.xyaq.school_tongren.model;

/**
 * Hazards counted on one day of a month (getDangerDayTotal and the patrol day counts).
 */
public class DangerBarChartModel {
    private String day;  // day of the month
    /**
     * count is text; parse it for the bar height, so "3" gives a bar of 3.
     */
    private String count;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}

package com.velmevo.xyaq.school_tongren.model;

/**
 * One day of a student's gate record: in and out times, the date and its label.
 */
public class GateModel {
    /**
     * Both times stay null until set.
     */
    private String intime;
    private String outtime;
    /**
     * day is the date itself and day_show only its label, so match records by day.
     */
    private String day;
    private String day_show;

    public String getIntime() {
        return intime;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public String getOuttime() {
        return outtime;
    }

    public void setOuttime(String outtime) {
        this.outtime = outtime;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDay_show() {
        return day_show;
    }

    public void setDay_show(String day_show) {
        this.day_show = day_show;
    }
}

/*
 * Plain text holder for one drill-plan notice: time, title and detail are stored and returned as
 * given, null until set, with no parsing of the time.
 */
package com.velmevo.xyaq.school_tongren.model;

/**
 * A notice of a drill plan: time, title and text.
 */
public class EmeMessage {
    private String time;
    private String title;
    private String detail;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}

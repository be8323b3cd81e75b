package com.velmevo.xyaq.school_tongren.model;

/**
 * One run of a drill plan: when it started and how long it played.
 */
public class EmeRecordVO {
    private String time;
    /**
     * usetime is text; parse it before adding durations together.
     */
    private String usetime;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUsetime() {
        return usetime;
    }

    public void setUsetime(String usetime) {
        this.usetime = usetime;
    }
}

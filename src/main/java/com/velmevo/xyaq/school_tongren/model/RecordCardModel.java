/*
 * Request data on top of everything inherited from CardTimeModel: nine String fields, each null
 * until its setter runs and returned unchanged. State and type stay text, so checks against them
 * compare strings. Nothing here ties resub_time to time or checks that they differ.
 */
package com.velmevo.xyaq.school_tongren.model;

/**
 * A make-up card request: slot type and the schedule times, the asked time, reason, state (1 pending, 2 passed, 3 refused) and the asker.
 */
public class RecordCardModel extends CardTimeModel {
    private String id;
    private String type;
    private String resub_time;
    private String name;
    private String avatar;
    private String job;
    private String remarks;
    private String time;
    /**
     * Kept as a String. "2".equals(getResub_state()) returns false when the state was never set,
     * while getResub_state().equals("2") throws NullPointerException in that case.
     */
    private String resub_state;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getResub_time() {
        return resub_time;
    }

    public void setResub_time(String resub_time) {
        this.resub_time = resub_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getResub_state() {
        return resub_state;
    }

    public void setResub_state(String resub_state) {
        this.resub_state = resub_state;
    }
}

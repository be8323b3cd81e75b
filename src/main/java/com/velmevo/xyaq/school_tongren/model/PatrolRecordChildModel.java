/*
 * Serializable record of nine String fields set from outside, plus one derived getter.
 * getPatrolDate cuts the date part out of patrolTime on each call instead of storing it. Nothing
 * is validated or parsed here: timeRange, status and validity stay as the text they were given.
 */
package com.velmevo.xyaq.school_tongren.model;

import java.io.Serializable;

/**
 * One patrol task record: place, time range, status and who checked it.
 */
public class PatrolRecordChildModel implements Serializable {
    private String title;  // task title
    private String patrolAddress;  // patrol point name
    private String timeRange;  // start - end
    private String patrolStatus;  // status label
    private String patrolUser;
    private String patrolTime;  // check time
    private String recordId;  // insp_id
    private String flowid;  // flow_id
    private String is_valid;  // "3" = made up later

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPatrolAddress() {
        return patrolAddress;
    }

    public void setPatrolAddress(String patrolAddress) {
        this.patrolAddress = patrolAddress;
    }

    public String getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(String timeRange) {
        this.timeRange = timeRange;
    }

    public String getPatrolStatus() {
        return patrolStatus;
    }

    public void setPatrolStatus(String patrolStatus) {
        this.patrolStatus = patrolStatus;
    }

    public String getPatrolUser() {
        return patrolUser;
    }

    public void setPatrolUser(String patrolUser) {
        this.patrolUser = patrolUser;
    }

    public String getPatrolTime() {
        return patrolTime;
    }

    public void setPatrolTime(String patrolTime) {
        this.patrolTime = patrolTime;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getFlowid() {
        return flowid;
    }

    public void setFlowid(String flowid) {
        this.flowid = flowid;
    }

    public String getIs_valid() {
        return is_valid;
    }

    public void setIs_valid(String is_valid) {
        this.is_valid = is_valid;
    }

    // day part of the check time ("yyyy-MM-dd HH:mm" -> "yyyy-MM-dd")
    public String getPatrolDate() {
        // Returns null for null, and the value unchanged when it is shorter than ten characters.
        // Otherwise it returns the first ten characters: a 16-character date-space-hours:minutes
        // value gives just its 10-character date, while a 7-character year-month value comes back
        // whole. The length check keeps substring from throwing StringIndexOutOfBoundsException.
        return patrolTime == null || patrolTime.length() < 10 ? patrolTime : patrolTime.substring(0, 10);
    }
}

/*
 * Pairs a subject id with its display name. Both are Strings that start null and are returned
 * exactly as set, with no validation.
 */
package com.velmevo.xyaq.school_tongren.model;

/**
 * A school subject (getSubject).
 */
public class WorkItemModel {
    private String sid;
    private String subjectName;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}

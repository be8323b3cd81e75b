/*
 * Four String fields for one student's day record, each null until set and returned unchanged.
 */
package com.velmevo.xyaq.school_tongren.model;

/**
 * One student's in and out times on a day (getSchoolRecordList).
 */
public class StudentInfoModel {
    private String name;
    private String inTime;
    /**
     * Plain text, not checked against inTime. A record whose setter never ran reads null, so
     * display code must handle a missing time.
     */
    private String outTime;
    private String cardId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}

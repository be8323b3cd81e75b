/*
 * Serializable bean for one EZVIZ alarm, so it can be carried in an Intent extra or a Bundle.
 */
package com.velmevo.xyaq.school_tongren.model;

import java.io.Serializable;

/**
 * 警报: one alarm of a device from the EZVIZ open API; alarmTime holds milliseconds.
 */
public class AlarmMonitorModel implements Serializable {
    /**
     * Milliseconds stored as text; parse it to a long before building a Date. For example, "1000"
     * is one second after the epoch.
     */
    private String alarmTime;
    private String alarmName;
    private String alarmPicUrl;

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getAlarmName() {
        return alarmName;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public String getAlarmPicUrl() {
        return alarmPicUrl;
    }

    public void setAlarmPicUrl(String alarmPicUrl) {
        this.alarmPicUrl = alarmPicUrl;
    }
}

/*
 * Plain bean for one alarm row. Every field is a String, so TotalLength, FixLength and PartCount
 * must be parsed before any arithmetic, and a null or empty value must be checked first.
 */
package com.velmevo.xyaq.school_tongren.model;

/**
 * An alarm of Api/ty/index. The plan fields (TotalLength, FixLength, PartCount) are empty until the
 * recording plan is known; VideoData is the URL of a downloaded recording, or empty.
 */
public class AlarmListModel {
    private String AlarmId;
    private String ChannelNo;
    /**
     * Held as text; convert it to a number before comparing it with FixLength or multiplying by
     * PartCount.
     */
    private String TotalLength;
    private String FixLength;
    private String PartCount;
    private String VideoData;
    private String AlarmType;
    /**
     * Kept exactly as set; this bean enforces no date format.
     */
    private String AlarmTime;
    private String AlarmImage;

    public String getAlarmId() {
        return AlarmId;
    }

    public void setAlarmId(String alarmId) {
        AlarmId = alarmId;
    }

    public String getChannelNo() {
        return ChannelNo;
    }

    public void setChannelNo(String channelNo) {
        ChannelNo = channelNo;
    }

    public String getTotalLength() {
        return TotalLength;
    }

    public void setTotalLength(String totalLength) {
        TotalLength = totalLength;
    }

    public String getFixLength() {
        return FixLength;
    }

    public void setFixLength(String fixLength) {
        FixLength = fixLength;
    }

    public String getPartCount() {
        return PartCount;
    }

    public void setPartCount(String partCount) {
        PartCount = partCount;
    }

    public String getVideoData() {
        return VideoData;
    }

    public void setVideoData(String videoData) {
        VideoData = videoData;
    }

    public String getAlarmType() {
        return AlarmType;
    }

    public void setAlarmType(String alarmType) {
        AlarmType = alarmType;
    }

    public String getAlarmTime() {
        return AlarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        AlarmTime = alarmTime;
    }

    public String getAlarmImage() {
        return AlarmImage;
    }

    public void setAlarmImage(String alarmImage) {
        AlarmImage = alarmImage;
    }
}

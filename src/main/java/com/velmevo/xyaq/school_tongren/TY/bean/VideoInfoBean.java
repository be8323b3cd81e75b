/*
 * Carries one alarm record: VideoInfoXGAnswer fills the text fields from the packet's JSON with
 * Gson, which sets the private ones by name too, then overwrites Image with the picture bytes that
 * follow the JSON and AlarmImage with a file name built from the current time.
 */
package com.velmevo.xyaq.school_tongren.TY.bean;

public class VideoInfoBean {
    public String RequstId;
    public String Error;
    private String DeviceNo;
    private int ChannelNo;
    private String AlarmId;
    private int AlarmType;
    private String AlarmTime;
    private String Remark;
    /**
     * Raw picture bytes cut from the packet; the setter stores the given array itself, so this
     * object shares it with whoever passed it in.
     */
    private byte[] Image;
    /**
     * A name of the form yyyy-MM-dd HH:mm:ss.png, set from the clock at parse time rather than
     * from the JSON.
     */
    private String AlarmImage;

    public byte[] getImage() {
        return Image;
    }

    public void setImage(byte[] image) {
        Image = image;
    }

    public String getAlarmImage() {
        return AlarmImage;
    }

    public void setAlarmImage(String alarmImage) {
        AlarmImage = alarmImage;
    }

    public String getRequstId() {
        return RequstId;
    }

    public void setRequstId(String RequstId) {
        this.RequstId = RequstId;
    }

    public String getError() {
        return Error;
    }

    public void setError(String Error) {
        this.Error = Error;
    }

    public String getDeviceNo() {
        return DeviceNo;
    }

    public void setDeviceNo(String DeviceNo) {
        this.DeviceNo = DeviceNo;
    }

    public int getChannelNo() {
        return ChannelNo;
    }

    public void setChannelNo(int ChannelNo) {
        this.ChannelNo = ChannelNo;
    }

    public String getAlarmId() {
        return AlarmId;
    }

    public void setAlarmId(String AlarmId) {
        this.AlarmId = AlarmId;
    }

    public int getAlarmType() {
        return AlarmType;
    }

    public void setAlarmType(int AlarmType) {
        this.AlarmType = AlarmType;
    }

    public String getAlarmTime() {
        return AlarmTime;
    }

    public void setAlarmTime(String AlarmTime) {
        this.AlarmTime = AlarmTime;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

}

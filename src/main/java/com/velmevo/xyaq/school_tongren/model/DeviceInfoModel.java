package com.velmevo.xyaq.school_tongren.model;

import java.util.List;

/**
 * A TY device with its channels, as Api/ty/newlist lists it.
 */
public class DeviceInfoModel {
    private String DeviceNo;  // 所在校园编号
    /**
     * The list stays null until set, so check it before iterating.
     */
    private List<channelData> ChannelData;

    public String getDeviceNo() {
        return DeviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        DeviceNo = deviceNo;
    }

    public List<channelData> getChannelData() {
        return ChannelData;
    }

    public void setChannelData(List<channelData> channelData) {
        ChannelData = channelData;
    }
}

/*
 * Serializable holder for one monitor channel, so it can travel in an Intent extra; its three
 * String fields are null until set.
 */
package com.velmevo.xyaq.school_tongren.model;

import java.io.Serializable;

/**
 * 监控通道: one channel of a group, found by device serial and channel number.
 */
public class MonitorChildModel implements Serializable {
    /**
     * The channel number stays text and must be parsed, e.g. Integer.parseInt("1"), wherever a
     * numeric channel is needed.
     */
    private String ChannelNo;
    private String DeviceSerial;
    private String ChannelName;

    public String getChannelNo() {
        return ChannelNo;
    }

    public void setChannelNo(String channelNo) {
        ChannelNo = channelNo;
    }

    public String getDeviceSerial() {
        return DeviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        DeviceSerial = deviceSerial;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public void setChannelName(String channelName) {
        ChannelName = channelName;
    }
}

/*
 * Describes one device in a DeviceInfoBean list: its number, version, online flag, channel count
 * and channel list, each filled by Gson from the matching JSON key.
 */
package com.velmevo.xyaq.school_tongren.TY.bean;

import java.util.List;

public class Devices {
    public int ChannelCount;
    public String DeviceNo;
    public String Version;
    public boolean Online;
    public List<Channels> Channels;
    /**
     * Gson fills this from a lowercase status key, unlike the capitalized keys above, and its
     * getter is named getStatus rather than isStatus.
     */
    public boolean status;
    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
    public int getChannelCount() {
        return ChannelCount;
    }

    public void setChannelCount(int ChannelCount) {
        this.ChannelCount = ChannelCount;
    }
    public String getDeviceNo() {
        return DeviceNo;
    }

    public void setDeviceNo(String DeviceNo) {
        this.DeviceNo = DeviceNo;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }

    public boolean isOnline() {
        return Online;
    }

    public void setOnline(boolean Online) {
        this.Online = Online;
    }

    public List<Channels> getChannels() {
        return Channels;
    }

    public void setChannels(List<Channels> Channels) {
        this.Channels = Channels;
    }

}

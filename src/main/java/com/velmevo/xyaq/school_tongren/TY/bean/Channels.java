package com.velmevo.xyaq.school_tongren.TY.bean;

/**
 * A camera channel of a TY device, as the XG server lists it (keys equal the field names).
 */
public class Channels {
    public int ChannelsNo;
    public String IPC;  // channel name / camera address

    public int getChannelsNo() {
        return ChannelsNo;
    }

    public void setChannelsNo(int ChannelsNo) {
        this.ChannelsNo = ChannelsNo;
    }

    public String getIPC() {
        return IPC;
    }

    public void setIPC(String IPC) {
        this.IPC = IPC;
    }
}

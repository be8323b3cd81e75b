/*
 * Immutable record of one Lechange channel: the constructor sets every field and no setters exist.
 */
package com.velmevo.xyaq.school_tongren.dahua.entity;

/**
 * 乐橙通道: one channel of a Lechange device. The uuid (device code and channel index) names it
 * to the play screen.
 */
public class ChannelInfo {
    public enum ChannelState {
        Online, Offline
    }

    private String uuid;
    private String deviceCode;
    private int index;
    private String name;
    private String deviceModel;
    /**
     * MediaPlayActivity compares this against Online; any other state counts as not online.
     */
    private ChannelState state;
    private String backgroudImgURL;

    public ChannelInfo(String deviceCode, int index, String name, String deviceModel, ChannelState state,
                       String backgroudImgURL) {
        // Joins the device code and the channel index with '$'; for example, device code AB12 with
        // index 3 gives AB12$3. Two channels of one device therefore differ only in the index
        // part.
        this.uuid = deviceCode + "$" + index;
        this.deviceCode = deviceCode;
        this.index = index;
        this.name = name;
        this.deviceModel = deviceModel;
        this.state = state;
        this.backgroudImgURL = backgroudImgURL;
    }

    public String getUuid() {
        return uuid;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public ChannelState getState() {
        return state;
    }

    public String getBackgroudImgURL() {
        return backgroudImgURL;
    }
}

/*
 * Describes one interface channel with five String fields that are set and read through plain
 * accessors and stored without checks.
 */
package com.velmevo.xyaq.school_tongren.model;

/**
 * * 接口通道信息
 */
public class channelData {
    private String DeviceNo;  //所在校园编号
    private String ChannelNo; // 通道编号
    private String ChannelIp;  // 通道地址
    private String ChannelName; // 通道名称
    private String ChannelImage; // 通道实时图片

    public String getDeviceNo() {
        return DeviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        // The capitalised field is not shadowed by the lower-case parameter, so this bare
        // assignment reaches the field; naming the parameter DeviceNo would turn it into a
        // self-assignment. The other setters rely on the same split.
        DeviceNo = deviceNo;
    }

    public String getChannelNo() {
        return ChannelNo;
    }

    public void setChannelNo(String channelNo) {
        ChannelNo = channelNo;
    }

    public String getChannelIp() {
        return ChannelIp;
    }

    public void setChannelIp(String channelIp) {
        ChannelIp = channelIp;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public void setChannelName(String channelName) {
        ChannelName = channelName;
    }

    public String getChannelImage() {
        return ChannelImage;
    }

    public void setChannelImage(String channelImage) {
        ChannelImage = channelImage;
    }
}

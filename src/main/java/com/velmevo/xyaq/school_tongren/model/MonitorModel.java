/*
 * Serializable bean for one camera row, combining plain String fields with an EZDeviceInfo object
 * from the EZVIZ SDK. Because the class is Serializable, passing it in an Intent or Bundle also
 * serializes that EZDeviceInfo field, so the field must be null or itself serializable, or writing
 * fails with NotSerializableException.
 */
package com.velmevo.xyaq.school_tongren.model;

import com.videogo.openapi.bean.EZDeviceInfo;

import java.io.Serializable;

/**
 * One camera shown in a monitor list: its channel, the device it belongs to, and for the EZVIZ
 * cloud the device it was found on.
 */
public class MonitorModel implements Serializable {
    private String ChannelNo;
    private String DeviceId;
    private String DeviceName;
    private String MonitorAddress;
    private String DeviceStatus;
    private String DeviceImage;
    /**
     * The field shares its type's simple name; in expressions such as EZDeviceInfo = info the name
     * resolves to the field, as Java prefers a variable over a type.
     */
    private EZDeviceInfo EZDeviceInfo;

    public String getChannelNo() {
        return ChannelNo;
    }

    public void setChannelNo(String channelNo) {
        ChannelNo = channelNo;
    }

    public String getDeviceId() {
        return DeviceId;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public String getMonitorAddress() {
        return MonitorAddress;
    }

    public void setMonitorAddress(String monitorAddress) {
        MonitorAddress = monitorAddress;
    }

    public String getDeviceStatus() {
        return DeviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        DeviceStatus = deviceStatus;
    }

    public String getDeviceImage() {
        return DeviceImage;
    }

    public void setDeviceImage(String deviceImage) {
        DeviceImage = deviceImage;
    }

    public EZDeviceInfo getEZDeviceInfo() {
        return EZDeviceInfo;
    }

    public void setEZDeviceInfo(EZDeviceInfo info) {
        EZDeviceInfo = info;
    }
}

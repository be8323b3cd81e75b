// Stand-in for the EZVIZ SDK's camera record: its number on the device, name and cover picture
// (none here).
package com.videogo.openapi.bean;

import java.io.Serializable;

public class EZCameraInfo implements Serializable {
    private String deviceSerial;
    private int cameraNo;
    private String cameraName;
    private final String cameraCover = "";

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getCameraNo() {
        return cameraNo;
    }

    public void setCameraNo(int cameraNo) {
        this.cameraNo = cameraNo;
    }

    public String getCameraName() {
        return cameraName;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public String getCameraCover() {
        return cameraCover;
    }
}

package com.velmevo.xyaq.school_tongren.ez.ui.util;

import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

/**
 * Helpers around the EZVIZ SDK's records.
 */
public class EZUtils {

    /** The camera at index in the device's camera list, or null when there is none. */
    public static EZCameraInfo getCameraInfoFromDevice(EZDeviceInfo deviceInfo, int index) {
        // The index must lie in [0, size). With two cameras, only 0 and 1 return a camera.
        if (deviceInfo == null || index < 0 || index >= deviceInfo.getCameraInfoList().size()) {
            return null;
        }
        return deviceInfo.getCameraInfoList().get(index);
    }
}

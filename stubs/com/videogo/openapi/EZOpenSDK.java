// Stand-in for the EZVIZ open SDK (a camera cloud can't be had here): holds the app key and the
// access token it was given, and answers the device list and live plays from the devices that a
// test or run gives it (setDevices).
package com.videogo.openapi;

import android.app.Application;

import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EZOpenSDK {
    private static EZOpenSDK instance;
    private static List<EZDeviceInfo> devices = new ArrayList<EZDeviceInfo>();
    private final String appKey;
    private String accessToken;

    private EZOpenSDK(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Always true in this stub, which loads no native library, unlike the real SDK.
     */
    public static boolean initLib(Application application, String appKey, String loadLibraryAbsPath) {
        instance = new EZOpenSDK(appKey);
        return true;
    }

    public static EZOpenSDK getInstance() {
        return instance;
    }

    /** The devices of the account in the cloud. */
    public static void setDevices(EZDeviceInfo... list) {
        devices = new ArrayList<EZDeviceInfo>(Arrays.asList(list));
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /** One page of the account's devices; without an access token the cloud refuses. */
    public List<EZDeviceInfo> getDeviceList(int pageStart, int pageSize) throws BaseException {
        if (accessToken == null || accessToken.isEmpty()) {
            throw new BaseException("accessToken is empty");
        }
        int from = Math.min(pageStart * pageSize, devices.size());
        return new ArrayList<EZDeviceInfo>(devices.subList(from, Math.min(from + pageSize, devices.size())));
    }

    /** A live player of one camera of a device. */
    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        for (EZDeviceInfo d : devices) {
            if (d.getDeviceSerial().equals(deviceSerial)) {
                return new EZPlayer(d, cameraNo);
            }
        }
        return new EZPlayer(null, cameraNo);
    }
}

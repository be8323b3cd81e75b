// Stand-in for the EZVIZ open SDK (a camera cloud can't be had here): holds the app key it was given.
package com.videogo.openapi;

import android.app.Application;

public class EZOpenSDK {
    private static EZOpenSDK instance;
    private final String appKey;

    private EZOpenSDK(String appKey) {
        this.appKey = appKey;
    }

    public static boolean initLib(Application application, String appKey, String loadLibraryAbsPath) {
        instance = new EZOpenSDK(appKey);
        return true;
    }

    public static EZOpenSDK getInstance() {
        return instance;
    }
}

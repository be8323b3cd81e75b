// Stand-in for the EZVIZ SDK's live player (no video decoder here): reports on its handler that
// play began when its camera is on an online device, and that it failed otherwise.
package com.videogo.openapi;

import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

public class EZPlayer {
    private final EZDeviceInfo device;
    private final int cameraNo;
    private Handler handler;

    EZPlayer(EZDeviceInfo device, int cameraNo) {
        this.device = device;
        this.cameraNo = cameraNo;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** No video is decoded here, so nothing is drawn on the surface. */
    public void setSurfaceHold(SurfaceHolder holder) {
    }

    public boolean startRealPlay() {
        boolean found = false;
        if (device != null && device.getStatus() == 1) {
            for (EZCameraInfo c : device.getCameraInfoList()) {
                found |= c.getCameraNo() == cameraNo;
            }
        }
        handler.sendEmptyMessage(found ? EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_SUCCESS
                : EZConstants.EZRealPlayConstants.MSG_REALPLAY_PLAY_FAIL);
        return true;
    }

    public boolean stopRealPlay() {
        return true;
    }
}

// Stand-in for the Lechange SDK's play window (no video decoder here): puts an empty surface in
// its parent, and tells its listener that play began once it is given a user token, a device and
// a channel, or error "-1" when one is missing.
package com.lechange.opensdk.media;

import android.content.Context;
import android.view.SurfaceView;
import android.view.ViewGroup;

public class LCOpenSDK_PlayWindow {
    private LCOpenSDK_EventListener listener;
    private boolean playing;

    public void initPlayWindow(Context context, ViewGroup parent) {
        parent.addView(new SurfaceView(context));
    }

    public void setWindowListener(LCOpenSDK_EventListener listener) {
        this.listener = listener;
    }

    public int playRtspReal(String token, String deviceId, int channelId) {
        playing = token != null && !token.isEmpty() && deviceId != null && !deviceId.isEmpty() && channelId >= 0;
        if (playing) {
            listener.onPlayBegan(0);
        } else {
            listener.onPlayerResult(0, "-1", 0);
        }
        return playing ? 0 : -1;
    }

    public int stopRtspReal() {
        playing = false;
        return 0;
    }
}

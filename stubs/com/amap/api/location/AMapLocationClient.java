// Stand-in for Amap's location client: there is no positioning here, so startLocation reports the
// location a run or test set with the static setLocation (or error 12 when none was set), posted to
// the main thread as Amap delivers it.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static AMapLocation current;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    /** The device's position for this process (null = no fix). */
    public static void setLocation(AMapLocation location) {
        current = location;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        // Posts one fix per start. Amap keeps reporting at the set interval unless once-location
        // is on.
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!started || listener == null) {
                    return;
                }
                AMapLocation fix = current != null ? current
                        : AMapLocation.error(12, "no location set");
                if (fix.getErrorCode() == 0 && !option.isNeedAddress()) {
                    fix = new AMapLocation(fix.getLatitude(), fix.getLongitude(), "");
                }
                listener.onLocationChanged(fix);
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }
}

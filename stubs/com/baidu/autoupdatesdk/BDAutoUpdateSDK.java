// Stand-in for Baidu's autoupdate SDK (a vendor cloud): the update check answers the version
// published to it (publish), or none, on the main thread as the SDK does.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BDAutoUpdateSDK {
    private static AppUpdateInfo published;

    /** What the developer console would offer; null = no update. */
    public static void publish(AppUpdateInfo info) {
        published = info;
    }

    public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback) {
        final AppUpdateInfo info = published;
        // Unlike Baidu's SDK, queries no server: answers the last publish.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCheckUpdateCallback(info, null);
            }
        });
    }
}

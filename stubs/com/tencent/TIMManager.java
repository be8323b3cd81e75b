// Stand-in for Tencent IM's TIMManager (the IM service can't be had here): keeps what the app hands it.
package com.tencent;

import android.content.Context;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private Context context;
    private TIMOfflinePushListener offlinePushListener;

    public static TIMManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        offlinePushListener = listener;
    }
}
